package com.teamcenter.ss;

/**
 * <p> An exception thrown by runtime components during decoding.</p>
 * 
 */
public class SSODecoderException extends SSOException
{
	/**
	 * Declared serial version id for this class
	 */
	private static final long serialVersionUID = 482259240378173005L;

	/**
	 * Constructs a new SSODecoderException with no detail message.
	 */
	public SSODecoderException()
	{
		super();
	}

	/**
	 * Constructs a new SSODecoderException with the specified detail Message.
	 * @param message the detailed message
	 */
	public SSODecoderException( String message )
	{
		super( message );
	}
}
