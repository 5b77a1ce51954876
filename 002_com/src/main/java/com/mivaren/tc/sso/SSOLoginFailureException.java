package com.mivaren.tc.sso;

/**
  This class signals that the login failed, possibly because the supplied
  SSO or GS credentials failed.

  @deprecated This class is intended for internal use by the TSC SSO support
  library only. No other use is supported.
*/

@Deprecated
public class SSOLoginFailureException extends SSOException
{
  private static final long serialVersionUID = 5179789328084848952L;

  public SSOLoginFailureException()
  { super(); }

  public SSOLoginFailureException(String message)
  { super(message); }

}
