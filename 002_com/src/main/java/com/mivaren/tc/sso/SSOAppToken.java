package com.mivaren.tc.sso;

import java.util.Vector;

/**
	This class wraps up the components of the SSO application token.
	It can be externalized (e.g., via XML encoding) for use by callers of the SSO
	package, but otherwise it is opaque to those callers.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class SSOAppToken extends SSOToken
{
  private String mAppUserId = null;
  private String mSSOSessionKey = null;


  public SSOAppToken(String appUserId, String ssoSessionKey)
  {
    mAppUserId = appUserId;
    mSSOSessionKey = ssoSessionKey;
  }


  public String getAppUserId()
  { return mAppUserId; }

  public String getSSOSessionKey()
  { return mSSOSessionKey; }


  public Vector<Object> getConstructionalProperties()
  {
    Vector<Object> v = new Vector<Object>(4);
    v.addElement(getAppUserId());
    v.addElement(getSSOSessionKey());
    return v;
  }


  /**
  	Redefine hashCode() so that is consistent with equals() to the
  	extent that this is possible. If two objects are *not* equal,
  	then they *may* be given the same hashCode(), but that is a weakness
  	in the implementation.

  	TODO: This is inadequate if this.mSSOSessionKey equals null
  */
  public int hashCode()
  { return mSSOSessionKey.hashCode(); }


  /**
  	Tokens are equal if both their application user ids and their SSO
  	session keys are equal.
  */
  public boolean equals(Object other)
  {
    if ( other == null )
      return false;
    else if ( this == other )
      return true;

    else if ( other.getClass().equals(getClass()) )
    {
      SSOAppToken that = (SSOAppToken) other;
      return equal(that.getAppUserId(),  getAppUserId()) && equal(that.getSSOSessionKey(), getSSOSessionKey());
    }
    else
      return false;
  }


}
