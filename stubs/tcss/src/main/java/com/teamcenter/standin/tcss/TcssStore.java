package com.teamcenter.standin.tcss;

import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSODuplicateHandleException;
import com.teamcenter.ss.SSOInvalidSessionException;
import com.teamcenter.ss.SSOInvalidTokenException;
import com.teamcenter.ss.SSOLoginInput;
import com.teamcenter.ss.SSOStringHashtable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the store of a TcSS installation (users, applications, SSO sessions,
 * session handles and application tokens), held in memory and shared by the Identity
 * Service and the Login Service of the {@link TcssStandInServer}.
 * Users and applications come from a properties file (see tcss-standin-users.properties).
 */
public class TcssStore
{
    /** the message of an unknown session handle (JsonSSOAppSession reads it) */
    static final String INVALID_HANDLE = "Invalid session handle";

    /** the message of a handle already in use (JsonSSOAppSession reads it) */
    static final String DUPLICATE_HANDLE = "Session handle is not unique";

    private static final String USERS_RESOURCE = "/tcss-standin-users.properties";
    private static final String APP_PREFIX = "app.";

    /** A user of the installation. */
    static final class User
    {
        String mName;
        String mPassword;
        Locale mLocale = Locale.getDefault();
        SSOStringHashtable mAttributes = new SSOStringHashtable();
    }

    /** An SSO session: one login of one user. */
    static final class Session
    {
        String mKey;
        User mUser;
        SSOLoginInput mCredentials;
        String mCsrf;
    }

    private static final class AppToken
    {
        Session mSession;
        String mAppId;
        long mExpires;
    }

    private final Map<String, User> mUsers = new HashMap<String, User>();
    private final Map<String, SSOStringHashtable> mApps = new HashMap<String, SSOStringHashtable>();
    private final Map<String, Session> mLoginSessions = new HashMap<String, Session>();
    private final Map<String, Session> mHandles = new HashMap<String, Session>();
    private final Map<String, AppToken> mAppTokens = new HashMap<String, AppToken>();
    private final SecureRandom mRandom = new SecureRandom();

    /**
     * Loads the users and applications.
     *
     * @param usersFile path of a properties file, or null for the shipped one
     */
    public TcssStore(String usersFile) throws IOException
    {
        Properties props = new Properties();
        try (InputStream in = (usersFile == null) ? getClass().getResourceAsStream(USERS_RESOURCE)
            : new FileInputStream(usersFile))
        {
            if (in == null)
            {
                throw new IOException("missing " + USERS_RESOURCE);
            }
            props.load(in);
        }
        for (String key : props.stringPropertyNames())
        {
            String value = props.getProperty(key);
            int dot = key.indexOf('.');
            if (key.startsWith(APP_PREFIX) && key.indexOf('.', APP_PREFIX.length()) > 0)
            {
                int end = key.lastIndexOf('.');
                mApps.computeIfAbsent(key.substring(APP_PREFIX.length(), end), k -> new SSOStringHashtable())
                    .put(key.substring(end + 1), value);
            }
            else if (dot > 0)
            {
                User user = mUsers.computeIfAbsent(key.substring(0, dot), k -> new User());
                user.mName = key.substring(0, dot);
                String field = key.substring(dot + 1);
                if (field.equals("password"))
                {
                    user.mPassword = value;
                }
                else if (field.equals("locale"))
                {
                    user.mLocale = Locale.forLanguageTag(value.replace('_', '-'));
                }
                else if (field.startsWith("attr."))
                {
                    user.mAttributes.put(field.substring("attr.".length()), value);
                }
            }
        }
    }

    /**
     * Returns the user whose password this is, or null.
     */
    User checkPassword(String name, String password)
    {
        User user = (name == null) ? null : mUsers.get(name);
        if (user == null || user.mPassword == null || !user.mPassword.equals(password))
        {
            return null;
        }
        return user;
    }

    /**
     * Returns the registered information of an application, or null.
     */
    SSOStringHashtable getApp(String appId)
    {
        return mApps.get(appId);
    }

