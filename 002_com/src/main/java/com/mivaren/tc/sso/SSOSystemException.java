package com.mivaren.tc.sso;

/**
	This class signals a complete system error. This is really a class of
	exceptions, not a single exception.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class SSOSystemException extends SSOException
{
  private static final long serialVersionUID = 2913403786833008187L;


  public SSOSystemException()
  {
  	super();
  }

  public SSOSystemException(String message)
  {
  	super(message);
  }

  public SSOSystemException(String message, Throwable cause)
  {
  	super(message, cause);
  }

  public SSOSystemException(Throwable cause)
  {
  	super(cause);
  }

}
