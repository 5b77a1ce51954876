/*
 * STAND-IN: replaces the TcSS Session Agent, a Teamcenter program that these machines lack.
 * Started by sessionagent/SessionAgentStart.sh (which SessionAgentSessionInitializer runs),
 * it serves the XML-RPC calls of SessionAgentClientSession and answers them by asking the
 * TcSS Login Service (stand-in) for the user in TCSS_STANDIN_USER / TCSS_STANDIN_PASSWORD.
 */
package com.teamcenter.standin.agent;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter._ss.util.xml.SSOTypeFactory;
import com.teamcenter.standin.client.LoginServiceClient;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.util.TcSSCommonConstants;

import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.apache.xmlrpc.webserver.WebServer;

/**
 * The Session Agent stand-in: one user's agent, holding that user's SSO sessions (random keys)
 * per Login Service URL, reachable by whoever knows the random server key of its port file.
 */
public final class SessionAgentStandIn implements XmlRpcHandlerMapping, XmlRpcHandler
{
    private static final String APP_ID_PARAM = "TCSSOAPPID=";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Logger log = LogManager.getLogger();
    private final String mUser;
    private final String mPassword;
    private final String mServerKey = newKey();
    /** session key -> login URL of the session */
    private final Map<String, String> mSessions = new ConcurrentHashMap<String, String>();
    /** login URL -> the user's client of that Login Service */
    private final Map<String, LoginServiceClient> mLoginServices = new ConcurrentHashMap<String, LoginServiceClient>();
    private WebServer mWebServer = null;

    /**
     * @param user     the user that the agent logs in
     * @param password the user's password
     */
    public SessionAgentStandIn(String user, String password)
    {
        mUser = user;
        mPassword = password;
    }