    /**
     * Starts a new SSO session for a user whose password was checked.
     */
    synchronized Session login(User user, String password, String appId)
    {
        Session session = new Session();
        session.mKey = newKey();
        session.mUser = user;
        session.mCsrf = newKey();
        session.mCredentials = new SSOLoginInput();
        session.mCredentials.put(SSOLoginInput.USERNAME, user.mName);
        session.mCredentials.put(SSOLoginInput.PASSWORD, password);
        session.mCredentials.put("TCSSOAPPID", appId);
        return session;
    }

    /**
     * Returns the Login Service's session of a user whose password was checked, starting one if needed.
     */
    synchronized Session loginServiceSession(User user, String password)
    {
        Session session = mLoginSessions.get(user.mName);
        if (session == null)
        {
            session = login(user, password, "TCSSOLoginService");
            mLoginSessions.put(user.mName, session);
        }
        return session;
    }

    /**
     * Issues an application token of a session for one application.
     *
     * @param lifetimeMillis how long the token may be validated, or 0 for the session's life
     */
    synchronized SSOAppToken issueAppToken(Session session, String appId, long lifetimeMillis)
    {
        AppToken token = new AppToken();
        token.mSession = session;
        token.mAppId = appId;
        token.mExpires = (lifetimeMillis > 0) ? System.currentTimeMillis() + lifetimeMillis : Long.MAX_VALUE;
        String key = newKey();
        mAppTokens.put(key, token);
        return new SSOAppToken(session.mUser.mName, key);
    }

    /**
     * Validates an application token (once) and returns its session.
     */
    synchronized Session redeemAppToken(String appId, String userId, String key) throws SSOInvalidTokenException
    {
        AppToken token = mAppTokens.get(key);
        if (token == null || !token.mAppId.equals(appId) || token.mExpires < System.currentTimeMillis())
        {
            throw new SSOInvalidTokenException(INVALID_HANDLE + " or application token");
        }
        if (!token.mSession.mUser.mName.equals(userId))
        {
            throw new SSOInvalidTokenException("UserID mismatch");
        }
        mAppTokens.remove(key);
        return token.mSession;
    }

    /**
     * Binds an application's session handle to a session; a missing handle, or one that another
     * session holds, is replaced by a new one.
     *
     * @return the handle bound
     */
    synchronized String bind(String appId, String handle, Session session)
    {
        if (handle == null || handle.isEmpty()
            || (mHandles.get(appId + '\n' + handle) != null && mHandles.get(appId + '\n' + handle) != session))
        {
            handle = newKey();
        }
        mHandles.put(appId + '\n' + handle, session);
        return handle;
    }

    /**
     * Reserves a new unique handle of an application.
     */
    synchronized String reserveHandle(String appId)
    {
        String handle = newKey();
        mHandles.put(appId + '\n' + handle, null);
        return handle;
    }

    /**
     * Returns the session that a handle of an application is bound to.
     */
    synchronized Session getSession(String appId, String handle) throws SSOInvalidSessionException
    {
        Session session = mHandles.get(appId + '\n' + handle);
        if (session == null)
        {
            throw new SSOInvalidSessionException(INVALID_HANDLE);
        }
        return session;
    }

    /**
     * Moves the binding of an application's session handle to a new handle.
     */
    synchronized void rebind(String appId, String handle, String newHandle)
        throws SSOInvalidSessionException, SSODuplicateHandleException
    {
        Session session = getSession(appId, handle);
        if (newHandle == null || newHandle.isEmpty() || mHandles.containsKey(appId + '\n' + newHandle))
        {
            throw new SSODuplicateHandleException(DUPLICATE_HANDLE);
        }
        mHandles.remove(appId + '\n' + handle);
        mHandles.put(appId + '\n' + newHandle, session);
    }

    /**
     * Ends a session: its handles and application tokens are gone.
     */
    synchronized void logout(Session session)
    {
        mHandles.values().removeIf(s -> s == session);
        mAppTokens.values().removeIf(t -> t.mSession == session);
        mLoginSessions.values().removeIf(s -> s == session);
    }

    private String newKey()
    {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }
}
