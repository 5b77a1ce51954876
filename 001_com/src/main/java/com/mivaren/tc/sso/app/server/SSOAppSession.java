package com.mivaren.tc.sso.app.server;

import com.mivaren.tc.sso.HttpCookieToken;
import com.mivaren.tc.sso.HttpHeaderToken;
import com.mivaren.tc.sso.SSOAppToken;
import com.mivaren.tc.sso.SSOAuthorizationException;
import com.mivaren.tc.sso.SSOConfigurationException;
import com.mivaren.tc.sso.SSODuplicateHandleException;
import com.mivaren.tc.sso.SSOException;
import com.mivaren.tc.sso.SSOInvalidSessionException;
import com.mivaren.tc.sso.SSOInvalidTokenException;
import com.mivaren.tc.sso.SSOLoginInput;
import com.mivaren.tc.sso.SSOLoginStatus;
import com.mivaren.tc.sso.SSOStringHashtable;
import com.mivaren.tc.sso.SSOSystemException;
import com.mivaren.tc.sso.SSOToken;

import java.lang.reflect.Array;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The SSOAppSession interface is used by application developers to control
 * single sign-on operations. An instance of this class can be obtained by 
 * invoking the constructor SSOAppSession. The application developer then uses 
 * the methods in this class to maintain an open SSO session with 
 * the TC Single Sign-On Service (TCSSOS). The getSessionHandle() 
 * method of this class is used to obtain the handle to session
 * information stored by the TCSSOS. Instances of this class
 * are not serializable, thus this handle is needed by the application
 *  in between user interactions.
 */
@Deprecated
public final class SSOAppSession {
	/**
	 * Every public method forwards to this delegate. It is set once, in initialize(), which every
	 * constructor reaches after its null-URL check.
	 */
	private com.teamcenter.ss.server.SSOAppSession delegateTC = null;

	/**
	 * 
	 * @param target		the target app name (i.e. TCSSOAdmin ..)
	 * @param use			use app name
	 * @param ssoServiceURL the target app base URL
	 */
	public SSOAppSession(String target, String use, URL ssoServiceURL) {
		// No tokens are supplied, so the delegate receives a null token array.
		this(target, use, ssoServiceURL, null);
	}


	/**
	 * 
	 * @param target	the target app name (i.e. TCSSOAdmin ..)
	 * @param use		use app name
	 * @param ssoServiceURL the target app base URL
	 * @param aSSOTokens SSO tokens to pass to the session
	 */
	public SSOAppSession(String target, String use, URL ssoServiceURL, SSOToken[] aSSOTokens) {
		// A null URL is rejected before its parts are read. target and use are not checked and go
		// to the delegate as given.
		if(ssoServiceURL==null) {
			throw new IllegalArgumentException("Null URL. Cannot initialize. ");
		}
		String baseIvUrl = ssoServiceURL.getProtocol() + "://" + ssoServiceURL.getHost();
		// getPort() returns -1 when the URL names no port, and then the port is left out rather
		// than written as ":-1".
		if(ssoServiceURL.getPort() != -1) {
			baseIvUrl = baseIvUrl.concat(":"+ssoServiceURL.getPort());
		}
		baseIvUrl = baseIvUrl.concat(ssoServiceURL.getFile());
		initialize(target, use, baseIvUrl, aSSOTokens);
	}
	
	/**
	 * 
	 * @param target	the target app name (i.e. TCSSOAdmin ..)
	 * @param use		use app name
	 * @param ssoServiceURL the target app base URL
	 */
	public SSOAppSession(String target, String use, String ssoServiceURL) {
		// No tokens are supplied, so the delegate receives a null token array.
		this(target, use, ssoServiceURL, null);
	}

	/**
	 * 
	 * @param target	the target app name (i.e. TCSSOAdmin ..)
	 * @param use		use app name
	 * @param ssoServiceURL the target app base URL
	 * @param aSSOTokens SSO tokens to pass to the session
	 */
	public SSOAppSession(String target, String use, String ssoServiceURL, SSOToken[] aSSOTokens) {
		
		// The string form is passed to the delegate unchanged, with no parsing or normalisation.
		if(ssoServiceURL==null) {
			throw new IllegalArgumentException("Null URL. Cannot initialize. ");
		}

		initialize(target, use, ssoServiceURL, aSSOTokens);
		
	}


