package com.teamcenter.ss.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamcenter._ss.util.SSOSessionInfo;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.HttpHeaderToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSODuplicateHandleException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOInvalidSessionException;
import com.teamcenter.ss.SSOInvalidTokenException;
import com.teamcenter.ss.SSOLoginInput;
import com.teamcenter.ss.SSOLoginStatus;
import com.teamcenter.ss.SSOStringHashtable;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
* SSOAppSession that talks to the SSO service through JSON requests over HTTP.
*/
public class JsonSSOAppSession extends AbstractSSOAppSession
{	
	/**
	 * These are the envelope key and values that every service response carries.
	 */
	private static final String STATUS = "Status";
	private static final String MESSAGE = "Message";
	private static final String SUCCESS_STATUS = "Success";
	private static final String FAILED_STATUS = "Failed";

	
	private Logger log = null;

	
    /**
     * Construct JSON SSOAppSession. This method does not support TC SSO Direct
     * protocol.
     *
     * @param appId SSO application identifier to use.
     *
     * @param sessionHandle Session handle of the client application; may be
     * null or empty.
     *
     * @param ssoServiceURL SSO service URL to use. Cannot be null. Cannot use
     * "tcssodirect:".
     */
    public JsonSSOAppSession(String appId, String sessionHandle, URL ssoServiceURL)
    {
        this(appId, sessionHandle, ssoServiceURL, null);
    }

    /**
     * Construct JSON SSOAppSession. This method does not support TC SSO Direct
     * protocol.
     *
     * @param appId SSO application identifier to use.
     *
     * @param sessionHandle Session handle of the client application; may be
     * null or empty.
     *
     * @param ssoServiceURL SSO service URL to use. Cannot be null. Cannot use
     * "tcssodirect:".
     *
     * @param tokens Currently ignored.
     */
    public JsonSSOAppSession(String appId, String sessionHandle, URL ssoServiceURL, SSOToken[] tokens)
    {
        if (ssoServiceURL == null)
        {
            throw new IllegalArgumentException("Null URL. Cannot initialize. ");
        }
        String urlS = ssoServiceURL.getProtocol() + "://" + ssoServiceURL.getHost();

        if (ssoServiceURL.getPort() != -1)
        {
            urlS = urlS.concat(":" + ssoServiceURL.getPort());
        }
        urlS = urlS.concat(ssoServiceURL.getFile());
        initialize(appId, sessionHandle, urlS, tokens);
    }

    /**
     * Construct JSON SSOAppSession. This method does not support TC SSO Direct
     * protocol. Thus the URL parameter does not support "tcssodirect:*".
     *
     * @param appId SSO application identifier to use.
     *
     * @param sessionHandle Session handle of the client application; may be
     * null or empty.
     *
     * @param ssoServiceURL SSO service URL to use. Cannot be null or begin with
     * "tcssodirect:".
     */
    public JsonSSOAppSession(String appId, String sessionHandle, String ssoServiceURL)
    {
        this(appId, sessionHandle, ssoServiceURL, null);
    }

    /**
     * Construct JSON SSOAppSession. This method does not support TC SSO Direct
     * protocol. Thus the URL parameter does not support "tcssodirect:*".
     *
     * @param appId SSO application identifier to use.
     *
     * @param sessionHandle Session handle of the client application; may be
     * null or empty.
     *
     * @param ssoServiceURL SSO service URL to use. Cannot be null or begin with
     * "tcssodirect:".
     *
     * @param tokens Currently ignored.
     */
    public JsonSSOAppSession(String appId, String sessionHandle, String ssoServiceURL, SSOToken[] tokens)
    {
        if (ssoServiceURL == null)
        {
            throw new IllegalArgumentException("Null URL. Cannot initialize. ");
        }
        initialize(appId, sessionHandle, ssoServiceURL, tokens);
    }

