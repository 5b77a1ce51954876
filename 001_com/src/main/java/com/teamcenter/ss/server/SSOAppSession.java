package com.teamcenter.ss.server;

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

import java.util.Locale;

/**
 * A single authentication session of an application user with the SSO
 * Identity Service. {@link SSOAppSessionFactory} creates the XML-RPC
 * ({@link XmlRpcSSOAppSession}) or the JSON ({@link JsonSSOAppSession})
 * implementation.
 */
public interface SSOAppSession
{
    /** @return the session handle, made unique by the service when none is set yet */
    String getSessionHandle() throws SSOConfigurationException, SSOSystemException, SSOException;

    /** @return the application user id of the authenticated user */
    String getAppUserId() throws SSOInvalidSessionException, SSOSystemException, SSOException;

    /** @return the locale of the authenticated user */
    Locale getLocale() throws SSOInvalidSessionException, SSOSystemException, SSOException;

    /** @return the login input of the authenticated user */
    SSOLoginInput getLoginInput() throws SSOInvalidSessionException, SSOSystemException, SSOException;

    /** Validates an SSO app token for this application and binds the session to it. */
    void validateAppToken(String appUserID, String ssoSessionKey) throws SSOInvalidTokenException, SSODuplicateHandleException, SSOSystemException, SSOConfigurationException, SSOException;

    /** Logs the user in with the given credentials. */
    SSOLoginStatus authenticate(SSOLoginInput creds) throws SSODuplicateHandleException, SSOSystemException, SSOConfigurationException, SSOException;

    /** Logs the user of this session in again with the given credentials. */
    SSOLoginStatus reauthenticate(SSOLoginInput creds) throws SSOInvalidSessionException, SSOSystemException, SSOException;

    /** Ends the session. */
    void logout() throws SSOSystemException, SSOException;

    /** Gives the session a new handle. */
    void resetSessionHandle(String sessionHandle) throws SSODuplicateHandleException, SSOSystemException, SSOConfigurationException, SSOException;

    /** @return the named attributes of the user */
    SSOStringHashtable getUserAttributes(String[] attr) throws SSOInvalidSessionException, SSOSystemException, SSOException;

    /** @return the information of the given application */
    SSOStringHashtable getAppInfo(String requestAppID) throws SSOInvalidSessionException, SSOSystemException, SSOException;

    /** @return the tokens that log the user in to the target application */
    SSOToken[] generateSSOTokens(String targetAppId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException;

    /** @return the tokens that log the other user in to the target application (trusted callers) */
    SSOToken[] generateSSOTokens(String targetAppId, String otherUserAppUserId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException;

    /** @return asynchronous tokens for the other user and the target application */
    SSOToken[] generateAsyncSSOTokens(String targetAppId, String otherUserAppUserId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException;

    /** @return asynchronous tokens for the target application, valid for the given timeout */
    SSOToken[] generateAsyncSSOTokens(String targetAppId, int asyncTimeout) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException;

    /** @return the app token that logs the user in to the target application */
    SSOAppToken generateSSOAppToken(String targetAppId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException;

    /** @return the app token that logs the other user in to the target application */
    SSOAppToken generateSSOAppToken(String targetAppId, String otherUserAppUserId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException;

    /** @return an asynchronous app token for the other user and the target application */
    SSOAppToken generateAsyncSSOAppToken(String targetAppId, String otherUserAppUserId) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException;

    /** @return an asynchronous app token for the target application, valid for the given timeout */
    SSOAppToken generateAsyncSSOAppToken(String targetAppId, int asyncTimeout) throws SSOInvalidSessionException, SSOAuthorizationException, SSOSystemException, SSOConfigurationException, SSOException;
}
