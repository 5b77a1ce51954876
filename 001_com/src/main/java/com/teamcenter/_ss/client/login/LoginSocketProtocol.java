package com.teamcenter._ss.client.login;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.client.SSOLoginCancelledException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The LoginSocketProtocol provides the communication protocol used to report
 * login progress over a local socket to the side waiting for the login result.
 *
 */
public final class LoginSocketProtocol
{
    private static final int LOGIN_SUCCEEDED =     0;
    private static final int LOGIN_FAILED =        1;
    private static final int LOGIN_CANCELLED =     -1;
    private static final int SESSION_AGENT_DISABLED = 2;
    private static final int SESSION_AGENT_FAILED = 3;
    private static final int BEGIN_USER_INTERACTION = 11;
    private static final int END_USER_INTERACTION = 12;

    
    private static final int WAIT_FOR_LOGIN_STATUS_MODE = 0;
    private static final int REPORT_LOGIN_STATUS_MODE = 1;
    private int mProtocolMode = WAIT_FOR_LOGIN_STATUS_MODE;

    private int mLoginPortNo = -1;
    private ServerSocket mServerSocket = null;
    private Socket mSocket = null;
    private OutputStream mOut = null;


    /**
     * Constructor.  Create communication using the specified ServerSocket
     * and await for login result.
     * 
     * @param serverSocket the socket on which the login progress is communicated.
     *          Only connections from the local machine are accepted.
     */
    public LoginSocketProtocol(ServerSocket serverSocket)
    {
        mServerSocket = serverSocket;
        mProtocolMode = WAIT_FOR_LOGIN_STATUS_MODE;
    }


    /**
     * Wait for login to complete.
     * 
     * @param timeoutSeconds the number of seconds to wait for the browser
     *          to report the progress or success or failure of the login
     *          attempt.
     * 
     * @throws SSOLoginCancelledException 
     *          when the user cancels the login attempt.
     *  
     * @throws SSOLoginFailureException 
     *          when the associated login page fails.
     *  
     * @throws SSOConfigurationException 
     *          when there is a configuration problem with the SSO deployment. 
     *          Example cause: the SsoSessionAgent has been disabled.
     *  
     * @throws SSOSystemException
     *          when there is an internal problem.
     *  
     * @throws SSOException 
     *          when an unexpected error occurs.
     */

    public synchronized void waitForLoginToFinish(int timeoutSeconds)
            throws SSOLoginCancelledException, SSOLoginFailureException, SSOConfigurationException, 
                SSOSystemException, SSOException
    {
        checkProtocolMode(WAIT_FOR_LOGIN_STATUS_MODE);
        SSOException finalException = null;
        Socket socket = null;
        InputStream in = null;

        try
        {
            if (mServerSocket.getSoTimeout() == 0)
            {
                mServerSocket.setSoTimeout(timeoutSeconds * 1000);  // convert to milliseconds
            }
            int loginStatus = LOGIN_CANCELLED;
            boolean continueLoop = true;
            do
            {
                boolean validClient = false;

                do
                {
                    socket = null;  // set socket to null in case the accept fails
                    socket = mServerSocket.accept();
                    
                    // A connection from a non-local address may be a malicious attempt to
                    // compromise security; drop it and keep looking for a good connection.
                    // A login timeout will get us out of this loop.
                    if (!socket.getInetAddress().equals(socket.getLocalAddress()))
                        socket.close();
                    else
                        validClient = true;
                } while (!validClient);

                in = socket.getInputStream();
    
                loginStatus = in.read();
                if (loginStatus == BEGIN_USER_INTERACTION)
                    loginStatus = in.read();   // get next one
                
                in.close();
                in = null;
                socket.close();
                socket = null;
                
                if (loginStatus != END_USER_INTERACTION)
                    continueLoop = false;  // break out of the do loop
            } while (continueLoop);
            
            if (loginStatus != LOGIN_SUCCEEDED)
            {
                if (loginStatus == LOGIN_FAILED)
                    finalException = new SSOLoginFailureException("The SSO login failed.");
                else if (loginStatus == SESSION_AGENT_DISABLED)
                    finalException = new SSOConfigurationException("The SSO Session Agent is disabled.");
                else if (loginStatus == SESSION_AGENT_FAILED)
                    finalException = new SSOSystemException("The SSO Session Agent failed.");
                else 
                    finalException = new SSOLoginCancelledException("Browser closed by user.");
            }
        }
        catch (InterruptedIOException ex)
        {       
            finalException = new SSOSystemException(
                "Timeout occurred during the login attempt." +
                " \nIf the login page appeared, check the Java console." +
                " \nIf a browser appeared but no login page, verify the Login Service URL." +
                " \nIf a browser did not appear, verify the following browser launch command: \n" +
                OsUtil.getBrowserLaunchCmd());

        }
        catch (IOException ex)
        {
            finalException = new SSOSystemException(ex);
        }
        finally
        {
            IOException ioException = null;
            if (socket != null) 
            {    
                if (in != null)
                {
                    try
                    { in.close(); }
                    catch (IOException ex)
                    { ioException = ex; }
                }
                try
                { socket.close(); }
                catch (IOException ex)
                { ioException = ex; }
            }
            if (finalException == null && ioException != null)
                finalException = new SSOSystemException(ioException);
        }

        if (finalException != null)
        {
            throw finalException;
        }
    }


