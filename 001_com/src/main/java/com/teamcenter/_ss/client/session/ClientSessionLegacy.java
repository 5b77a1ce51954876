/*
 * Wraps a ClientSession so code written against the legacy com.mivaren.tc.sso SSOSession interface
 * can use it, forwarding every call to the one delegate held in the field. Token-generating calls
 * translate each com.teamcenter.ss exception into the same-named legacy exception, keeping only
 * the message, and turn any other exception into a legacy SSOSystemException. Results are rebuilt
 * field by field as legacy token objects, and a null result from the delegate is reported as a
 * system failure instead of being returned.
 */
package com.teamcenter._ss.client.session;

import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.HttpHeaderToken;
import com.teamcenter.ss.SSOAppToken;

import java.lang.reflect.Array;

/**
 * Adapts a ClientSession to the legacy com.mivaren.tc.sso SSOSession interface,
 * converting tokens and exceptions to their legacy counterparts.
 **/
@Deprecated
public class ClientSessionLegacy implements com.mivaren.tc.sso.app.client.SSOSession
{
    /**
     * Assigned only by the constructor; a null delegate makes every later call fail with
     * NullPointerException.
     */
    private ClientSession delegate = null;

    /**
     * Expects an instance of the more full-featured ClientSession
     * @param delegate the session all calls are forwarded to
     */
    public ClientSessionLegacy(ClientSession delegate) { this.delegate = delegate; }

    /**
     * Only com.teamcenter.ss.SSOException is converted here; any unchecked exception from the
     * delegate propagates unchanged.
     */
    public boolean isValid() throws com.mivaren.tc.sso.SSOException
    {
        try
        {
            return this.delegate.isValid();
        } catch (com.teamcenter.ss.SSOException ssoex) {
            throw new com.mivaren.tc.sso.SSOException(ssoex.getMessage());
        }
    }

    /**
     * Delegates, converts exceptions, rejects a null array, then copies each element into a legacy
     * token of the matching kind, keeping the array order.
     */
    @Override
    public com.mivaren.tc.sso.SSOToken[] generateSSOTokens(java.lang.String appId)
        throws
        com.mivaren.tc.sso.SSOConfigurationException,
        com.mivaren.tc.sso.SSOAuthorizationException,
        com.mivaren.tc.sso.SSOSystemException, 
        com.mivaren.tc.sso.SSOException
    {
        com.teamcenter.ss.SSOToken[] intermediate = null;

        try
        {
            intermediate = this.delegate.generateSSOTokens(appId);
        } catch (com.teamcenter.ss.SSOConfigurationException ssoex) {
            throw new com.mivaren.tc.sso.SSOConfigurationException(ssoex.getMessage());
        } catch (com.teamcenter.ss.SSOAuthorizationException ssoex) {
            throw new com.mivaren.tc.sso.SSOAuthorizationException(ssoex.getMessage());
        } catch (com.teamcenter.ss.SSOSystemException ssoex) {
            throw new com.mivaren.tc.sso.SSOSystemException(ssoex.getMessage());
        } catch (com.teamcenter.ss.SSOException ssoex) {
            throw new com.mivaren.tc.sso.SSOException(ssoex.getMessage());
        } catch (Exception ex) {
            // The message is appended only when present, so a message-less exception yields the
            // fixed text instead of ending in "null".
            final String message = ex.getMessage();
            if (message != null) {
                throw new com.mivaren.tc.sso.SSOSystemException("Non-SSO exception while trying to generate SSO tokens: " + message);
            } else {
                throw new com.mivaren.tc.sso.SSOSystemException("Non-SSO exception while trying to generate SSO tokens");
            }
        }

        // A null array is turned into a checked legacy failure, so callers never receive null from
        // this method.
        if (intermediate == null) {
            final String nullMsg = "Token generation failure; cause unknown.";
            throw new com.mivaren.tc.sso.SSOSystemException(nullMsg);
        }

        com.mivaren.tc.sso.SSOToken[] retVal = null;
        final int len = intermediate.length;

        @SuppressWarnings("unchecked")
        final Class<com.mivaren.tc.sso.SSOToken> c = com.mivaren.tc.sso.SSOToken.class;
        // The result has the same length as the delegate's array; a slot stays null when its
        // element matches none of the branches below.
        retVal = (com.mivaren.tc.sso.SSOToken[])Array.newInstance(c, len);

        // For example, a delegate array of [app token, cookie token, some other token type] gives
        // a length-3 result whose third slot is null.
        for (int i=0; i<len; i++) {
            // The class is compared exactly, so a subclass of any of the three token types matches
            // no branch and leaves its slot null.
            if (intermediate[i].getClass().equals(SSOAppToken.class)) {
                com.teamcenter.ss.SSOAppToken token = (com.teamcenter.ss.SSOAppToken)intermediate[i];
                retVal[i] = new com.mivaren.tc.sso.SSOAppToken(token.getAppUserId(), token.getSSOSessionKey());
            } else if (intermediate[i].getClass().equals(HttpCookieToken.class)) {
                com.teamcenter.ss.HttpCookieToken token = (com.teamcenter.ss.HttpCookieToken)intermediate[i];
                // A cookie keeps name, value and path, while a header token below keeps only name
                // and value.
                retVal[i] = new com.mivaren.tc.sso.HttpCookieToken(token.getName(), token.getValue(), token.getPath());
            } else if (intermediate[i].getClass().equals(HttpHeaderToken.class)) {
                com.teamcenter.ss.HttpHeaderToken token = (com.teamcenter.ss.HttpHeaderToken)intermediate[i];
                retVal[i] = new com.mivaren.tc.sso.HttpHeaderToken(token.getName(), token.getValue());
            }
        }

        return retVal;
    }
    
