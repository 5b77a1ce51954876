package com.teamcenter.ss.example;

import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.client.SSOClient;
import com.teamcenter.ss.client.SSOSession;
import com.teamcenter.ss.server.SSOAppSession;
import com.teamcenter.ss.server.SSOAppSessionFactory;

import java.net.URL;

/**
 * Example of the SDK: a desktop client gets an SSO session through TCCS and
 * an app token for an application; the application's server side validates
 * the token and reads the user's id and locale.
 * <p>
 * Arguments (optional): the Login Service URL, the Identity Service URL and
 * the application id.
 */
public final class SSOExample
{
    private SSOExample()
    {
    }

    public static void main(String[] args) throws Exception
    {
        String loginUrl = args.length > 0 ? args[0] : "http://localhost:8080/ChaseLoginService";
        String identityUrl = args.length > 1 ? args[1] : "http://localhost:7001/tcssoservice";
        String appId = args.length > 2 ? args[2] : "ExampleApp";

        // Client side: log in through TCCS and get a token for the application
        SSOSession session = new SSOClient(loginUrl + "/tccs").getSSOSession(true);
        SSOAppToken token = session.generateSSOAppToken(appId);

        // Server side: the application validates the token it was given
        SSOAppSession appSession = SSOAppSessionFactory.createSSOAppSession(SSOAppSessionFactory.XMLRPC_TYPE,
            appId, null, new URL(identityUrl));
        try
        {
            appSession.validateAppToken(token.getAppUserId(), token.getSSOSessionKey());
            System.out.println("user: " + appSession.getAppUserId());
            System.out.println("locale: " + appSession.getLocale());
        }
        catch (SSOException e)
        {
            System.out.println("token rejected: " + e.getMessage());
        }
    }
}
