package com.teamcenter.ss.server;

import com.teamcenter._ss.util.SSOSessionInfo;
import com.teamcenter._ss.util.xml.SSOTypeFactory;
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * An instance of this class represents a single authentication session for an
 * application user.
 */
public final class XmlRpcSSOAppSession implements SSOAppSession
{
    /**
     * Name of the XML-RPC request handler on the SSO service.
     */
    public static final String IDENTITY_XMLRPC_REQUEST_HANDLER = "IdentityXMLRPCHandler";
    
    /**
     * Library client for this session.
     */
    XmlRpcClient client;

    /**
     * Passed to invoke when the session may be bound to the application
     * handle.
     */
    private static final boolean WILL_BIND = true;

    /**
     * Passed to invoke when the session must not be bound to the application
     * handle.
     */
    private static final boolean WILL_NOT_BIND = false;

    /**
     * Indicates the constructor has not determined the handle type
     */
    private static final int HANDLE_TYPE_UNKNOWN = 0;
    
    /**
     * The cached handle is unique
     */
    private static final int HANDLE_TYPE_UNMAPPED = 1;
    
    /**
     * The cached handle is shared (mapped to a unique server handle by the client).
     */
    private static final int HANDLE_TYPE_MAPPED = 2;
    
    /**
     * Associates client handles to application handles
     */
    private static Hashtable<String,String> handleMap = new Hashtable<String,String>();
    
    /**
     * Record applicationId
     */
    private String mappId = null;
    
    /**
     * Record session handle. Determines sameness / difference. 
     * When cached handle does not equal mapped handle it's mapped
     * so cache a shared handle. (Cache a unique server handle
     * otherwise).
     */
    private String msessionHandle = null;
    
    /**
     * Record the application provided session handle.
     * When cached handle does not equal mapped handle it's mapped.
     */
    private String mappHandle = null;
    
    /**
     * distinguish sharing unique application handles from mapped handles
     */
    private int mhandleType = HANDLE_TYPE_UNMAPPED;
    
    /**
     * Logger for this session.
     */
    private Logger log = null;
    
    /**
     * Time of the last cache refresh; the cache stays valid for one minute
     * (60,000 mSeconds).
     */
    private long mTimeMilliseconds = 0;

    /**
     * true when cached fields are fresh.
     */
    private boolean freshCache = false;

    /**
     * lazy retrieved session locale
     */
    private Locale   mlocale = null;

    /**
     * lazy retrieved app user  id
     */
    private String    mappUserId = null;

    /**
     * lazy retrieved credentials
     */
    private SSOLoginInput mcredentials = null;
    
    /**
     * Verify our cached data is reasonably current for the methods to read.
     * Logic works with zero mTimeMilliseconds to force refresh.
     * @return true when valid
     */
    private boolean validCache(){
        long now = System.currentTimeMillis() ;
        // The cache is valid for 60,000 ms after the last update. If it was refreshed at 1,000,000
        // it is valid through 1,059,999 and expired at 1,060,000. With mTimeMilliseconds at 0 the
        // sum 60,000 is always <= now, so a cleared cache always reads as expired.
        return ! ((mTimeMilliseconds+60000) <= now );
    }

    /**
     * Creates the session for the service at the given URL. Server URL
     * is raw string. Calling this constructor is the same as calling constructor
     * with null SSOToken array.
     *
     * @param applicationId -  User's application id.
     * @param sessionHandle - (OPTIONAL) When null or zero length, the server
     *        makes a unique handle for the session. Applications which want to
     *        control their session handle while connecting to other services
     *        may use client library handle mapping and reauthentication to
     *        synchronize handles in subsequent services.
     * @param sURL     - (REQUIRED) a String form of the URL for the service.
     *
     */
    public XmlRpcSSOAppSession( String applicationId,
    		              String sessionHandle,
    		              String sURL)
    		              {
        // This is the same as passing a null token array.
        this(applicationId,sessionHandle,sURL,null);
    }
    
    /**
     * Creates the session for the service at the given URL. Server URL
     * is raw string.
     *
     * @param applicationId -  User's application id.
     * @param sessionHandle - (OPTIONAL) When null or zero length, the server
     *        makes a unique handle for the session. Applications which want to
     *        control their session handle while connecting to other services
     *        may use client library handle mapping and reauthentication to
     *        synchronize handles in subsequent services.
     * @param sURL     - (REQUIRED) a String form of the URL for the service.
     * @param tokens -  Array containing the SSO tokens identifying the calling
     *                  application. May be null.
     *
     */
    public XmlRpcSSOAppSession( String applicationId,
    		              String sessionHandle,
    		              String sURL,
    					  SSOToken[] tokens)
    {
        // A null String URL is rejected before initialize, which would otherwise fail on endsWith.
        if (null == sURL )
        {
            throw new IllegalArgumentException(
                "Null URL. Cannot initialize. ");
        }

        initialize(applicationId, sessionHandle, sURL, tokens );
    }

    /**
     * Creates the session for the service at the given URL. See
     * initialize for more information.
     *
     *
     * @param uri  - (REQUIRED) identifies the host name to use.
     *               Creating the session
     * @param applicationId -  User's application id.
     * @param sessionHandle - (OPTIONAL) When null or zero length, the server
     *        makes a unique handle for the session. Applications which want to
     *        control their session handle while connecting to other services
     *        may use client library handle mapping and reauthentication to
     *        synchronize handles in subsequent services.
     * 
     */
    public XmlRpcSSOAppSession( String applicationId,
    		              String sessionHandle,
    		              URL uri)
    		              {
        this(applicationId,sessionHandle,uri,null);
    }
    
