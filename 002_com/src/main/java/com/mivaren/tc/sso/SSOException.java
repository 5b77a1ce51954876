package com.mivaren.tc.sso;

import com.mivaren.tc.sso.util.CompatibleCausallyException;

/**
	This class is the ancestor for exceptions in this package.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class SSOException extends CompatibleCausallyException
{
  private static final long serialVersionUID = 6510706071382428619L;


  public SSOException()
  {
  	super();
  }

  public SSOException(String message)
  {
  	super(message);
  }

  public SSOException(String message, Throwable cause)
  {
  	super(message, cause);
  }

  public SSOException(Throwable cause)
  {
  	super(cause);
  }
}
