package com.mivaren.tc.sso.app.client;

import com.mivaren.tc.sso.SSOAppToken;
import com.mivaren.tc.sso.SSOAuthorizationException;
import com.mivaren.tc.sso.SSOConfigurationException;
import com.mivaren.tc.sso.SSOException;
import com.mivaren.tc.sso.SSOSystemException;
import com.mivaren.tc.sso.SSOToken;

import java.util.Locale;

/**
 * An <code>SSOSession</code> interface has the methods to generate 
 * SSO tokens based on the active HTTP session relative to this client.
 * The SSOSession is obtained by calling <code>SSOClient.getSSOSession()</code> .
 *
 * <h3>Obtaining an SSOSession</h3>
 * 
 * <p>To obtain an SSOSession using the default behavior,
 *  the developer must
 * <ul>
 * <li>create an SSOClient instance passing the SSO Service URL.
 * <li>request a session to the SSOClient instance
 * </ul>
 * In most case the description of the steps above would be a single
 * line of code. This is how you can obtain a session:
 * 
 * <pre>
 * 	SSOClient client = new SSOClient(ssoServiceURL);
 *	SSOSession session = client.getSSOSession(true);
 * </pre>
 *<br><br>
 */
@Deprecated
public interface SSOSession 
{
    /**
	 * Generates <code>SSOTokens</code> for the HTTP session represented
	 * by this SSOSession.
	 * 
     * @param appURL URL of the SSO enabled application for which the token
     * will be generated.
	 * @return SSOToken[] array of SSO Tokens.
	 * @exception SSOConfigurationException If there is a configuration error
	 * @exception SSOAuthorizationException If the client is not allowed to log on to
	 * the application
	 * @exception SSOException Other exceptions.
	 */
	SSOToken[] generateSSOTokens(String appURL) throws SSOConfigurationException
													 , SSOAuthorizationException
													 , SSOSystemException
													 , SSOException;

	/**
	 * Generates an SSO application token for the HTTP session represented
	 * by this SSOSession.
	 * 
     * @param appURL Application URL
	 * @return SSOAppToken generated app token
	 * @exception SSOConfigurationException If there is a configuration error
	 * @exception SSOAuthorizationException If the client is not allowed to log on to
	 * the application
	 * @exception SSOException Other exceptions.
	 */
	 SSOAppToken generateSSOAppToken(String appURL) throws SSOConfigurationException
	 													 , SSOAuthorizationException
	 													 , SSOSystemException
	 													 , SSOException;

	/**
	 * Get the locale object representing the locale on the system that
	 * is running the SSO Client code.
	 *
	 * @return The client locale.
	 */	
	 Locale getLocale();
}
