package com.teamcenter._ss.client.login;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.client.SSOLoginCancelledException;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

/**
 * <code>BrowserBasedLogin</code> - launches a browser on the login page and
 * waits on a local port for the login status.
 */
public class BrowserBasedLogin implements InitialLoginHandler
{
    /** Default URI for the login page associated with the ChaseLoginService servlet. */
    private static final String LOGIN_SERVICE_HOME_URI = "weblogin/home";
    
    /** Default value for the tssv query param. */
    private static final String TSS_VERSION = "9.1";
    
    /** The key associated with the value in the Properties parameter
     *  that will indicate which browser should be launched. */
    private static final String BROWSER_LAUNCH = "browser_launch";
    
	public void login(String baseURL, Properties loginConfigProps)
		throws SSOLoginCancelledException, SSOLoginFailureException, SSOConfigurationException, SSOSystemException, SSOException
    {	
    	SSOSystemException sysexcp = null;
    	
    	String browser = null;
    	if (loginConfigProps != null){
    		browser = loginConfigProps.getProperty(BROWSER_LAUNCH);
    	}
    	
        ServerSocket server = null;
        try
        {
            // Open any available port on the local machine.
            server = new java.net.ServerSocket( 0 );

            // create the application login url
            String loginBaseURL = baseURL;
            if ( !baseURL.endsWith( "/" ) )
            	loginBaseURL += "/";
            loginBaseURL += LOGIN_SERVICE_HOME_URI;

            String port = "loginPort=" + server.getLocalPort();
            port += "&tssv=" + TSS_VERSION;

            if ( loginBaseURL.indexOf( "?" ) > 0 )
            	loginBaseURL += "&" + port;
            else
            	loginBaseURL += "?" + port;

            OsUtil.info( "urlWithQueryString: " + loginBaseURL );
            OsUtil.info( "browserPref: " + browser);

            if( OsUtil.launchURLEx( loginBaseURL, browser ) != null )
            {
                // There has to be an instance for communication with
                // the listening server from the web browser session.
                LoginSocketProtocol listener = new LoginSocketProtocol( server );
	
	            OsUtil.info( "Waiting for login status on port " + server.getLocalPort() );
	            listener.waitForLoginToFinish( OsUtil.getHardTimeout() );
            }
            else
                sysexcp = new SSOSystemException("Unable to launch browser.");
        }
        catch( IOException e )
        {
            sysexcp = new SSOSystemException( e );
        }
        finally
        {
            try
            {
                if ( server != null )
                    server.close();
            }
            catch ( IOException e )
            {
                if ( sysexcp == null )
                    sysexcp = new SSOSystemException( e );
            }
        }
        
        if ( sysexcp != null )
        	throw sysexcp;
    }
}
