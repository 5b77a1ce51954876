/*
 * Client-side single sign-on session that gets application tokens and the user's locale by sending
 * XML-RPC requests to a TCCS login URL through TccsUtil.invokeTccs. The token methods send the
 * target application id, followed by the last CSRF token once one is known. Any reply can carry a
 * new CSRF token as its second return parameter, which replaces the stored one so the next request
 * echoes it. The one-argument overloads delegate with a null user id, and the user id is never
 * placed in the request. The locale is fetched on demand and cached after the first success.
 */
package com.teamcenter._ss.client.session;

import com.teamcenter._ss.client.login.TccsUtil;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;
import com.teamcenter.ss.client.SSOSession;

import java.lang.reflect.Array;
import java.util.Locale;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Session object for token requests from TCCS.
 */
public class TccsClientSession implements SSOSession {
	/**
	 * Cached result of getLocale; stays null until a reply carries a Locale, after which getLocale
	 * returns it without contacting the service.
	 */
	private Locale mUserLocale = null;

	private String mTccsLoginURL = null;
	/**
	 * Last CSRF string taken from any reply. It is shared by all request methods, so a token from
	 * getLocale is also sent with the next token request. It is null until the first reply
	 * supplies one.
	 */
	private String mCsrfToken = null;

	private Logger log = null;
	
	/**
	 * Constructor
	 * 
	 * @param tccsLoginURL
	 *            URL for TCCS login service
	 */
	public TccsClientSession(final String tccsLoginURL) {
		mTccsLoginURL = tccsLoginURL;
		log = LogManager.getLogger();
	}

	
	/**
	 * Responds with whether this session is still active.
	 * 
	 * @return boolean
	 */
	public boolean isValid() throws SSOException {
		log.debug("");
		
		return false;
	}

	@Override
	public SSOAppToken generateSSOAppToken(String targetAppId) throws SSOConfigurationException,
		SSOAuthorizationException, SSOSystemException, SSOException {

		// A null user id reaches the two-argument method, which does not use it in the request.
		return generateSSOAppToken(targetAppId, null);
	}

	@Override
	public SSOAppToken generateSSOAppToken(String targetAppId, String userId) throws SSOConfigurationException,
			SSOAuthorizationException, SSOSystemException, SSOException {
		log.debug("");
		
		SSOAppToken token = null;

		// Create the request parameters
		Vector<Object> requestParams = new Vector<Object>();
		// Parameter order matters: the app id is always first and the CSRF token second. Before
		// any CSRF token is known, the request has only one parameter.
		requestParams.addElement(targetAppId);
		if (mCsrfToken != null) {
			requestParams.addElement(mCsrfToken);
		}

		// Call the service
		XmlRpcRequest tccsRequest = 
				new XmlRpcRequest("generateSSOAppToken", requestParams);
		XmlRpcResponse result = 
				TccsUtil.invokeTccs(mTccsLoginURL, tccsRequest);

		// A fault in the reply is rethrown as is, so the caller sees the service's own
		// SSOException subtype.
		SSOException xmlRpcFault = (SSOException) result.getFault();
		if (xmlRpcFault != null) {
			log.error(null, xmlRpcFault, 0);
			throw xmlRpcFault;
		}
		Vector returnParams = result.getReturnParameters();
		// Each check below turns a malformed reply into an SSOSystemException. When any check
		// fails, the stored CSRF token is left unchanged.
		if ((returnParams == null) || (returnParams.size() < 1)) {
			String msg = "No return parameter";
			log.error(msg);
			throw new SSOSystemException(msg);
		}
		Object tokenObj = returnParams.elementAt(0);
		if (tokenObj == null) {
			String msg = "Null return parameter";
			log.error(msg);
			throw new SSOSystemException(msg);
		}
		if (!(tokenObj instanceof SSOAppToken)) {
			String msg = "Invalid return type: " + tokenObj.getClass().getName();
			log.error(msg);
			throw new SSOSystemException(msg);
		}
		token = (SSOAppToken) returnParams.elementAt(0);
		log.debug("Token generated.");
		
		// Look for a CSRF token
		boolean hasCSRFToken = false;
		// The CSRF token is read only from index 1 and only when it is a String. If it is missing,
		// the previous token is kept and only a warning is logged; the app token is still
		// returned.
		if (returnParams.size() > 1) {
			Object csrfObj = returnParams.elementAt(1);
			if (csrfObj != null && csrfObj instanceof String) {
				mCsrfToken = (String) csrfObj;
				log.debug("CSRF returned");
				hasCSRFToken = true;
			}
		}
		if (!hasCSRFToken) {
			log.warn("Expected CSRF token, but none returned; Possible TcSS version incompatibility");
		}

		return token;
	}

	@Override
	public SSOToken[] generateSSOTokens(String targetAppId) throws SSOConfigurationException, SSOAuthorizationException,
			SSOSystemException, SSOException {

		// Same delegation as the single-token overload: the user id is passed as null.
		return generateSSOTokens(targetAppId, null);
	}