    /**
     * Creates the session for the service at the given URL. See
     * initialize for more information.
     *
     *
     * @param uri  - (REQUIRED) identifies the host name to use.
     *               Creating the session
     * @param applicationId -  User's application id.
     * @param sessionHandle - (OPTIONAL) When null or zero length, the server
     *        makes a unique handle for the session. Applications which want to
     *        control their session handle while connecting to other services
     *        may use client library handle mapping and reauthentication to
     *        synchronize handles in subsequent services.
     * @param tokens -  Array containing the SSO tokens identifying the calling
     *                  application. May be null.
     * 
     */
    public XmlRpcSSOAppSession( String applicationId,
    		              String sessionHandle,
    		              URL uri,
    		              SSOToken[] tokens)
    {
        if (null == uri )
        {
            throw new IllegalArgumentException(
                "Null URL. Cannot initialize. ");

        }
        // The URL is rebuilt from protocol, host, optional port and file, where the file includes
        // any query. User info and the fragment are dropped. getPort returns -1 when no port is
        // given, so ":-1" is never appended.
        String s = uri.getProtocol() + "://" + uri.getHost();
        if( uri.getPort() != -1 ) {
        	s = s.concat( ":" + uri.getPort() );
        }
        s = s.concat( uri.getFile() );
        initialize(applicationId,sessionHandle,s,tokens);

    }

    /**
     * Initialize SSO Application Session. Performs no remote operation.
     *
     * @throws IllegalArgumentException - When the required parameters are
     *                  otherwise not valid throws this exception
     *                  - a null URL is used to request the service is bogus
     * @param applicationId -  User's application id.
     * @param sessionHandle - (OPTIONAL) When null or zero length, the server
     *        makes a unique handle for the session. Applications which want to
     *        control their session handle while connecting to other services
     *        may use client library handle mapping and reauthentication to
     *        synchronize handles in subsequent services.
     * @param spurl     - (REQUIRED) a string form of the URI for the service.
     *
     */
    private synchronized void initialize(String applicationId,
                            String sessionHandle,
                            String spurl,
                            SSOToken[] tokens)
    {
        // The logger is created here, so every constructor path gets one before any logging.
        log = LogManager.getLogger();
        log.traceEntry();

        // The application id is required.
        if ((null == applicationId)||
           (applicationId.isEmpty()))
        {
            throw new IllegalArgumentException(
                "Application ID is null or empty. ");
        }
        mappId = applicationId;

        // A null or empty handle leaves both handles null. The first getSessionHandle call then
        // asks the server for a unique one.
        if ((null == sessionHandle) ||
           (sessionHandle.isEmpty()))
        {
            // No application handle: the server will generate a unique
            // session handle later.
            mappHandle = null;
            msessionHandle = mappHandle;
            mhandleType = HANDLE_TYPE_UNMAPPED;
        }
        else
        {
            // Application handle is NOT the cached session handle
            mappHandle = sessionHandle;
            // Determine if our cache already has internal session handle
            // for this pair. Key is "mappId" + "mappHandle"
            msessionHandle = getMapping(mappId, mappHandle);
            // This is the first session for this appId and handle pair in the JVM. The application
            // handle is sent as a provisional session handle until a server reply decides the
            // type.
            if (null == msessionHandle )
            {
                // Propagate application handle until server provides unique
                // handle
                msessionHandle = mappHandle;
                // distinguish between unique server handle and shared
                mhandleType = HANDLE_TYPE_UNKNOWN;
            }
            else
            {
                // An earlier session recorded a server handle for this pair. This session starts
                // from that server handle, not the application handle.
                mhandleType = HANDLE_TYPE_MAPPED;
            }
        }
        // The path is normalized so that exactly one slash precedes the fixed suffix. A path
        // ending in "/sso" or "/sso/" both become ".../sso/apache_xmlrpc/".
        if( ! spurl.endsWith("/")){
            spurl= spurl + "/";
        }
        spurl= spurl + "apache_xmlrpc/";
        
        log.info("Creating new SSO App Session.  Handle type = "
              + mhandleType + " appId "
              + mappId + " ssoServiceURL "+spurl);

        client = new XmlRpcClient(); 
        // Each session gets its own type factory bound to its own client, installed before the
        // client is used.
        SSOTypeFactory type= new SSOTypeFactory(client);
        client.setTypeFactory( type );
        
        XmlRpcClientConfigImpl cfg = new XmlRpcClientConfigImpl();
        // Extensions let the client exchange the SSO object types (session info, login input,
        // tokens) and nulls. Exceptions being enabled is what makes the server's exception
        // available as the cause in invoke.
        cfg.setEnabledForExtensions(true);
        cfg.setEnabledForExceptions( true );
        // This check runs after the suffix is appended and before URL parsing, so the scheme is
        // refused regardless of what follows it.
        if( spurl.startsWith( "tcssodirect:" ) )
        {
        	throw new IllegalArgumentException( "URL tcssodirect:* not supported" );
        }
        else
        {
        	try 
			{
				cfg.setServerURL( new URL( spurl ) );
			} 
        	catch ( final MalformedURLException e ) 
			{
				// A malformed URL is reported with the same message as a null URL.
				throw new IllegalArgumentException("Null URL. Cannot initialize. ");
			}
        }
        
        client.setConfig(cfg);
        
        return;
    }

    /**
     * Gets session handle from the server. The method may return an incorrect
     * handle due to a subsequent reset invocation. It is best to call this
     * method after all other intended operations on the application session are
     * completed. Otherwise, use another method to retrieve needed information,
     * such as <code>SSOAppSession.getAppUserId<code>.
     * <p/>
     *
     * @return Current handle associated with this instance.
     * @exception SSOConfigurationException
     *                for communications failure with the server
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     */
    public synchronized String getSessionHandle() 
    throws SSOConfigurationException, SSOSystemException, SSOException
    {
        // Handles can change values during the same Java seesion. So if we
        // don't have it we still need to see if the value was changed before
        // we definitely decide we don't have one.
        if (null == msessionHandle  ||
            msessionHandle.isEmpty())
        {
            // Go to the server and if things work then we have a unique one
            // Then we can cache it.
            HashMap rparams = invoke("makeUniqueHandle",
                            new Object[] {mappId,msessionHandle},
                            WILL_NOT_BIND);
            // This is reached only when no handle is cached. The null or empty current handle is
            // sent so the server can return a unique one.
            if (null == rparams)
            {
                throw new SSOSystemException(
                "Communication failure with SSO Service.");
            }
            // The server's handle replaces the empty one and is returned from then on without
            // further server calls.
            msessionHandle=(String)rparams.get("sessionHandle");
        }

        return msessionHandle;
    }

