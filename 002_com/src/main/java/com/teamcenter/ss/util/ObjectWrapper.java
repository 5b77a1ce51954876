package com.teamcenter.ss.util;

import java.util.Locale;
import java.util.Vector;

/** The ObjectWrapper utility is intended to wrap an object's class,
  * enabling a class attribute value to be preserved while also
  * generically persisting a very minimalistic class descriptor.
  * The ability to store this value as a classname/value pair enables
  * all clients to reflect the object across the same transport
  * mechanism--without a non-String transport being required.
  */
public class ObjectWrapper implements ConstructorReflectional
{
	public static final Integer HAS_VALUE	= 0;
	public static final Integer IS_NULL		= 1;
	public static final Integer IS_EMPTY	= 2;
	
	/**
	 * Placeholder stored instead of a null or empty String, so the value sent through the
	 * transport is never null or empty; mValueIndicator records which case it stood for.
	 */
	private static final String DUMMYSTR = "***SSODUMMYVALUE***";

	private String mClass = null;
	private String mValue = null;
	private Integer mValueIndicator = HAS_VALUE;
	

	public ObjectWrapper(	Class<?> valueClass, Object value) {
		if (valueClass==null) {
			throw new IllegalArgumentException(	"Internal error: Null valueClass in ObjectWrapper constructor. ");
		}
		mClass = valueClass.getName();
		
		if (value==null) {
			mValue = DUMMYSTR;
			mValueIndicator = IS_NULL;
		}
		else if (valueClass.equals(String.class)) {
			if (!value.getClass().equals(String.class)) {
				throw new IllegalArgumentException(	"Internal error: Invalid String value in ObjectWrapper constructor. ");
			}
			else {
				mValue = (String)value;
				if (mValue.length()==0) {
					mValue = DUMMYSTR;
					mValueIndicator = IS_EMPTY;
				}
			}
		}
		else if (valueClass.equals(Locale.class)) {
			if (!value.getClass().equals(Locale.class)) {
				throw new IllegalArgumentException(	"Internal error: Invalid Locale value in ObjectWrapper constructor. ");
			}
			else {
				// Stored as Locale.toString(), such as "en_US", which getLocale() splits back on
				// '_'.
				mValue = ((Locale)value).toString();
			}
		}
		else {
			throw new IllegalArgumentException(	"Internal error: Invalid valueClass in ObjectWrapper constructor. ");
		}
	}
	
	// Rebuilds a wrapper from its constructional properties.  The indicator
	// must be non-null; IS_NULL and IS_EMPTY override the supplied value.
	public ObjectWrapper(	String qualifiedClassName, String value, Integer indicator) {
		mClass = qualifiedClassName;
		mValue = value;
		mValueIndicator = indicator;
		// IS_NULL discards whatever value was supplied, including the placeholder.
		if (mValueIndicator.equals(IS_NULL)) {
			mValue = null;
		}
		else {
			try {
				if (Class.forName(qualifiedClassName).equals(String.class)) {
					if (mValueIndicator.equals(IS_EMPTY)) {
						mValue = "";
					}
				}
				else if (!Class.forName(qualifiedClassName).equals(Locale.class)) {
					throw new IllegalArgumentException(	"Internal error: Invalid valueClass for ObjectWrapper constructor. ");
				}	
			}
			catch (ClassNotFoundException cnf) {
				throw new IllegalArgumentException( "Internal error: Invalid valueClass for ObjectWrapper constructor. ");
			}
		}
	}
	
	
	
	public String getString() {
		// The placeholder is never returned; the indicator decides between null and "".
		if (!mValueIndicator.equals(HAS_VALUE)) {
			return mValueIndicator.equals(IS_NULL) ? null : "";
		}
		return mValue;
	}
	
	public Locale getLocale() {
		
		// Check class tag name to verify if it's a Locale object.
		// If class tag doesn't match Locale then return null
		//
		try {
			// Any failure to resolve the class name, including a null name, yields null.
			if (! Class.forName(mClass).equals(Locale.class) ) {
				return null;
			}
		}
		catch (Exception cnfe) {
			return null;
		}
		
		// If there's no string value return null
		//
		if (mValue == null || mValueIndicator.equals(IS_NULL)) {
			return null;
		}
		// Take string value and look to see how many '_' are present
		// with valid locales there will be none (language only), one or two '_'
		//
		int i = mValue.indexOf('_');
		if (i < 0) {  // no '_'? the value is the language
			return new Locale(mValue);
		}
		
		// Take the pieces of the locale and create proper locale object
		//
		String lang = "";
		String country = "";
		String var  = "";
		lang = mValue.substring(0, i);
		country = mValue.substring(i+1);
		// Only the first '_' of the remainder splits country from variant, so "en_US_A_B" gives
		// variant "A_B", and "en__POSIX" gives an empty country.
		i = country.indexOf('_');
		if (i >= 0) {
			var = country.substring(i+1);
			country = country.substring(0, i);
		}
		
		return new Locale(lang, country, var);
	}
	

	
	
	public Vector<Object> getConstructionalProperties()
	{
		// The order class name, value, indicator matches the three-argument constructor, which
		// rebuilds an equal wrapper from these elements.
		Vector<Object> retInfo = new Vector<Object>(3);
		retInfo.addElement(mClass);
		retInfo.addElement(mValue);
		retInfo.addElement(mValueIndicator);
		return retInfo;
	}
	
	

}