    /**
     * Initializes an instance of JsonSSOAppSession.
     */
    private synchronized void initialize(String appID, String inputSessionHandle, String URLString, SSOToken[] tokens)
    {
    	
    	// All constructors pass through here, so the logger is always set before any other method
    	// runs.
    	log = LogManager.getLogger(getClass());
    	log.traceEntry();
    	
    	
        if (appID == null || appID.isEmpty())
        {
            throw new IllegalArgumentException("Application ID is null or empty. ");
        }
        mappId = appID;

        // A null or empty handle leaves the session unmapped until the service issues one.
        // Otherwise a stored mapping for this app and handle wins, and an unmapped handle is used
        // as is with an unknown type.
        if (inputSessionHandle == null || inputSessionHandle.isEmpty())
        {
            msessionHandle = null;
            mappHandle = null;

            mhandleType = HANDLE_TYPE_UNMAPPED;
        }
        else
        {
            mappHandle = inputSessionHandle;
            String sessionHandle = getMapping(mappId, mappHandle);
            if (sessionHandle == null)
            {
                msessionHandle = inputSessionHandle;
                mhandleType = HANDLE_TYPE_UNKNOWN;
            }
            else
            {
                msessionHandle = sessionHandle;
                mhandleType = HANDLE_TYPE_MAPPED;
            }
        }

        if (!URLString.endsWith("/"))
        {
            URLString = URLString + "/";
        }
        URLString = URLString + "json/";

        log.info("Creating new SSO App Session.  Handle type = " + mhandleType + " appId " + 
     	       mappId + " ssoServiceURL " + URLString);

        // Appending the suffix leaves the prefix unchanged, so the check still works after the
        // rewrite.
        if (URLString.startsWith("tcssodirect:"))
        {
            throw new IllegalArgumentException("URL tcssodirect:" + "* not supported");
        }

        try
        {
            mssoServiceURL = new URL(URLString);
        }
        catch (MalformedURLException e)
        {
            throw new IllegalArgumentException("Invalid URL. Cannot initialize JsonSSOAppSession. ");
        }
    }

    /**
     * Gets the session handle associated with the client application. If no
     * handle is set yet, a unique handle is requested from the SSO service.
     */
    @Override
    public synchronized String getSessionHandle() throws SSOConfigurationException, SSOSystemException, SSOException
    {

        // A handle is requested from the service only once. The request carries a null
        // sessionHandle, and later calls return the stored value.
        if (msessionHandle == null || msessionHandle.isEmpty())
        {
            String method = "makeUniqueHandle";
            Map<String, Object> map = new HashMap<String, Object>();  
            map.put("method", method);
            map.put("appId", mappId);
            map.put("sessionHandle", msessionHandle);
            ObjectMapper objectMapper = new ObjectMapper(); 
            String inputString = null;
            try {
                inputString = objectMapper.writeValueAsString(map);
			} catch (JsonProcessingException e) {
				throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
			}
			HashMap<String, Object> sessionHandleMap = invoke(inputString, WILL_NOT_BIND);
			if(sessionHandleMap == null)
			{
				throw new SSOSystemException("Communication failure with SSO Service.");
			}
			msessionHandle = (String) sessionHandleMap.get("sessionHandle");
        }
        return msessionHandle;
    }

    /**
     * Returns the application user id associated with the most recently
     * authenticated user.
     */
    @Override
    public String getAppUserId() throws SSOInvalidSessionException, SSOSystemException, SSOException
    {
        refreshSessionInfo();
        return mappUserId;
    }

    /**
     * Returns user locale associated with the most recently authenticated user.
     */
    @Override
    public Locale getLocale() throws SSOInvalidSessionException, SSOSystemException, SSOException
    {
    	refreshSessionInfo();
        return mlocale;
    }

    /**
     * Returns SSO login input parameters associated with the most recently
     * authenticated user for this session.
     */
    @Override
    public SSOLoginInput getLoginInput() throws SSOInvalidSessionException, SSOSystemException, SSOException
    {

    	refreshSessionInfo();
        // log warning message so that it shows up in logs
        if (mcredentials.get("Password").equals("********"))
        {
        	log.warn("TcSS is configured to exclude password from Session" );
            
        }
        return (SSOLoginInput) mcredentials.clone();
    }

    /**
     * Validates the ssoappToken generated by the originating (sending)
     * application to determine if it represents a legitimate user.
     */
    @Override
    public synchronized void validateAppToken(String appUserID, String ssoSessionKey) throws SSOInvalidTokenException, SSODuplicateHandleException, SSOSystemException, SSOConfigurationException, SSOException
    {

        if (appUserID == null || appUserID.isEmpty())
        {
            throw new IllegalArgumentException("Null or empty userId. ");
        }
        if (ssoSessionKey == null || ssoSessionKey.isEmpty())
        {
            throw new IllegalArgumentException("Null or empty session key. ");
        }
        
        
        Map<String, Object> map = new HashMap<String, Object>();  
        map.put("method", "validateAppToken");
        map.put("appId", mappId);
        map.put("sessionHandle", msessionHandle);
        map.put("userId", appUserID);
        map.put("sessionKey", ssoSessionKey);

        
        ObjectMapper objectMapper = new ObjectMapper(); 
        String inputString = null;
        try {
            inputString = objectMapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
		}
        // authenticate and validateAppToken are the only requests sent with WILL_BIND. All other
        // requests update the cache with WILL_NOT_BIND.
        HashMap<String, Object> outParam = invoke(inputString, WILL_BIND);
		if(outParam == null)
		{
			throw new SSOSystemException("Communication failure with SSO Service: empty response in validateAppToken.");
		}
		// invoke has already removed Status. After validation, the session info went to the cache,
		// so any key still present means the service returned something this method does not
		// understand.
		outParam.remove(STATUS, SUCCESS_STATUS);
		if(outParam != null && outParam.size() > 0)
		{
			throw new SSOSystemException("Unexpected return parameter from SSO Service validateAppToken. ");
		}
    }

