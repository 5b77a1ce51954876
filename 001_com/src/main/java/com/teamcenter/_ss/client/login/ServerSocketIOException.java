package com.teamcenter._ss.client.login;

import com.teamcenter.ss.util.CompatibleCausallyException;

/**
 * The ServerSocketIOException exception reports an I/O problem on a
 * server socket.
 *
 */
public class ServerSocketIOException extends CompatibleCausallyException
{
    private static final long serialVersionUID = -5179251603409935989L;
    
    /**
     * Constructor.
     * 
     * @param errMsg extra explanatory information.
     * @param cause the causal exception.
     */
    public ServerSocketIOException(String errMsg, Throwable cause)
    {
        super(errMsg, cause);
    }

    
    /**
     * Constructor.
     * 
     * @param cause the causal exception.
     */
    public ServerSocketIOException(Throwable cause)
    {
        super(cause);
    }
}
