package com.teamcenter.standin.tcss;

import com.teamcenter._ss.util.SSOSessionInfo;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginInput;
import com.teamcenter.ss.SSOLoginStatus;
import com.teamcenter.ss.SSOStringHashtable;
import com.teamcenter.ss.SSOSystemException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the operations of the TcSS Identity Service, as <code>XmlRpcSSOAppSession</code>
 * and <code>JsonSSOAppSession</code> call them: every call names the calling application and its
 * session handle first; the answer is a map of the result keys that those classes read.
 * {@link IdentityXmlRpcEndpoint} and {@link IdentityJsonEndpoint} carry the calls.
 */
public class IdentityService
{
    private final TcssStore mStore;

    /**
     * @param store the store shared with the Login Service
     */
    public IdentityService(TcssStore store)
    {
        mStore = store;
    }

    /**
     * Runs one operation.
     *
     * @param method the operation, e.g. <code>validateAppToken</code>
     * @param params application id, session handle, then the operation's own parameters
     * @return the result keys and values
     * @throws SSOException the fault that the caller maps
     */
    public Map<String, Object> invoke(String method, Object[] params) throws SSOException
    {
        if (params.length < 2 || !(params[0] instanceof String))
        {
            throw new SSOSystemException("Missing application id in " + method);
        }
        String appId = (String) params[0];
        String handle = (String) params[1];
        Map<String, Object> result = new HashMap<String, Object>();
        TcssStore.Session session = null;
        switch (method)
        {
            case "makeUniqueHandle":
                result.put("sessionHandle", mStore.reserveHandle(appId));
                return result;
            case "authenticate":
            case "reauthenticate":
                SSOLoginInput input = (SSOLoginInput) param(params, 2);
                String password = input.get(SSOLoginInput.PASSWORD);
                TcssStore.User user = mStore.checkPassword(input.get(SSOLoginInput.USERNAME), password);
                session = method.equals("reauthenticate") ? mStore.getSession(appId, handle) : null;
                if (user == null || (session != null && session.mUser != user))
                {
                    SSOLoginStatus status = new SSOLoginStatus(false);
                    status.setValue("Message", "Invalid user name or password");
                    result.put("SSOLoginStatus", status);
                    return result;
                }
                if (session == null)
                {
                    session = mStore.login(user, password, appId);
                    handle = mStore.bind(appId, handle, session);
                }
                result.put("SSOLoginStatus", new SSOLoginStatus(true));
                break;
            case "validateAppToken":
                session = mStore.redeemAppToken(appId, (String) param(params, 2), (String) param(params, 3));
                handle = mStore.bind(appId, handle, session);
                break;
            case "getSessionInfo":
                session = mStore.getSession(appId, handle);
                break;
            case "appLogout":
                mStore.logout(mStore.getSession(appId, handle));
                return result;
            case "resetSessionHandle":
                mStore.rebind(appId, handle, (String) param(params, 2));
                result.put("sessionHandle", params[2]);
                return result;
            case "getUserAttributes":
                SSOStringHashtable attributes = new SSOStringHashtable();
                SSOStringHashtable known = mStore.getSession(appId, handle).mUser.mAttributes;
                for (Object name : (Object[]) param(params, 2))
                {
                    if (known.containsKey(name))
                    {
                        attributes.put((String) name, known.get(name));
                    }
                }
                result.put("userAttributes", attributes);
                return result;
            case "getAppInfo":
                mStore.getSession(appId, handle);
                SSOStringHashtable app = mStore.getApp((String) param(params, 2));
                if (app == null)
                {
                    throw new SSOConfigurationException("Invalid application ID " + params[2]);
                }
                SSOStringHashtable info = new SSOStringHashtable();
                info.putAll(app);
                result.put("appUrl", info);
                return result;
            case "generateTokens":
            case "generateTrustedTokens":
            case "generateAsyncTrustedTokens":
            case "generateAsyncTrustedTokensWithTimeout":
                session = mStore.getSession(appId, handle);
                String targetAppId = (String) param(params, 2);
                Object trusted = method.equals("generateTokens") ? "" : param(params, 3);
                long lifetime = (trusted instanceof Integer) ? ((Integer) trusted) * 1000L : 0;
                result.put("tokens", new Object[] { mStore.issueAppToken(session, targetAppId, lifetime) });
                return result;
            default:
                throw new SSOSystemException("Unknown method " + method);
        }
        result.put("SSOSessionInfo", new SSOSessionInfo(handle, session.mUser.mLocale,
            (SSOLoginInput) session.mCredentials.clone(), session.mUser.mName));
        return result;
    }

    private static Object param(Object[] params, int index) throws SSOSystemException
    {
        if (params.length <= index || params[index] == null || "".equals(params[index]))
        {
            throw new SSOSystemException("Missing parameter " + index);
        }
        return params[index];
    }
}