    /**
     * Sends authentication credentials to SSO Service for authentication.
     *
     * The authentication credentials are contained in an instance of
     * SSOLoginInput.
     */
    @Override
    public synchronized SSOLoginStatus authenticate(SSOLoginInput creds) throws SSODuplicateHandleException, SSOSystemException, SSOConfigurationException, SSOException
    {

        if (creds == null)
        {
            throw new IllegalArgumentException("Null credentials. ");
        }
        // authenticate may change the handle type. On a failed login the cache is cleared and the
        // type saved here is restored, so a rejected attempt leaves the handle classification
        // unchanged.
        int oldHandleType = mhandleType;
        String method = "authenticate";
        
        Map<String, Object> map = new HashMap<String, Object>();  
        map.put("method", method);
        map.put("sessionHandle", msessionHandle);
        map.put("SSOLoginInput", creds);
        map.put("appId", mappId);

        
        ObjectMapper objectMapper = new ObjectMapper(); 
        String inputString = null;
        try {
            inputString = objectMapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
		}
        HashMap<String, Object> outParam = invoke(inputString, WILL_BIND);
		if(outParam == null)
		{
			throw new SSOSystemException("Communication failure with SSO Service: empty response in authenticate.");
		}
    	HashMap<String, Object> tmpSSOLoginStatus = (HashMap<String, Object>) outParam.get("SSOLoginStatus");
    	// The service nests the result as SSOLoginStatus, containing isAuthenticated and
    	// loginReturn. isAuthenticated must be present for the unboxing cast to succeed.
    	boolean isAuthenticated = (boolean) tmpSSOLoginStatus.get("isAuthenticated");

        HashMap<String, String> loginReturn = (HashMap<String, String>) tmpSSOLoginStatus.get("loginReturn");
        SSOLoginStatus retStatus = new SSOLoginStatus(new Hashtable(loginReturn), isAuthenticated);

        if (!retStatus.userIsAuthenticated())
        {
            clearCache();
            mhandleType = oldHandleType;
        }
        return retStatus;
    }

    /**
     * Validates the authentication credentials to determine if the user
     * remains logged in. The authentication credentials are contained in an
     * instance of SSOLoginInput.
     */
    @Override
    public synchronized SSOLoginStatus reauthenticate(SSOLoginInput creds) throws SSOInvalidSessionException, SSOSystemException, SSOException
    {

        // && binds tighter than ||, so this reads freshCache || (handle non-empty). Either a fresh
        // cache or a known handle counts as an established session. The same test guards the other
        // session operations.
        if (freshCache || msessionHandle != null && !msessionHandle.isEmpty())
        {
            if (creds == null)
            {
                throw new IllegalArgumentException("Null credentials. ");
            }
            String method = "reauthenticate";
            
            Map<String, Object> map = new HashMap<String, Object>();  
            map.put("method", method);
            map.put("appId", mappId);
            map.put("sessionHandle", msessionHandle);
            map.put("SSOLoginInput", creds);

            
            ObjectMapper objectMapper = new ObjectMapper(); 
            String inputString = null;
            try {
                inputString = objectMapper.writeValueAsString(map);
    		} catch (JsonProcessingException e) {
    			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
    		}
    		HashMap<String, Object> outParam = null;
			try {
				outParam = invoke(inputString, WILL_NOT_BIND);
			} catch (SSOConfigurationException e) {
				throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
			}
    		if(outParam == null)
    		{
    			throw new SSOSystemException("Communication failure with SSO Service: empty response in reauthenticate.");
    		}
        	HashMap<String, Object> tmpSSOLoginStatus = (HashMap<String, Object>) outParam.get("SSOLoginStatus");
        	boolean isAuthenticated = (boolean) tmpSSOLoginStatus.get("isAuthenticated");
            HashMap<String, String> loginReturn = (HashMap<String, String>) tmpSSOLoginStatus.get("loginReturn");
            SSOLoginStatus logStatus = new SSOLoginStatus(new Hashtable(loginReturn), isAuthenticated);
            return logStatus;
        }
        else
        {
            throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }
    }