    /**
     * Constructor.  Create communication using the specified port number
     * to report login progress.
     * 
     * @param loginPortNo the port number on the local machine used to
     *              communicate the login's progress.
     */
    public LoginSocketProtocol(int loginPortNo)
    {
        mLoginPortNo = loginPortNo;
        mProtocolMode = REPORT_LOGIN_STATUS_MODE;
    }


    public void loginSucceeded() throws IOException
    {
        reportLoginProgress(LOGIN_SUCCEEDED, true);
    }

    
    
    public void loginFailed() throws IOException
    {
        reportLoginProgress(LOGIN_FAILED, true);
    }

    
    public void loginCancelled() throws IOException
    {
        reportLoginProgress(LOGIN_CANCELLED, true);
    }

    
    public void sessionAgentDisabled() throws IOException
    {
        reportLoginProgress(SESSION_AGENT_DISABLED, true);
    }

    
    public void sessionAgentFailed() throws IOException
    {
        reportLoginProgress(SESSION_AGENT_FAILED, true);
    }

    
    public void beginUserInteraction() throws IOException
    {
        reportLoginProgress(BEGIN_USER_INTERACTION, false);
    }

    
    public void endUserInteraction() throws IOException
    {
        reportLoginProgress(END_USER_INTERACTION, true);
    }

    
    private synchronized void reportLoginProgress(int loginStatus, boolean endOfReport) throws IOException
    {
        checkProtocolMode(REPORT_LOGIN_STATUS_MODE);
        openReportIfNecessary();
        IOException finalException = null;
        try
        {
            mOut.write(loginStatus);
            mOut.flush();
        }
        catch (IOException ex)
        {
            finalException = ex;
        }
        finally
        {
            try
            {
                if (finalException != null || endOfReport)
                {
                    endOfReport();
                }
            }
            catch (IOException ex)
            {
                if (finalException == null)
                    finalException = ex;
            }
        }
        if (finalException != null)
        {
            throw finalException;
        }
    }
    
    
    private synchronized void openReportIfNecessary() throws IOException
    {
        if (mSocket == null || mOut == null)
        {
            Socket socket = null;
            OutputStream out = null;

            try
            {
                socket = new Socket(InetAddress.getByName(null), mLoginPortNo);
                out = socket.getOutputStream();
                
                // set these elements only after we know the socket was successfully created
                mSocket = socket;
                mOut = out;
            }
            catch (IOException ex)
            {
                try
                {
                    if (socket != null)
                    {
                        socket.close();
                    }
                }
                catch (IOException ex2)
                {
                    // ignore this exception if the above exception was thrown
                }

                throw ex;
            }           
        }   
    }

    
    private void checkProtocolMode(int expectedMode)
    {
        if (mProtocolMode != expectedMode)
            throw new IllegalStateException();
    }
    
    
    private synchronized void endOfReport() throws IOException
    {
        IOException ioException = null;  // keep track of the exception
        
        if (mOut != null)
        {
            try
            {
                mOut.close();
            }
            catch (IOException ioe)
            {
               ioException = ioe;
            }
            finally
            {
                mOut = null;
            }
        }
        
        if (mSocket != null)
        {    
            try
            {
                mSocket.close();
            }
            catch (IOException ioe)
            {
               ioException = ioe;
            }
            finally
            {
                mSocket = null;
            }
        }
        if (ioException != null)
            throw ioException;
    }

    
    @Override
    protected void finalize() throws Throwable
    {
        endOfReport();   // close any open sockets
    }
}
