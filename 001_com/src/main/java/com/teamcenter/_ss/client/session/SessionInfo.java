/*
 * Holds the connection state for one SSO login URL: the Session Agent's XML-RPC URL and server
 * key, read from a port file, and the session key stored once a session is obtained.
 * detectSessionAgent fills in the URL and server key, and both stay null until it has run. Each
 * call reads the file again and overwrites them.
 */
package com.teamcenter._ss.client.session;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOSystemException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class SessionInfo {

    private String mLoginURL = null;
    /**
     * Null until detectSessionAgent has run.
     */
    private URL mSessionAgentURL = null; // I.E.  new URL("http://localhost:9860/AgentRequest/XmlRpc");
    private String mSessionKey = null;
    /**
     * The third line of the port file, sent as the first parameter of most agent calls.
     */
    private String mServerKey = null;

    private static Logger log = LogManager.getLogger();

    public SessionInfo(String loginURL) {
        mLoginURL = loginURL;
    }

    /**
     * Returns true if there is a valid Session Agent.  When true, allows
     * supporting classes to obtain the URL of the SessionAgent and
     * Connection ServerKey.
     *
     * @return true/false
     * @throws SSOConfigurationException if the Session Agent URL cannot be built
     */
    public boolean detectSessionAgent() throws SSOConfigurationException, SSOSystemException, SSOException {

        String port = null;
        String errMsg = null;
        // Expected file layout: line one is the port, line two is ignored, line three is the
        // server key. A missing line reads as null.
        Path inFile = FileSystems.getDefault().getPath(
                OsUtil.getIndependentSessionAgentWorkDirPath(),
                "SessionAgentPort"
        );
        try (
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(
                            new FileInputStream(inFile.toString()), StandardCharsets.UTF_8
                    )
            )
        ) {

            // read the Session Agent port number
            port = br.readLine();

            // skip the second line
            br.readLine();

            // read the server key
            mServerKey = br.readLine();
            log.debug("Session Agent Port:  " + port + " Server Key:  " + mServerKey);
        } catch (UnsupportedEncodingException e) {
            errMsg = e.getMessage();
            log.error(errMsg);
            return false;
        } catch (FileNotFoundException e) {
            log.info("No port number file.  Server not running.");
            return false;
        } catch (IOException e) {
            log.info("Invalid port number file.  Server not running.");
            return false;
        }
        try {
            mSessionAgentURL = new URL("http://localhost:/AgentRequest/XmlRpc".replace("localhost:", "localhost:" + port));
        } catch (NumberFormatException e) {
            errMsg = e.getMessage();
            log.error(errMsg);
            throw new SSOConfigurationException(e);
        } catch (MalformedURLException e) {
            errMsg = e.getMessage();
            log.error(errMsg);
            throw new SSOConfigurationException(e);
        }
        return true;
    }

    public URL getSessionAgentURL() {
        return mSessionAgentURL;
    }

    public String getServerKey() {
        return mServerKey;
    }

    /**
     * Set by SessionAgentClientSession.getSession and then read by the token, cookie and logout
     * calls.
     */
    public void setSessionKey(String sessionKey) {
        mSessionKey = sessionKey;
    }

    public String getLoginURL() {
        return mLoginURL;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

}
