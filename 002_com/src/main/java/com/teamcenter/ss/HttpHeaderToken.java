package com.teamcenter.ss;

import com.teamcenter.ss.util.ObjectWrapper;

import java.util.Vector;

/**
 * <p>A Single Sign-On token that is constructed of a header name and value.</p>
 * 
 */

public class HttpHeaderToken extends SSOToken
{
    private static final long serialVersionUID = 0;

    private String mHeaderName = null;
    private String mHeaderValue = null;

    
    /**
     * Creates an instance of this object
     * @param headerName - the name of the header, never null
     * @param headerValue - the value for the header, never null
     */
    public HttpHeaderToken(String headerName, String headerValue)
    {
        mHeaderName = headerName;
        mHeaderValue = headerValue;
    }

    /**
     * Creates an instance of this object from an object wrapper
     * @param headerName - the name of the header, never null
     * @param headerValueOWHelper - the object wrapper for the value for the header, never null
     */
    public HttpHeaderToken(String headerName, ObjectWrapper headerValueOWHelper)
    {
        mHeaderName = headerName;
        mHeaderValue = headerValueOWHelper.getString();
    }

    /**
     * Gets the name of this header
     * @return the name of the header
     */
    public String getName()
    {
    	return mHeaderName;
    }

    /**
     * Gets the value of this header
     * @return the value of the header
     */
    public String getValue()
    {
    	return mHeaderValue;
    }

    /**
     * Sets the value of this header
     * @param headerValue - the value of the header
     */
    public void setValue(String headerValue)
    {
    	mHeaderValue = headerValue;
    }
    
    // Methods implemented from SSOToken

    public Vector<Object> getConstructionalProperties()
    {
        Vector<Object> params = new Vector<Object>(4);
        params.addElement(getName());
		params.addElement(new ObjectWrapper( String.class, getValue() ) );
    	return params;
    }

    public int hashCode()
    {
    	return new StringBuffer(getName()).append(": ").
    		                               append(getValue()).toString().hashCode();
    }

    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        if (this == obj)
            return true;

        if (obj.getClass().equals(getClass()))
        {
            HttpHeaderToken castToken = (HttpHeaderToken)obj;
            if (equal(castToken.getName(), getName()) &&
            	equal(castToken.getValue(), getValue()))
            {
            	return true;
            }
        }

        return false;
    }
}
