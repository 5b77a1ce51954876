package com.teamcenter.ss;

import com.teamcenter.ss.util.ObjectWrapper;

import java.util.Vector;

/**
 * <p>A Single Sign-On token that is constructed of a cookie name, a value, and
 * an optional path.</p>
 * 
 */

public class HttpCookieToken extends SSOToken
{
    private static final long serialVersionUID = 0;

    private String mCookieName = null;
    private String mCookieValue = null;
    private String mCookiePath = null;
    
    /**
     * Creates an instance of this object
     * @param cookieName - the name of the cookie, never null
     * @param cookieValue - the value for the cookie, never null
     */
    public HttpCookieToken(String cookieName, String cookieValue)
    {
    	this.mCookieName = cookieName;
    	this.mCookieValue = cookieValue;
    }

    /**
     * Creates an instance of this object
     * @param cookieName - the name of the cookie, never null
     * @param cookieValue - the value for the cookie, never null
     * @param cookiePath - the path for the cookie
     */
    public HttpCookieToken(String cookieName, String cookieValue, String cookiePath)
    {
    	this(cookieName, cookieValue);
    	mCookiePath = cookiePath;
    }

    /**
     * Creates an instance of this object from object wrappers
     * @param cookieName - the name of the cookie, never null
     * @param cookieValueOWHelper - the object wrapper for the value for the cookie, never null
     * @param cookiePathOWHelper - the object wrapper for the path for the cookie
     */
    public HttpCookieToken(String cookieName, ObjectWrapper cookieValueOWHelper, ObjectWrapper cookiePathOWHelper)
    {
    	this(cookieName, cookieValueOWHelper.getString());
    	// The path wrapper itself must be non-null even when there is no path.
    	mCookiePath = cookiePathOWHelper.getString();
    }

    /**
     * Gets the name of this cookie
     * @return the name of the cookie
     */
    public String getName()
    {
    	return mCookieName;
    }

    /**
     * Gets the value of this cookie
     * @return the value of the cookie
     */
	public String getValue()
    {
    	return mCookieValue;
    }

    /**
     * Sets the value of this cookie
     * @param cookieValue - the value of the cookie
     */
    public void setValue(String cookieValue)
    {
    	// The value feeds hashCode, so changing it while the token sits in a hash-based collection
    	// breaks lookup there.
    	mCookieValue = cookieValue;
    }
    
    /**
     * Gets the path for this cookie
     * @return the path of the cookie
     */
	public String getPath()
    {
    	return mCookiePath;
    }

    // Methods implemented from SSOToken

    public Vector<Object> getConstructionalProperties()
    {
        // Elements go in the order name, value wrapper, path wrapper, matching the ObjectWrapper
        // constructor's parameters.
        Vector<Object> params = new Vector<Object>(4);
        params.addElement(getName());
		params.addElement(new ObjectWrapper( String.class, getValue() ) );
		params.addElement(new ObjectWrapper( String.class, getPath() ) );
    	return params;
    }

    public int hashCode()
    {
    	// Hashes the same name, value and path that equals compares, so equal tokens always hash
    	// alike. For name a, value b and path / the hashed text is a="b"; $Path="/". A null path
    	// adds nothing; a null name throws here.
    	StringBuffer s = new StringBuffer(getName());
    	s.append("=\"").append(getValue()).append("\";");
    	String path = getPath();
    	if (path != null)
    	{
    		s.append(" $Path=\"").append(path).append("\"");
    	}
    	return s.toString().hashCode();
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        // Exact class match, so a subclass instance never equals an HttpCookieToken.
        if (obj.getClass().equals(getClass()))
        {
            HttpCookieToken castToken = (HttpCookieToken)obj;
            if (equal(castToken.getName(), getName()) &&
            	equal(castToken.getValue(), getValue()) &&
            	equal(castToken.getPath(), getPath()))
            {
            	return true;
            }
        }

        return false;
    }
}
