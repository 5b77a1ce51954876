package com.teamcenter.ss.client;

import com.teamcenter.ss.SSOException;

/**
 * The SSOLoginCancelledException is thrown to indicate that the user
 * canceled the login.
 */
public class SSOLoginCancelledException extends SSOException
{
	private static final long serialVersionUID = -327997661159662244L;
	
    /**
	 * The default constructor for SSOLoginCancelledException.
	 */
    public SSOLoginCancelledException() {}

    /**
	 * The main constructor for SSOLoginCancelledException. Accepts only a string 
	 * reason for the exception.
	 *
	 * @param s reason for the exception.
	 */
	public SSOLoginCancelledException(String s)
	{
		super(s);
	}
}
