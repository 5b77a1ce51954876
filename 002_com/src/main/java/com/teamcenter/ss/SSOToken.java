package com.teamcenter.ss;

import com.teamcenter._ss.util.xml.XMLEncoderUtil;
import com.teamcenter.ss.util.ConstructorReflectional;

import java.io.Serializable;

/**
 * <p>This class is the ancestor of the SSO token classes. It is opaque to clients
 * of SSO login, logout, and validation requests.</p>
 */
public abstract class SSOToken implements ConstructorReflectional, Serializable
{
    private static final long serialVersionUID = 0;

    protected SSOToken()
    {
    }

    /**
     * Return a String representation of the object, to use in XML encoding
     */
    public String toString()
    {
        return XMLEncoderUtil.objectToXML(this);
    }

    protected static boolean equal(Object a, Object b)
    {
        if ( a == b )
            return true;
        else if ( (a == null) || (b == null) )
            return false;
        else
            return a.equals(b);
    }
}
