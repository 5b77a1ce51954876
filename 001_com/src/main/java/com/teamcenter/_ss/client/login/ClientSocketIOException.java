package com.teamcenter._ss.client.login;

import com.teamcenter.ss.util.CompatibleCausallyException;

/**
 * <code>ClientSocketIOException</code> Thrown when there is a connectivity issue with ListenerSocket
 */
public class ClientSocketIOException extends CompatibleCausallyException
{
	private static final long serialVersionUID = 793579268464921373L;

	/**
	 * Default constructor
	 * @param message Cause of exception
	 * @param cause Throwable
	 */
	public ClientSocketIOException( String message, Throwable cause)
	{
		super( message, cause );
	}

	/**
	 * Simple constructor.
	 * @param cause Throwable cause
	 */
	public ClientSocketIOException(Throwable cause)
	{
		super( cause );
	}
}
