package com.teamcenter.ss;

/**
 * <p> An exception that is thrown by runtime methods of SSO methods to indicate that
 * the request is not authorized.</p>
 * 
 */
public class SSOAuthorizationException extends SSOException
{
	/**
	 * Declared serial version id for this class
	 */
	private static final long serialVersionUID = 4491379024655757818L;
	
	/**
	 * Constructs a new SSOAuthorizationException with no detail message.
	 */
	public SSOAuthorizationException()
	{
		super();
	}

	/**
	 * Constructs a new SSOAuthorizationException with the specified detail Message.
	 * @param message the detailed message
	 */
	public SSOAuthorizationException( String message )
	{
		super( message );
	}
}
