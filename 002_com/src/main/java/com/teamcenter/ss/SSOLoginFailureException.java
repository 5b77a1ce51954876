package com.teamcenter.ss;

/**
 * <p> An exception that is thrown by runtime methods of SSO components to indicate that
 * the login credentials are incorrect.</p>
 * 
 */
public class SSOLoginFailureException extends SSOException
{
	/**
	 * Declared serial version id for this class
	 */
	private static final long serialVersionUID = -5102367096230583177L;

	/**
	 * Constructs a new SSOLoginFailureException with no detail message.
	 */
	public SSOLoginFailureException()
	{
		super();
	}

	/**
	 * Constructs a new SSOLoginFailureException with the specified detail Message.
	 * @param message the detailed message
	 */
	public SSOLoginFailureException( String message )
	{
		super( message );
	}
}
