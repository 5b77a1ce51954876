package com.teamcenter._ss.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Exception class used by Sanitizer utility class.
 * 
 */
public class SanitizationException extends Exception
{
    private static final long serialVersionUID = -1680169447021681776L;
    
    /** The message parameters. */
    private List<String> m_substitutes;
    /** The error code. */
    private int m_errorCode;
    /** Underlying exception, if any. */
    private Throwable m_linkedException;
    
    /**
     * Constructor.
     * @param message The exception message.
     */
    public SanitizationException(String message)
    {
        //  -100 is the default error code when none is given.
        this(message, -100);
    }
    
    /**
     * Constructor.
     * @param message The exception message.
     * @param errorCode The error code.
     * @param substitutes Optional parameters to the message.
     */
    public SanitizationException(String message, int errorCode,
            String... substitutes)
    {
        this(message, errorCode, null, substitutes);
    }
    
    /**
     * Constructor.
     * @param linkedException The underlying exception that caused this exception to be thrown.
     */
    public SanitizationException(Throwable linkedException)
    {
        this(null, -100, linkedException);
    }
    
    /**
     * Constructor.
     * @param message The exception message.
     * @param linkedException The underlying exception that caused this exception to be thrown.
     * @param substitutes Optional parameters to the message.
     */
    public SanitizationException(String message, Throwable linkedException,
            String... substitutes)
    {
        this(message, -100, linkedException, substitutes);
    }
    
    /**
     * Constructor.
     * @param message The exception message.
     * @param errorCode The error code.
     * @param linkedException The underlying exception that caused this exception to be thrown.
     * @param substitutes Optional parameters to the message.
     */
    public SanitizationException(String message, int errorCode, Throwable linkedException,
            String... substitutes)
    {
        super(message);
        m_substitutes = new ArrayList<String>();
        m_errorCode = errorCode;
        m_linkedException = linkedException;
        if (substitutes != null)
        {
            for (String substitute : substitutes)
            {
                if (substitute != null)
                {
                    if (! substitute.isEmpty())
                    {
                        m_substitutes.add(substitute);
                    }
                }
            }
        }
    }
    
    /**
     * 
     * @return the error code.
     */
    public int getErrorCode()
    {
        return m_errorCode;
    }
    
    /**
     * 
     * @return the underlying exception, if any.
     */
    public Throwable getLinkedException()
    {
        return m_linkedException;
    }
    
    /**
     * Get the message parameters, for application-level internationalization
     * of the exception message, if desired.
     * @return the message parameters.
     */
    public List<String> getSubstitutes()
    {
        return m_substitutes;
    }
}
