package com.teamcenter.standin.tcss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teamcenter._ss.server.XmlRpcHttpBinding;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.HttpHeaderToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOToken;
import com.teamcenter.ss.client.SSOClient;
import com.teamcenter.ss.server.SSOAppSession;
import com.teamcenter.ss.server.SSOAppSessionFactory;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Client jobs against the TcSS stand-in: C1 (TCCS), C4 (legacy client, TCCS path), C6. */
class ClientJobsTest
{
    private static TcssStandInServer server;

    @BeforeAll
    static void startServer() throws Exception
    {
        // the home that the root pom gives the tests; a user's home exists
        Files.createDirectories(Path.of(System.getProperty("user.home")));
        server = TcssStandInServer.start(0, 0);
    }

    @AfterAll
    static void stopServer()
    {
        server.stop();
    }

    @AfterEach
    void clearUser()
    {
        System.clearProperty("TCSS_STANDIN_USER");
        System.clearProperty("TCSS_STANDIN_PASSWORD");
    }

    private static void tccsUser(String user, String password)
    {
        System.setProperty("TCSS_STANDIN_USER", user);
        System.setProperty("TCSS_STANDIN_PASSWORD", password);
    }

    @Test
    void c1TccsSessionGivesAppToken() throws Exception
    {
        tccsUser("bob", "bob-pw");
        var session = new SSOClient(server.getLoginUrl() + "/tccs").getSSOSession(true);
        SSOAppToken token = session.generateSSOAppToken("AWC");
        assertEquals(Locale.GERMANY, session.getLocale());
        SSOAppSession awc = SSOAppSessionFactory.createSSOAppSession("xmlrpc", "AWC", null, new URL(server.getIdentityUrl()));
        awc.validateAppToken(token.getAppUserId(), token.getSSOSessionKey());
        assertEquals("bob", awc.getAppUserId());
    }

    @Test
    void c1WrongPasswordFailsLogin()
    {
        tccsUser("bob", "wrong");
        assertThrows(SSOLoginFailureException.class,
            () -> new SSOClient(server.getLoginUrl() + "/tccs").getSSOSession(true));
    }

    @Test
    void c4LegacyClientOverTccs() throws Exception
    {
        tccsUser("alice", "alice-pw");
        com.mivaren.tc.sso.SSOAppToken token = new com.mivaren.tc.sso.app.client.SSOClient(server.getLoginUrl() + "/tccs/")
            .getSSOSession(true).generateSSOAppToken("AWC");
        assertEquals("alice", token.getAppUserId());
    }

    @Test
    void c6BindingInvokesLoginService() throws Exception
    {
        String basic = "Basic " + Base64.getEncoder().encodeToString("alice:alice-pw".getBytes(StandardCharsets.UTF_8));
        XmlRpcHttpBinding binding = new XmlRpcHttpBinding();
        binding.init(server.getLoginUrl() + "/weblogin/sso_token_request",
            new SSOToken[] { new HttpHeaderToken("Authorization", basic) });
        Vector<Object> params = new Vector<Object>();
        params.add("TcWeb");
        XmlRpcResponse response = binding.invoke(new XmlRpcRequest("generateSSOTokens", params));
        assertNull(response.getFault());
        SSOToken[] tokens = (SSOToken[]) response.getReturnParameters().get(0);
        assertEquals("alice", ((SSOAppToken) tokens[0]).getAppUserId());
    }
}
