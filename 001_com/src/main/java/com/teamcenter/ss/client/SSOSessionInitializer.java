package com.teamcenter.ss.client;

import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;

import java.util.Properties;

/**
 * <code>SSOSessionInitializer</code> interface defines a class that implements the
 * initialization and connection functionality for <code>SSOClient</code> objects and
 * specifies how they access servers. The <code>SSOSessionInitializer</code>
 * is specific to the server login URL of the SSO-enabled application.
 */
public interface SSOSessionInitializer
{

    public void setLoginURL(String pLoginURL);
    public void setConfig(Properties pConfig);

    /**
     * Obtains a previously started <code>SSOSession</code> for
     * the configured login URL, or null if none exists.
     */	
	public SSOSession getExistingSession()
		throws SSOConfigurationException, SSOSystemException, SSOException;
    
   /**
	* Starts a new <code>SSOSession</code> by logging in.
	*
	* @exception SSOLoginCancelledException when the user canceled the login
	* @exception SSOLoginFailureException   when login failed
	*/
	public SSOSession startNewSession()
		throws 	SSOLoginCancelledException,
				SSOLoginFailureException,
				SSOConfigurationException,
				SSOSystemException,
				SSOException;

}
