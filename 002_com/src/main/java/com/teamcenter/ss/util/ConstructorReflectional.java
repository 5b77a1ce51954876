package com.teamcenter.ss.util;

import java.util.Vector;

/** This optional utility interface may be implemented by an object
  * to provide a vector description of its constructional properties.
  *
  * Objects that implement this interface offer a potential benefit
  * reforming an identical clone via an exports methodology that
  * stored the constructional properties as opposed to the properties
  * themselves.
  */

public interface ConstructorReflectional
{

	/** Returns a vector of values which, when cast in the same variable
	  * sequence, would define the construction of the referenced
	  * object.
	  *
	  * @return  A vector of objects, in an explicitly-defined sequence,
	  *		matching one of the object class's constructors.
	  */
	public Vector<Object> getConstructionalProperties();
}
