package com.teamcenter.ss;

import java.util.Vector;

/**
 * <p>A Single Sign-On token that is constructed of the Apps unique user id and the
 * SSO session key that is retrieved from logging in.</p>
 * 
 */

public class SSOAppToken extends SSOToken
{
    private static final long serialVersionUID = 0;

    private String mAppUserId = null;
    private String mSSOSessionKey = null;

    
    /**
     * Creates an instance of this object
     * @param appUserId - the users unique Id in the application
     * @param ssoSessionKey - the session key retrieved when logging into SSO
     */
    public SSOAppToken(String appUserId, String ssoSessionKey)
    {
    	mAppUserId = appUserId;
    	mSSOSessionKey = ssoSessionKey;
    }

    /**
     * Gets the unique Id for the user within the application
     * @return the application user id
     */
    public String getAppUserId()
    {
    	return mAppUserId;
    }

    /**
     * Gets the SSO session key for this token
     * @return the sso session key
     */
	public String getSSOSessionKey()
    {
    	return mSSOSessionKey;
    }

    // Methods implemented from SSOToken

    public Vector<Object> getConstructionalProperties()
    {
        Vector<Object> params = new Vector<Object>(4);
        params.addElement(getAppUserId());
        params.addElement(getSSOSessionKey());
    	return params;
    }

    public int hashCode()
    {
    	return mSSOSessionKey.hashCode();
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        if (obj.getClass().equals(getClass()))
        {
            SSOAppToken castToken = (SSOAppToken)obj;
            if (equal(castToken.getAppUserId(), getAppUserId()) &&
            	equal(castToken.getSSOSessionKey(), getSSOSessionKey()))
            {
            	return true;
            }
        }

        return false;
    }
}
