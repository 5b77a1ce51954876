package com.mivaren.tc.sso;

/**
  This class signals a failed attempt to log in to SSO, because the token
  has been invalidated.

  @deprecated This class is intended for internal use by the TSC SSO support
  library only. No other use is supported.
*/

@Deprecated
public class SSOInvalidTokenException extends SSOException
{
  private static final long serialVersionUID = -8194647328809764416L;

  public SSOInvalidTokenException()
  { super(); }

  public SSOInvalidTokenException(String message)
  { super(message); }

}
