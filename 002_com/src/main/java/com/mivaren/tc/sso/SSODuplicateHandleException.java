package com.mivaren.tc.sso;

/**
	This class signals the detection of duplicate handles.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class SSODuplicateHandleException extends SSOException
{
  private static final long serialVersionUID = 6433083472004581759L;


  public SSODuplicateHandleException()
  {
  	super();
  }

  public SSODuplicateHandleException(String message)
  {
  	super(message);
  }
}
