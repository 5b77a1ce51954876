package com.mivaren.tc.sso.util;

import java.util.Locale;
import java.util.Vector;

/**
	This class wraps up a simple Java object (an instance of java.lang.String
	or java.util.Locale) whose value needs to be saved/restored via XML
	encoding and decoding.
	
	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class ObjectWrapper implements ConstructorReflectional
{
  /**
   * The indicator records why mValue holds the placeholder, so decoding can tell null apart from
   * "".
   */
  public static final Integer HAS_VALUE = Integer.valueOf(0);
  public static final Integer IS_NULL   = Integer.valueOf(1);
  public static final Integer IS_EMPTY  = Integer.valueOf(2);

  // Placeholder stored in place of a null or empty value.
  private static final String DUMMYSTR = "***SSODUMMYVALUE***";

  private String mClass = null;
  private String mValue = null;
  private Integer mValueIndicator = HAS_VALUE;


  /**
	@param valueClass The class of the object being wrapped.
   	This must be String or Locale, otherwise IllegalArgumentException is thrown.
	@param value The object instance being saved.
  */
  public ObjectWrapper(Class<?> valueClass, Object value)
  {
    if ( valueClass == null )
      throw new IllegalArgumentException("Internal error: Null valueClass in ObjectWrapper constructor. ");

    mClass = valueClass.getName();

    if ( value == null )
    {
      // A null value of any class becomes the placeholder, and valueClass is not checked in this
      // case.
      mValue          = DUMMYSTR;
      mValueIndicator = IS_NULL;
    }
    else if ( valueClass.equals(String.class) )
    {
      // The class must match exactly; a subclass instance is rejected.
      if ( !value.getClass().equals(String.class) )
      	throw new IllegalArgumentException("Internal error: Invalid String value in ObjectWrapper constructor. ");

      mValue = (String) value;

      if ( mValue.length() == 0 )
      {
        mValue = DUMMYSTR;
        mValueIndicator = IS_EMPTY;
      }
    }
    else if ( valueClass.equals(Locale.class) )
    {
      if ( !value.getClass().equals(Locale.class) )
        throw new IllegalArgumentException("Internal error: Invalid Locale value in ObjectWrapper constructor. ");

      // Stored in Locale.toString() form, such as "en_US", which getLocale() parses back.
      mValue = ((Locale) value).toString();
    }
    else
      throw new IllegalArgumentException("Internal error: Invalid valueClass in ObjectWrapper constructor. ");
  }


  /**
   * Decode-side constructor that takes the three values from getConstructionalProperties(). The
   * value argument is discarded for IS_NULL, and IS_EMPTY restores "" for String. Class names
   * other than String or Locale throw IllegalArgumentException.
   */
  public ObjectWrapper(String valueClassName, String value, Integer valueIndicator)
  {
    mClass          = valueClassName;
    mValue          = value;
    mValueIndicator = valueIndicator;

    if ( mValueIndicator.equals(IS_NULL) )
      mValue = null;
    else
    {
      try
      {
				if ( Class.forName(mClass).equals(String.class) )
	      {
	        if ( mValueIndicator.equals(IS_EMPTY) )
	          mValue = "";
	      }
				else if ( Class.forName(mClass).equals(Locale.class) )
				{}
				else
					throw new IllegalArgumentException("Internal error: Invalid valueClass for ObjectWrapper constructor. ");
			}
      catch (ClassNotFoundException x)
      { throw new IllegalArgumentException("Internal error: Invalid valueClass for ObjectWrapper constructor. "); }
    }
  }


  /**
	Retrieve the string held by this wrapper. This method is only valid if the correct
	class name is specified in the wrapper.
  */
  public String getString()
  { 
	  // The placeholder is never returned: IS_NULL yields null and IS_EMPTY yields "".
	  if ( !mValueIndicator.equals(HAS_VALUE) )
	    return mValueIndicator.equals(IS_NULL) ? null : "";
	  return mValue; 
  }

  
  /**
	Retrieve the locale held by this wrapper. This method is only valid if the correct
	class name is specified in the wrapper.
  */
  public Locale getLocale()
  {
    try
    {
    	if ( !Class.forName(mClass).equals(Locale.class) )
    		return null;
    }
    catch (Exception x)
    { 
    	return null; 
    }

    if ( mValue == null || mValueIndicator.equals(IS_NULL) )
      return null;

    // We need to split mValue into three words, language-country-variant,
    // separated by '_' chars; a language-only locale has none.
    {
      // Example: "en_US_POSIX" gives language "en", country "US" and variant "POSIX", and any
      // further underscores stay in the variant. "fr" gives a language-only locale.
      int underscore = mValue.indexOf('_');

      if ( underscore < 0 )
        return new Locale(mValue);

      String language = mValue.substring(0, underscore);
      String country = mValue.substring(underscore+1);
      String variant = "";

      underscore = country.indexOf('_');

      if ( underscore >= 0 )
      {
        variant = country.substring(underscore+1);
        country = country.substring(0, underscore);
      }

      return new Locale(language, country, variant);
    }

  }


  public Vector<Object> getConstructionalProperties()
  {
    // The order matches the (String, String, Integer) constructor.
    Vector<Object> v = new Vector<Object>(3);
    v.addElement(mClass);
    v.addElement(mValue);
    v.addElement(mValueIndicator);
    return v;
  }


}
