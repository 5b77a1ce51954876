/*
 * Adapts TccsSessionInitializer to the legacy initializer interface. Configuration and the login
 * URL pass straight through to a delegate created in the constructor. The two session methods call
 * the delegate, translate its exceptions into legacy types of the same kind, and wrap the returned
 * session in a TccsClientSessionLegacy. As with the delegate, setLoginURL has to be called before
 * a session is requested.
 */
package com.teamcenter._ss.client.session;

import com.mivaren.tc.sso.SSOConfigurationException;
import com.mivaren.tc.sso.SSOException;
import com.mivaren.tc.sso.SSOLoginFailureException;
import com.mivaren.tc.sso.SSOSystemException;
import com.mivaren.tc.sso.app.client.SSOLoginCancelledException;
import com.mivaren.tc.sso.app.client.SSOSession;
import com.mivaren.tc.sso.app.client.SSOSessionInitializer;

import java.util.Properties;

/**
 * Delegate implementation for a session initializer that creates TCCS sessions.
 * This class should only be used for backward compatibility; new applications
 * should reference TccsSessionInitializer instead.
 */
@SuppressWarnings("deprecation")
@Deprecated
public class TccsSessionInitializerLegacy implements SSOSessionInitializer {
	private TccsSessionInitializer delegate = null;

	public TccsSessionInitializerLegacy() {
		delegate = new TccsSessionInitializer();
	}

	/**
	 * Returns existing valid session if possible.
	 */
	public SSOSession getExistingSession() throws SSOConfigurationException, SSOSystemException, SSOException {
		TccsClientSession clientSession = null;
		try {
			// The cast relies on the delegate returning a TccsClientSession, which the shown
			// initializer always constructs; unlike startNewSession, runtime exceptions are not
			// caught here and propagate unchanged.
			clientSession = (TccsClientSession) delegate.getExistingSession();
		} catch (com.teamcenter.ss.SSOConfigurationException te) {
			throw new SSOConfigurationException(te.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException te) {
			throw new SSOSystemException(te.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
		// Null from the delegate means no valid session was found, and it is returned as null
		// rather than wrapped.
		return (clientSession == null) ? null : new TccsClientSessionLegacy(clientSession);
	}

	public void setConfig(Properties config) {
		delegate.setConfig(config);
	}
	
	@Override
	public void setLoginURL(String loginURL) {
		delegate.setLoginURL(loginURL);
	}

	/**
	 * Launches UI so user can enter credentials; returns SSOSession object if
	 * login successful.
	 */
	public SSOSession startNewSession() throws SSOLoginCancelledException, SSOLoginFailureException,
			SSOConfigurationException, SSOSystemException, SSOException {
		TccsClientSession session = null;
		try {
			session = (TccsClientSession) delegate.startNewSession();
		} catch (com.teamcenter.ss.client.SSOLoginCancelledException te) {
			throw new SSOLoginCancelledException(te.getMessage());
		} catch (com.teamcenter.ss.SSOLoginFailureException te) {
			// The legacy login failure exception is created without the original message.
			throw new SSOLoginFailureException();
		} catch (com.teamcenter.ss.SSOConfigurationException te) {
			throw new SSOConfigurationException(te.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException te) {
			throw new SSOSystemException(te.getMessage());
		} catch (com.teamcenter.ss.SSOException te) {
			throw new SSOException(te.getMessage());
		} catch (Exception e) {
			// Any other failure, such as a failed cast or a runtime error from the login handler,
			// becomes an SSOSystemException, with the original message appended when present.
			String msg = e.getMessage();
			if (msg != null) {
				throw new SSOSystemException("Non-SSO exception while trying to start a new SSO session: " + msg);
			}
			throw new SSOSystemException("Non-SSO exception while trying to start a new SSO session");
		}
		// Unlike getExistingSession, a missing session here is reported as an error rather than
		// returned as null.
		if (session == null) {
			throw new SSOSystemException("Unable to start a new SSO session; cause unknown.");
		}
		return new TccsClientSessionLegacy(session);
	}
}