    /**
     * Same exception mapping and null check as generateSSOTokens, but for a single app token,
     * whose user id and session key are copied into the legacy type.
     */
    @Override
    public com.mivaren.tc.sso.SSOAppToken generateSSOAppToken(java.lang.String appId)
        throws
        com.mivaren.tc.sso.SSOConfigurationException,
        com.mivaren.tc.sso.SSOAuthorizationException,
        com.mivaren.tc.sso.SSOSystemException, 
        com.mivaren.tc.sso.SSOException
    {
        // The unqualified SSOAppToken here is the imported com.teamcenter.ss type, not the legacy
        // return type.
        SSOAppToken intermediate = null;
        com.mivaren.tc.sso.SSOAppToken retVal = null;

        try
        {
            intermediate = this.delegate.generateSSOAppToken(appId);
        } catch (com.teamcenter.ss.SSOConfigurationException ssoex) {
            throw new com.mivaren.tc.sso.SSOConfigurationException(ssoex.getMessage());
        } catch (com.teamcenter.ss.SSOAuthorizationException ssoex) {
            throw new com.mivaren.tc.sso.SSOAuthorizationException(ssoex.getMessage());
        } catch (com.teamcenter.ss.SSOSystemException ssoex) {
            throw new com.mivaren.tc.sso.SSOSystemException(ssoex.getMessage());
        } catch (com.teamcenter.ss.SSOException ssoex) {
            throw new com.mivaren.tc.sso.SSOException(ssoex.getMessage());
        } catch (Exception ex) {
            final String message = ex.getMessage();
            if (message != null) {
                throw new com.mivaren.tc.sso.SSOSystemException("Non-SSO exception while trying to generate an SSO token: " + message);
            } else {
                throw new com.mivaren.tc.sso.SSOSystemException("Non-SSO exception while trying to generate an SSO token");
            }
        }

        if (intermediate == null) {
            final String nullMsg = "Token generation failure; cause unknown.";
            throw new com.mivaren.tc.sso.SSOSystemException(nullMsg);
        }

        retVal = new com.mivaren.tc.sso.SSOAppToken(intermediate.getAppUserId(), intermediate.getSSOSessionKey());
        return retVal;
    }

    @Override
    public java.util.Locale getLocale()
    {
        // Returned straight from the delegate with no exception translation.
        return this.delegate.getLocale();
    }

}
