/*
 * Creates sessions against a login service whose address is built from a configured base URL.
 * setLoginURL must be called before either session method, because both construct a
 * TccsClientSession from the derived address. setConfig supplies the properties handed to the
 * login handler. getExistingSession probes for a session that is already valid, while
 * startNewSession runs the configured login handler and then opens a session at the same address.
 */
package com.teamcenter._ss.client.session;

import com.teamcenter._ss.client.login.InitialLoginHandler;
import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.client.SSOLoginCancelledException;
import com.teamcenter.ss.client.SSOSession;
import com.teamcenter.ss.client.SSOSessionInitializer;

import java.net.ConnectException;
import java.util.Properties;

/**
 * Factory for retrieving and initializing a new or existing session.
 */
public class TccsSessionInitializer extends AbstractSessionInitializer implements SSOSessionInitializer {
	private static final String AGENT_SERVICE_FRAGMENT = "weblogin/sso_token_request";
	private static final String QUERY_STRING = "?noHTML&tssv=9.1";

	private String mTccsLoginURL = null;
	private Properties mConfig = null;
	private static final String DEFAULT_LOGIN_HANDLER = "com.teamcenter._ss.client.login.TccsLogin";

	/**
	 * Returns existing valid session if possible.
	 */
	public SSOSession getExistingSession() throws SSOConfigurationException, SSOSystemException, SSOException {
		SSOSession session = null;
		TccsClientSession tcss = new TccsClientSession(mTccsLoginURL);
		try {
			if (tcss.isValid()) {
				session = tcss;
				OsUtil.info("Valid session found");
			} else {
				OsUtil.info("Valid session not found");
			}
		} catch (SSOSystemException se) {
			OsUtil.info("Exception: " + se.getMessage());
			// A refused connection is treated as no existing session, so the method returns null;
			// any other system failure is rethrown to the caller.
			if (se.getCauseEx().getClass().equals(ConnectException.class) == false) {
				throw se;
			}
		}
		return session;
	}

	@Override
	public void setConfig(Properties config) {
		mConfig = config;
	}

	@Override
	public void setLoginURL(String loginURL) {
		// For example, a base of x/app becomes x/app/weblogin/sso_token_request?noHTML&tssv=9.1,
		// and a base already ending in a slash gets no second one.
		mTccsLoginURL = loginURL + (loginURL.endsWith("/") ? "" : "/") + AGENT_SERVICE_FRAGMENT + QUERY_STRING;
	}

	/**
	 * Launches UI so user can enter credentials; returns SSOSession object if
	 * login successful.
	 */
	public SSOSession startNewSession() throws SSOLoginCancelledException, SSOLoginFailureException,
		SSOConfigurationException, SSOSystemException, SSOException {
		OsUtil.debug("");
		
		InitialLoginHandler loginHandler = null;
		// DEFAULT_LOGIN_HANDLER is passed along with the configuration as the fallback handler
		// class name.
		loginHandler = this.getConfiguredLoginHandler(mConfig, DEFAULT_LOGIN_HANDLER);
		
		OsUtil.info("login called");
		// new Properties(mConfig) uses mConfig only as defaults, so any values the handler sets go
		// into the new object and leave mConfig untouched.
		loginHandler.login(mTccsLoginURL, new Properties(mConfig));

		SSOSession session = new TccsClientSession(mTccsLoginURL);
		session.getLocale(); // Get the CSRF token
		
		return session;
	}
	
}