    /**
     * Gets application user identification from the server. If SSOSessionInfo
     * is cached, this method will not call the server.
     * <p/>
     *
     * @return Java String containing the application user identification
     *         associated with this instance.
     *
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOException
     *                for unexpected server faults
     */
    public String getAppUserId()
    throws SSOInvalidSessionException, SSOSystemException,
           SSOException
    {

        // refreshSessionInfo may contact the server or throw IllegalStateException when no handle
        // exists yet.
        refreshSessionInfo();
        return mappUserId;
    }

    /**
     * Gets the user's locale from the server. If SSOSessionInfo is cached, this
     * method will not call the server.
     * <p/>
     * <p/>
     * The locale has two components: language code and country code. The
     * following are examples of common locales
     * <p/>
     * &nbsp;&nbsp;&nbsp;&nbsp;ja &nbsp;&nbsp;(Japanese) <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;zh_CN (Chinese in China) <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;zh_TW (Chinese in Taiwan) <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;en_US (English in U.S.) <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;en_GB (English in U.K.) <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;fr_FR (French in France) <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;fr_CA (French in Canada) <br/>
     *
     * <p/>
     *
     * @return a valid Java Locale as the current session locale associated with
     *         this instance.
     *
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOException
     *                for unexpected server faults
     */
    public Locale getLocale()
    throws SSOInvalidSessionException, SSOSystemException,
           SSOException
    {
        refreshSessionInfo();
        return mlocale;
    }

    /**
     * Gets credentials for the current session handle from the server. If
     * SSOSessionInfo is cached, this method will not call the server.
     * <p/>
     * <p/>
     *
     * @return SSOLoginInput containing credentials for the current session
     *         handle.
     *
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOException
     *                for unexpected server faults
     */
    public SSOLoginInput getLoginInput()
    throws SSOInvalidSessionException, SSOSystemException,
           SSOException
    {
        String spassword = "";

        refreshSessionInfo();
        // The server may return a reserved "dummy" value for the password
        spassword = mcredentials.get("Password");

        // The password equal to this reserved mask is returned as is; only a warning is logged.
        if (spassword.equals("********"))
        {
          log.warn(
            "TcSS is configured to exclude password from Session");
        }
        // A clone is returned, so callers don't hold the cached credentials object.
        return (SSOLoginInput) mcredentials.clone();
    } 


    /**
     * Validates an application token before authentication for the session is
     * performed. For more extensive information about tokens, see
     * generateSSOTokens.
     * <p/>
     *
     * @see com.teamcenter.ss.SSOToken
     *
     * @param userId
     *            User Id for which to generate an SSO token
     * @param sessionKey
     *            Key that uniquely identifies the session
     *
     * @exception SSOInvalidTokenException
     *                for invalid input parameter
     * @exception SSODuplicateHandleException
     *                if the mappId and mappHandle pair is not unique for the
     *                server
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     */
    public synchronized void validateAppToken( String userId,
                               String sessionKey )
    throws SSOInvalidTokenException,
           SSODuplicateHandleException, SSOSystemException,
           SSOConfigurationException, SSOException
    {

        if ( (null == userId) ||
            (userId.isEmpty()) )
        {
            throw new IllegalArgumentException(
                "Null or empty userId. ");
        }
        if ( (null == sessionKey) ||
             (sessionKey.isEmpty()) )
        {

            throw new IllegalArgumentException(
                "Null or empty session key. ");
        }
        // This is binding: the reply's session info may map the application handle to a server
        // handle.
        HashMap rparams = invoke("validateAppToken",
           new Object[] { mappId, msessionHandle,
                          userId, sessionKey},
           WILL_BIND);
        // A null or empty map is accepted. Session info has already been removed by invoke.
        if ((null != rparams) &&
            (rparams.size() > 0))
        {
            // The server should return an empty map from this call.
            throw new SSOSystemException(
                "Unexpected return parameter from SSO Service validateAppToken. ");
        }

        return;
    }

    /**
     * Authenticates a user for this session with the specified
     * <code>SSOLoginInput</code> parameter. This method associates the
     * authenticated user with an application ID specified by <code>mappId</code>
     * with the session handle specified by <code>msessionHandle</code>.
     * <p/>
     *
     * @throws IllegalArgumentException
     *                when input parameter are not valid
     *                - when login input is null
     * @param input
     *            Credentials to associate with the current session
     * @return
     *            SSOLoginStatus object as applicable. If the user is not
     *            authenticated, then the session information is NOT CACHED
     *            and the caller can perform the operation again after
     *            obtaining better credentials.
     *
     * @exception SSODuplicateHandleException
     *                if the mappId and mappHandle pair is not unique for the
     *                server
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     */
    public synchronized SSOLoginStatus
    authenticate(SSOLoginInput input)
    throws SSODuplicateHandleException, SSOSystemException,
           SSOConfigurationException, SSOException
    {

        if (null == input  )
        {
            throw new IllegalArgumentException("Null credentials. ");
        }

        // Keep the handle type so it can be restored if authentication fails.
        int savedHandleType = mhandleType;
        HashMap rparams = invoke("authenticate",
                        new Object[]
                        { mappId,msessionHandle,input},
                        WILL_BIND);
        if (null == rparams)
        {
            throw new SSOSystemException(
                "Communication failure with SSO Service: empty response in authenticate.");
        }
        SSOLoginStatus rval = (SSOLoginStatus) rparams.get("SSOLoginStatus");
        if (! rval.userIsAuthenticated())
        {
            // Clear cached binding as defensive matter.
            clearCache();
            // updateCache may already have moved the type from UNKNOWN to MAPPED or UNMAPPED
            // during invoke. Restoring the saved value lets the next authenticate attempt decide
            // the binding again.
            mhandleType = savedHandleType;
        }
        return rval;
    }

