package com.teamcenter._ss.client.login;

import java.net.Socket;

/**
 * The MaliciousClientException exception carries the client socket of an
 * improper connection attempt.
 *
 */
public class MaliciousClientException extends Exception
{
    private static final long serialVersionUID = 1885114366879686498L;
    private Socket mClientSocket = null;

    public MaliciousClientException(Socket clientSocket)
    {
        mClientSocket = clientSocket;
    }
    

    public Socket getMaliciousClient()
    {
        return mClientSocket;
    }
}
