package com.mivaren.tc.sso.app.client;

import com.mivaren.tc.sso.SSOConfigurationException;
import com.mivaren.tc.sso.SSOException;
import com.mivaren.tc.sso.SSOLoginFailureException;
import com.mivaren.tc.sso.SSOSystemException;
import com.teamcenter._ss.client.session.SessionSynchronizer;
import com.teamcenter._ss.util.OsUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * The SSOClient class implements an SSO client. The SSOClient class
 * is designed as a wrapper of SSOSession and of SSOSessionInitializer,
 * so as you can abstract the mechanics of session creation and initiate
 * the process by simply calling <code>SSOClient.getSSOSession()</code>
 * 
 * <p>
 * You can use the configuration Properties to control which
 * implementation of SSOSessionInitializer to use when creating an
 * SSOSession and to pass properties to that particular initializer.
 * 
 */
 
@Deprecated
public final class SSOClient 
{
	private SSOSessionInitializer mSessionInitializer = null;
	private Properties mConfig = null;
	
	private static final String DEFAULT_SESSION_INITIALIZER = "com.teamcenter._ss.client.session.SimpleSesInitializerLegacy";
	private static final String TCCS_SESSION_INITIALIZER = "com.teamcenter._ss.client.session.TccsSessionInitializerLegacy";
	
	private static final String DEBUG = "DEBUG";
	
	/**
	 * Constructs a <code>SSOClient</code> object.
	 *
	 * @param loginURL URL toward the SSO service
	 * @throws  SSOConfigurationException if there is an error with the client 
	 * configuration.
	 */
	public SSOClient(String loginURL) throws SSOConfigurationException {
		this(loginURL, null);
	}
	
	/**
	 * Constructs a <code>SSOClient</code> object.
	 *
	 * @param loginURL URL toward the SSO service
	 * @param props Properties to be use when creating the sessionInitializer object.
	 * @throws  SSOConfigurationException if there is an error with the client 
	 * configuration.
	 */
	public SSOClient(String loginURL, Properties props) throws SSOConfigurationException {
		
		mConfig = props;
		
		String dbgMode = null;
		
		try {
			dbgMode = (mConfig != null ? mConfig.getProperty(DEBUG) : System.getProperty(DEBUG));
		} catch(SecurityException se) {
			/* do nothing */
		}
		if (dbgMode != null) 
		{
			OsUtil.setDebug(dbgMode);
			OsUtil.info("Debug mode set in the SSOClient constructor: "+dbgMode);
		}
		else
		 OsUtil.info("Debug mode not found in properties");
		
		
		// First, the login URL.
		OsUtil.info ("Login URL: "+loginURL);

		// Check if the url is valid, but don't connect to it.
		try {
			new URL(loginURL);
		}
		catch(MalformedURLException urlexc) {
			throw new SSOConfigurationException(urlexc);
		}
			
		// Now, create the session initializer.
		mSessionInitializer = getConfiguredSessionInitializer(loginURL);
		mSessionInitializer.setLoginURL(loginURL);
		// Last, but not least, pass the config Properties to the session initializer
		mSessionInitializer.setConfig(mConfig);		
	}
	
	/*
	 * Creates the session initializer based on the config properties
	 * specified. 
	 */
	private SSOSessionInitializer getConfiguredSessionInitializer(String loginURL)
	 throws SSOConfigurationException {
		SSOSessionInitializer sesInt = null;
		String sesIntClassName = null;
		
		String sesInitProperty = SSOSessionInitializer.class.getName();

		// Go through the steps to find the class name.
		if (mConfig != null)
			sesIntClassName = mConfig.getProperty(sesInitProperty);
		
		// Do we have a TCCS URL specified?
		if (loginURL.endsWith("/tccs")
		 || loginURL.endsWith("/tccs/"))
			sesIntClassName = TCCS_SESSION_INITIALIZER;
			
		// Has not been found in the Properties, check system properties
		if (sesIntClassName == null || sesIntClassName.length() < 1)
			sesIntClassName = System.getProperty(sesInitProperty);
				
		// Still not found			
		if (sesIntClassName == null || sesIntClassName.length() < 1)
			sesIntClassName = DEFAULT_SESSION_INITIALIZER;
		
		// Now, create the object if the class could be found.
		if (sesIntClassName != null)
			try {
				Class sesIntClass = Class.forName(sesIntClassName);
				sesInt = (SSOSessionInitializer)(sesIntClass.newInstance());
			}
			catch(Exception cfgexc) {
				throw new SSOConfigurationException("configuration error", cfgexc);
			}
		if(sesInt == null) {
			throw new SSOConfigurationException("configuration error");
		}	
		
		return sesInt;
	}
	/**
	 * Gets an <code>SSOSession</code> object.
	 *
	 * @param createNew true = create new if session not present
	 *                  false = return null if session not present
	 * @return SSOSession object
	 * @throws  SSOLoginCancelledException if the login attempt was cancelled.
	 * @throws  SSOConfigurationException if there is an error with the client 
	 * configuration.
	 * @throws  SSOException if there is an error with the communication
	 * with the single sign-on service.
	 * @throws  SSOSystemException if there is a system error that has 
	 * nothing to do with other configuration problems.
	 */
	public SSOSession getSSOSession(boolean createNew) throws SSOLoginCancelledException
										, SSOLoginFailureException
										, SSOConfigurationException
										, SSOSystemException
										, SSOException {
		
		SessionSynchronizer control = null;
		SSOSession sesObj = null;
		
		try {
			if (createNew){
				// Get exclusive right to look for and, possibly, create a new session.
				control = new SessionSynchronizer();
				control.requestControl(OsUtil.getHardTimeout());
			}
			
			// Query for an existing session
			sesObj = mSessionInitializer.getExistingSession();
			
			if(sesObj == null && createNew) {
				// In this case we need a new session.
				sesObj = mSessionInitializer.startNewSession();
			}
		}
		catch(IOException ioex)	{
			throw new SSOSystemException(ioex);
		}
		finally	{
			try {
				if(control != null) {
					control.releaseControl();
				}
			}
			catch(IOException ioex)	{
				throw new SSOSystemException(ioex);
			}
		}
		
		return sesObj;
	}	
}