	/**
	 * Helper for all Constructors.
	 * 
	 * @param target
	 * @param use
	 * @param ssoServiceURL
	 * @param aSSOTokens
	 */
	private void initialize(String target, String use,
			String ssoServiceURL, SSOToken[] aSSOTokens) {
		// A null aSSOTokens is passed on as null, and an empty array is passed on as an empty
		// array.
		com.teamcenter.ss.SSOToken[] tcTokens = null;
		if(aSSOTokens != null) {
			tcTokens = new com.teamcenter.ss.SSOToken[aSSOTokens.length];
			for( int i = 0; i < aSSOTokens.length; i++ ) {
				// The match is on the exact class name, so a subclass of one of these token types,
				// or any other SSOToken class, leaves its slot in tcTokens null. A null element in
				// aSSOTokens throws NullPointerException here, before any delegate exists.
				String className = aSSOTokens[i].getClass().getName();
				if(className.equals("com.mivaren.tc.sso.SSOAppToken")){
					String aAppUserId = ((SSOAppToken)aSSOTokens[i]).getAppUserId();
					String ssoSessionKey = ((SSOAppToken)aSSOTokens[i]).getSSOSessionKey();
					tcTokens[i] = new com.teamcenter.ss.SSOAppToken(aAppUserId, ssoSessionKey);
				}
				else if(className.equals("com.mivaren.tc.sso.HttpCookieToken")) {
					String name = ((HttpCookieToken)aSSOTokens[i]).getName();
					String value = ((HttpCookieToken)aSSOTokens[i]).getValue();
					String path = ((HttpCookieToken)aSSOTokens[i]).getPath();
					tcTokens[i] = new com.teamcenter.ss.HttpCookieToken(name, value, path);
				}
				else if(className.equals("com.mivaren.tc.sso.HttpHeaderToken")) {
					String name = ((HttpHeaderToken)aSSOTokens[i]).getName();
					String value = ((HttpHeaderToken)aSSOTokens[i]).getValue();
					tcTokens[i] = new com.teamcenter.ss.HttpHeaderToken(name, value);
				}
			}
		}		
		// The converted array keeps the same length and index order as aSSOTokens.
		delegateTC = new com.teamcenter.ss.server.XmlRpcSSOAppSession(target, use, ssoServiceURL, tcTokens);
	}

