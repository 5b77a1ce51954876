package com.teamcenter._ss.util;

import com.teamcenter.ss.SSOLoginInput;
import com.teamcenter.ss.util.ConstructorReflectional;

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

/**
 * The information the SSO service keeps about an application's session:
 * the session handle, the user's locale, the login input and the
 * application user id.
 */
public class SSOSessionInfo implements ConstructorReflectional, Serializable
{
    private static final long serialVersionUID = 0;

    private String mHandle = null;
    private Locale mLocale = null;
    private SSOLoginInput mCredentials = null;
    private String mAppUserId = null;

    /**
     * Creates an instance of this object
     * @param handle - the session handle
     * @param locale - the user's locale
     * @param credentials - the login input of the session
     * @param appUserId - the users unique Id in the application
     */
    public SSOSessionInfo(String handle, Locale locale, SSOLoginInput credentials, String appUserId)
    {
        mHandle = handle;
        mLocale = locale;
        mCredentials = credentials;
        mAppUserId = appUserId;
    }

    /**
     * @return the session handle
     */
    public String getHandle()
    {
        return mHandle;
    }

    /**
     * @return the user's locale
     */
    public Locale getLocale()
    {
        return mLocale;
    }

    /**
     * @return the login input of the session
     */
    public SSOLoginInput getCredentials()
    {
        return mCredentials;
    }

    /**
     * @return the application user id
     */
    public String getAppUserId()
    {
        return mAppUserId;
    }

    public Vector<Object> getConstructionalProperties()
    {
        Vector<Object> params = new Vector<Object>(4);
        params.addElement(mHandle);
        params.addElement(mLocale);
        params.addElement(mCredentials);
        params.addElement(mAppUserId);
        return params;
    }
}
