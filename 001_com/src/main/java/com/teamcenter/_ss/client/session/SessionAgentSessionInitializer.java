/*
 * Finds or starts the local Session Agent and returns a SessionAgentClientSession bound to it.
 * setLoginURL must be called first, because it creates the SessionInfo that every other method and
 * every returned session share. getExistingSession acts only when the agent's port file exists: it
 * restarts the agent if a ping fails and returns null when no session is found. startNewSession
 * starts the agent when no port file exists and throws unless a session key is obtained. Starting
 * the agent runs a platform script, waits on a loopback socket for its status integer, and then
 * re-reads the port file.
 */
package com.teamcenter._ss.client.session;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.client.SSOLoginCancelledException;
import com.teamcenter.ss.client.SSOSession;
import com.teamcenter.ss.client.SSOSessionInitializer;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SessionAgentSessionInitializer extends AbstractSessionInitializer implements SSOSessionInitializer {

    private Logger log = null;

    /**
     * The login URL with any trailing "/sa" or "/sa/" removed; also used in error messages.
     */
    private String mSSOLoginURL = null;
    private SessionInfo mSessionInfo = null;


    public SessionAgentSessionInitializer() {
        log = LogManager.getLogger();
    }

    public void setLoginURL(String loginURL) {
        String baseURL = null;
        if (loginURL.toLowerCase().endsWith("/sa")) {
            baseURL = loginURL.substring(0, loginURL.length() - 3);

        } else if (loginURL.toLowerCase().endsWith("/sa/")) {
            baseURL = loginURL.substring(0, loginURL.length() - 4);

        } else {
            baseURL = loginURL;
        }
        mSSOLoginURL = baseURL;
        mSessionInfo = new SessionInfo(mSSOLoginURL);
    }


    public void setConfig(Properties config) {

    }

    /**
     * Starts a new Session Agent and waits for it to report its start status
     * on a local listener socket.
     *
     * @throws SSOException
     */
    private void startSessionAgent() throws SSOException {

        ServerSocket listenerSocket = null;
        try {

            // Port 0 lets the operating system pick a free port, and the null host name binds to
            // loopback, so only local processes can report in.
            listenerSocket = new ServerSocket(0, 10, InetAddress.getByName(null));
            // The hard timeout is in seconds and is converted to milliseconds; accept gives up
            // with SocketTimeoutException after that long.
            listenerSocket.setSoTimeout(OsUtil.getHardTimeout() * 1000);
            int listenerPort = listenerSocket.getLocalPort();
            log.info("Open ServerSocket on port # " + listenerPort);

            Process p = null;
            ProcessBuilder pb;
            if (OsUtil.isWindows()) {
                // The listener port is passed to the start script so that the agent knows where to
                // send its status. Both script forms are resolved against the working directory
                // set below.
                pb = new ProcessBuilder("cmd", "/c",
                        "SessionAgentStart.bat",
                        Integer.toString(listenerPort)
                );
            } else {
                pb = new ProcessBuilder("sh", "-c",
                        "./SessionAgentStart.sh " + Integer.toString(listenerPort)
                );
            }

            pb.directory(new File(OsUtil.getSessionAgentPath()));
            p = pb.start();

            Socket socket = null;
            try {
                socket = listenerSocket.accept();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                // The agent must send a four-byte big-endian int: 0 means it started, any other
                // value is treated as failure, and a short stream raises EOFException.
                int result = in.readInt();
                in.close();
                socket.close();
                if (result != 0) {
                    log.error("Session Agent start failure");
                    throw new IOException("Session Agent start failure");
                }
            } catch (SocketTimeoutException e) {
                if (socket != null) {
                    socket.close();
                }
                String message = "listenerSocket.accept timeout:" + e.getMessage();
                log.error(message);
                throw new IOException(e);
            } catch (IOException e) {
                if (socket != null) {
                    socket.close();
                }
                String message = "listenerSocket.accept Error:" + e.getMessage();
                log.error(message);
                throw e;
            }
        } catch (IOException e) {
            // Timeouts, bad status and socket errors all end up here as SSOException.
            throw new SSOException(e);
        } finally {
            // The listener is closed on every path; an error while closing is ignored.
            if (listenerSocket != null) {
                try {
                    listenerSocket.close();
                } catch (IOException e) {
                }
            }
        }

        // The port file is read again so that the shared SessionInfo gets the new agent's URL and
        // server key.
        if (!mSessionInfo.detectSessionAgent()) {
            throw new SSOSystemException("Session Agent could not be started");
        }
    }

    /**
     * Get the session for the currently logged in user.
     *
     * @return a <code>SSOSession</code> object.
     * representing the existing session, or <code>null</code> if none exists.
     * @throw SSOConfigurationException
     * @throw SSOSystemException
     * @throw SSOException
     */
    public SSOSession getExistingSession() throws SSOConfigurationException, SSOSystemException, SSOException {

        SessionAgentClientSession session = null;

        // Without a port file the result is null, and no agent is started.
        if (mSessionInfo.detectSessionAgent()) {
            SessionAgentClientSession sess = new SessionAgentClientSession(mSessionInfo);
            // The agent is unreachable, so it is restarted and the client rebuilt. A client keeps
            // the URL it was built with, and the restart may have written a different port.
            if (!sess.isValid()) {
                startSessionAgent();
                sess = new SessionAgentClientSession(mSessionInfo);
            }
            // getSession can throw, for example on a cancelled login; a plain false leaves the
            // result null.
            if (sess.getSession()) {
                session = sess;
                log.info("Valid session Found");
            } else {
                log.info("No valid session Found");
            }
        }
        return session;
    }


    /**
     * Start a new session for the user, starting the Session Agent if none is running.
     *
     * @return a <code>SSOSession</code> object, representing the new session.
     * @throw SSOLoginCancelledException if cancelled
     * @throw SSOConfigurationException
     * @throw SSOSystemException
     * @throw SSOException
     */
    public SSOSession startNewSession() throws SSOLoginCancelledException, SSOLoginFailureException,
            SSOConfigurationException, SSOSystemException, SSOException {
        log.debug("");

        // The agent is started only when no port file exists. A port file left by a dead agent is
        // not restarted here; it fails the ping below instead.
        if (!mSessionInfo.detectSessionAgent()) {
            startSessionAgent();
        }
        // Built after any start so that it uses the URL just read from the port file.
        SessionAgentClientSession sess = new SessionAgentClientSession(mSessionInfo);
        if (!sess.isValid()) {
            throw new SSOSystemException("Session Agent could not be started");
        }
        boolean validSession = sess.getSession();

        if (!validSession) {
            log.error("Unable to detect SSO session for [" + mSSOLoginURL + "].");
            throw new SSOSystemException("Unable to detect SSO session for [" + mSSOLoginURL + "].");
        }
        return sess;
    }

}
