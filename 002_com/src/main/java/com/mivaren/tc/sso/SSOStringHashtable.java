package com.mivaren.tc.sso;

import java.util.Hashtable;

/**
	Denotes a hash table with String keys and string values.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class SSOStringHashtable extends Hashtable<String, String>
{
  private static final long serialVersionUID = 5822787611417282636L;

  @Override
  public String put(String key, String value)
  { return super.put(key, value); }

}
