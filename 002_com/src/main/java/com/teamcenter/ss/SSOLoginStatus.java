package com.teamcenter.ss;

import com.teamcenter.ss.util.ConstructorReflectional;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** This class is a wrapper to be sent back to the calling client with the SSO
 *  login status.
 */
public class SSOLoginStatus implements ConstructorReflectional
{
    private Hashtable<Object, Object> loginReturn = new Hashtable<Object,Object>();
    private boolean mIsAuthenticated = false;

    public SSOLoginStatus(boolean userIsAuthenticated)
    {
    	mIsAuthenticated = userIsAuthenticated;
    }
    
    public SSOLoginStatus( Hashtable<Object, Object> map, Boolean userIsAuthenticated )
    {
        this(map, userIsAuthenticated.booleanValue());
    }
    
    
    /**
     * Ensures that the hashtable is full of (String,String) pairs.
     * @param map  Map of type <String,String>, parameters from the system, failures flagged with exception
     * @param userIsAuthenticated is set to true upon login success
     */
    public SSOLoginStatus( Hashtable<Object, Object> map, boolean userIsAuthenticated )
    {
        if (map != null && !map.isEmpty())
        {
            synchronized( map )
            {
                Enumeration<Object> e = map.keys();
    
                while( e.hasMoreElements() )
                {
                    Object nameObj = e.nextElement();
                    if( !(nameObj instanceof String) )
                        throw new IllegalArgumentException( "SSOLoginStatus: map key not a String" );
                    Object value = map.get( nameObj );
                    if( value==null || !(value instanceof String) )
                        throw new IllegalArgumentException( "SSOLoginStatus: map value not a String" );
                    loginReturn.put( nameObj, value );
                }
            }      	
        }
        mIsAuthenticated = userIsAuthenticated;
    }

    public boolean userIsAuthenticated()
    {
    	return mIsAuthenticated;
    }
    
    public void setIsAuthenticated( boolean b)
    {
    	mIsAuthenticated = b;
    }

    /**
     *  Set the map value with a key/value pair. If the key is repeated then the value is
     *  replaced.
     * @param name  Non Null string name for key
     * @param value Non Null string value for key
     */
    public void setValue(String name, String value) {
    	if (name == null || value == null)
    		throw new NullPointerException("param to be set in SSOLoginStatus was null");
    	
    	loginReturn.put(name, value);
    }
    
    public Hashtable<Object, Object> getLoginReturnStatus() { return loginReturn; }

    public Vector<Object> getConstructionalProperties()
    {
        Vector<Object> params = new Vector<Object>(4);
    	params.addElement(getLoginReturnStatus()); // String, String map
    	params.addElement(mIsAuthenticated);
    	return params;
    }
}
