package com.mivaren.tc.sso;

import com.mivaren.tc.sso.util.ObjectWrapper;

import java.util.Vector;

/**
	This class wraps up an individual HTTP header.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class HttpHeaderToken extends SSOToken
{
  private String mHeaderName  = null;
  private String mHeaderValue = null;


  public HttpHeaderToken(String headerName, String headerValue)
  {
    mHeaderName  = headerName;
    mHeaderValue = headerValue;
  }


  public HttpHeaderToken(String headerName, ObjectWrapper headerValue)
  {
    mHeaderName  = headerName;
    mHeaderValue = headerValue.getString();
  }


  public String getName()
  { return mHeaderName; }

  public String getValue()
  { return mHeaderValue; }

  public void setValue(String headerValue)
  { mHeaderValue = headerValue; }


  public Vector<Object> getConstructionalProperties()
  {
    Vector<Object> v = new Vector<Object>(4);
    v.addElement(getName());
    v.addElement(new ObjectWrapper(String.class, getValue()));
    return v;
  }


  /**
  	Redefine hashCode() so that is consistent with equals() to the
  	extent that this is possible. If two objects are *not* equal, then
  	they *may* be given the same hashCode(), but that is a weakness
  	in the implementation.
  */
  public int hashCode()
  { return new StringBuffer(getName()).append(": ").append(getValue()).toString().hashCode(); }


  public boolean equals(Object other)
  {
    if ( other == null )
      return false;
    else if ( this == other )
      return true;

    else if ( other.getClass().equals(getClass()) )
    {
      HttpHeaderToken that = (HttpHeaderToken) other;
      return equal(that.getName(),  getName()) && equal(that.getValue(), getValue());
    }
    else
      return false;
  }


}