    /**
     * Reauthenticates the current session with the specified
     * <code>SSOLoginInput</code> parameter.
     * <p/>
     *
     * @param input
     *            Credentials to associate with the current session
     * @return
     *            SSOLoginStatus object as applicable
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOException
     *                for unexpected server faults
     */
    public synchronized SSOLoginStatus
    reauthenticate(SSOLoginInput input)
    throws SSOInvalidSessionException, SSOSystemException,
           SSOException
    {
        // The guard passes whenever a handle is present. That includes an application handle from
        // the constructor for which no server call has been made yet.
        if ((! freshCache) &&
            ((null == msessionHandle) ||
             (msessionHandle.isEmpty())))
        {
            throw new IllegalStateException(
              "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }
        if (null == input)
        {
            throw new IllegalArgumentException("Null credentials. ");
        }

        String serviceMethod = "reauthenticate";
        Object[] srvParams = new Object[]
                           { mappId,msessionHandle,input};
        HashMap rparams = null;

        try
        {
            // This is non-binding, so a reply here can settle an UNKNOWN type only as UNMAPPED.
            rparams = invoke(serviceMethod,srvParams,WILL_NOT_BIND);
        }
        catch (SSOConfigurationException e)
        {
            // A configuration fault from the server is reported to the caller as "authenticate
            // first".
            throw new IllegalStateException(
              "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");           
        }
        if (null == rparams)
        {
            throw new SSOSystemException(
                "Communication failure with SSO Service: " +
                    "empty response in reauthenticate.");
        }
        return (SSOLoginStatus) rparams.get("SSOLoginStatus");
    }

    /**
     * Ends the current session and logs out the current user.
     * <p/>
     *
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOException
     *                for unexpected server faults
     */
    public synchronized void logout()
    throws SSOSystemException, SSOException
    {
        // A session must exist before it can be logged out.
        if ((! freshCache) &&
            ((null == msessionHandle) ||
             (msessionHandle.isEmpty())) )
        {
            throw new IllegalStateException(
              "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
          
        }

        String serviceMethod = "appLogout";
        Object[] srvParams = new Object[]
                           { mappId, msessionHandle };
        HashMap rparams = null;
        try
        {
            rparams = invoke(serviceMethod,srvParams,WILL_NOT_BIND);

    
            // A non-empty result throws out of this method before the mapping and cache are
            // cleared.
            if ((null != rparams) &&
                (! rparams.isEmpty()))
            {
                // The server should return an empty map from this call.
                throw new SSOSystemException(
                    "Unexpected return parameter from SSO Service.");
            }
        }
        catch (SSOInvalidSessionException e)
        {
            // Nothing for us to do since we are already logged out
        }
        catch (SSOConfigurationException e)
        {
            throw new IllegalStateException(
                "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");            
        }
        // The mapping must be removed while mappHandle and mhandleType still describe this
        // session. clearCache does not change either of them.
        removeMapping();
        clearCache();
        return;
    }

    /**
     * Changes the session handle.
     * <li>
     * To detect errors, identify if the session handle is unique.
     * </li>
     * <li>
     * The server may generate a new unique handle, which the client library
     * will interpret. If the session handle is not changed by the server, a new
     * session handle will be stored locally.
     * </li>
     * <li>
     * If the old session handle exists, it is reset. The corresponding user
     * mappings and cached user session information are also reset.
     * <p/>
     *
     * @throws SSODuplicateHandleException
     *                if the mappId and mappHandle pair is not unique for the
     *                server
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     * @param newSessionHandle
     *            The new handle to assign to this session
     */
    public synchronized void
    resetSessionHandle(String newSessionHandle)
    throws SSODuplicateHandleException,
           SSOSystemException,
           SSOConfigurationException,
           SSOException
    {
        // Check that this handle is unique. This serves two purposes:
        // -) The handle can't be re-used in any case.
        // -) The mappId and handle pair is unique on the server.
        if (isMapped(mappId, newSessionHandle))
        {
            throw new SSODuplicateHandleException(
                "Session handle is not unique.");
        }

        // If there is no handle yet, or empty handle, then we can just set
        // the new handle and return -- there is no server side record yet.
        if ((null == msessionHandle) || (msessionHandle.isEmpty()))
        {
          msessionHandle = newSessionHandle;
          changeAppHandle(newSessionHandle);
          return;
        }

        HashMap rparams = null;
        String serviceMethod = "resetSessionHandle";
        Object[] srvParams = new Object[]
                           { mappId, msessionHandle, newSessionHandle} ;

        try
        {
        rparams  = invoke(serviceMethod,srvParams,WILL_NOT_BIND);
        }
        catch (SSOInvalidSessionException e)
        {
          // There is no server record of the old handle, and we've checked
          // for uniqueness, so just update the new handle.
          clearCache();
          msessionHandle = newSessionHandle;
          changeAppHandle(newSessionHandle);
          return;
        }

        if (null == rparams)
        {
        throw new SSOSystemException(
            "Communication failure with SSO Service.");
        }

        // The server may assign a handle different from the one requested, and its answer wins.
        msessionHandle = (String)rparams.get("sessionHandle");

        // changeAppHandle removes the old mapping and sets UNKNOWN, or UNMAPPED for an empty
        // handle. The block below upgrades to MAPPED when the server handle differs from the new
        // application handle. If they are equal the type stays UNKNOWN.
        changeAppHandle(newSessionHandle);
        // When the server handle differs from the application handle,
        // record the mapping.
        if (   (null != mappHandle)&&
            (! mappHandle.equals(msessionHandle)))
        {
            mhandleType = HANDLE_TYPE_MAPPED;
            putMapping();
        }
        return;
    }

    /**
     * Gets user attribute identified by the attrNames parameter.
     * <p/>
     * 
     * @param attrNames
     *            If the input is null -- in particular it is a valid but
     *            untyped null within the parameter list -- then this method
     *            returns a valid but unpopulated SSOStringHashtable object.
     * @return SSOStringHashtable containing user attribute names and their values.
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOException
     *                for unexpected server faults
     */
    public synchronized SSOStringHashtable
    getUserAttributes(String [] attrNames)
    throws SSOInvalidSessionException, SSOSystemException, SSOException
    {
        if ((! freshCache) &&
            ((null == msessionHandle) ||
             (msessionHandle.isEmpty())))
        {
            throw new IllegalStateException(
              "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
          
        }

        // A null array returns an empty table without a server call, but only after the session
        // guard above.
        if (null == attrNames)
        {
            return new SSOStringHashtable();
        }

        // Null and empty names are dropped, so {"a", null, "", "b"} sends ["a", "b"]. If every
        // name is dropped, an empty array is still sent.
        Vector vparams = new Vector(0);
        // Null and empty names are skipped
        for (int i=0; i<attrNames.length; ++i)
        {
            if ((null != attrNames[i]) &&
                (attrNames[i].length() > 0))
            {
                vparams.addElement(attrNames[i]);
            }
        }
        String[] params = new String[vparams.size()];
        vparams.copyInto(params);
        String serviceMethod = "getUserAttributes";
        Object[] srvParams = new Object[]
                           { mappId, msessionHandle, params};
        HashMap rparams = null;
        try
        {
            rparams = invoke(serviceMethod,srvParams,WILL_NOT_BIND);
        } catch( SSOConfigurationException e )
        {
            throw new IllegalStateException(
                            "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");            
        }

        if (null == rparams)
        {
            throw new SSOSystemException(
                "Communication failure with SSO Service.");
        }
        // Unpack the parameter
        return (SSOStringHashtable)rparams.get("userAttributes");

    }

    /**
     * Gets the application information for the application ID specified.
     * <p/>
     * 
     * @param appId
     *            Application to get information for.
     * @return Returns Hash table containing selected information; an empty
     *            table when appId is null or empty.
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOException
     *                for unexpected server faults
     */
    public synchronized SSOStringHashtable
    getAppInfo(String appId)
    throws SSOInvalidSessionException, SSOSystemException,
           SSOException
    {

        if ((! freshCache) &&
            ((null == msessionHandle) ||
             (msessionHandle.isEmpty())))
        {
            throw new IllegalStateException(
              "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
          
        }

        // Directly map to service method
        HashMap rparams = null;
        // When null or empty return an empty table to the caller
        if ((null == appId)||
            (appId.isEmpty()))
        {
            return new SSOStringHashtable();
        }


        String serviceMethod = "getAppInfo";
        Object[] srvParams = new Object[]
                           { mappId, msessionHandle, appId};

        rparams = invoke(serviceMethod,srvParams,WILL_NOT_BIND);

        if (null == rparams)
        {
            throw new SSOSystemException(
            "Communication failure with SSO Service.");
        }
        // The application information comes back under the "appUrl" key.
        return (SSOStringHashtable) rparams.get("appUrl");
    }

    /**
     * Generates a token for SSO for a specific application ID.
     * <p/>
     * 
     * @param appToId
     *            The Application ID for which to generate an SSO token.
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOAuthorizationException
     *                when authorization fails for the request
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     * @return An array of generated SSO Tokens
     */
    public synchronized SSOToken[]
    generateSSOTokens(String appToId)
    throws SSOInvalidSessionException, SSOAuthorizationException,
           SSOSystemException, SSOConfigurationException,
           SSOException
    {
        log.info( "Start " + appToId );
        return generateSSOTokens(appToId,null);

    }


  /** 
   * Invokes a token generation service method and unpacks the tokens.
   * 
   * @throws SSOSystemException 
   * @throws SSOException 
   *
   */
  private SSOToken [] generateTokens( String serviceMethod, Object[] srvParams )
  throws SSOSystemException,SSOException
  {
      log.info( "Invoke request" );
      HashMap rparams = 
            invoke( serviceMethod, srvParams, WILL_NOT_BIND );
      log.info( "Back from invoke request" );
      if (null == rparams)
      {
          throw new SSOSystemException(
                "Communication failure with SSO Service.");
      }

     
     
      // The tokens arrive as an Object[], which cannot be cast to SSOToken[] as a whole. Each
      // element is therefore cast and copied.
      Object[] uncastTokens = (Object[] ) rparams.get( "tokens" );
      SSOToken[]  tokens = new SSOToken[ uncastTokens.length ];
      for (int i=0; i< uncastTokens.length; ++i)
      {
          tokens[i] = (SSOToken)uncastTokens[i];
      }

      return  tokens;
  }




  /**
     * Generates a token for SSO for a specific application ID. The authorized
     * user may or may not have the relevant access rights to the application in
     * question.
     * <p/>
     * <li>The access to application is configurable in the server
     * </li> <li>Regardless of the access rights, the session must be valid when
     * this method is called.
     * </li> </br>
     * 
     * @param trustedCaller
     *            The String which "identifies" the trusted application caller.
     *            This is a server configuration item.
     * @param appToId
     *            The Application ID for which to generate an SSO token.
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOAuthorizationException
     *                when authorization fails for the request
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     * @return An array of generated SSO Tokens
     */
    public synchronized SSOToken []  generateSSOTokens(String appToId,
                                      String trustedCaller)
    throws SSOInvalidSessionException, SSOAuthorizationException,
           SSOSystemException, SSOConfigurationException,
           SSOException
    {

    	log.info( "Start " + appToId + " " + trustedCaller);
        if ((! freshCache) &&
            ((null == msessionHandle) ||
             (msessionHandle.isEmpty())))
        {
            throw new IllegalStateException(
                "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }

        // Directly map to service method
        if ((null == appToId) || (appToId.isEmpty()) )
        {
            throw new IllegalArgumentException(
                "Null or empty targetAppId. ");
        }
        String serviceMethod;
        Object[] srvParams;
        // Any non-null trustedCaller, even an empty one, selects the four-argument trusted method.
        // Null selects the plain three-argument method.
        if( trustedCaller != null )
        {
            serviceMethod = "generateTrustedTokens";
            srvParams = new Object[]
             { mappId, msessionHandle, appToId, trustedCaller };
        }
        else
        {
            serviceMethod = "generateTokens";
            srvParams = new Object[]
             { mappId, msessionHandle, appToId };
        }
        return generateTokens(serviceMethod,srvParams);

    } 

    /**
     * Generates a token for SSO for a specific application ID. The authorized
     * user may or may not have the relevant access rights to the application in
     * question.
     * <p/>
     * <li>The access to application is configurable in the server
     * </li> <li>Regardless of the access rights, the session must be valid when
     * this method is called.
     * </li> </br>
     * 
     * @param trustedCaller
     *            The String which "identifies" the trusted application caller.
     *            This is a server configuration item.
     * @param appToId
     *            The Application ID for which to generate an SSO token.
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOAuthorizationException
     *                when authorization fails for the request
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     * @return An array of generated SSO Tokens
     */
    public synchronized SSOToken []  generateAsyncSSOTokens(String appToId,
                                      String trustedCaller)
    throws SSOInvalidSessionException, SSOAuthorizationException,
           SSOSystemException, SSOConfigurationException,
           SSOException
    {

      log.info( "Start " + appToId + " " + trustedCaller);
        if ((! freshCache) &&
            ((null == msessionHandle) ||
             (msessionHandle.isEmpty())))
        {
            throw new IllegalStateException(
                "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }

        // Directly map to service method
        if ((null == appToId) || (appToId.isEmpty()) )
        {
            throw new IllegalArgumentException(
                "Null or empty targetAppId. ");
        }
        String serviceMethod;
        Object[] srvParams;
        // With a null trustedCaller the async variant sends the same plain "generateTokens"
        // request as the synchronous one.
        if( trustedCaller != null )
        {
            serviceMethod = "generateAsyncTrustedTokens";
            srvParams = new Object[]
             { mappId, msessionHandle, appToId, trustedCaller };
        }
        else
        {
            serviceMethod = "generateTokens";
            srvParams = new Object[]
             { mappId, msessionHandle, appToId };
        }
        return generateTokens(serviceMethod,srvParams);

    } 

    /**
     * Generates a token for SSO for a specific application ID. The authorized
     * user may or may not have the relevant access rights to the application in
     * question.
     * <p/>
     * <li>The access to application is configurable in the server
     * </li> <li>Regardless of the access rights, the session must be valid when
     * this method is called.
     * </li> </br>
     * 
     * @param asyncTimeout
     *            The timeout passed on to the SSO service.
     * @param appToId
     *            The Application ID for which to generate an SSO token.
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOAuthorizationException
     *                when authorization fails for the request
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     * @return An array of generated SSO Tokens
     */
    public synchronized SSOToken []  generateAsyncSSOTokens(String appToId,
                                      int asyncTimeout )
    throws SSOInvalidSessionException, SSOAuthorizationException,
           SSOSystemException, SSOConfigurationException,
           SSOException
    {

      log.info( "Start " + appToId + " " + asyncTimeout);
        if ((! freshCache) &&
            ((null == msessionHandle) ||
             (msessionHandle.isEmpty())))
        {
            throw new IllegalStateException(
                "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
        }

        // Directly map to service method
        if ((null == appToId) || (appToId.isEmpty()) )
        {
            throw new IllegalArgumentException(
                "Null or empty targetAppId. ");
        }
        String serviceMethod;
        Object[] srvParams;
        serviceMethod = "generateAsyncTrustedTokens";
        // The timeout is boxed to an Integer and sent in the fourth position, where the caller
        // string would otherwise go. This overload always uses the async trusted method.
        srvParams = new Object[]
             { mappId, msessionHandle, appToId, asyncTimeout };

        return generateTokens(serviceMethod,srvParams);

    } 
    /**
     * Generates a token for SSO for a specific application ID.
     * <p/>
     * 
     * @param appToId
     *            The Application ID for which to generate an SSO token.
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOAuthorizationException
     *                when authorization fails for the request
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     * @return The first generated token
     */
    public SSOAppToken generateSSOAppToken(String appToId)
    throws SSOInvalidSessionException, SSOAuthorizationException,
           SSOSystemException, SSOConfigurationException,
           SSOException
 
    {
        log.info( "Start " + appToId );
        // Only the first token is returned. An empty array from the service makes this index throw
        // ArrayIndexOutOfBoundsException.
        return (SSOAppToken) generateSSOTokens(appToId,null)[0];

    }
    /**
     * Generates a token for SSO for a specific application ID.
     * <p/>
     * 
     * @param appToId
     *            The Application ID for which to generate an SSO token.
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOAuthorizationException
     *                when authorization fails for the request
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     * @return The first generated token
     */
    public SSOAppToken generateSSOAppToken(String appToId, String trustedInfo )
    throws SSOInvalidSessionException, SSOAuthorizationException,
           SSOSystemException, SSOConfigurationException,
           SSOException
    {
        log.info( "Start " + appToId + " " + trustedInfo );
        return (SSOAppToken) generateSSOTokens(appToId,trustedInfo)[0];
    }
    /**
     * Generates a token for a specific application ID and returns the first
     * generated token.
     * <p/>
     * 
     * @param appToId
     *            The Application ID for which to generate an SSO token.
     * 
     * @param trustedInfo
     *            An application specific String given for the token processor to interpret
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOAuthorizationException
     *                when authorization fails for the request
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     * @return The first generated token
     */
    public SSOAppToken generateAsyncSSOAppToken(String appToId, String trustedInfo )
    throws SSOInvalidSessionException, SSOAuthorizationException,
           SSOSystemException, SSOConfigurationException,
           SSOException
    {
      log.info( "Start " + appToId + " " + trustedInfo );
        return (SSOAppToken) generateAsyncSSOTokens(appToId,trustedInfo)[0];
    }
    /**
     * Generates a token for a specific application ID and returns the first
     * generated token.
     * <p/>
     * 
     * @param appToId
     *            The Application ID for which to generate an SSO token.
     * 
     * @param asyncTimeout
     *            The timeout passed on to the SSO service.
     * @exception SSOInvalidSessionException
     *                when the server does not recognize the handle for the
     *                application id
     * @exception SSOAuthorizationException
     *                when authorization fails for the request
     * @exception SSOSystemException
     *                for communications failure with the server and various
     *                software errors not specifically identified in our product
     * @throws SSOConfigurationException
     *                when the method detects authentication is not configured
     * @throws SSOException
     *                for unexpected server faults
     * @return The first generated token
     */
    public SSOAppToken generateAsyncSSOAppToken(String appToId, int asyncTimeout )
    throws SSOInvalidSessionException, SSOAuthorizationException,
           SSOSystemException, SSOConfigurationException,
           SSOException
    {
      log.info( "Start " + appToId + " " + asyncTimeout );
        return (SSOAppToken) generateAsyncSSOTokens(appToId,asyncTimeout)[0];
    }
    /**
     * Provide the application ID and the session handle pair,
     * return the mapped session handle, or null when the pair is unmapped.
     * @param appId
     * @param aHandle
     * @return String
     */
    private String getMapping(String appId, String aHandle)
    {
        String result;
        // The map is static and shared by all sessions. Instance locks of different sessions don't
        // exclude each other, so access locks the map itself.
        synchronized (handleMap) {
            // The key is the application id followed directly by the handle, with no separator.
            // For example, appId "A" with handle "h1" gives "Ah1".
            result = handleMap.get(appId + aHandle);
        }

        return result ;
    }

    /**
     * Test whether a session handle is already mapped in the application
     * cache. Null or empty handles are never mapped.
     * @param appId
     * @param aHandle proposed session handle to validate.
     * 
     * @return boolean true when changing session handle would reduce uniqueness
     */
    private boolean isMapped(String appId, String aHandle)
    {
        // Null and empty handles are never reported as mapped, so resetting to an empty handle
        // always passes the uniqueness check.
        if (aHandle == null || aHandle.length() < 1)
        {
            return false;
        }
        boolean result;

        synchronized (handleMap) {
            String tstHandle;
            tstHandle = handleMap.get(appId + aHandle);
            result = (tstHandle != null);
        }

        return result;
    }

    
    /**
     * Add an entry to the application handle cache
     */
    private synchronized void putMapping() {
        // Only MAPPED sessions that have an application handle write an entry. It stores the
        // server handle under appId+appHandle for later sessions created with the same pair.
        if( mappHandle != null )
        {
            if (mhandleType == HANDLE_TYPE_MAPPED)
            {
           
                synchronized (handleMap)
                {
                    handleMap.put( mappId + mappHandle, msessionHandle);
                }
            }
        }
    }
    
    /**
     * Remove the entry for the application handle from the application
     * handle cache.
     */
    private synchronized void removeMapping() {
        // This mirrors putMapping: only a MAPPED session with an application handle removes its
        // entry.
        if( mappHandle != null )
        {
            if (mhandleType == HANDLE_TYPE_MAPPED)
            {
                synchronized (handleMap)
                {
                    handleMap.remove(mappId + mappHandle);
                }
            }
        }
    }

 
    
   
    /**
     * Inspect the argument then set the application require handle instance
     * fields accordingly
     * @param mappHandle
     */
    private void changeAppHandle( String mappHandle )
    {
        // Remove old entry if any and test for a valid handle
         removeMapping();
        // If the handle is empty meaningless   
        if (null == mappHandle ||
            mappHandle.length() < 1) 
        {
            // The old entry has already been removed using the previous mappHandle, before this
            // field is overwritten. Swapping those two steps would leave the old key in the shared
            // map.
            this.mappHandle = null;
            mhandleType = HANDLE_TYPE_UNMAPPED;
        }
        else
        {
            // The type stays UNKNOWN until the next server reply passes through updateCache.
            this.mappHandle = mappHandle;
            // Handle type is decided when the server returns session info
            mhandleType=HANDLE_TYPE_UNKNOWN;
        }
        return;
    }
    
    
    /**
     * Internal method to update the cached session information.
     * <p/>
     * @param sessionInfo from the server. May not be null
     * @param bind true when the session may be bound to the application handle
     */
    private void updateCache(SSOSessionInfo sessionInfo, boolean bind)
    {
        // The server's handle always replaces the cached one, even when it differs from the
        // application handle. This is how a provisional application handle becomes the server's
        // own handle.
        msessionHandle = sessionInfo.getHandle();
        mlocale = sessionInfo.getLocale();
        mcredentials = sessionInfo.getCredentials();
        mappUserId =  sessionInfo.getAppUserId() ;
        mTimeMilliseconds = System.currentTimeMillis();
        freshCache = true;

        
        // Only an UNKNOWN type is resolved here. MAPPED and UNMAPPED are kept as they are, even if
        // the server handle has since changed.
        if (mhandleType == HANDLE_TYPE_UNKNOWN)
        {
            // We don't have a structural binding yet
            if (mappHandle == null)
            {
                // Handle for application is null. Won't allow binding
                mhandleType = HANDLE_TYPE_UNMAPPED;
            }
            else
            {
                // Test for binding
                if (bind && (! mappHandle.equals(msessionHandle) ))
                {
                    mhandleType = HANDLE_TYPE_MAPPED;
                }
                else
                {
                    mhandleType = HANDLE_TYPE_UNMAPPED;
                }
            }
        }
        // This runs on every cache update but only writes for a MAPPED type with an application
        // handle. Repeated calls overwrite the same key with the current server handle.
        putMapping();
    }
    
    private void clearCache()
    {
        freshCache = false;
        mlocale = null;
        mcredentials = null;
        mappUserId =  null;
        // Setting the time to zero forces the next refreshSessionInfo to ask the server.
        mTimeMilliseconds = 0;
        // The session handle falls back to the application handle, which is null when none was
        // given. mhandleType is left unchanged, so callers that need a different type set it
        // themselves.
        msessionHandle = mappHandle;
    }
    
    /**
     * Refresh the cached session information when the cache has expired.
     * 
     * @throws SSOException
     *                for unexpected server faults
     */
    private synchronized void refreshSessionInfo()
    throws SSOInvalidSessionException, SSOSystemException, SSOException
    {
        // Within one minute of the last update nothing is sent to the server. The getters then
        // return the cached fields, which any server reply carrying session info may also have
        // refreshed.
        if (validCache()) return;

        // A session handle is needed to ask the server for session info
        if ((null == msessionHandle) ||
            (msessionHandle.isEmpty()))
        {
            // Unlike the public guards this one ignores freshCache. That is consistent, because it
            // is reached only after the cache has expired.
            throw new IllegalStateException(
              "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");
          
        }

        HashMap rparams = null;
        String serviceMethod = "getSessionInfo";
        Object[] srvParams =
              new Object[] { mappId, msessionHandle} ;
        
       
        try
        {
        rparams = invoke(serviceMethod,srvParams,WILL_NOT_BIND);
        }catch( SSOConfigurationException e )
        {
            // A configuration fault is reported as "authenticate first", as in the other session
            // calls.
            throw new IllegalStateException(
            "The user must first be authenticated for this session through a call to 'authenticate' or 'validateAppToken'. ");            
            
        }
        // getSessionInfo delivers its data through invoke's cache update. Once that entry is
        // stripped the map must be empty, and any other entry is treated as a protocol error.
        if ((null != rparams) &&
            (! rparams.isEmpty())  )
        {
            throw new SSOSystemException(
            "Unexpected return parameter from SSO Service.");
        }   
    }
    

    /**
     * Perform the server interaction this class represents. Updates the 
     * information cached by the session object when the server returns
     * session info; the session info entry is removed from the result.
     * Server faults are rethrown as SSO exceptions.
     * <p/> 
     * @param serviceMethod is the method to invoke on the specific service.
     * @param params is a list of Objects representing serviceMethod parameters.
     * @param withBinding true when the session may be bound to the
     *         application handle
     * 
     * @throws SSOException for unexpected server faults
     * @throws SSOSystemException for communications failure with the server
     * 
     * @return the result map from the server, or null when the result is
     *          not a map
     */
    @SuppressWarnings("unchecked")
    private synchronized HashMap<String,Object>  invoke(String serviceMethod, 
            Object[] params, boolean withBinding)
    throws SSOSystemException, SSOException
    {
        final String DOT = ".";
        // The handler name is prefixed to every method, for example "authenticate" becomes
        // "IdentityXMLRPCHandler.authenticate".
        serviceMethod = IDENTITY_XMLRPC_REQUEST_HANDLER + 
                          DOT + serviceMethod;
        
        Object result = null;
        try
        {
             result = client.execute( serviceMethod, params );
        }
        catch (XmlRpcException e)
        {
            // With exceptions enabled on the client config, the server-side exception arrives as
            // the cause. throwFault always throws, so the log and wrap below run only when there
            // is no cause.
            Throwable t = e.getCause();
            if( t != null )
            {
                throwFault(t);
            }
            log.error( "Communication failure with SSO Service: " + e.getLocalizedMessage() );
            
            throw new SSOSystemException( e );
        }

        // A null result never reaches callers; it is turned into a system exception here.
        if( result == null )
        {
            throw new SSOSystemException(
            "Communication failure with SSO Service.");
        }
        
        HashMap hashtableResult = null;
        
        // A Hashtable result is copied into a new HashMap, so both result shapes reach callers as
        // a HashMap. Removing session info then affects only the copy.
        if( result instanceof Hashtable )
        {
        	Hashtable < String, Object> resultTable = (Hashtable) result;
        	hashtableResult = new HashMap<>();
        	Set<Map.Entry<String, Object>> set = resultTable.entrySet();
        	for( Map.Entry<String, Object> entry : set )
        	{
        		hashtableResult.put( entry.getKey(), entry.getValue() );
        	}
        }
        else
        {
        	// A non-null result of any other type leaves the return value null. Most callers
        	// report that as a communication failure, while validateAppToken and logout accept
        	// null as an empty answer.
        	if( result instanceof HashMap )
        	{
        		hashtableResult = (HashMap) result;
        	}
        }

        // Session info is consumed here and removed from the map. The caller therefore sees only
        // its own results. Calls that expect nothing back (validateAppToken, logout,
        // getSessionInfo) see an empty map when the server sent only session info.
        if ( hashtableResult != null && hashtableResult.containsKey("SSOSessionInfo") )
        {
        	SSOSessionInfo sessionInfo = (SSOSessionInfo)hashtableResult.get("SSOSessionInfo");
            updateCache( sessionInfo, withBinding);
            hashtableResult.remove("SSOSessionInfo");
        }

        return hashtableResult;
     }

    /**
     * Throw expected faults through. Attempt to promote any server fault to an
     * SSO Fault.
     * 
     * @param cause is the base fault that caused this throw
     */

    private void throwFault(Throwable cause)
    throws SSOException
    {
     // Classes are compared with equals, so a subclass of any of these exceptions falls through to
     // the generic SSOException. SSOSystemException and SSOConfigurationException keep the cause.
     // The other SSO exceptions are rebuilt from the message only.
     if (cause.getClass().equals(SSOSystemException.class))
    {
        throw new SSOSystemException(cause);
    }
    else if (cause.getClass().equals(SSOAuthorizationException.class))
    {
        throw new SSOAuthorizationException(
            cause.getMessage());
    }
    else if (cause.getClass().equals(SSOConfigurationException.class))
    {
        throw new SSOConfigurationException(cause); 
    }
    else if (cause.getClass().equals(SSOInvalidTokenException.class))
    {
        throw new SSOInvalidTokenException(
            cause.getMessage());
    }
    else if (cause.getClass().equals(SSOInvalidSessionException.class))
    {
        throw new SSOInvalidSessionException(
            cause.getMessage());
    }
    else if (cause.getClass().equals(SSODuplicateHandleException.class))
    {
        throw new SSODuplicateHandleException(
            cause.getMessage());
    }
    else
    {
        // Any other cause, including non-SSO server exceptions, is wrapped together with its
        // cause.
        throw new SSOException("Unknown SSO exception. ", cause );
    }

    }
    
    
}