    /**
     * Logout the SSO user.
     */
    @Override
    public synchronized void logout() throws SSOSystemException, SSOException
    {

        if (freshCache || msessionHandle != null && !msessionHandle.isEmpty())
        {
            String method = "appLogout";
            
            Map<String, Object> map = new HashMap<String, Object>();  
            map.put("method", method);
            map.put("appId", mappId);
            map.put("sessionHandle", msessionHandle);

            
            ObjectMapper objectMapper = new ObjectMapper(); 
            String inputString = null;
            try {
                inputString = objectMapper.writeValueAsString(map);
    		} catch (JsonProcessingException e) {
    			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
    		}
    		HashMap<String, Object> outParam = null;
			try {
				outParam = invoke(inputString, WILL_NOT_BIND);
    			if(outParam != null && !outParam.isEmpty())
    			{
    				throw new SSOSystemException("Unexpected return parameter from SSO Service.");
    			}
			} catch ( SSOInvalidSessionException e) {
				//Just catch the exception, since there isn't an active session, from the service
				//the session is already logged out.
			} catch (SSOConfigurationException e ) {
				throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
			}
			
            removeMapping();
            clearCache();
        }
        else
        {
            throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }
    }

    /**
     * Resets the session handle associated with this client application.
     *
     * If a session already exists, the SSO service is asked to move it to the
     * new session handle.
     */
    @Override
    public synchronized void resetSessionHandle(String sessionHandle) throws SSODuplicateHandleException, SSOSystemException, SSOConfigurationException, SSOException
    {
    	
        // Uniqueness is checked against local mappings before any service call.
        if (isMapped(mappId, sessionHandle))
        {
            throw new SSODuplicateHandleException("Session handle is not unique.");
        }
        // With no current handle there is nothing on the service to move, so the new handle is
        // adopted locally.
        if (msessionHandle == null || msessionHandle.isEmpty())
        {
            msessionHandle = sessionHandle;
            changeAppHandle(sessionHandle);
        }
        else
        {
            String method = "resetSessionHandle";
            
            Map<String, Object> map = new HashMap<String, Object>();  
            map.put("method", method);
            map.put("appId", mappId);
            map.put("sessionHandle", msessionHandle);
            map.put("newHandle", sessionHandle);
            
            ObjectMapper objectMapper = new ObjectMapper(); 
            String inputString = null;
            try {
                inputString = objectMapper.writeValueAsString(map);
    		} catch (JsonProcessingException e) {
    			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
    		}
    		HashMap<String, Object> outParam = null;
			try {
				outParam = invoke(inputString, WILL_NOT_BIND);
			} catch (SSOInvalidSessionException e) { 
				clearCache();
	            this.msessionHandle = sessionHandle;
	            changeAppHandle(sessionHandle);
	            return;
			}
    		if(outParam == null)
    		{
    			throw new SSOSystemException("Communication failure with SSO Service.");
    		}
    		// The service returns the handle to use, which may differ from the one requested.
    		msessionHandle = (String) outParam.get("sessionHandle");
            changeAppHandle(sessionHandle);
            
            // A mapping is recorded only when the application handle differs from the service
            // handle. This marks the handle as mapped.
            if (mappHandle != null && !mappHandle.equals(msessionHandle))
            {
                mhandleType = HANDLE_TYPE_MAPPED;
                putMapping();
            }
        }
    }

    /**
     * Gets Teamcenter user attributes from SSO Service. Attribute values will
     * be returned as strings.
     *
     * The attr list uses String type attribute identifiers.
     */
    @Override
    public synchronized SSOStringHashtable getUserAttributes(String[] attr) throws SSOInvalidSessionException, SSOSystemException, SSOException
    {

        if (!(freshCache || msessionHandle != null && !msessionHandle.isEmpty()))
        {
            throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }
        // A null array returns an empty table without contacting the service.
        if (attr == null)
        {
            return new SSOStringHashtable();
        }
    	Vector<String> attrList = new Vector<String>(0);
        // Null and empty names are dropped. An array with only such names still sends an empty
        // attribute list.
        for (int i = 0; i < attr.length; ++i)
        {
            if (attr[i] != null && attr[i].length() > 0)
            {
                attrList.addElement(attr[i]);
            }
        }
        String[] usrAttrs = new String[attrList.size()];
        attrList.copyInto(usrAttrs);
        
        String method = "getUserAttributes";
        
        Map<String, Object> map = new HashMap<String, Object>();  
        map.put("method", method);
        map.put("appId", mappId);
        map.put("sessionHandle", msessionHandle);
        map.put("usrAttrs", usrAttrs);
        
        ObjectMapper objectMapper = new ObjectMapper(); 
        String inputString = null;
        try {
            inputString = objectMapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
		}
		HashMap<String, Object> outParam = null;
		try {
			outParam = invoke(inputString, WILL_NOT_BIND);
		} catch (SSOConfigurationException e) {
			throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
		}
		if(outParam == null)
		{
			throw new SSOSystemException("Communication failure with SSO Service.");
		}
		HashMap<String, String> tmpAttrs = (HashMap<String, String>) outParam.get("userAttributes");
        SSOStringHashtable retAttrs = new SSOStringHashtable();
        retAttrs.putAll(tmpAttrs);
        return retAttrs;
    }

