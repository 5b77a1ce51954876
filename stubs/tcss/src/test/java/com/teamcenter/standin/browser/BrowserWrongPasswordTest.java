package com.teamcenter.standin.browser;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.client.SSOClient;
import com.teamcenter.standin.tcss.TcssStandInServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * C3 with a wrong password: runs in the surefire execution "wrong-password", where the browser
 * stand-in types a wrong password; it reports the failure and ends without recording a session.
 */
class BrowserWrongPasswordTest
{
    @Test
    void wrongPasswordFailsTheBrowserLogin() throws Exception
    {
        Files.createDirectories(Path.of(System.getProperty("user.home")));
        TcssStandInServer server = TcssStandInServer.start(0, 0);
        try
        {
            SSOClient client = new SSOClient(server.getLoginUrl());
            assertThrows(SSOLoginFailureException.class, () -> client.getSSOSession(true));
            assertNull(client.getSSOSession(false));
        }
        finally
        {
            server.stop();
        }
    }
}
