package com.mivaren.tc.sso.app.client;

import com.mivaren.tc.sso.SSOConfigurationException;
import com.mivaren.tc.sso.SSOException;
import com.mivaren.tc.sso.SSOLoginFailureException;
import com.mivaren.tc.sso.SSOSystemException;

import java.util.Properties;

/**
 * An <code>SSOSessionInitializer</code> class implements the actual
 * mechanic for creating an SSOSession to access single-sign-on.<br><br>
 * 
 * This interface can be implemented by different classes to control
 * how the <code>SSOClient</code> obtains <code>SSOSession</code>. 
 * If the session is already present, the same session is returned
 * by calling <code>getExistingSession</code>. Otherwise a new session
 * is created by invoking <code>startNewSession</code>.<br><br>
 * 
 * In order to use a custom <code>SSOSessionInitializer</code> with an 
 * <code>SSOClient</code>, see <code>SSOClient</code>.<br><br>
 * 
 * @see SSOClient
 * @see SSOSession
 * @see SSOSystemException
 * @see SSOLoginCancelledException
 * @see SSOLoginFailureException
 * @see SSOException
 *
 */

@Deprecated
public interface SSOSessionInitializer 
{
	/**
	 * Sets the SSO login service URL to the initializer. This method is
	 * automatically called by the <code>SSOClient</code> constructor once 
	 * the <code>SSOSessionInitializer</code> as been created by the 
	 * <code>SSOClient</code> itself.
	 * 
	 * @param loginURL SSO login service URL
	 */
	public void setLoginURL(String loginURL);

	/**
	 * Sets a configuration parameters to the initializer. This method is
	 * automatically called by the <code>SSOClient</code> constructor once 
	 * the <code>SSOSessionInitializer</code> as been created by the 
	 * <code>SSOClient</code> itself.
	 * 
	 * @param config configuration properties
	 */
	public void setConfig(Properties config);
	
	/**
	 * Either returns an already existing <code>SSOSession</code> object in
	 * this HTTP Session or <code>null</code> if it could not be found.
	 *
	 * @return SSOSession object that has been found in this HTTP session
	 * @throws SSOConfigurationException if there is an error in the
	 * single sign-on configuration settings. Client should configure
	 * the SSOClient object with proper configuration settings 
	 * and recreate the SSOClient object.
	 * @throws SSOSystemException if the session could not be retrieved
	 * from the HTTP session.
	 * @throws SSOException Other exceptions. Most likely communication
	 * problems with the single-sign-on service.
	 */
	SSOSession getExistingSession() throws SSOConfigurationException
										 , SSOSystemException
										 , SSOException;

	/**
	 * Create a new <code>SSOSession</code> object for this HTTP session.
	 *
	 * @return The new SSOSession for this SSOSessionRequest.
	 * @throws  SSOLoginCancelledException if login operation was cancelled by user.
	 * @throws  SSOLoginFailureException if the login operation was unsuccessfull, but
	 * was not cancelled.
	 * @throws SSOConfigurationException if there is an error in the
	 * single sign-on configuration settings. Client should configure
	 * the SSOClient object with proper configuration settings 
	 * and recreate the SSOClient object.
	 * @throws SSOSystemException if the session could not be stored
	 * in the HTTP session.	 
	 * @throws SSOException Other exceptions. Most likely communication
	 * problems with the single-sign-on service.
	 */
	SSOSession startNewSession() throws SSOLoginCancelledException
										, SSOLoginFailureException
										, SSOConfigurationException
										, SSOSystemException
										, SSOException;
}