    /**
     * Returns application information for the requested application.
     */
    @Override
    public synchronized SSOStringHashtable getAppInfo(String requestAppID) throws SSOInvalidSessionException, SSOSystemException, SSOException
    {

        if (!(freshCache || msessionHandle != null && !msessionHandle.isEmpty()))
        {
            throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }
        // An empty request ID returns an empty table without contacting the service.
        if (requestAppID == null || requestAppID.isEmpty())
        {
            return new SSOStringHashtable();
        }
        String method = "getAppInfo";
        
        Map<String, Object> map = new HashMap<String, Object>();  
        map.put("method", method);
        map.put("appId", mappId);
        map.put("sessionHandle", msessionHandle);
        map.put("requestedAppID", requestAppID);
        
        ObjectMapper objectMapper = new ObjectMapper(); 
        String inputString = null;
        try {
            inputString = objectMapper.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
		}
		HashMap<String, Object> outParam = invoke(inputString, WILL_NOT_BIND);
		if(outParam == null)
		{
			throw new SSOSystemException("Communication failure with SSO Service.");
		}
		// Application info comes back under the "appUrl" key.
		HashMap<String, String> tmpAppinfo = (HashMap<String, String>) outParam.get("appUrl");
        SSOStringHashtable retAttrs = new SSOStringHashtable();
        retAttrs.putAll(tmpAppinfo);
        return retAttrs;
	}
    
