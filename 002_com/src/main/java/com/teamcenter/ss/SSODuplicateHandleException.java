package com.teamcenter.ss;

/**
 * <p>Exception to indicate whether an interface instance has already been registered under
 * a given handle</p>
 * 
 */

public class SSODuplicateHandleException extends SSOException
{
	/**
	 * Declared serial version id for this class
	 */
	private static final long serialVersionUID = -994090757243201583L;

	/**
	 * Constructs a new SSODuplicateHandleException with no detail message.
	 */
	public SSODuplicateHandleException()
	{
		super();
	}

	/**
	 * Constructs a new SSODuplicateHandleException with the specified detail Message.
	 * @param message the detailed message
	 */
	public SSODuplicateHandleException( String message )
	{
		super( message );
	}
}
