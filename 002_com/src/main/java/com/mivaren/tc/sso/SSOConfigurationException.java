package com.mivaren.tc.sso;

/**
	This class signals an error in the configuration of the SSO library.

	@deprecated This class is intended for internal use by the TSC SSO support
	library only. No other use is supported.
*/

@Deprecated
public class SSOConfigurationException extends SSOException
{
  private static final long serialVersionUID = 112865665320825534L;


  public SSOConfigurationException()
  { super(); }

  public SSOConfigurationException(String message)
  { super(message); }

  public SSOConfigurationException(String message, Throwable cause)
  { super(message, cause); }

  public SSOConfigurationException(Throwable cause)
  { super(cause); }

}
