package com.mivaren.tc.sso;

/**
	This class signals a failed attempt to log in to SSO, due to failure of
	authorization. It is a sibling and near-equivalent of the
	SSOLoginFailureException.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class SSOAuthorizationException extends SSOException
{
  private static final long serialVersionUID = -7957619170197825661L;


  public SSOAuthorizationException()
  {
  	super();
  }

  public SSOAuthorizationException(String message)
  {
  	super(message);
  }

}