	@Override
	@SuppressWarnings("unchecked")
	public SSOToken[] generateSSOTokens(String targetAppId, String userId) throws SSOConfigurationException,
		SSOAuthorizationException, SSOSystemException, SSOException {
		log.debug("");

		SSOToken[] tokens = null;

		// Create the request parameters
		Vector<Object> requestParams = new Vector<Object>();
		requestParams.addElement(targetAppId);
		if (mCsrfToken != null) {
			requestParams.addElement(mCsrfToken);
		}

		// Call the service
		XmlRpcRequest tccsRequest = new XmlRpcRequest("generateSSOTokens", requestParams);
		XmlRpcResponse result = TccsUtil.invokeTccs(mTccsLoginURL, tccsRequest);

		SSOException xmlRpcFault = (SSOException) result.getFault();
		if (xmlRpcFault != null) {
			log.error(null, xmlRpcFault, 0);
			throw xmlRpcFault;
		}
		Vector returnParams = result.getReturnParameters();
		if (returnParams == null || returnParams.size() < 1) {
			String msg = "No return parameter";
			log.error(msg);
			throw new SSOSystemException(msg);
		}
		Object tokenObj = returnParams.elementAt(0);
		if (tokenObj == null) {
			String msg = "Null return parameter";
			log.error(msg);
			throw new SSOSystemException(msg);
		}
		// The first return parameter must be a non-empty array whose every element is a non-null
		// SSOToken. For example, a two-element array whose second element is null fails at index 1
		// with "Null object in token array", and no tokens are returned.
		if (!tokenObj.getClass().isArray()) {
			String msg = "Not a token array: " + tokenObj.getClass().getName();
			log.error(msg);
			throw new SSOSystemException(msg);
		}
		if (Array.getLength(tokenObj) < 1) {
			String msg = "Empty token array";
			log.error(msg);
			throw new SSOSystemException(msg);
		}
		int count = Array.getLength(tokenObj);
		for (int ii = 0; ii < count; ii++) {
			Object elem = Array.get(tokenObj, ii);
			if (elem == null) {
				String msg = "Null object in token array";
				log.error(msg);
				throw new SSOSystemException(msg);
			}
			if (!(elem instanceof SSOToken)) {
				String msg = "Invalid type in token array" + elem.getClass().getName();
				log.error(msg);
				throw new SSOSystemException(msg);
			}
		}
		tokens = (SSOToken[]) tokenObj;

		// Look for a CSRF token
		boolean hasCSRFToken = false;
		// Same CSRF handling as generateSSOAppToken: index 1 replaces the stored token only when
		// it is a String.
		if (returnParams.size() > 1) {
			Object csrfObj = returnParams.elementAt(1);
			if (csrfObj != null && csrfObj instanceof String) {
				mCsrfToken = (String) csrfObj;
				log.debug("CSRF returned");
				hasCSRFToken = true;
			}
		}
		if (!hasCSRFToken) {
			log.warn("Expected CSRF token, but none returned; Possible TcSS version incompatibility");
		}

		return tokens;
	}

	@Override
	public Locale getLocale() {
		if (mUserLocale != null) {
			return mUserLocale;
		}

		log.debug("getLocale()");
		// The request has no parameters, so getLocale never sends the stored CSRF token, though it
		// may still receive a new one.
		Vector<Object> requestParams = new Vector<Object>(3);
		XmlRpcRequest tccsRequest = new XmlRpcRequest("getLocale", requestParams);
		// Failures are logged rather than thrown. On a fault, an empty reply or an
		// SSOSystemException, the method returns the cached value, which is null before the first
		// success, and the next call tries again.
		try {
			XmlRpcResponse result = TccsUtil.invokeTccs(mTccsLoginURL, tccsRequest);
			SSOException xmlRpcFault = (SSOException) result.getFault();
			if (xmlRpcFault == null) {
				Vector returnParams = result.getReturnParameters();
				if (returnParams != null) {
					if (returnParams.size() > 0) {
						Object locObj = returnParams.elementAt(0);
						if (locObj != null && locObj instanceof Locale) {
							mUserLocale = (Locale) locObj;
							log.info("Locale returned " + mUserLocale.toString());
						}
					}
					
					// Look for a CSRF token
					boolean hasCSRFToken = false;
					// The CSRF token is taken from the reply even when index 0 held no usable
					// Locale.
					if (returnParams.size() > 1) {
						Object csrfObj = returnParams.elementAt(1);
						if (csrfObj != null && csrfObj instanceof String) {
							mCsrfToken = (String) csrfObj;
							log.debug("CSRF returned");
							hasCSRFToken = true;
						}
					}
					if (!hasCSRFToken) {
						log.warn("Expected CSRF token, but none returned; Possible TcSS version incompatibility");
					}
				}
			}
			else {
				log.error(null, xmlRpcFault, 0);
			}
		}
		catch (SSOSystemException ssose) {
			log.error(ssose.getMessage(), ssose);
		}
		return mUserLocale;
	}

	public void logout() throws SSOException {
		
	}
	
	@Override
	public HttpCookieToken[] getProxyAuthorizationCookie(String appId) throws SSOException {
		// not implemented 
		return null;
	}
}
