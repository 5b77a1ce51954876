package com.teamcenter.ss.client;

import com.teamcenter._ss.client.session.SessionSynchronizer;
import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <code>SSOClient</code> initializes and maintains URL-specific session data
 * for SSO applications.
 * <P>
 * Create an instance of the class by calling the 
 * <code>SSOClient</code> constructor with the login service
 * URL and then call the <code>getSSOSession</code> method to establish a
 * server session and retrieve the <code>SSOSession</code> object.
 * Call the returned <code>SSOSession</code> to generate <code>SSOToken</code>
 * objects. For example,
 * <pre>
 *
 * try
 * {
 *    SSOClient client = new SSOClient(URL);
 *    SSOSession ssoSession = client.getSSOSession(true);
 *    SSOToken[] tokens = ssoSession.generateSSOTokens("HTTP://host.example:443");
 * }
 * catch (SSOLoginCancelledException sse)
 * {
 *    System.out.println( "SSOClient.getSSOSession: User cancelled.");
 * }
 * catch (SSOSystemException sse)
 * {
 *    System.out.println( "SSOClient.getSSOSession: System failure:" + sse.getMessage());
 * }
 * catch (SSOException sse)
 * {
 *    System.out.println( "SSOClient.getSSOSession: Failed:" + sse.getMessage());
 * }
 * 
 * </pre>
 * <p>
 * SSOClients use an SSOSessionInitializer, an object that implements the
 * the actual protocol necessary for creating and managing the login session
 * and retrieving the SSOSession.
 * <p>
 * The initializer class name is looked up with the key
 * "com.teamcenter.ss.client.SSOSessionInitializer" in the config Properties
 * object passed in the constructor. If not found there, a login URL ending in
 * "/tccs" or "/tccs/" selects TccsSessionInitializer, and a login URL ending
 * in "/sa" or "/sa/" (ignoring case) selects SessionAgentSessionInitializer.
 * Otherwise the same key is looked up in the java.lang.System properties,
 * and if it is not found there either, SimpleSesInitializer is selected.
 */
public final class SSOClient
{
	//store any properties that may be user specified in a properties file
	//or configured via a service to be passed along if a random 
	//sso session initializer class is specified on the property list
	private Properties mConfig = null;

	private SSOSessionInitializer mSessionInitializer = null;
	private Logger log = null;
	
	private static final String DEFAULT_SESSION_INITIALIZER =
		"com.teamcenter._ss.client.session.SimpleSesInitializer";
	private static final String SESSION_AGENT_SESSION_INITIALIZER =
		"com.teamcenter._ss.client.session.SessionAgentSessionInitializer";
	private static final String TCCS_SESSION_INITIALIZER =
		"com.teamcenter._ss.client.session.TccsSessionInitializer";
	private static final String BROWSER_LAUNCH = "browser_launch";

   /**
	* Create a <code>SSOClient</code> object for use with an SSO-enabled
	* application, using the specified login URL.
	*
	* @param serverLoginURL  the server URL specific to an SSO-enabled
	*					application
	*/ 
	public SSOClient(String serverLoginURL) throws SSOConfigurationException
	{
		this( serverLoginURL, null );
	}

   /**
    * Create a <code>SSOClient</code> object for use with an SSO-enabled
    * application, using the specified login URL and configuration.
    *
    * @param serverLoginURL  the server URL specific for an SSO-enabled
    *                    application
    * @param appConfig   configuration passed to the session initializer; may be null
    */
    
    public SSOClient(String serverLoginURL, Properties appConfig) throws SSOConfigurationException
    {
    	mConfig = appConfig;
    	log = LogManager.getLogger();
    	log.info("Login URL: " + serverLoginURL);
    	try
        {
            //Sanity check we got a valid URL.  An exception indicates bad URL
        	new URL(serverLoginURL);
        }
        catch (MalformedURLException urle)
        {
        	log.error(urle.getMessage());
            throw new SSOConfigurationException(urle);
        }

        mSessionInitializer = getConfiguredSessionInitializer(serverLoginURL);
        mSessionInitializer.setLoginURL(serverLoginURL);
        mSessionInitializer.setConfig(mConfig);
    }

