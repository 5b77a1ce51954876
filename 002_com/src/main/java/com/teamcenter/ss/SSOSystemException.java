package com.teamcenter.ss;

/**
 * <p> Exception for problems with this vendor's system objects, not one of Java's system objects.
 * Such as file system, database and EJB components or declared exception by the vendor. This is
 * the root class for several SSO system exceptions</p>
 * 
 */
public class SSOSystemException extends SSOException
{
	/**
	 * Declared serial version id for this class
	 */
	private static final long serialVersionUID = 8726384911632906496L;

	/**
	 * Constructs a new SSOSystemException with no detail message.
	 */
	public SSOSystemException()
	{
		super();
	}

	/**
	 * Constructs a new SSOSystemException with the specified detail Message.
	 * @param message the detailed message
	 */
	public SSOSystemException( String message )
	{
		super( message );
	}
	
	/**
	 * Constructs a new SSOSystemException with the specified detailed message
	 * and cause.
	 * 
	 * @param message The detailed message to be associated with this Exception.
	 * @param cause The cause of this Exception.
	 */
	public SSOSystemException( String message , Throwable cause )
	{
		super( message , cause );
	}

	/**
	 * Constructs a new SSOSystemException with the specified cause.
	 * 
	 * @param cause The cause of this Exception.
	 */
	public SSOSystemException( Throwable cause )
	{
		super( cause );
	}
}
