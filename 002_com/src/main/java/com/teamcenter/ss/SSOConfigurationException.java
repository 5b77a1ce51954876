package com.teamcenter.ss;

/**
 * <p> An exception thrown by runtime components during configuration.</p>
 * 
 */
public class SSOConfigurationException extends SSOException
{
	/**
	 * Declared serial version id for this class
	 */
	private static final long serialVersionUID = -4304447634885616347L;

	/**
	 * Constructs a new SSOConfigurationException with no detail message.
	 */
	public SSOConfigurationException()
	{
		super();
	}

	/**
	 * Constructs a new SSOConfigurationException with the specified detail Message.
	 * @param message the detailed message
	 */
	public SSOConfigurationException( String message )
	{
		super( message );
	}
	
	/**
	 * Constructs a new SSOConfigurationException with the specified detailed message
	 * and cause.
	 * 
	 * @param message The detailed message to be associated with this Exception.
	 * @param cause The cause of this Exception.
	 */
	public SSOConfigurationException( String message , Throwable cause )
	{
		super( message , cause );
	}

	/**
	 * Constructs a new SSOConfigurationException with the specified cause.
	 * 
	 * @param cause The cause of this Exception.
	 */
	public SSOConfigurationException( Throwable cause )
	{
		super( cause );
	}
}
