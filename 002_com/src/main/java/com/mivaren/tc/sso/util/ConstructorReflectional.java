package com.mivaren.tc.sso.util;

import java.util.Vector;

/**
	This interface denotes classes that can report the arguments for its
	constructor via the getConstructionalProperties() method. This allows
	the class to be externalized with the XMLEncoder and reconstructed at
	the de-code side, even when no accessors exist for the constructor
	arguments.

 	@see com.teamcenter._ss.util.xml.XMLEncoderUtil
	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public interface ConstructorReflectional
{
  /**
  	Get the properties for a class that should be supplied to the class's
  	constructor.
  */
  public Vector<Object> getConstructionalProperties();

}
