package com.teamcenter.standin.tcss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.teamcenter._ss.util.xml.RpcRequestDecoder;
import com.teamcenter._ss.util.xml.SimpleXMLReader;
import com.teamcenter._ss.util.xml.XMLEncoderUtil;
import com.teamcenter._ss.util.xml.XMLParseException;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stand-in for the TcSS Login Service's <code>weblogin/sso_token_request</code> (also below
 * <code>tccs/</code>): takes a request in the project's own XML-RPC encoding, names the user by
 * HTTP Basic authentication on each request and answers <code>getLocale</code>,
 * <code>generateSSOAppToken(appId[, csrf])</code>, <code>generateSSOTokens(appId[, csrf])</code> and
 * <code>getProxyAuthorizationCookie(proxyServerUrl[, csrf])</code> with the result, then the CSRF
 * string of the user's session. A wrong password answers an <code>SSOLoginFailureException</code>.
 */
public class LoginService implements HttpHandler
{
    /** the last part of the request path */
    public static final String TOKEN_REQUEST = "weblogin/sso_token_request";

    /** the name of the cookie of getProxyAuthorizationCookie */
    public static final String PROXY_COOKIE = "TCSSO_PROXY_AUTH";

    private final TcssStore mStore;
    private final Logger log = LogManager.getLogger();

    /**
     * @param store the store shared with the Identity Service
     */
    public LoginService(TcssStore store)
    {
        mStore = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try (exchange)
        {
            if (!exchange.getRequestURI().getPath().endsWith(TOKEN_REQUEST) || !"POST".equals(exchange.getRequestMethod()))
            {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            XmlRpcResponse response;
            try
            {
                RpcRequestDecoder decoder = new RpcRequestDecoder();
                SimpleXMLReader.parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), decoder);
                response = answer(exchange, (XmlRpcRequest) decoder.getDecodedObject());
            }
            catch (XMLParseException e)
            {
                response = new XmlRpcResponse(new SSOSystemException("Malformed request: " + e.getMessage()));
            }
            byte[] body = XMLEncoderUtil.objectToXML(response).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", XMLEncoderUtil.XMLRPC_CONTENT_TYPE);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        }
    }

    private XmlRpcResponse answer(HttpExchange exchange, XmlRpcRequest request)
    {
        String[] credentials = basicCredentials(exchange.getRequestHeaders().getFirst("Authorization"));
        TcssStore.User user = mStore.checkPassword(credentials[0], credentials[1]);
        if (user == null)
        {
            log.info("Login failed for user " + credentials[0]);
            return new XmlRpcResponse(new SSOLoginFailureException("Invalid user name or password"));
        }
        TcssStore.Session session = mStore.loginServiceSession(user, credentials[1]);

        String method = request.getMethodName();
        Vector<Object> params = (request.getParameters() == null) ? new Vector<Object>() : request.getParameters();
        int argCount = "getLocale".equals(method) ? 0 : 1;
        if (params.size() < argCount || (argCount > 0 && !(params.get(0) instanceof String)))
        {
            return new XmlRpcResponse(new SSOSystemException("Missing parameter of " + method));
        }
        if (params.size() > argCount && !session.mCsrf.equals(params.get(argCount)))
        {
            return new XmlRpcResponse(new SSOAuthorizationException("CSRF token mismatch"));
        }
        Vector<Object> result = new Vector<Object>();
        if ("getLocale".equals(method))
        {
            result.add(user.mLocale);
        }
        else if ("generateSSOAppToken".equals(method))
        {
            result.add(mStore.issueAppToken(session, (String) params.get(0), 0));
        }
        else if ("generateSSOTokens".equals(method))
        {
            result.add(new SSOToken[] { mStore.issueAppToken(session, (String) params.get(0), 0) });
        }
        else if ("getProxyAuthorizationCookie".equals(method))
        {
            SSOAppToken token = mStore.issueAppToken(session, (String) params.get(0), 0);
            result.add(new HttpCookieToken[] { new HttpCookieToken(PROXY_COOKIE, token.getSSOSessionKey(), "/") });
        }
        else
        {
            return new XmlRpcResponse(new SSOSystemException("Unknown method " + method));
        }
        result.add(session.mCsrf);
        return new XmlRpcResponse(result);
    }

    /**
     * Returns the user name and password of an HTTP Basic authorization header (nulls when absent).
     */
    static String[] basicCredentials(String header)
    {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6))
        {
            return new String[2];
        }
        String pair;
        try
        {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
            return new String[2];
        }
        int colon = pair.indexOf(':');
        return (colon < 0) ? new String[2] : new String[] { pair.substring(0, colon), pair.substring(colon + 1) };
    }
}
