package com.teamcenter.ss;

/**
 * <p> An exception that is thrown by runtime methods of SSO components to indicate that
 * a session is expired.</p>
 * 
 */
public class SSOInvalidSessionException extends SSOException
{
	/**
	 * Declared serial version id for this class
	 */
	private static final long serialVersionUID = -3911108037937343816L;
	
	/**
	 * Constructs a new SSOInvalidSessionException with no detail message.
	 */
	public SSOInvalidSessionException()
	{
		super();
	}

	/**
	 * Constructs a new SSOInvalidSessionException with the specified detail Message.
	 * @param message the detailed message
	 */
	public SSOInvalidSessionException( String message )
	{
		super( message );
	}
}
