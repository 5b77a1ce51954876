package com.teamcenter._ss.client.login;

import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.client.SSOLoginCancelledException;

import java.util.Properties;

/**
 * <code>InitialLoginHandler</code> - Handles the initial login.
 */
public interface InitialLoginHandler
{
	/**
	 * Performs the initial login.
	 * @param baseURL The application URL 
	 * @param props Used for deployment specific environments
	 * @throws SSOLoginCancelledException If login was cancelled
	 * @throws SSOLoginFailureException If login failed
	 * @throws SSOConfigurationException If software deployment is off kilter
	 * @throws SSOSystemException Some (untyped) error occurred
	 * @throws SSOException Catch all
	 */
	public void login( String baseURL, Properties props ) throws SSOLoginCancelledException, 
																 SSOLoginFailureException, 
															     SSOConfigurationException, 
																 SSOSystemException, 
																 SSOException;

}
