package com.teamcenter.ss;

/**
 * <p> An exception that is thrown by runtime methods of SSO components to indicate that
 * a SSO token is invalid.</p>
 * 
 */
public class SSOInvalidTokenException extends SSOException
{
	/**
	 * Declared serial version id for this class
	 */
	private static final long serialVersionUID = -5697108710276393435L;
	
	/**
	 * Constructs a new SSOInvalidTokenException with no detail message.
	 */
	public SSOInvalidTokenException()
	{
		super();
	}

	/**
	 * Constructs a new SSOInvalidTokenException with the specified detail Message.
	 * @param message the detailed message
	 */
	public SSOInvalidTokenException( String message )
	{
		super( message );
	}
}
