package com.teamcenter.standin.tcss;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stand-in for a TcSS installation (Teamcenter Security Services), which these machines lack:
 * one JVM, one in-memory {@link TcssStore}, two HTTP servers on localhost.
 * <ul>
 * <li>the Identity Service at <code>http://localhost:&lt;identityPort&gt;/tcssoservice</code>:
 *     <code>apache_xmlrpc/</code> and <code>json/</code> ({@link IdentityService})</li>
 * <li>the Login Service at <code>http://localhost:&lt;loginPort&gt;/ChaseLoginService</code>:
 *     <code>weblogin/sso_token_request</code>, also below <code>tccs/</code> ({@link LoginService})</li>
 * </ul>
 * Settings (system properties): <code>tcss.identity.port</code> (7001), <code>tcss.login.port</code>
 * (8080), <code>tcss.users</code> (users file; the shipped tcss-standin-users.properties by default).
 */
public final class TcssStandInServer
{
    private static final Logger log = LogManager.getLogger();

    private final HttpServer mIdentityServer;
    private final HttpServer mLoginServer;
    private final ExecutorService mExecutor;

    private TcssStandInServer(TcssStore store, int identityPort, int loginPort) throws IOException
    {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        mExecutor = Executors.newFixedThreadPool(4);
        mIdentityServer = HttpServer.create(new InetSocketAddress(loopback, identityPort), 0);
        mLoginServer = HttpServer.create(new InetSocketAddress(loopback, loginPort), 0);
        IdentityService identity = new IdentityService(store);
        mIdentityServer.createContext("/tcssoservice/apache_xmlrpc", new IdentityXmlRpcEndpoint(identity));
        mIdentityServer.createContext("/tcssoservice/json", new IdentityJsonEndpoint(identity));
        mLoginServer.createContext("/ChaseLoginService/", new LoginService(store));
        mIdentityServer.setExecutor(mExecutor);
        mLoginServer.setExecutor(mExecutor);
        mIdentityServer.start();
        mLoginServer.start();
    }

    /**
     * Starts the stand-in with the users file named by <code>tcss.users</code> (or the shipped one).
     *
     * @param identityPort port of the Identity Service, 0 for any free port
     * @param loginPort port of the Login Service, 0 for any free port
     */
    public static TcssStandInServer start(int identityPort, int loginPort) throws IOException
    {
        TcssStandInServer server = new TcssStandInServer(new TcssStore(System.getProperty("tcss.users")),
            identityPort, loginPort);
        log.info("Identity Service at " + server.getIdentityUrl() + ", Login Service at " + server.getLoginUrl());
        return server;
    }

    /**
     * Returns the Identity Service URL, <code>http://localhost:&lt;port&gt;/tcssoservice</code>.
     */
    public String getIdentityUrl()
    {
        return "http://localhost:" + mIdentityServer.getAddress().getPort() + "/tcssoservice";
    }

    /**
     * Returns the Login Service URL, <code>http://localhost:&lt;port&gt;/ChaseLoginService</code>.
     */
    public String getLoginUrl()
    {
        return "http://localhost:" + mLoginServer.getAddress().getPort() + "/ChaseLoginService";
    }

    /**
     * Stops both services.
     */
    public void stop()
    {
        mIdentityServer.stop(0);
        mLoginServer.stop(0);
        mExecutor.shutdownNow();
    }

    /**
     * Starts the stand-in and runs until the JVM is stopped.
     *
     * @param args unused; settings are the system properties <code>tcss.identity.port</code>,
     *             <code>tcss.login.port</code> and <code>tcss.users</code>
     */
    public static void main(String[] args) throws IOException
    {
        TcssStandInServer server = start(Integer.getInteger("tcss.identity.port", 7001),
            Integer.getInteger("tcss.login.port", 8080));
        System.out.println("TcSS stand-in: Identity Service " + server.getIdentityUrl()
            + ", Login Service " + server.getLoginUrl());
    }
}
