package com.teamcenter.standin.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter._ss.client.session.SessionAgentClientSession;
import com.teamcenter._ss.client.session.SessionInfo;
import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.client.SSOClient;
import com.teamcenter.ss.client.SSOSession;
import com.teamcenter.ss.server.SSOAppSession;
import com.teamcenter.ss.server.SSOAppSessionFactory;
import com.teamcenter.ss.util.TcSSCommonConstants;
import com.teamcenter.standin.tcss.TcssStandInServer;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job C2: the client gets its session from the Session Agent (stand-in), which
 * <code>SessionAgentSessionInitializer</code> starts through <code>SessionAgentStart.sh</code> in
 * TCSSO_SESSION_AGENT_PATH; the pom sets that and the agent's user (alice) for the tests.
 */
class SessionAgentJobTest
{
    private static final Path PORT_FILE = Path.of(OsUtil.getIndependentSessionAgentWorkDirPath(),
        TcSSCommonConstants.SESSION_AGENT_PORT_FILE);

    private TcssStandInServer mServer = null;

    @BeforeEach
    void startServer() throws Exception
    {
        Files.createDirectories(PORT_FILE.getParent());
        Files.deleteIfExists(PORT_FILE);
        mServer = TcssStandInServer.start(0, 0);
    }

    @AfterEach
    void stopAll() throws Exception
    {
        stopAgent(false);
        mServer.stop();
    }

    /** Stops the agent named by the port file (second line: its process id); returns the file's lines. */
    private static List<String> stopAgent(boolean kill) throws Exception
    {
        if ( !Files.exists(PORT_FILE) )
        {
            return null;
        }
        List<String> lines = Files.readAllLines(PORT_FILE);
        ProcessHandle agent = ProcessHandle.of(Long.parseLong(lines.get(1))).orElse(null);
        if ( agent != null )
        {
            if ( kill )
            {
                agent.destroyForcibly();
            }
            else
            {
                agent.destroy();
            }
            agent.onExit().get(20, TimeUnit.SECONDS);
        }
        return lines;
    }

    @Test
    void c2SessionAgentGivesAppToken() throws Exception
    {
        String loginUrl = mServer.getLoginUrl() + "/sa";
        SSOSession session = new SSOClient(loginUrl).getSSOSession(true);
        SSOAppToken token = session.generateSSOAppToken("AWC");
        assertEquals(Locale.US, session.getLocale());
        SSOAppSession awc = SSOAppSessionFactory.createSSOAppSession("xmlrpc", "AWC", null, new URL(mServer.getIdentityUrl()));
        awc.validateAppToken(token.getAppUserId(), token.getSSOSessionKey());
        assertEquals("alice", awc.getAppUserId());

        SSOSession found = new SSOClient(loginUrl).getSSOSession(false);
        assertNotNull(found);
        assertTrue(found.generateSSOTokens("TcWeb").length > 0);
    }

    @Test
    void c2DeadAgentIsReplaced() throws Exception
    {
        SSOClient client = new SSOClient(mServer.getLoginUrl() + "/sa");
        SessionAgentClientSession old = (SessionAgentClientSession) client.getSSOSession(true);
        List<String> dead = stopAgent(true);
        assertTrue(Files.exists(PORT_FILE), "a killed agent leaves its port file");

        // the calls to the dead agent fail as SSO errors
        SessionInfo info = new SessionInfo(mServer.getLoginUrl());
        info.detectSessionAgent();
        assertThrows(SSOException.class, () -> new SessionAgentClientSession(info).getSession());
        assertThrows(SSOException.class, () -> old.generateSSOAppToken("AWC"));
        assertThrows(SSOException.class, () -> old.getProxyAuthorizationCookie("AWC"));
        assertThrows(SSOException.class, old::logout);

        SSOSession session = client.getSSOSession(false);
        assertNotEquals(dead, Files.readAllLines(PORT_FILE));
        assertEquals("alice", session.generateSSOAppToken("AWC").getAppUserId());
    }
}
