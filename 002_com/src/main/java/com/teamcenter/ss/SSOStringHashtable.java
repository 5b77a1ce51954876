package com.teamcenter.ss;

import java.util.Hashtable;

/**
 * <p> This class represents Strings only.</p>
 * <p> It is a wrapper around a Hashtable and is not expected to do anything
 * more than that.</p>
 * 
 */

public class SSOStringHashtable extends Hashtable<String, String>
{
	private static final long serialVersionUID = -7447542509220031099L;

	/**
	 * Pass through to the Hashtable.
	 * @param key should not be null
	 * @param value should not be null or empty string
	 */
	public String put( String key, String value )
	{
		return super.put( key , value );
	}
}
