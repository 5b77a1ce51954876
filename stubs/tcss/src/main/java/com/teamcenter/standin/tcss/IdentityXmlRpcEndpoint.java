package com.teamcenter.standin.tcss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.teamcenter._ss.util.xml.SSOTypeFactory;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.server.XmlRpcSSOAppSession;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.server.ServerHttpConnection;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.apache.xmlrpc.server.XmlRpcHttpServer;
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;

/**
 * Stand-in for the Apache XML-RPC endpoint of the TcSS Identity Service
 * (<code>&lt;identityUrl&gt;/apache_xmlrpc/</code>): the handler
 * <code>IdentityXMLRPCHandler</code> runs the {@link IdentityService} operations, with the
 * project's <code>SSOTypeFactory</code> for the SSO types, extensions enabled, and the SSO
 * exception itself as the cause of a fault.
 */
public class IdentityXmlRpcEndpoint extends XmlRpcHttpServer implements HttpHandler
{
    private static final String PREFIX = XmlRpcSSOAppSession.IDENTITY_XMLRPC_REQUEST_HANDLER + ".";

    private final Logger log = LogManager.getLogger();

    /**
     * @param service the operations
     */
    public IdentityXmlRpcEndpoint(IdentityService service)
    {
        XmlRpcServerConfigImpl config = new XmlRpcServerConfigImpl();
        config.setEnabledForExtensions(true);
        config.setEnabledForExceptions(true);
        setConfig(config);
        setTypeFactory(new SSOTypeFactory(this));
        // a fault is an answer, not an error of the server
        setErrorLogger(new XmlRpcErrorLogger()
        {
            public void log(String message, Throwable error)
            {
                log.info("Fault: " + message);
            }
        });
        setHandlerMapping(name ->
        {
            if (!name.startsWith(PREFIX))
            {
                throw new XmlRpcNoSuchHandlerException("No such handler: " + name);
            }
            return request ->
            {
                Object[] params = new Object[request.getParameterCount()];
                for (int i = 0; i < params.length; i++)
                {
                    params[i] = request.getParameter(i);
                }
                try
                {
                    return new HashMap<String, Object>(service.invoke(name.substring(PREFIX.length()), params));
                }
                catch (SSOException e)
                {
                    throw new XmlRpcException(0, e.getMessage(), e);
                }
            };
        });
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException
    {
        try (exchange)
        {
            XmlRpcHttpRequestConfigImpl config = new XmlRpcHttpRequestConfigImpl();
            config.setEnabledForExtensions(true);
            config.setEnabledForExceptions(true);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try
            {
                execute(config, new ServerHttpConnection()
                {
                    public InputStream newInputStream()
                    {
                        return exchange.getRequestBody();
                    }

                    public OutputStream newOutputStream()
                    {
                        return body;
                    }

                    public void close()
                    {
                    }

                    public void setResponseHeader(String name, String value)
                    {
                        exchange.getResponseHeaders().set(name, value);
                    }

                    public void setContentLength(int length)
                    {
                    }
                });
            }
            catch (XmlRpcException e)
            {
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml");
            exchange.sendResponseHeaders(200, body.size());
            try (OutputStream out = exchange.getResponseBody())
            {
                body.writeTo(out);
            }
        }
    }

    @Override
    protected void setResponseHeader(ServerStreamConnection connection, String name, String value)
    {
        ((ServerHttpConnection) connection).setResponseHeader(name, value);
    }
}
