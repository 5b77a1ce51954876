package com.teamcenter.ss.webtoolkit.servlet;

import javax.servlet.http.HttpServletRequest;

/**
 * Detects the type of the Web Browser and its version from a request.<br>
 * 
 */
public class   WebBrowser
{
    //
    //  Member Data.
    //
    public static final String IE      = "IE";
    public static final String NETSCAPE= "Netscape";
    public static final String MOZILLA = "Mozilla";
    
    /**
     * The string value representing the request header that contains the Web Browser client details.<br>
     * 
     * @stereotype 
     */
    public  static final String USER_AGENT       = "user-agent";

    public static final String IE_PATTERN = "MSIE";
    public static final String NETSCAPE_PATTERN = "Netscape";
    public static final String MOZILLA_PATTERN = "Mozilla";
    public static final String MOZILLA_VERSION = "rv:";
    
    /**
     * These defaults stay in place when the header is missing or empty, or when no pattern
     * matches.
     */
    private String mBrowser = IE;
    private String mVersion = "5.5";
    private String mUserAgent=null;
    
    //
    //  Methods.
    //
    /**
     * Gets the type of the web browser and its version as separate string fields.<br>
     *
     *
     * This method parses the user-agent header
     *  of the <tt>HttpServletRequest</tt> object to retrieve the type of the client browser
     *  and its version.<br>
     *    @param  request HTTP Servlet request object.<br>
     *
     *
     */
    public WebBrowser(HttpServletRequest request)
    {
        detect(request);
    }
    
    public boolean isClientMSIE()
    {
        if(mBrowser.equals(IE))
        {
    		return true;
    	}
    	return false;
    }
    
    public boolean isClientNetscape()
    {
		if (mBrowser.equals(NETSCAPE))
				return true;
		else if (mBrowser.equals(MOZILLA))
		{
			//NOTE: This assumes that all mozilla based browsers are netscape!
			return true;
		}
    	return false;
    }
   
    public String getBrowser()
    {
        return mBrowser;
    }
    
    public String getVersion()
    {
        return mVersion;
    }
    
    public String getUserAgent()
    {
    	return mUserAgent;
    }
    
    /**
     * Gets the type of the web browser and its version as separate string fields.<br>
     *
     *
     *
     *    @param  request HTTP Servlet request object.<br>
     *
     * 
     */
    public void detect(HttpServletRequest request)
    {

		int start = -1;
		int end = -1;
		
		mUserAgent = request.getHeader(USER_AGENT);
		
		if ((mUserAgent != null) && (!mUserAgent.equals("")))
		{

			//Check the IE_PATTERN
			start = mUserAgent.indexOf(IE_PATTERN);
			// MSIE is tested before Mozilla because IE agents also contain "Mozilla".
			if ( start != -1)
			{
				// IE version is a string separated by a semi-colon after the MSIE string.
				mBrowser = IE;
				
				// Adding 1 skips the space after "MSIE". For example, "Mozilla/4.0 (compatible;
				// MSIE 6.0; Windows)" yields "6.0".
				start = start + IE_PATTERN.length() + 1;
				end = mUserAgent.indexOf(";", start);
				
				// Without a following ';', the default version is kept.
				if (end > 0)
				{
					mVersion = mUserAgent.substring(start, end);
				}				
			}
			else
			{
				
				//Check The NETSCAPE_PATTERN
				start = mUserAgent.indexOf(NETSCAPE_PATTERN);
				// Netscape is tested before Mozilla because Netscape agents also start with
				// "Mozilla".
				if ( start != -1)
				{
				 	//version is a string after the NETSCAPE string, preceded /
					mBrowser = NETSCAPE;
				 	// The '/' may occur anywhere after "Netscape", not only right after it. The
				 	// version runs to the end of the string, so "Netscape/7.1" yields "7.1".
				 	end = mUserAgent.indexOf('/', (start + NETSCAPE_PATTERN.length()) );
				 	start = (end < 0) ? start + NETSCAPE_PATTERN.length() : end + 1;
           			mVersion = mUserAgent.substring(start);					
				}
				else //Check The MOZILLA_PATTERN
				{
					start = mUserAgent.indexOf(MOZILLA_PATTERN);
					if ( start != -1 )
					{
						 //Version is either after "rv:" or after "MOZILLA" string, preceded /						
						mBrowser = MOZILLA;
						// A "rv:" value is preferred. For example, "rv:1.7.5) Gecko" yields
						// "1.7.5".
						int verStart = mUserAgent.indexOf(MOZILLA_VERSION, start);
						if (verStart < 0 )
						{
							//check for the initial '/' character
							if (start + MOZILLA_PATTERN.length() < mUserAgent.length()
									&& mUserAgent.charAt(start + MOZILLA_PATTERN.length()) == '/')
							{
								start = start + MOZILLA_PATTERN.length() + 1;
								
								// "Mozilla/5.0 (X11)" yields "5.0". Without a space the version
								// runs to the end of the string.
								end = mUserAgent.indexOf(' ', start);
								if (end < 0)
								{
									end = mUserAgent.length();
								}
							}
							else
							{
								//version begins immediately after Mozilla
								start = start + MOZILLA_PATTERN.length();
								end = mUserAgent.length();
							}
						}
						else
						{
							start = verStart + MOZILLA_VERSION.length();
							
							// When no ')' follows, end is -1 and the default version is kept.
							end = mUserAgent.indexOf(")", start);
						}
						
						if (end > 0)
						{
							mVersion = mUserAgent.substring(start, end);
						}
					}			
				}
			}//else
		}//if
        
    }// detect

    /**
     * Converts the browser type and version to a string, used mainly for debugging purposes.<br>
     *
     *
     *    @return string       String representation of the browser.<br>
     *
     *
     */
    public String toString()
    {
        return  mBrowser + " " + mVersion;
    }
}
