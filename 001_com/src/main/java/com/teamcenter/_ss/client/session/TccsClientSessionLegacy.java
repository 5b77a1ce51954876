/*
 * Adapts a session from the newer SSO API to the older SSOSession interface so that legacy callers
 * keep working. Each call is forwarded to the wrapped session, and the result is rebuilt in the
 * legacy types. Exceptions are rethrown as the legacy exception of the same kind, carrying only
 * the message. Tokens are copied field by field into new legacy token objects. The wrapper holds
 * no state besides the delegate, so validity and locale always come straight from the wrapped
 * session.
 */
package com.teamcenter._ss.client.session;

import com.mivaren.tc.sso.SSOAuthorizationException;
import com.mivaren.tc.sso.SSOConfigurationException;
import com.mivaren.tc.sso.SSOException;
import com.mivaren.tc.sso.SSOSystemException;
import com.mivaren.tc.sso.SSOToken;
import com.mivaren.tc.sso.app.client.SSOSession;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.HttpHeaderToken;
import com.teamcenter.ss.SSOAppToken;

import java.lang.reflect.Array;
import java.util.Locale;

/**
 * Delegate implementation of SSOSession that invokes a TccsClientSession. This
 * class should only be used for backward compatibility; new applications should
 * reference TccsClientSession instead.
 */
@SuppressWarnings("deprecation")
@Deprecated
public class TccsClientSessionLegacy implements SSOSession {
	/**
	 * Set only by the constructor; every method dereferences it without a null check.
	 */
	private TccsClientSession delegate = null;

	/**
	 * Constructor.
	 * 
	 * @param delegate
	 *            a TccsClientSession object
	 */
	public TccsClientSessionLegacy(final TccsClientSession delegate) {
		this.delegate = delegate;
	}

	/**
	 * Responds with whether this session is still active.
	 * 
	 * @return boolean
	 */
	public boolean isValid() throws SSOException {
		boolean isValid = false;
		try {
			// Only the delegate's SSOException is translated here; the legacy exception keeps the
			// message text but not the original exception as its cause.
			isValid = this.delegate.isValid();
		} catch (com.teamcenter.ss.SSOException te) {
			throw new SSOException(te.getMessage());
		}
		return isValid;
	}

	/**
	 * Returns SSO token array containing AppToken, Cookie token(s) and/or
	 * Header token(s)
	 */
	public SSOToken[] generateSSOTokens(String targetAppId) throws SSOConfigurationException,
		SSOAuthorizationException, SSOSystemException, SSOException {

		com.teamcenter.ss.SSOToken[] tokens = null;
		// The specific catches precede the general SSOException catch so each subtype maps to its
		// matching legacy type; any other exception, including runtime ones, becomes an
		// SSOSystemException that includes the original message when there is one.
		try {
			tokens = delegate.generateSSOTokens(targetAppId);
		} catch (com.teamcenter.ss.SSOConfigurationException te) {
			throw new SSOConfigurationException(te.getMessage());
		} catch (com.teamcenter.ss.SSOAuthorizationException te) {
			throw new SSOAuthorizationException(te.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException te) {
			throw new SSOSystemException(te.getMessage());
		} catch (com.teamcenter.ss.SSOException te) {
			throw new SSOException(te.getMessage());
		} catch (Exception e) {
			String msg = e.getMessage();
			if (msg != null) {
				throw new SSOSystemException("Non-SSO exception while trying to generate SSO tokens: " + msg);
			}
			throw new SSOSystemException("Non-SSO exception while trying to generate SSO tokens");
		}

		// A null array from the delegate is reported as a failure rather than returned, while an
		// empty array passes through as an empty result.
		if (tokens == null) {
			throw new SSOSystemException("Token generation failure; cause unknown.");
		}

		// Convert the tokens
		int cnt = tokens.length;
		// The output keeps the input's length and order, so slot i holds the conversion of input
		// token i; each token is matched by its exact runtime class.
		SSOToken[] outTokens = (SSOToken[]) Array.newInstance(SSOToken.class, cnt);
		for (int ii = 0; ii < cnt; ii++) {
			if (tokens[ii].getClass().equals(SSOAppToken.class)) {
				SSOAppToken token = (SSOAppToken) tokens[ii];
				// The legacy app token is rebuilt from just the user id and the session key.
				outTokens[ii] = new com.mivaren.tc.sso.SSOAppToken(token.getAppUserId(), token.getSSOSessionKey());
			} else if (tokens[ii].getClass().equals(HttpCookieToken.class)) {
				HttpCookieToken token = (HttpCookieToken) tokens[ii];
				outTokens[ii] = new com.mivaren.tc.sso.HttpCookieToken(token.getName(), token.getValue(),
						token.getPath());
			} else if (tokens[ii].getClass().equals(HttpHeaderToken.class)) {
				HttpHeaderToken token = (HttpHeaderToken) tokens[ii];
				outTokens[ii] = new com.mivaren.tc.sso.HttpHeaderToken(token.getName(), token.getValue());
			}
		}

		return outTokens;
	}

	/**
	 * Returns SSOAppToken instance.
	 */
	public com.mivaren.tc.sso.SSOAppToken generateSSOAppToken(String targetAppId) throws SSOConfigurationException,
		SSOAuthorizationException, SSOSystemException, SSOException {

		SSOAppToken appToken = null;
		try {
			// Uses the same exception mapping as generateSSOTokens, so both methods report
			// failures in the same legacy types.
			appToken = delegate.generateSSOAppToken(targetAppId);
		} catch (com.teamcenter.ss.SSOConfigurationException te) {
			throw new SSOConfigurationException(te.getMessage());
		} catch (com.teamcenter.ss.SSOAuthorizationException te) {
			throw new SSOAuthorizationException(te.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException te) {
			throw new SSOSystemException(te.getMessage());
		} catch (com.teamcenter.ss.SSOException te) {
			throw new SSOException(te.getMessage());
		} catch (Exception e) {
			String msg = e.getMessage();
			if (msg != null) {
				throw new SSOSystemException("Non-SSO exception while trying to generate an SSO token: " + msg);
			}
			throw new SSOSystemException("Non-SSO exception while trying to generate an SSO token");
		}
		// A null token from the delegate is turned into a system failure instead of being
		// returned.
		if (appToken == null) {
			throw new SSOSystemException("Token generation failure; cause unknown.");
		}

		// Convert the token
		com.mivaren.tc.sso.SSOAppToken newToken = new com.mivaren.tc.sso.SSOAppToken(appToken.getAppUserId(),
				appToken.getSSOSessionKey());
		return newToken;
	}

	/**
	 * Retrieves locale of the current user.
	 */
	public Locale getLocale() {
		// This call is not wrapped in a try, so anything the delegate throws propagates unchanged.
		return delegate.getLocale();
	}
}
