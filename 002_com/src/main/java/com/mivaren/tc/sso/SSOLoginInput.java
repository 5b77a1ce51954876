package com.mivaren.tc.sso;

/**
	This class represents input to the SSO login process. It is currently
	defined as a Hashtable containing many different attributes. In principle,
	any attributes may be specified; those found to be applicable to the login
	are passed on to the back-end.
	This object provides several static String class attributes for the convenience
	of callers.
	
	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class SSOLoginInput extends SSOStringHashtable
{
  private static final long serialVersionUID = 0L;
  public static String USERNAME = "User";
  public static String PASSWORD = "Password";
  public static String LOCALE    = "UserLocale";

}
