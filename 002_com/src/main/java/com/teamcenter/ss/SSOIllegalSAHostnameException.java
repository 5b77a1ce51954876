package com.teamcenter.ss;

/**
 * This exception is used when Single Sign On (SSO) logic is used and an illegal
 * URL is provided to the server for use as part of SSO handshaking. 
 * It indicates that SA (server-to-server) requests are possibly being sent to
 * an illegal host, or are being spoofed. 
 */
public class SSOIllegalSAHostnameException extends Exception 
{
    private static final long serialVersionUID = 5141917759450959039L;
    /**
     * Constructor.
     * @param message
     */
    public SSOIllegalSAHostnameException(String message)
    {
        super(message);
    }
}
