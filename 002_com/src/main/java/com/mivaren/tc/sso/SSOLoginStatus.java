/*
 * Holds the result of an SSO login: a table of String attributes and a flag saying whether the
 * user is authenticated. The constructors copy a caller's table after checking that each key and
 * value is a String, setValue adds single entries, and getConstructionalProperties returns the
 * table and flag in the order the two-argument constructors take them.
 */
package com.mivaren.tc.sso;

import com.mivaren.tc.sso.util.ConstructorReflectional;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
	Holds the status of an SSO login: a Hashtable of String attributes
	and a flag telling whether the user is authenticated.
	
	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class SSOLoginStatus implements ConstructorReflectional
{
  private Hashtable<Object, Object> loginReturn = new Hashtable<Object, Object>();
  private boolean mIsAuthenticated = false;

  public SSOLoginStatus(boolean isAuthenticated)
  { 
	  this.mIsAuthenticated = isAuthenticated; 
  }

  /**
   * Unboxing means a null isAuthenticated throws NullPointerException here.
   */
  public SSOLoginStatus(Hashtable<Object, Object> loginReturnStatus, Boolean isAuthenticated)
  { 
	  this(loginReturnStatus, isAuthenticated.booleanValue()); 
  }

  public SSOLoginStatus(Hashtable<Object, Object> loginReturnStatus, boolean isAuthenticated)
  {
	  // A null or empty input leaves the table empty; otherwise entries are copied, so later
	  // changes to the caller's map do not reach this object.
	  if( (loginReturnStatus != null) && !loginReturnStatus.isEmpty() )
	  {
		  // Locks the caller's Hashtable so no other thread changes it while its keys are
		  // enumerated.
		  synchronized(loginReturnStatus)
		  {
			  Enumeration<Object> loginRSKeys = loginReturnStatus.keys();
			  
			  while( loginRSKeys.hasMoreElements() )
			  {
				  Object key = loginRSKeys.nextElement();
				  
				  if( !( key instanceof String ) )
				  { 
					  throw new IllegalArgumentException("SSOLoginStatus: map key not a String"); 
				  }
				  
				  Object value = loginReturnStatus.get(key);
				  
				  if( ( value == null ) || !( value instanceof String ) )
				  { 
					  throw new IllegalArgumentException("SSOLoginStatus: map value not a String"); 
				  }
				  
				  this.loginReturn.put(key, value);
			  }
		  }
	  }

	  this.mIsAuthenticated = isAuthenticated;
  }

  public boolean userIsAuthenticated()
  { 
	  return this.mIsAuthenticated; 
  }

  public void setIsAuthenticated(boolean isAuthenticated)
  { 
	  this.mIsAuthenticated = isAuthenticated; 
  }

  public void setValue(String key, String value)
  {
    if( (key != null) && (value != null) )
    { 
      this.loginReturn.put(key, value); 
    }
    else
    { 
      throw new NullPointerException("param to be set in SSOLoginStatus was null"); 
    }
  }

  public Hashtable<Object, Object> getLoginReturnStatus()
  { 
	  // Returns the live table, not a copy, so callers can change this object's state directly.
	  return this.loginReturn; 
  }

  public Vector<Object> getConstructionalProperties()
  {
    Vector<Object> v = new Vector<Object>(4);
    v.addElement(getLoginReturnStatus());
    // The boolean is autoboxed to a Boolean, matching the constructor that takes a Boolean.
    v.addElement(this.mIsAuthenticated);
    return v;
  }
}
