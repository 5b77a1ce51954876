/*
 * Forwards each SSOSession operation as an XML-RPC call to a local Session Agent, sending the
 * agent's server key and, once obtained, the session key held in a SessionInfo shared with the
 * initializer. The constructor builds a single XmlRpcClient from the agent URL already in that
 * SessionInfo, so detectSessionAgent must have filled it in first. getSession stores the session
 * key returned by the agent back into the shared SessionInfo, and the token, cookie and logout
 * calls then send that key. XmlRpcExceptions whose cause is an SSOException are rethrown as that
 * cause. Other such failures become SSOSystemException, or false or null in isValid, getSession
 * and getLocale. The user locale is fetched once and then cached.
 */
package com.teamcenter._ss.client.session;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter._ss.util.xml.SSOTypeFactory;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;
import com.teamcenter.ss.client.SSOLoginCancelledException;
import com.teamcenter.ss.client.SSOSession;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * <p/>
 * Implementation of the <code>SSOSession</code> interface.
 * <h1>Overview</h1>
 * Each operation is forwarded over XML-RPC to a local Session Agent, whose URL and server key are
 * taken from the <code>SessionInfo</code> passed in at construction.
 * Instances are normally obtained through <code>SessionAgentSessionInitializer.getExistingSession</code>
 * or <code>SessionAgentSessionInitializer.startNewSession</code>.
 *
 * @see com.teamcenter._ss.client.session.SessionAgentSessionInitializer#getExistingSession
 * @see com.teamcenter._ss.client.session.SessionAgentSessionInitializer#startNewSession
 * @see com.teamcenter._ss.client.session.SessionAgentSessionInitializer
 */
public class SessionAgentClientSession implements SSOSession {

    private Logger log = null;

    /**
     * The same SessionInfo instance the initializer holds, so the session key stored here by
     * getSession is visible to every client built on it.
     */
    private SessionInfo mSessionInfo = null;
    /**
     * Null until getLocale receives a Locale reply; after that it is returned without further
     * calls.
     */
    private Locale mUserLocale = null;
    private XmlRpcClientConfigImpl mClientConfig = null;
    private XmlRpcClient mClient = null;

    /**
     * Creates an instance talking to the Session Agent described by the given session info.
     *
     * @param sessionInfo the Session Agent connection details
     */
    public SessionAgentClientSession(SessionInfo sessionInfo) {
        mSessionInfo = sessionInfo;
        log = LogManager.getLogger();

        mClientConfig = new XmlRpcClientConfigImpl();
        // With exceptions enabled, a Throwable raised by the agent comes back as the cause of the
        // XmlRpcException, which is what the catch blocks below unwrap.
        mClientConfig.setEnabledForExceptions(true);
        mClientConfig.setEnabledForExtensions(true);
        mClientConfig.setServerURL(sessionInfo.getSessionAgentURL());
        mClient = new XmlRpcClient();
        mClient.setConfig(mClientConfig);
        // Installed after setConfig; the replies cast below to SSOToken, HttpCookieToken,
        // SSOAppToken and Locale are parsed through this factory.
        mClient.setTypeFactory(new SSOTypeFactory(mClient));
    }

    /**
     * The ping reply itself is only logged; reaching the agent with the server key is what counts,
     * and any XmlRpcException, including a refused connection, gives false instead of throwing.
     */
    public boolean isValid() throws SSOException {
        Object result = null;
        try {
            // Parameters are positional, and every call except logout puts the server key first.
            Vector<Object> params = new Vector<Object>(Arrays.asList());
            params.add(mSessionInfo.getServerKey());
            result = mClient.execute("SessionAgentPing", params);
            log.debug(result.toString());
        } catch (XmlRpcException e) {
            log.info("No viable TcSS Session Agent");
            return false;
        }
        return true;
    }

    /**
     * Get an SSO Session through the Session Agent.
     *
     * @return true if a valid session key was obtained
     * @throws SSOLoginCancelledException
     * @throws SSOException
     */
    public boolean getSession() throws SSOLoginCancelledException, SSOException {
        Object result = null;
        try {
            Vector<Object> params = new Vector<Object>(Arrays.asList());
            params.add(mSessionInfo.getServerKey());
            params.add(mSessionInfo.getLoginURL());
            result = mClient.execute("getSession", params);
            // The reply must be an array whose element at index 1 is the session key, so a reply
            // of {x, "abc"} stores "abc". A non-array reply or a non-String second element returns
            // false and leaves the stored key unchanged.
            if (!result.getClass().isArray()) {
                return false;
            }
            result = Array.get(result, 1);
            if (result.getClass() != String.class) {
                return false;
            }
            mSessionInfo.setSessionKey((String) result);
            OsUtil.info("Valid session found");
        } catch (XmlRpcException e) {
            // A cause means the agent raised an error: a login cancellation is rethrown as is so
            // callers can tell it apart, any other SSOException is rethrown, and any other cause
            // is wrapped. With no cause, the call simply reports false.
            Throwable t = e.getCause();
            if (t != null) {
                if (t instanceof com.teamcenter.ss.client.SSOLoginCancelledException) {
                    throw (SSOLoginCancelledException) t;
                } else if (t instanceof SSOException) {
                    throw (SSOException) t;
                }
                throw new SSOSystemException(e);
            } else {
                return false;
            }
        }
        return true;
    }

    public SSOToken[] generateSSOTokens(String appId)
            throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException {
        // A null pseudo application id is sent as an empty value.
        return generateSSOTokens(appId, null);
    }