   /**
    * Sets the specified browser to use to launch the login dialog.
    *
    * @param browser browser to use to launch the login dialog. If null or an empty string is
    * 				 passed in, the parameter is not used.
    */	    
	public synchronized void setBrowser(final String browser)
	{
		if (null == browser || browser.isEmpty())
		{
			return;
		}
		
		if (null == mConfig)
		{
			mConfig = new Properties();
		}
			
		mConfig.put(BROWSER_LAUNCH, browser);
		this.mSessionInitializer.setConfig(mConfig);
	}

	private SSOSessionInitializer getConfiguredSessionInitializer(String loginURL) throws SSOConfigurationException
	{
		SSOSessionInitializer sesInitializer = null;
		String strInitializerClassName = null;

		String initializerClassKey = SSOSessionInitializer.class.getName();		
		
		if (mConfig != null)
		{
			strInitializerClassName = mConfig.getProperty( initializerClassKey );
		}
		
		if( (strInitializerClassName == null) || strInitializerClassName.isEmpty() )
		{
			if( loginURL.endsWith("/tccs") || loginURL.endsWith("/tccs/") )
			{
				strInitializerClassName = TCCS_SESSION_INITIALIZER;
			}
			else
			{
				String tempUrl = loginURL.toLowerCase();
				if (tempUrl.endsWith("/sa") || tempUrl.endsWith("/sa/"))
				{
					strInitializerClassName = SESSION_AGENT_SESSION_INITIALIZER;
				}
				else
				{
					strInitializerClassName = System.getProperty( initializerClassKey );
				}
				
				if( (strInitializerClassName == null) || strInitializerClassName.isEmpty() )
				{
					strInitializerClassName = DEFAULT_SESSION_INITIALIZER;
				}
			}
		}

		if (strInitializerClassName != null)
		{
			log.debug("Initializer class:  " + strInitializerClassName);
			try
			{
				sesInitializer = (SSOSessionInitializer) Class.forName(strInitializerClassName).newInstance();
			}
			catch (Exception ex)
			{
				throw new SSOConfigurationException("configuration error", ex);
			}
		}
		
		if (sesInitializer == null)
		{
			throw new SSOConfigurationException("configuration error");
		}

		return sesInitializer;
	}

   /**
	* Get the existing <code>SSOSession</code> object, optionally logging in
	* if none is available.
	*
	* @param bConnectifNoSes set to TRUE if method should return an
	*          <code>SSOSession</code> object by logging in if an existing
	*          one is not available; set to FALSE otherwise
	* 
	* @exception SSOLoginCancelledException occurs if the user cancels the login process 
	* @exception SSOSystemException      occurs when an internal session initialization error occurs 
	* @exception SSOException            occurs when an internal session initialization error occurs
	*/
	public SSOSession getSSOSession(boolean bConnectifNoSes) throws SSOLoginCancelledException, SSOLoginFailureException, SSOConfigurationException, SSOSystemException, SSOException
	{
		SSOSession session = null;
		SessionSynchronizer sync = null;

		try
		{

			if( bConnectifNoSes )
			{
				sync = new SessionSynchronizer();
				sync.requestControl(OsUtil.getHardTimeout());
			}

			session = mSessionInitializer.getExistingSession();
			if( (session == null) && (bConnectifNoSes == true) )
			{
				session = mSessionInitializer.startNewSession();
			}
		}
		catch (IOException iox)
		{
			throw new SSOSystemException(iox);			
		}
		finally
		{
			try
			{
				if( sync != null )
				{
					sync.releaseControl();
				}
			}
			catch (IOException iox)
			{
				throw new SSOSystemException(iox);			
			}
		}

		return session;
	}
}
