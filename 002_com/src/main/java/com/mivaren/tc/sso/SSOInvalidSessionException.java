package com.mivaren.tc.sso;

/**
  This class signals a failed attempt to log in to SSO, due to the provision of
  an invalid SSO session token.

  @deprecated This class is intended for internal use by the TSC SSO support
  library only. No other use is supported.
*/

@Deprecated
public class SSOInvalidSessionException extends SSOException
{
  private static final long serialVersionUID = 6514638232360845395L;

  public SSOInvalidSessionException()
  { super(); }

  public SSOInvalidSessionException(String message)
  { super(message); }

}
