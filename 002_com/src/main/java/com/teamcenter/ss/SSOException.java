package com.teamcenter.ss;

import com.teamcenter.ss.util.CompatibleCausallyException;

/**
 * <p> A root class for several root exceptions for the SSO Project.</p>
 * 
 */
public class SSOException extends CompatibleCausallyException
{
	/**
	 * Declared serial version id for this class
	 */
	private static final long serialVersionUID = -6739412373516108714L;
    
    /**
	 * Constructs a new SSOException with no detail message.
	 */
	public SSOException()
	{
		super();
	}

	/**
	 * Constructs a new SSOException with the specified detail Message.
	 * @param message the detailed message
	 */
	public SSOException( String message )
	{
		super( message );
	}
	
	/**
	 * Constructs a new SSOException with the specified detailed message
	 * and cause.
	 * 
	 * @param message The detailed message to be associated with this Exception.
	 * @param cause The cause of this Exception.
	 */
	public SSOException( String message , Throwable cause )
	{
		super( message , cause );
	}

	/**
	 * Constructs a new SSOException with the specified cause.
	 * 
	 * @param cause The cause of this Exception.
	 */
	public SSOException( Throwable cause )
	{
		super( cause );
	}
}
