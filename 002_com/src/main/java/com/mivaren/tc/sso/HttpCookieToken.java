package com.mivaren.tc.sso;

import com.mivaren.tc.sso.util.ObjectWrapper;

import java.util.Vector;

/**
	This class wraps up an individual HTTP cookie.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class HttpCookieToken extends SSOToken
{
  private String mCookieName  = null;
  private String mCookieValue = null;
  private String mCookiePath  = null;


  public HttpCookieToken(String cookieName, String cookieValue)
  {
    mCookieName  = cookieName;
    mCookieValue = cookieValue;
  }


  public HttpCookieToken(String cookieName, String cookieValue, String cookiePath)
  {
    this(cookieName, cookieValue);
    mCookiePath = cookiePath;
  }


  /**
   * Used on the decode side, where the wrappers turn stored placeholders back into null or empty
   * strings.
   */
  public HttpCookieToken(String cookieName, ObjectWrapper cookieValue, ObjectWrapper cookiePath)
  {
    this(cookieName, cookieValue.getString());
    mCookiePath = cookiePath.getString();
  }


  public String getName()
  { return mCookieName; }

  public String getValue()
  { return mCookieValue; }

  public void setValue(String cookieValue)
  { mCookieValue = cookieValue; }

  public String getPath()
  { return mCookiePath; }


  /**
   * The order name, value, path matches the (String, ObjectWrapper, ObjectWrapper) constructor.
   * Wrapping value and path lets null or empty strings survive encoding.
   */
  public Vector<Object> getConstructionalProperties()
  {
    Vector<Object> v = new Vector<Object>(4);
    v.addElement(getName());
    v.addElement(new ObjectWrapper(String.class, getValue()));
    v.addElement(new ObjectWrapper(String.class, getPath()));
    return v;
  }


  /**
  	Redefine hashCode() so that is consistent with equals() to the
  	extent that this is possible. If two objects are *not* equal, then
  	they *may* be given the same hashCode(), but that is a weakness
  	in the implementation.
  */
  public int hashCode()
  {
    // Example: name "sid", value "42" and path "/" give the string sid="42"; $Path="/". Equal
    // tokens build the same string, so their hash codes agree with equals().
    StringBuffer buf = new StringBuffer(getName()).append("=\"").append(getValue()).append("\";");
    String mCookiePath = getPath();
    if ( mCookiePath != null )
      buf.append(" $Path=\"").append(mCookiePath).append("\"");
    return buf.toString().hashCode();
  }


  public boolean equals(Object other)
  {
    if ( other == null )
      return false;
    else if ( this == other )
      return true;

    else if ( other.getClass().equals(getClass()) )
    {
      HttpCookieToken that = (HttpCookieToken) other;
      return equal(that.getName(),  getName()) && equal(that.getValue(), getValue()) && equal(that.getPath(), getPath());
    }
    else
      return false;
  }


}
