package com.mivaren.tc.sso.app.client;

import com.mivaren.tc.sso.SSOException;

/**
 * <code>SSOLoginCancelledException</code> is thrown when the user 
 * cancels the login. 
 * 
 */
@Deprecated
public class SSOLoginCancelledException extends SSOException 
{
	
	private static final long serialVersionUID = 774611150643174550L;

	/**
	 * Constructs an <code>SSOLoginCancelledException</code> object.
	 *
	 */
	public SSOLoginCancelledException  () 
	{
		super ();
	}

    /**
	 * Constructs an <code>SSOLoginCancelledException</code> object.
	 *
	 * @param message Exception message
	 */
	public SSOLoginCancelledException  (String message) 
	{
		super (message);
	}
}