    /**
     * Generates SSO tokens that are required for SSO transitioning to an
     * application within Teamcenter.
     *
     * @param targetAppId The identifier of the Teamcenter application to send
     * the SSO user to.
     *
     * @return The application token followed by the cookie and header tokens.
     */
    @Override
    public synchronized SSOToken[] generateSSOTokens(String targetAppId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException
    {
    	log.info("Start " + targetAppId);
		
    	// A null other user selects regular tokens.
    	return generateSSOTokens(targetAppId, null);
    }

	/**
	 * Sends a token request and builds the token array from the response.
	 */
	private SSOToken[] generateTokens(String inputString) throws SSOSystemException, SSOException {
		log.info("Invoke request");
		HashMap<String, Object> outParam = invoke(inputString, WILL_NOT_BIND);
		log.info("Back from invoke request");
		
		if(outParam == null)
		{
			throw new SSOSystemException("Communication failure with SSO Service.");
		}
        // The token order is fixed: the app token first, then cookie tokens, then header tokens,
        // each in response order. The generateSSOAppToken methods rely on index 0 being the
        // SSOAppToken. Both token lists must be present in the response.
        ArrayList<SSOToken> retList = new ArrayList<SSOToken>();
        HashMap<String, String> appTokenMap = (HashMap<String, String>) outParam.get("SSOAppToken");
        String tmpAppUserId = appTokenMap.get("mAppUserId");
        String tmpSessionKey = appTokenMap.get("mSSOSessionKey");
        retList.add(new SSOAppToken(tmpAppUserId, tmpSessionKey));
        ArrayList<HashMap<String, String>> tmpCookieList = 
    		(ArrayList<HashMap<String, String>>) outParam.get("HttpCookieTokens");
        for (int i = 0; i < tmpCookieList.size(); i++) {
        	HashMap<String, String> tmp = tmpCookieList.get(i);
            retList.add(new HttpCookieToken(tmp.get("mCookieName"), tmp.get("mCookieValue"), tmp.get("mCookiePath")));
        }
        ArrayList<HashMap<String, String>> tmpHeaderList = 
    		(ArrayList<HashMap<String, String>>) outParam.get("HttpHeaderTokens");
        for (int i = 0; i < tmpHeaderList.size(); i++) {
        	HashMap<String, String> tmp = tmpHeaderList.get(i);
            retList.add(new HttpHeaderToken(tmp.get("mHeaderName"), tmp.get("mHeaderValue")));
        }
        return retList.toArray(new SSOToken[retList.size()]);
	}

    /**
     * Generates SSO tokens that are required for SSO transitioning to an
     * application within Teamcenter.
     *
     * If otherUserAppUserId is set, SSO trusted tokens are generated.
     *
     * @param targetAppId The identifier of the Teamcenter application to send
     * the SSO user to.
     *
     * @return The application token followed by the cookie and header tokens.
     */
    @Override
    public synchronized SSOToken[] generateSSOTokens(String targetAppId, String otherUserAppUserId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException
    {

    	log.info("Start " + targetAppId + " " + otherUserAppUserId);
    	if (freshCache || msessionHandle != null && !msessionHandle.isEmpty())
        {
            if (targetAppId == null || targetAppId.isEmpty())
            {
                throw new IllegalArgumentException("Null or empty targetAppId. ");
            }
            
            // A blank value or the literal text "null" is treated as no other user, so regular
            // tokens are generated instead of trusted ones. For example, " " and "null" both
            // select generateTokens.
            if (otherUserAppUserId != null && (otherUserAppUserId.trim().isEmpty() || otherUserAppUserId.equals("null"))){
            	otherUserAppUserId = null;
            }
            String method = null;
            
            Map<String, Object> map = new HashMap<String, Object>();  
    		String inputString = null;
            if (otherUserAppUserId != null)
            {
                method = "generateTrustedTokens";
                map.put("pseudoAppId", otherUserAppUserId);
            }
            else
            {
                method = "generateTokens";
            }
            map.put("method", method);
            map.put("appId", mappId);
            map.put("sessionHandle", msessionHandle);
            map.put("targetAppId", targetAppId);
            
            ObjectMapper objectMapper = new ObjectMapper(); 
            try {
                inputString = objectMapper.writeValueAsString(map);
    		} catch (JsonProcessingException e) {
    			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
    		}
			return generateTokens(inputString);
        }
        else
        {
            throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }
    }

    /**
     * Generates asynchronous SSO tokens that are required for SSO
     * transitioning to an application within Teamcenter.
     *
     * If otherUserAppUserId is set, SSO trusted tokens are generated.
     *
     * @param targetAppId The identifier of the Teamcenter application to send
     * the SSO user to.
     *
     * @return The application token followed by the cookie and header tokens.
     */
    @Override
    public synchronized SSOToken[] generateAsyncSSOTokens(String targetAppId, String otherUserAppUserId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException
    {
  
    	log.info("Start " + targetAppId + " " + otherUserAppUserId);
    	
        if (freshCache || msessionHandle != null && !msessionHandle.isEmpty())
        {
            if (targetAppId == null || targetAppId.isEmpty())
            {
                throw new IllegalArgumentException("Null or empty targetAppId. ");
            }
            
            if (otherUserAppUserId != null && (otherUserAppUserId.trim().isEmpty()	|| otherUserAppUserId.equals("null"))){
            	otherUserAppUserId = null;
            }
            String method = null;
            
            Map<String, Object> map = new HashMap<String, Object>();  
    		String inputString = null;
            if (otherUserAppUserId != null)
            {
                method = "generateAsyncTrustedTokens";
                map.put("pseudoAppId", otherUserAppUserId);
            }
            else
            {
                // Without another user, the async variant sends the same generateTokens request as
                // the synchronous one.
                method = "generateTokens";
            }
            map.put("method", method);
            map.put("appId", mappId);
            map.put("sessionHandle", msessionHandle);
            map.put("targetAppId", targetAppId);
            
            ObjectMapper objectMapper = new ObjectMapper(); 
            try {
                inputString = objectMapper.writeValueAsString(map);
    		} catch (JsonProcessingException e) {
    			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
    		}
			return generateTokens(inputString);
        }
        else
        {
            throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }
    }

    /**
     * Generates asynchronous SSO tokens that are required for SSO
     * transitioning to an application within Teamcenter.
     *
     * @param targetAppId The identifier of the Teamcenter application to send
     * the SSO user to.
     * @param asyncTimeout The timeout passed on to the SSO service.
     *
     * @return The application token followed by the cookie and header tokens.
     */
    @Override
    public synchronized SSOToken[] generateAsyncSSOTokens(String targetAppId, int asyncTimeout) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException
    {

    	log.info("Start " + targetAppId + " " + asyncTimeout);
    	
        if (freshCache || msessionHandle != null && !msessionHandle.isEmpty())
        {
            if (targetAppId == null || targetAppId.isEmpty())
            {
                throw new IllegalArgumentException("Null or empty targetAppId. ");
            }
            
            // This overload always requests trusted tokens with a timeout and sends no
            // pseudoAppId. asyncTimeout is passed to the service unchanged.
            String method = "generateAsyncTrustedTokensWithTimeout";
            
            Map<String, Object> map = new HashMap<String, Object>();  
            map.put("method", method);
            map.put("appId", mappId);
            map.put("sessionHandle", msessionHandle);
            map.put("targetAppId", targetAppId);
            map.put("asyncTimeout", asyncTimeout);
            
            ObjectMapper objectMapper = new ObjectMapper(); 
    		String inputString = null;
            try {
                inputString = objectMapper.writeValueAsString(map);
    		} catch (JsonProcessingException e) {
    			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
    		}
			return generateTokens(inputString);
        }
        else
        {
            throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }
    }

    
    /**
     * Generates an application token that is required for transitioning to a
     * Teamcenter-based Web application.
     *
     * @param targetAppId The identifier of the Web application to send the SSO
     * user to.
     */
    @Override
    public SSOAppToken generateSSOAppToken(String targetAppId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException
    {
    	log.info("Start " + targetAppId);
    	
    	// Element 0 is always the SSOAppToken; see generateTokens.
    	return (SSOAppToken) generateSSOTokens(targetAppId, null)[0];
    }

    /**
     * Generates an application token that is required for transitioning to a
     * Teamcenter-based Web application.
     *
     * @param targetAppId The identifier of the Web application to send the SSO
     * user to.
     */
    @Override
    public SSOAppToken generateSSOAppToken(String targetAppId, String otherUserAppUserId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException
    {
    	log.info("Start " + targetAppId + " " + otherUserAppUserId);
    	
    	return (SSOAppToken) generateSSOTokens(targetAppId, otherUserAppUserId)[0];
    }

    /**
     * Generates an asynchronous application token that is required for
     * transitioning to a Teamcenter-based Web application.
     *
     * If otherUserAppUserId is set, SSO trusted tokens are generated.
     *
     * @param targetAppId The identifier of the Web application to send the SSO
     * user to.
     */
    @Override
    public SSOAppToken generateAsyncSSOAppToken(String targetAppId, String otherUserAppUserId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException
    {
    	log.info("Start " + targetAppId + " " + otherUserAppUserId);
    	
    	return (SSOAppToken) generateAsyncSSOTokens(targetAppId, otherUserAppUserId)[0];
    }

    /**
     * Generates an asynchronous application token that is required for
     * transitioning to a Teamcenter-based Web application.
     *
     * @param targetAppId The identifier of the Web application to send the SSO
     * user to.
     *
     * @param asyncTimeout The timeout passed on to the SSO service.
     */
    @Override
    public SSOAppToken generateAsyncSSOAppToken(String targetAppId, int asyncTimeout) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException
    {
    	log.info("Start " + targetAppId + " " + asyncTimeout);
    	
    	return (SSOAppToken) generateAsyncSSOTokens(targetAppId, asyncTimeout)[0];
    }

    /**
     * Gets session credentials and information from the server unless the
     * cache is still valid; the cache is updated while the response is read.
     */
    private synchronized void refreshSessionInfo() throws SSOInvalidSessionException, SSOSystemException, SSOException
    {

        // A valid cache answers without a service call, even when no handle is set.
        if (validCache())
        {
            return;
        }
        if (msessionHandle == null || msessionHandle.isEmpty())
        {
            throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }
        else
        {
            String method = "getSessionInfo";
            
            Map<String, Object> map = new HashMap<String, Object>();  
            map.put("method", method);
            map.put("appId", mappId);
            map.put("sessionHandle", msessionHandle);
            
            ObjectMapper objectMapper = new ObjectMapper(); 
            String inputString = null;
            try {
                inputString = objectMapper.writeValueAsString(map);
    		} catch (JsonProcessingException e) {
    			throw new SSOConfigurationException("Error in writing SSO parameters into JSON. " + e.getMessage());
    		}
    		HashMap<String, Object> outParam = null;
			try {
				outParam = invoke(inputString, WILL_NOT_BIND);
			} catch (SSOConfigurationException e) {
				throw new IllegalStateException("The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
			}
			// The session data arrives through invoke, which stores it in the cache and strips it.
			// Any key left over is unexpected.
			if(outParam != null && !outParam.isEmpty())
			{
				throw new SSOSystemException("Unexpected return parameter from SSO Service.");
			}
            return;
        }
    }
    
    /**
     * Posts a JSON request to the SSO service. Returns the response parameters
     * without the status; session info found in the response updates the cache.
     */
    private synchronized HashMap<String, Object> invoke(String inputString, boolean withBinding) throws SSOSystemException, SSOException
    {

    	HashMap<String, Object> outParam = null;
    	HttpURLConnection conn = null;
    	try {
    		conn = (HttpURLConnection) this.mssoServiceURL.openConnection();
    		conn.setRequestMethod("POST");
    		conn.setDoOutput(true);
    		OutputStream os = conn.getOutputStream();
    		os.write(inputString.getBytes("UTF-8"));
    		os.flush();
    		os.close();
    		int responseCode = conn.getResponseCode();
    		// Any status other than 200 is rejected before the body is read, so service error
    		// details in a non-200 body are not parsed.
    		if (responseCode != HttpURLConnection.HTTP_OK) {
    			throw new SSOException("Status Code : " + responseCode + ". Unknown SSO exception.");
    		}
    		BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
    		String inputLine;
    		StringBuffer response = new StringBuffer();
    		// readLine drops line breaks. The joined text still parses because JSON allows
    		// newlines only as whitespace between tokens.
    		while ((inputLine = in.readLine()) != null) {
    			response.append(inputLine);
    		}
    		in.close();
    		String responseString = response.toString();
    		// toString never returns null, so only an empty body triggers this.
    		if(responseString == null || response.length() == 0)
    		{
    			throw new SSOSystemException("Communication failure with SSO Service.");
    		}
    		log.debug("JsonSSOAppSession invoke call - response length: " + responseString.length());
    		JsonNode responseNode = new ObjectMapper().readTree(responseString);
    		String responseStatus = responseNode.path(STATUS).asText();
    		// Only "Success" fills outParam and only "Failed" throws. Any other Status value, or
    		// none at all (path().asText() yields ""), falls through and returns null. Every
    		// caller treats null as a communication failure.
    		if(responseStatus.equals(SUCCESS_STATUS))
    		{
    			outParam = new ObjectMapper().readValue(responseString, HashMap.class);
    			if (outParam != null)
    			{
    				if (outParam.containsKey("SSOSessionInfo"))
    				{
    					HashMap<String, Object> tmpSessionInfo = (HashMap<String, Object>) outParam.get("SSOSessionInfo");
    					String tmpHandle = (String) tmpSessionInfo.get("handle");
    					String tmpLocale = (String) tmpSessionInfo.get("locale");
    					String tmpUser = (String) tmpSessionInfo.get("appUserId");
    					// Only User, Password and TCSSOAPPID are carried into the cached login
    					// input. Any other credential keys in the response are dropped, and the
    					// credentials object must be present.
    					HashMap<String, String> cred = (HashMap<String, String>) tmpSessionInfo.get("credentials");
    					SSOLoginInput inputCred = new SSOLoginInput();
    					inputCred.put("User", cred.get("User"));
    					inputCred.put("Password", cred.get("Password"));
    					inputCred.put("TCSSOAPPID", cred.get("TCSSOAPPID"));
    					// When the service sends no locale, the JVM default locale is cached
    					// instead.
    					if(tmpLocale == null)
    					{
    						tmpLocale = Locale.getDefault().toString();
    					}
    					// The service locale is converted to a language tag by replacing
    					// underscores. For example, "en_US" becomes "en-US", which
    					// Locale.forLanguageTag understands; with the underscore it would not
    					// parse as intended.
    					updateCache(new SSOSessionInfo(tmpHandle, Locale.forLanguageTag(tmpLocale.replace('_', '-')), inputCred, tmpUser), withBinding);
    					// SSOSessionInfo and Status are stripped so that callers see only
    					// method-specific results. This is why validateAppToken and
    					// refreshSessionInfo treat any remaining key as unexpected.
    					outParam.remove("SSOSessionInfo");
    				}
    				if(outParam.containsKey(STATUS))
    				{
    					outParam.remove(STATUS);
    				}
    			}
    		}
    		else if(responseStatus.equals(FAILED_STATUS)) {
    			throwException(inputString, responseNode);
    		}
    	}
    	catch(IOException e)
    	{
    		// Jackson parse errors are IOExceptions too, so malformed JSON and network errors both
    		// surface as SSOSystemException.
    		throw new SSOSystemException(e.getLocalizedMessage());
    	}
    	finally {
    		// The connection is released on every path, including thrown exceptions.
    		if(conn != null) {
    			conn.disconnect();
    		}
    	}
    	return outParam;
	}

	/**
	 * Maps the failure message of the SSO service to the matching exception.
	 */
	private void throwException(String inputString, JsonNode responseNode) throws SSOException {
		// The failure is classified by substring matches on the service message, checked in this
		// order. For an invalid handle, the exception type depends on which method name appears in
		// the serialized request text. getSessionInfo and any unlisted method give
		// SSOInvalidSessionException, while validateAppToken gives SSOInvalidTokenException.
		// Callers rely on these types, for example logout ignoring SSOInvalidSessionException.
		if(responseNode.path(MESSAGE).asText().contains("Invalid session handle"))
		{
			if(inputString.contains("getSessionInfo"))
			{
				throw new SSOInvalidSessionException(responseNode.path(MESSAGE).asText());
			}
			else if(inputString.contains("validateAppToken"))
			{
				throw new SSOInvalidTokenException(responseNode.path(MESSAGE).asText());
			}
			throw new SSOInvalidSessionException(responseNode.path(MESSAGE).asText());
		}
		else if(responseNode.path(MESSAGE).asText().contains("Session handle is not unique"))
		{
			throw new SSODuplicateHandleException(responseNode.path(MESSAGE).asText());
		}
		else if(responseNode.path(MESSAGE).asText().contains("Invalid application"))
		{
			throw new SSOConfigurationException(responseNode.path(MESSAGE).asText());
		}
		else if(responseNode.path(MESSAGE).asText().contains("UserID mismatch"))
		{
			throw new SSOInvalidTokenException(responseNode.path(MESSAGE).asText());
		}
		// Any message not matched above, including an empty or missing Message, becomes
		// SSOSystemException.
		throw new SSOSystemException(responseNode.path(MESSAGE).asText());
	}
}
