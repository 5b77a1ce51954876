package com.teamcenter.standin.tcss;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.teamcenter._ss.util.SSOSessionInfo;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginInput;
import com.teamcenter.ss.SSOLoginStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JSON endpoint of the TcSS Identity Service (<code>&lt;identityUrl&gt;/json/</code>)
 * as <code>JsonSSOAppSession</code> calls it: a POSTed object names the <code>method</code>,
 * <code>appId</code>, <code>sessionHandle</code> and the operation's own keys; the answer holds
 * <code>Status</code> (<code>Success</code> with the result keys, or <code>Failed</code> with the
 * <code>Message</code> that <code>JsonSSOAppSession.throwException</code> maps).
 */
public class IdentityJsonEndpoint implements HttpHandler
{
    /** the request keys of each operation's own parameters, in the order of IdentityService */
    private static final Map<String, String[]> PARAMS = Map.ofEntries(
        Map.entry("validateAppToken", new String[] { "userId", "sessionKey" }),
        Map.entry("authenticate", new String[] { "SSOLoginInput" }),
        Map.entry("reauthenticate", new String[] { "SSOLoginInput" }),
        Map.entry("resetSessionHandle", new String[] { "newHandle" }),
        Map.entry("getUserAttributes", new String[] { "usrAttrs" }),
        Map.entry("getAppInfo", new String[] { "requestedAppID" }),
        Map.entry("generateTokens", new String[] { "targetAppId" }),
        Map.entry("generateTrustedTokens", new String[] { "targetAppId", "pseudoAppId" }),
        Map.entry("generateAsyncTrustedTokens", new String[] { "targetAppId", "pseudoAppId" }),
        Map.entry("generateAsyncTrustedTokensWithTimeout", new String[] { "targetAppId", "asyncTimeout" }));

    private final IdentityService mService;
    private final ObjectMapper mMapper = new ObjectMapper();

    /**
     * @param service the operations
     */
    public IdentityJsonEndpoint(IdentityService service)
    {
        mService = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange exchange) throws IOException
    {
        try (exchange)
        {
            Map<String, Object> request = mMapper.readValue(exchange.getRequestBody(), HashMap.class);
            String method = String.valueOf(request.get("method"));
            List<Object> params = new ArrayList<Object>();
            params.add(request.get("appId"));
            params.add(request.get("sessionHandle"));
            for (String key : PARAMS.getOrDefault(method, new String[0]))
            {
                Object value = request.get(key);
                if (value instanceof Map)
                {
                    SSOLoginInput input = new SSOLoginInput();
                    ((Map<String, String>) value).forEach(input::put);
                    value = input;
                }
                params.add((value instanceof List) ? ((List<Object>) value).toArray() : value);
            }
            Map<String, Object> answer = new HashMap<String, Object>();
            try
            {
                mService.invoke(method, params.toArray()).forEach((key, value) -> answer.put(key, toJson(value)));
                answer.put("Status", "Success");
            }
            catch (SSOException e)
            {
                answer.put("Status", "Failed");
                answer.put("Message", e.getMessage());
            }
            Object[] tokens = (Object[]) answer.remove("tokens");
            if (tokens != null)
            {
                SSOAppToken token = (SSOAppToken) tokens[0];
                answer.put("SSOAppToken", Map.of("mAppUserId", token.getAppUserId(), "mSSOSessionKey", token.getSSOSessionKey()));
                answer.put("HttpCookieTokens", List.of());
                answer.put("HttpHeaderTokens", List.of());
            }
            byte[] body = mMapper.writeValueAsBytes(answer);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        }
    }

    private static Object toJson(Object value)
    {
        if (value instanceof SSOSessionInfo)
        {
            SSOSessionInfo info = (SSOSessionInfo) value;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("handle", info.getHandle());
            map.put("locale", info.getLocale().toString());
            map.put("appUserId", info.getAppUserId());
            map.put("credentials", info.getCredentials());
            return map;
        }
        if (value instanceof SSOLoginStatus)
        {
            SSOLoginStatus status = (SSOLoginStatus) value;
            return Map.of("isAuthenticated", status.userIsAuthenticated(), "loginReturn", status.getLoginReturnStatus());
        }
        return value;
    }
}
