package com.teamcenter._ss.util.xml;

import com.teamcenter.ss.util.CompatibleCausallyException;

public class XMLParseException extends CompatibleCausallyException
{
    private static final long serialVersionUID = 0L;

	/**
     * Constructor
     */
    public XMLParseException()
    {
    }

    /**
     * Constructor with message.
     * 
     * @param message the message describing the exception
     */
	public XMLParseException( String message )
    {
	    super(message);
    }

    /**
     * Constructor
     * 
     * @param message
     * @param cause
     */
	public XMLParseException( String message, Throwable cause )
    {
	    super(message, cause);
    }
    
    /**
     * Construct the exception from the given cause
     * 
     * @param cause the exception cause
     */
    public XMLParseException( Throwable cause )
    {
        super( cause );
    }
};
