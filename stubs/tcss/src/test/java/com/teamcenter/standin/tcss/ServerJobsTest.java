package com.teamcenter.standin.tcss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSODuplicateHandleException;
import com.teamcenter.ss.SSOInvalidSessionException;
import com.teamcenter.ss.SSOInvalidTokenException;
import com.teamcenter.ss.SSOLoginInput;
import com.teamcenter.ss.SSOStringHashtable;
import com.teamcenter.ss.server.SSOAppSession;
import com.teamcenter.ss.server.SSOAppSessionFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Application-server jobs S1-S5 over XML-RPC and JSON (S6), S7, and the error paths, against the TcSS stand-in. */
class ServerJobsTest
{
    private static TcssStandInServer server;
    private static URL identity;

    @BeforeAll
    static void startServer() throws Exception
    {
        server = TcssStandInServer.start(0, 0);
        identity = new URL(server.getIdentityUrl());
    }

    @AfterAll
    static void stopServer()
    {
        server.stop();
    }

    private static SSOAppSession session(String type, String appId, String handle)
    {
        return SSOAppSessionFactory.createSSOAppSession(type, appId, handle, identity);
    }

    private static SSOLoginInput credentials(String user, String password)
    {
        SSOLoginInput input = new SSOLoginInput();
        input.put(SSOLoginInput.USERNAME, user);
        input.put(SSOLoginInput.PASSWORD, password);
        return input;
    }

    private static SSOAppSession aliceAt(String type, String appId, String handle) throws Exception
    {
        SSOAppSession app = session(type, appId, handle);
        assertTrue(app.authenticate(credentials("alice", "alice-pw")).userIsAuthenticated());
        return app;
    }

    @ParameterizedTest
    @ValueSource(strings = { "xmlrpc", "json" })
    void s1ValidateAppTokenThenReadSession(String type) throws Exception
    {
        SSOAppToken token = aliceAt(type, "AWC", null).generateSSOAppToken("TcWeb");
        SSOAppSession web = session(type, "TcWeb", "s1-" + type);
        web.validateAppToken(token.getAppUserId(), token.getSSOSessionKey());
        assertEquals("alice", web.getAppUserId());
        assertEquals(Locale.US, web.getLocale());
        assertEquals("alice-pw", web.getLoginInput().get(SSOLoginInput.PASSWORD));
        assertEquals("s1-" + type, web.getSessionHandle());
    }

    @ParameterizedTest
    @ValueSource(strings = { "xmlrpc", "json" })
    void s2AuthenticateAndReauthenticate(String type) throws Exception
    {
        SSOAppSession app = session(type, "AWC", null);
        assertFalse(app.authenticate(credentials("bob", "alice-pw")).userIsAuthenticated());
        assertTrue(app.authenticate(credentials("bob", "bob-pw")).userIsAuthenticated());
        assertTrue(app.reauthenticate(credentials("bob", "bob-pw")).userIsAuthenticated());
        assertFalse(app.reauthenticate(credentials("bob", "wrong")).userIsAuthenticated());
    }

    @ParameterizedTest
    @ValueSource(strings = { "xmlrpc", "json" })
    void s3GenerateTokensForAnotherApp(String type) throws Exception
    {
        SSOAppSession app = aliceAt(type, "AWC", null);
        SSOAppToken[] tokens = { (SSOAppToken) app.generateSSOTokens("TcWeb")[0], app.generateSSOAppToken("TcWeb", "AWC"),
            app.generateAsyncSSOAppToken("TcWeb", "AWC"), app.generateAsyncSSOAppToken("TcWeb", 60) };
        for (SSOAppToken token : tokens)
        {
            SSOAppSession web = session(type, "TcWeb", null);
            web.validateAppToken(token.getAppUserId(), token.getSSOSessionKey());
            assertEquals("alice", web.getAppUserId());
        }
        SSOAppToken forWeb = app.generateSSOAppToken("TcWeb");
        assertThrows(SSOInvalidTokenException.class,
            () -> session(type, "Other", null).validateAppToken("alice", forWeb.getSSOSessionKey()));
    }

    @ParameterizedTest
    @ValueSource(strings = { "xmlrpc", "json" })
    void s4UserAttributesAndAppInfo(String type) throws Exception
    {
        SSOAppSession app = aliceAt(type, "AWC", null);
        SSOStringHashtable attributes = app.getUserAttributes(new String[] { "mail", "unknown", "" });
        assertEquals("{mail=alice@example.com}", attributes.toString());
        assertEquals("http://localhost:8081/tc", app.getAppInfo("TcWeb").get("appUrl"));
    }

    @ParameterizedTest
    @ValueSource(strings = { "xmlrpc", "json" })
    void s5ResetSessionHandleAndLogout(String type) throws Exception
    {
        SSOAppSession app = aliceAt(type, "AWC", "s5a-" + type);
        SSOAppToken token = app.generateSSOAppToken("TcWeb");
        app.resetSessionHandle("s5b-" + type);
        assertEquals("alice", session(type, "AWC", "s5b-" + type).getAppUserId());
        app.logout();
        assertThrows(SSOInvalidSessionException.class, () -> session(type, "AWC", "s5b-" + type).getAppUserId());
        // a handle whose session has ended: logout and reset still succeed
        session(type, "AWC", "s5b-" + type).logout();
        session(type, "AWC", "s5b-" + type).resetSessionHandle("s5c-" + type);
        assertThrows(SSOInvalidTokenException.class,
            () -> session(type, "TcWeb", null).validateAppToken("alice", token.getSSOSessionKey()));
    }

    @Test
    void s7LegacyAppSession() throws Exception
    {
        com.mivaren.tc.sso.SSOLoginInput input = new com.mivaren.tc.sso.SSOLoginInput();
        input.put(SSOLoginInput.USERNAME, "bob");
        input.put(SSOLoginInput.PASSWORD, "bob-pw");
        var portal = new com.mivaren.tc.sso.app.server.SSOAppSession("AWC", null, identity);
        assertTrue(portal.authenticate(input).userIsAuthenticated());
        com.mivaren.tc.sso.SSOAppToken token = portal.generateSSOAppToken("TcWeb");
        var web = new com.mivaren.tc.sso.app.server.SSOAppSession("TcWeb", "s7", server.getIdentityUrl());
        web.validateAppToken(token.getAppUserId(), token.getSSOSessionKey());
        assertEquals("bob", web.getAppUserId());
        assertEquals(Locale.GERMANY, web.getLocale());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try
        {
            com.mivaren.tc.sso.app.server.SSOAppSession.main(new String[] { server.getIdentityUrl() });
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("SSOAppSession created OK."), printed.toString());
    }

    @ParameterizedTest
    @ValueSource(strings = { "xmlrpc", "json" })
    void errorPaths(String type) throws Exception
    {
        assertThrows(SSOInvalidTokenException.class,
            () -> session(type, "TcWeb", null).validateAppToken("alice", "forged-session-key"));
        assertThrows(IllegalStateException.class, () -> session(type, "AWC", null).getAppUserId());
        aliceAt(type, "AWC", "taken-" + type);
        SSOAppSession other = aliceAt(type, "AWC", "other-" + type);
        assertThrows(SSODuplicateHandleException.class, () -> other.resetSessionHandle("taken-" + type));
    }
}
