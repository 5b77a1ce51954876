package com.teamcenter._ss.util.xml;

public class XMLDecodeException extends XMLParseException
{
    private static final long serialVersionUID = 0L;
    /**
     * Constructor
     */
    public XMLDecodeException()
    {
    }

    /**
     * Constructor with message.
     * 
     * @param message the message describing the exception
     */
	public XMLDecodeException( String message )
    {
	    super(message);
    }

    /**
     * Constructor
     * 
     * @param message
     * @param cause
     */
	public XMLDecodeException( String message, Throwable cause )
    {
	    super(message, cause);
    }
    
    /**
     * Construct the exception from the given cause
     * 
     * @param cause the exception cause
     */
    public XMLDecodeException( Throwable cause )
    {
        super( cause );
    }
};
