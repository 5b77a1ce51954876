package com.teamcenter.standin.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teamcenter._ss.client.session.ClientSession;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.client.SSOClient;
import com.teamcenter.ss.client.SSOSession;
import com.teamcenter.ss.client.cookie.TcSSOCookieManagerFactory;
import com.teamcenter.ss.server.SSOAppSession;
import com.teamcenter.ss.server.SSOAppSessionFactory;
import com.teamcenter.standin.tcss.LoginService;
import com.teamcenter.standin.tcss.TcssStandInServer;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Client jobs C3, C4 (browser path) and C5 through the browser stand-in: the surefire
 * configuration puts browser/firefox first on PATH and names the user whose password it types
 * (alice / alice-pw).
 */
class BrowserClientJobsTest
{
    private TcssStandInServer server;

    @BeforeEach
    void startServer() throws Exception
    {
        server = TcssStandInServer.start(0, 0);
    }

    /**
     * Ends the stand-in browser that the test started (its applet removes the recorded session
     * after it has answered), then the server. A server per test gives each test its own login URL.
     */
    @AfterEach
    void closeBrowserAndServer() throws Exception
    {
        try
        {
            ClientSession session = (ClientSession) new SSOClient(server.getLoginUrl()).getSSOSession(false);
            if ( session != null )
            {
                session.destroyApplet();
            }
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    void c3BrowserLoginGivesAppTokenThatValidates() throws Exception
    {
        SSOClient client = new SSOClient(server.getLoginUrl());
        SSOSession session = client.getSSOSession(true);
        SSOAppToken token = session.generateSSOAppToken("AWC");
        assertEquals(Locale.US, session.getLocale());
        assertFalse(session.generateSSOTokens("TcWeb").length == 0);

        SSOAppSession awc = SSOAppSessionFactory.createSSOAppSession("xmlrpc", "AWC", null, new URL(server.getIdentityUrl()));
        awc.validateAppToken(token.getAppUserId(), token.getSSOSessionKey());
        assertEquals("alice", awc.getAppUserId());
        // the session recorded by the applet is found without a new login
        assertNotNull(client.getSSOSession(false));
    }

    @Test
    void c3WrongPasswordFailsTheBrowserLogin(@TempDir Path dir) throws Exception
    {
        // this server knows alice with another password than the one that the browser types
        server.stop();
        System.setProperty("tcss.users", Files.writeString(dir.resolve("users.properties"), "alice.password=changed-pw").toString());
        try
        {
            server = TcssStandInServer.start(0, 0);
        }
        finally
        {
            System.clearProperty("tcss.users");
        }
        SSOClient client = new SSOClient(server.getLoginUrl());
        assertThrows(SSOLoginFailureException.class, () -> client.getSSOSession(true));
        assertNull(client.getSSOSession(false));
    }

    @Test
    void c4LegacyClientSharesTheBrowserSession() throws Exception
    {
        com.mivaren.tc.sso.SSOAppToken legacy = new com.mivaren.tc.sso.app.client.SSOClient(server.getLoginUrl())
            .getSSOSession(true).generateSSOAppToken("AWC");
        SSOAppToken token = new SSOClient(server.getLoginUrl()).getSSOSession(false).generateSSOAppToken("AWC");
        assertEquals("alice", legacy.getAppUserId());
        assertEquals(legacy.getAppUserId(), token.getAppUserId());
    }

    @Test
    void c5CookieManagerAnswersFormChallenge() throws Exception
    {
        List<?> cookies = TcSSOCookieManagerFactory.getTcSSOCookieManager()
            .processFormChallenge(null, server.getLoginUrl(), null, null);
        assertFalse(cookies.isEmpty());
        assertEquals(LoginService.PROXY_COOKIE, ((HttpCookieToken) cookies.get(0)).getName());
    }
}