    public SSOToken[] generateSSOTokens(String appId, String pseudoAppId)
            throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException {
        log.info("");
        SSOToken[] tokens = null;

        try {
            Vector<Object> params = new Vector<Object>(Arrays.asList());
            params.add(mSessionInfo.getServerKey());
            params.add(mSessionInfo.getSessionKey());
            // Arguments go over as "name=value" strings. A null appId becomes the text
            // "TCSSOAPPID=null" through string concatenation.
            params.add("TCSSOAPPID=" + appId);

            params.add(
                    "TCSSOPSEUDOAPPID=" + ((pseudoAppId == null) ? "" : pseudoAppId)
            );
            HashMap hash = (HashMap) mClient.execute("generateSSOTokens", params);
            log.debug(hash.toString());
            // The reply is a map whose "tokens" entry holds an Object[]. Each element is cast one
            // by one because an array created as Object[] cannot be cast to SSOToken[] as a whole.
            Object[] uncastTokens = (Object[]) hash.get("tokens");
            List<SSOToken> castTokens = new ArrayList<SSOToken>();
            for (int i = 0; i < uncastTokens.length; i++) {
                castTokens.add((SSOToken) uncastTokens[i]);
            }
            tokens = castTokens.toArray(new SSOToken[castTokens.size()]);
        } catch (XmlRpcException e) {
            Throwable t = e.getCause();
            if (t instanceof SSOException) {
                throw (SSOException) t;
            }
            throw new SSOSystemException(e);
        }
        return tokens;
    }

    public SSOAppToken generateSSOAppToken(String appId)
            throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException {
        return generateSSOAppToken(appId, null);
    }

    public SSOAppToken generateSSOAppToken(String appId, String pseudoAppId)
            throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException {
        log.info("");
        SSOAppToken appToken = null;
        HashMap hash = null;
        try {
            Vector<Object> params = new Vector<Object>(Arrays.asList());
            params.add(mSessionInfo.getServerKey());
            params.add(mSessionInfo.getSessionKey());
            params.add("TCSSOAPPID=" + appId);
            params.add(
                    "TCSSOPSEUDOAPPID=" + ((pseudoAppId == null) ? "" : pseudoAppId)
            );
            hash = (HashMap) mClient.execute("generateSSOAppToken", params);
            log.debug(hash.toString());
            // If the reply map has no "SSOAppToken" entry, null is returned.
            appToken = (SSOAppToken) hash.get("SSOAppToken");
        } catch (XmlRpcException e) {
            Throwable t = e.getCause();
            if (t instanceof SSOException) {
                throw (SSOException) t;
            }
            throw new SSOSystemException(e);
        }
        return appToken;
    }


    /**
     * After an RPC failure the method logs and returns null without caching, so the next call asks
     * the agent again.
     */
    public Locale getLocale() {
        if (mUserLocale != null) {
            return mUserLocale;
        }

        Object result = null;
        Vector<Object> params = new Vector<Object>(Arrays.asList());
        params.add(mSessionInfo.getServerKey());
        try {
            result = mClient.execute("getLocale", params);
            log.debug(result.toString());
        } catch (XmlRpcException e) {
            log.error(e.getMessage());
            return null;
        }
        // The locale is element 0 of the reply array. If that element is not a Locale, nothing is
        // cached and null is returned.
        result = Array.get(result, 0);
        if (result.getClass() == Locale.class) {
            mUserLocale = (Locale) result;
        }
        return mUserLocale;
    }

    /**
     * Currently a no-op.
     *
     * @param debug ignored
     * @throws SSOConfigurationException
     * @throws SSOAuthorizationException
     * @throws SSOSystemException
     * @throws SSOException
     */
    public void setDebugMode(boolean debug)
            throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException {
    }

    /**
     * Ends the SSO Session that this SSOSession represents.
     *
     * @throws SSOException
     */
    public void logout() throws SSOException {
        // Only the session key is sent, with no server key. The session key stored in SessionInfo
        // is not cleared afterwards.
        log.info("");
        Vector<Object> params = new Vector<Object>(Arrays.asList());
        params.add(mSessionInfo.getSessionKey());
        try {
            mClient.execute("logout", params);
        } catch (XmlRpcException e) {
            Throwable t = e.getCause();
            if (t instanceof SSOException) {
                throw (SSOException) t;
            }
            throw new SSOSystemException(e);
        }
    }

    /**
     * Works like generateSSOTokens without a pseudo application id, but yields HttpCookieToken
     * values.
     */
    public HttpCookieToken[] getProxyAuthorizationCookie(String appId) throws SSOException {

        HttpCookieToken[] tokens = null;
        log.info("");
        try {
            Vector<Object> params = new Vector<Object>(Arrays.asList());
            params.add(mSessionInfo.getServerKey());
            params.add(mSessionInfo.getSessionKey());
            params.add("TCSSOAPPID=" + appId);
            HashMap hash = (HashMap) mClient.execute("getProxyAuthorizationCookie", params);
            log.debug(hash.toString());
            Object[] uncastTokens = (Object[]) hash.get("tokens");
            List<HttpCookieToken> castTokens = new ArrayList<HttpCookieToken>();
            for (int i = 0; i < uncastTokens.length; i++) {
                castTokens.add((HttpCookieToken) uncastTokens[i]);
            }
            tokens = castTokens.toArray(new HttpCookieToken[castTokens.size()]);

        } catch (XmlRpcException e) {
            // A login cancellation is rethrown as itself, as in getSession, but a failure with no
            // cause throws SSOSystemException here instead of returning.
            Throwable t = e.getCause();
            if (t != null) {
                if (t instanceof com.teamcenter.ss.client.SSOLoginCancelledException) {
                    throw (SSOLoginCancelledException) t;
                } else if (t instanceof SSOException) {
                    throw (SSOException) t;
                }
            }
            throw new SSOSystemException(e);
        }
        return tokens;
    }

}