    /**
     * Starts the agent and reports its start status (0 = started) to the listener port.
     *
     * @param args the listener port of <code>SessionAgentSessionInitializer</code>
     * @throws IOException when the status cannot be reported
     */
    public static void main(String[] args) throws IOException
    {
        int status = 1;
        try
        {
            String user = System.getenv("TCSS_STANDIN_USER");
            String password = System.getenv("TCSS_STANDIN_PASSWORD");
            if ( user == null || password == null )
            {
                throw new IllegalStateException("TCSS_STANDIN_USER and TCSS_STANDIN_PASSWORD must be set");
            }
            new SessionAgentStandIn(user, password).start();
            status = 0;
        }
        catch ( Exception e )
        {
            LogManager.getLogger().error("Session Agent stand-in failed to start", e);
        }
        try ( Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0]));
              DataOutputStream out = new DataOutputStream(socket.getOutputStream()) )
        {
            out.writeInt(status);
        }
        if ( status != 0 )
        {
            System.exit(status);
        }
    }

    /**
     * Serves XML-RPC on a free localhost port and writes the port file that
     * <code>SessionInfo.detectSessionAgent</code> reads: port, process id, server key.
     *
     * @throws IOException when the server cannot start or the file cannot be written
     * @throws XmlRpcException when the server cannot be configured
     */
    public void start() throws IOException, XmlRpcException
    {
        mWebServer = new WebServer(0, InetAddress.getLoopbackAddress());
        XmlRpcStreamServer server = mWebServer.getXmlRpcServer();
        server.setHandlerMapping(this);
        server.setTypeFactory(new SSOTypeFactory(server));
        XmlRpcServerConfigImpl config = (XmlRpcServerConfigImpl) server.getConfig();
        config.setEnabledForExtensions(true);
        config.setEnabledForExceptions(true);
        mWebServer.start();

        Path portFile = Path.of(OsUtil.getIndependentSessionAgentWorkDirPath(), TcSSCommonConstants.SESSION_AGENT_PORT_FILE);
        Files.createDirectories(portFile.getParent());
        Files.write(portFile, List.of(Integer.toString(mWebServer.getPort()),
            Long.toString(ProcessHandle.current().pid()), mServerKey), StandardCharsets.UTF_8);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> portFile.toFile().delete()));
        log.info("Session Agent stand-in for " + mUser + " on port " + mWebServer.getPort());
    }

    /** Every method name is handled here; an unknown one fails in <code>execute</code>. */
    public XmlRpcHandler getHandler(String name)
    {
        return this;
    }

    /**
     * Answers the calls of <code>SessionAgentClientSession</code>. SSO exceptions travel as the
     * cause of the XML-RPC fault, where the client looks for them.
     */
    public Object execute(XmlRpcRequest request) throws XmlRpcException
    {
        String method = request.getMethodName();
        log.info(method);
        try
        {
            if ( TcSSCommonConstants.SESSION_AGENT_LOGOUT_COMMAND.equals(method) )
            {
                sessionURL(request, 0);
                return mSessions.remove(request.getParameter(0)) != null;
            }
            if ( !mServerKey.equals(request.getParameter(0)) )
            {
                throw new SSOAuthorizationException("Wrong Session Agent server key");
            }
            switch ( method )
            {
                case TcSSCommonConstants.SESSION_AGENT_PING_COMMAND:
                    return mSessions.size();
                case TcSSCommonConstants.SESSION_AGENT_GETSESSION_COMMAND:
                    return new Object[] { mUser, getSession((String) request.getParameter(1)) };
                case TcSSCommonConstants.SESSION_AGENT_GETLOCALE_COMMAND:
                    return new Object[] { callLoginService(anyLoginURL(), method, null).elementAt(0) };
                case TcSSCommonConstants.SESSION_AGENT_GENERATESSOAPPTOKEN_COMMAND:
                    return result("SSOAppToken", callLoginService(sessionURL(request, 1), method, appId(request)));
                case TcSSCommonConstants.SESSION_AGENT_GENERATESSOTOKENS_COMMAND:
                case TcSSCommonConstants.SESSION_AGENT_GETPROXYAUTHORIZATIONCOOKIE_COMMAND:
                    return result("tokens", callLoginService(sessionURL(request, 1), method, appId(request)));
                default:
                    throw new SSOSystemException("Unknown Session Agent method " + method);
            }
        }
        catch ( SSOException e )
        {
            log.warn(method + ": " + e.getMessage());
            throw new XmlRpcException(e.getMessage(), e);
        }
    }

    /** @return the key of the user's session at the Login Service, logging the user in if needed */
    private synchronized String getSession(String loginURL) throws SSOException
    {
        for ( Map.Entry<String, String> session : mSessions.entrySet() )
        {
            if ( session.getValue().equals(loginURL) )
            {
                return session.getKey();
            }
        }
        callLoginService(loginURL, TcSSCommonConstants.SESSION_AGENT_GETLOCALE_COMMAND, null);
        String sessionKey = newKey();
        mSessions.put(sessionKey, loginURL);
        return sessionKey;
    }

    private String sessionURL(XmlRpcRequest request, int index) throws SSOException
    {
        String loginURL = mSessions.get(String.valueOf(request.getParameter(index)));
        if ( loginURL == null )
        {
            throw new SSOAuthorizationException("No such session");
        }
        return loginURL;
    }

    private String anyLoginURL() throws SSOException
    {
        for ( String loginURL : mSessions.values() )
        {
            return loginURL;
        }
        throw new SSOSystemException("No session");
    }

    private static String appId(XmlRpcRequest request)
    {
        String param = (String) request.getParameter(2);
        return param.startsWith(APP_ID_PARAM) ? param.substring(APP_ID_PARAM.length()) : param;
    }

    private static Map<String, Object> result(String key, Vector<Object> returned)
    {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put(key, returned.elementAt(0));
        return result;
    }

    /**
     * Calls the Login Service at the login URL as the user.
     *
     * @return the return parameters, the answer first
     */
    private Vector<Object> callLoginService(String loginURL, String method, Object param) throws SSOException
    {
        return mLoginServices.computeIfAbsent(loginURL, url -> new LoginServiceClient(url, mUser, mPassword))
            .call(method, param);
    }

    private static String newKey()
    {
        return new BigInteger(128, RANDOM).toString(16);
    }
}
