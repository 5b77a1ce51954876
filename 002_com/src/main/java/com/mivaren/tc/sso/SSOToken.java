package com.mivaren.tc.sso;

import com.mivaren.tc.sso.util.ConstructorReflectional;
import com.teamcenter._ss.util.xml.XMLEncoderUtil;

/**
	This class is the ancestor of the SSO token classes. It is opaque to clients
	of SSO login, logout, and validation requests.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public abstract class SSOToken implements ConstructorReflectional
{
  protected SSOToken()
  {}



  /**
   	Return a String representation of the object, to 
   	use in XML encoding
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