	/**
	 * Returns the String representing the SSO session handle.
	 *
	 * @return String SSO session handle
	 *
	 */
	public String getSessionHandle() throws SSOConfigurationException, SSOSystemException, SSOException {
		try {
			return delegateTC.getSessionHandle();
		} catch (com.teamcenter.ss.SSOConfigurationException ce) {
			throw new SSOConfigurationException(ce.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
	}


	/**
	 * Returns the String representing the application user handle
	 * that was established during authentication.
	 *
	 * @return String application user ID
	 */
	public String getAppUserId() throws SSOInvalidSessionException, SSOSystemException, SSOException {
		try {
			return delegateTC.getAppUserId();
		} catch (com.teamcenter.ss.SSOInvalidSessionException ise) {
			throw new SSOInvalidSessionException(ise.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
	}


	/**
	 * Returns the Locale Object representing the locale on the system that
	 * is running the SSO client code. 
	 *
	 * @return The client locale.
	 */	
	public Locale getLocale() throws SSOInvalidSessionException, SSOSystemException, SSOException {
		try {
			return delegateTC.getLocale();
		} catch (com.teamcenter.ss.SSOInvalidSessionException ise) {
			throw new SSOInvalidSessionException(ise.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
	}


	/**
	 * Retrieves the login input that is maintained for the life of the
	 * SSO session.
	 * @see #authenticate(SSOLoginInput)
	 * @see #reauthenticate(SSOLoginInput)
	 *
	 * @return SSOLoginInput object
	 */
	public SSOLoginInput getLoginInput() throws SSOInvalidSessionException, SSOSystemException, SSOException {
		try {		
			com.teamcenter.ss.SSOLoginInput tcANS = delegateTC.getLoginInput();
			SSOLoginInput ans = new SSOLoginInput();
			// Entries are copied one key at a time into this package's SSOLoginInput. Each key is
			// cast to String, so a non-String key throws ClassCastException, which is not
			// translated.
			Enumeration entries = tcANS.keys();
			while(entries.hasMoreElements()) {
				String key = (String) entries.nextElement();
				ans.put(key, tcANS.get(key));
			}
			return ans;
		} catch (com.teamcenter.ss.SSOInvalidSessionException ise) {
			throw new SSOInvalidSessionException(ise.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
	}


	/**
	 * Validate an SSOAppToken. If the supplied SSO application user handle and SSO
	 * application token are valid, the user is recognized by the application
	 * server with a valid session handle. Subsequent calls may use this
	 * session, and see results as if the user has authenticated through the
	 * TCSSOS. An InvalidToken exception is returned when the application
	 * user id and the SSO application token are invalid or have timed
	 * out.
	 *
	 * @param appUserId SSO application user handle
	 * @param appToken SSO application token
	 * @exception SSOInvalidTokenException If appToken is invalid
	 */
	public void validateAppToken(String appUserId, String appToken)
		throws SSOInvalidTokenException, SSODuplicateHandleException
		, SSOSystemException, SSOConfigurationException, SSOException {
			
		try {
			delegateTC.validateAppToken(appUserId, appToken);
		} catch (com.teamcenter.ss.SSOInvalidTokenException ite) {
			throw new SSOInvalidTokenException(ite.getMessage());
		} catch (com.teamcenter.ss.SSODuplicateHandleException de) {
			throw new SSODuplicateHandleException(de.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		}  catch (com.teamcenter.ss.SSOConfigurationException ce) {
			throw new SSOConfigurationException(ce.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
	}


	/**
	 * User logon method.
	 *
	 * @param clientInput specified login parameters
	 * @return SSOLoginStatus authentication status
	 * @exception SSODuplicateHandleException session already exists
	 * @exception SSOSystemException general system failure
	 * @exception SSOConfigurationException configuration invalid
	 */
	public SSOLoginStatus authenticate(SSOLoginInput clientInput)
		throws SSODuplicateHandleException, SSOSystemException
		, SSOConfigurationException, SSOException {
			
		try {
			Enumeration entries;
			com.teamcenter.ss.SSOLoginInput tcClientInput = new com.teamcenter.ss.SSOLoginInput();
			// clientInput must not be null. A null input throws NullPointerException here, and it
			// is not translated into an SSO exception.
			entries = clientInput.keys();
			while(entries.hasMoreElements()) {
				String key = (String) entries.nextElement();
				tcClientInput.put(key, clientInput.get(key));
			}
			com.teamcenter.ss.SSOLoginStatus tcANS = delegateTC.authenticate(tcClientInput);
			// Only the authenticated flag and the login return status table are carried into the
			// returned SSOLoginStatus.
			boolean auth = tcANS.userIsAuthenticated();
			Hashtable loginStatus = tcANS.getLoginReturnStatus();
			return new  SSOLoginStatus(loginStatus, auth);
		} catch (com.teamcenter.ss.SSODuplicateHandleException de) {
			throw new SSODuplicateHandleException(de.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOConfigurationException ce) {
			throw new SSOConfigurationException(ce.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}

	}


	/** 
	 * Reauthenticate an already logged-in user.
	 * @param clientInput  Client login parameters
	 *
	 * @return Login status
	 * @exception SSOInvalidSessionException Invalid HTTP session
	 * @exception SSOSystemException general system failure
	 * @see SSOInvalidSessionException
	 * @see SSOLoginInput
	 * @see SSOLoginStatus
	 */
	public SSOLoginStatus reauthenticate(SSOLoginInput clientInput) 
		throws SSOInvalidSessionException, SSOSystemException,SSOException {
			
		try {
			com.teamcenter.ss.SSOLoginInput tcClientInput = new com.teamcenter.ss.SSOLoginInput();
			// The input is copied into the delegate's SSOLoginInput key by key, as in
			// authenticate(). A null clientInput throws NullPointerException.
			Enumeration entries = clientInput.keys();
			while(entries.hasMoreElements()) {
				String key = (String) entries.nextElement();
				tcClientInput.put(key, clientInput.get(key));
			}
			com.teamcenter.ss.SSOLoginStatus tcANS = delegateTC.reauthenticate(tcClientInput);
			boolean auth = tcANS.userIsAuthenticated();
			Hashtable loginStatus = tcANS.getLoginReturnStatus();
			return new  SSOLoginStatus(loginStatus, auth);
		} catch (com.teamcenter.ss.SSOInvalidSessionException ise) {
			throw new SSOInvalidSessionException(ise.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}

	}


	/**
	 * Logs the user out of the SSO service.
	 *
	 */
	public void logout() throws SSOSystemException, SSOException {
		try {
			delegateTC.logout();
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
	}	
	
	/**
	 * Reset the session handle for this session. May be
	 * used to authenticate the same user with a different
	 * SSO session handle. 
	 *
	 * @param newSessionHandle the new session handle
	 * @exception SSODuplicateHandleException session already exists
	 * @exception SSOSystemException general system failure
	 * @exception SSOConfigurationException configuration invalid
	 */
	public void resetSessionHandle(String newSessionHandle)
		throws SSODuplicateHandleException, SSOSystemException
		, SSOConfigurationException, SSOException {
		try {		
			delegateTC.resetSessionHandle(newSessionHandle);
		} catch (com.teamcenter.ss.SSODuplicateHandleException de) {
			throw new SSODuplicateHandleException(de.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		}  catch (com.teamcenter.ss.SSOConfigurationException ce) {
			throw new SSOConfigurationException(ce.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
	}
	

    /**
	 * Gets attributes that exist for this user on the system
	 * for this session. The system must be in an authenticated
	 * state for this to work. This can be the result of a TC 
	 * SSO Service authentication or a TC application calling 
	 * validateAppToken().
	 *
	 * @param keys Attributes to retrieve 
	 * @return SSOStringHashtable Values for requested attributes
	 * @exception SSOInvalidSessionException session does not exist
	 * @exception SSOSystemException general system failure
	 */
	public SSOStringHashtable getUserAttributes (String[] keys)
		throws SSOInvalidSessionException, SSOSystemException, SSOException {
		try {
			com.teamcenter.ss.SSOStringHashtable tcANS = delegateTC.getUserAttributes(keys);
			SSOStringHashtable values = new SSOStringHashtable();
			// Values are copied into this package's SSOStringHashtable under the same keys. Keys
			// must be Strings.
			Enumeration entries = tcANS.keys();
			while(entries.hasMoreElements()) {
				String key = (String) entries.nextElement();
				values.put(key, tcANS.get(key));
			}
			return values;

		} catch (com.teamcenter.ss.SSOInvalidSessionException ise){
			throw new SSOInvalidSessionException(ise.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}

	}


	/**
	 * Gets the data stored for this application session on the TC SSO Service. 
	 *
	 * @param appName the App target name
	 * @return SSOStringHashtable applications values, return ZERO length hash if there are no application attributes 
	 * @exception SSOInvalidSessionException session does not exist
	 * @exception SSOSystemException general system failure
	 * @exception SSOException General exceptions
	 */	
	public SSOStringHashtable getAppInfo(String appName) throws SSOInvalidSessionException, SSOSystemException, SSOException {
		com.teamcenter.ss.SSOStringHashtable tcANS = null;
		
		try {
			tcANS = delegateTC.getAppInfo(appName);
		} catch (com.teamcenter.ss.SSOInvalidSessionException ise){
			throw new SSOInvalidSessionException(ise.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
		SSOStringHashtable ans = new SSOStringHashtable();
		// A null result from the delegate yields an empty table rather than null, as the javadoc
		// promises. The copy sits outside the try because it throws none of the translated
		// exceptions.
		if (tcANS != null) {
			Enumeration entries = tcANS.keys();
			while(entries.hasMoreElements()) {
				String varName = (String) entries.nextElement();					
				ans.put(varName, tcANS.get(varName));
			}
		}
		return ans;
	}

	public SSOToken[] generateSSOTokens(String appURL) throws SSOInvalidSessionException
																	, SSOAuthorizationException
																	, SSOSystemException
																	, SSOConfigurationException
																	, SSOException
	{
		com.teamcenter.ss.SSOToken[] apacheTokens = null;
		SSOToken[] ivTokens = null;
		try {
			apacheTokens = delegateTC.generateSSOTokens(appURL);
		} catch (com.teamcenter.ss.SSOInvalidSessionException ise){
			throw new SSOInvalidSessionException(ise.getMessage());
		} catch (com.teamcenter.ss.SSOAuthorizationException se) {
			throw new SSOAuthorizationException(se.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOConfigurationException ce) {
			throw new SSOConfigurationException(ce.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
		// A null token array from the delegate is reported as a system failure, so callers never
		// receive null. An empty array is returned as an empty array.
		if(apacheTokens == null) {
			throw new SSOSystemException("Token generation failure");
		}
		int arrayLen = apacheTokens.length;
		// This creates a new SSOToken[arrayLen]. Length 0 gives an empty array.
		ivTokens = (SSOToken[]) Array.newInstance(SSOToken.class, arrayLen);		
		for( int i = 0; i < arrayLen; i++ ) {
			// Classes are compared exactly, so a token of any other class leaves a null entry at
			// the same index in the returned array. Converted tokens keep their input positions.
			if(apacheTokens[i].getClass().equals(com.teamcenter.ss.SSOAppToken.class)) {
				com.teamcenter.ss.SSOAppToken tempObj = (com.teamcenter.ss.SSOAppToken) apacheTokens[i];
				ivTokens[i] = new SSOAppToken(tempObj.getAppUserId(), tempObj.getSSOSessionKey());
			} 
			else if(apacheTokens[i].getClass().equals(com.teamcenter.ss.HttpCookieToken.class)) {
				com.teamcenter.ss.HttpCookieToken tempObj = (com.teamcenter.ss.HttpCookieToken) apacheTokens[i];
				ivTokens[i] = new HttpCookieToken(tempObj.getName(), tempObj.getValue(), tempObj.getPath());
			} 
			else if(apacheTokens[i].getClass().equals(com.teamcenter.ss.HttpHeaderToken.class)) {
				com.teamcenter.ss.HttpHeaderToken tempObj = (com.teamcenter.ss.HttpHeaderToken) apacheTokens[i];
				ivTokens[i] = new HttpHeaderToken(tempObj.getName(), tempObj.getValue());
			}		
		}
		return ivTokens;
	}

	public SSOAppToken generateSSOAppToken(String appURL) throws SSOInvalidSessionException
																 , SSOAuthorizationException
																 , SSOSystemException
																 , SSOConfigurationException
																 , SSOException
	{
		com.teamcenter.ss.SSOAppToken apacheToken = null;
		SSOAppToken ivToken = null;
		
		try {
			apacheToken = delegateTC.generateSSOAppToken(appURL);
		} catch (com.teamcenter.ss.SSOInvalidSessionException ise){
			throw new SSOInvalidSessionException(ise.getMessage());
		} catch (com.teamcenter.ss.SSOAuthorizationException se) {
			throw new SSOAuthorizationException(se.getMessage());
		} catch (com.teamcenter.ss.SSOSystemException se) {
			throw new SSOSystemException(se.getMessage());
		} catch (com.teamcenter.ss.SSOConfigurationException ce) {
			throw new SSOConfigurationException(ce.getMessage());
		} catch (com.teamcenter.ss.SSOException e) {
			throw new SSOException(e.getMessage());
		}
		// A null app token from the delegate becomes an SSOSystemException instead of being
		// returned as null.
		if(apacheToken == null) {
			throw new SSOSystemException("Token generation failure");
		}
		// The result is a new SSOAppToken built from the user ID and session key of the delegate's
		// token.
		ivToken = new SSOAppToken(apacheToken.getAppUserId(), apacheToken.getSSOSessionKey());
		return ivToken;
	}
	
	
	public static void main(String[] args) {
		// Initialization
		String url = "http://localhost:7001/tcssoservice";
		// With no arguments the default URL is used. One argument replaces it, and more than one
		// prints usage and exits.
		if (args.length > 1) {
          System.out.println("Usage: java SSOAppTester ssoserviceURL");
          System.out.println("    ssoserviceURL: URL to the SSO Service");
          System.out.println("    Example: SSOAppTester " + url );
          return; 
		} else if(args.length == 1) {
			url = args[0];
		}
		
        System.out.println("Initiating SSOAppSession test on "+url);
		URL u = null;
		
		try {
	      // A malformed URL stops the test here, before any session is created.
	      u = new URL(url);
        } catch (Exception genEx) {
          System.out.println("Unknown exception during SSORequestHandler creation.");
		  System.out.println(genEx.getMessage());
		  System.out.println(genEx.toString());
          System.out.println("Stopping.");
          return;
		}
		// This message is printed as soon as the URL parses.
		System.out.println("XmlRpcBinding created OK.");
                  
		System.out.println("Creating SSOAppSession...");
        
        try {
          // The session is built with a null use value and then discarded. Success means only that
          // construction threw nothing.
          new SSOAppSession("TCSSOLoginService", null, u);
        } catch (Exception genEx) {
          System.out.println("Unknown exception during SSOAppSession creation.");
		  System.out.println(genEx.getMessage());
		  System.out.println(genEx.toString());
          System.out.println("Stopping.");
          return;
		}
		System.out.println("SSOAppSession created OK.");
	}

}
