package com.teamcenter.ss.webtoolkit.xml.plug;

/**
 * This is a generic exception class that is thrown to signal errors.
 */
public class XMLPlugException extends Exception
{
    private static final long serialVersionUID = 4299255992557362352L;


    /**
     * Constructs a new XMLPlugException.
     * @param   message the detail message of the exception
     */
    public XMLPlugException(String message)
    {
        super(message);
    }
}
