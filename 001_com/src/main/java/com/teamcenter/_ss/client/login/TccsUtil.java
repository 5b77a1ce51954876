/*
 * Sends one XML-RPC request through the TCCS client library, reached by reflection, and decodes
 * the reply. invokeTccs encodes the request to XML and looks up a static TcServerSimpleRequest
 * method that takes five Strings. It calls that method with the login URL and the XML, then parses
 * the returned string into an XmlRpcResponse. Failures during lookup, invocation or parsing are
 * logged and rethrown as SSOSystemException. A null or empty reply instead becomes a response that
 * carries a fault.
 */
package com.teamcenter._ss.client.login;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter._ss.util.xml.RpcResponseDecoder;
import com.teamcenter._ss.util.xml.SimpleXMLReader;
import com.teamcenter._ss.util.xml.XMLEncoderUtil;
import com.teamcenter._ss.util.xml.XMLParseException;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.SSOSystemException;

import java.io.CharArrayReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * TccsUtil provides the necessary XML-RPC calls into the TCCS connectivity 
 * layer.
 *
 */
public final class TccsUtil
{
    /**
     * Invoke TCCS to issue the XML-RPC request.
     * 
     * @param loginServiceUrl the TcSS Login Service URL.
     * @param xmlRequest the XML-RPC request. 
     * 
     * @return the XML-RPC response (a fault will be supplied if an empty
     * response was received).
     * 
     * @throws SSOSystemException 
     *          when there is an internal problem. 
     */
    public static XmlRpcResponse invokeTccs(String loginServiceUrl, XmlRpcRequest xmlRequest)
        throws SSOSystemException
    {
        XmlRpcResponse xmlResponse = null;
        OsUtil.info("TcSS Login URL: " + loginServiceUrl);
        
        String xml = XMLEncoderUtil.objectToXML(xmlRequest);
        OsUtil.debug(xml);

        final String tccsRequestClassName = "com.teamcenter.net.tcserverproxy.client.TcServerRequest";
        final String tccsSimpleRequestMethodName = "TcServerSimpleRequest";
        Method tccsSimpleRequestMethod = null;
        try
        {        
            // The class is loaded by name at run time, so the TCCS library is needed only on the
            // run-time class path; if it is absent, the ClassNotFoundException handler below
            // reports it.
            Class tccsRpcRequestClass = Class.forName(tccsRequestClassName);
            
            // These types must match the TCCS method's parameters exactly and in this order, or
            // getMethod throws NoSuchMethodException.
            Class simpleRequestParamArray[] = 
            {
                String.class,   // targetUrl
                String.class,   // inputXmlDoc
                String.class,   // appToken
                String.class,   // contentType
                String.class    // capability
            };
            tccsSimpleRequestMethod = tccsRpcRequestClass.getMethod(tccsSimpleRequestMethodName, simpleRequestParamArray);
        }
        catch (ClassNotFoundException ex)
        {
            String errMsg = "Unable to find TCCS class \"" +  tccsRequestClassName + "\"";
            OsUtil.error(errMsg, ex, 0);
            throw new SSOSystemException(errMsg);
        }
        catch (NoSuchMethodException ex)
        {
            String errMsg = "Unable to find TCCS method \"" + tccsSimpleRequestMethodName + 
                            "\" in class \"" + tccsRequestClassName + "\"";
            OsUtil.error(errMsg, ex, 0);
            throw new SSOSystemException(errMsg);
        }
        catch (LinkageError ex)
        {
            // A LinkageError covers failures while loading or initializing the TCCS class, such as
            // a missing class it depends on.
            String errMsg = "Exception linking to TCCS: \"" + ex.toString() + "\"";
            OsUtil.error(errMsg, ex, 0);
            throw new SSOSystemException(errMsg);
        }
        
        
        // Invoke TcServerRequest.TcServerSimpleRequest
        Object objParamArray[] =
        {
            loginServiceUrl,    // targetUrl
            xml,                // inputXmlDoc
            "TcSSUniqueSessionID",
            "application/xml",  // contentType
            "XmlRpcRequest"     // capability
        };
        
        String tccsRpcResponseXml = null;
        try
        {        
            // The receiver is null because the method is static. A return value that is not a
            // String fails the cast and is reported by the generic handler below.
            tccsRpcResponseXml = (String)tccsSimpleRequestMethod.invoke(null, objParamArray);
        }
        catch (InvocationTargetException ex)
        {
            // This unwraps the exception that the TCCS method itself threw, so the log and message
            // name the real cause; if there is none, the wrapper is used.
            Throwable targetException = ex.getTargetException();
            if (targetException == null)
                targetException = ex;
            String errMsg = "Exception sending XMLRPC request using TCCS: \"" 
                                     + targetException.toString() + "\"";
            OsUtil.error(errMsg, targetException, 0);
            throw new SSOSystemException(errMsg);
        }
        catch (Exception ex)
        {
            String errMsg = "Exception sending XMLRPC request using TCCS: \"" 
                                    + ex.toString() + "\"";
            OsUtil.error(errMsg, ex, 0);
            throw new SSOSystemException(errMsg);
        }

        
        try
        {
            // Null and the empty string are both treated as "no reply".
            if (tccsRpcResponseXml != null && tccsRpcResponseXml.length() > 0)
            {
                // parse TccsRpcResponse
                CharArrayReader parserInput = new CharArrayReader(tccsRpcResponseXml.toCharArray());
                RpcResponseDecoder decoder = new RpcResponseDecoder();
                
                // The decoder builds the response object from the parse events; getDecodedObject
                // then returns it, and the cast expects an XmlRpcResponse.
                SimpleXMLReader.parse(parserInput, decoder);
            
                xmlResponse = (XmlRpcResponse)decoder.getDecodedObject();
                
                // The decoded response is encoded back to XML only for the debug log; the request
                // XML held in this variable is no longer needed.
                xml = XMLEncoderUtil.objectToXML(xmlResponse);
                OsUtil.debug(xml);
            }
            else
            {
                // The fault is wrapped in a response rather than thrown, so callers such as
                // TccsLogin see it through getFault.
                xmlResponse = new XmlRpcResponse(new SSOSystemException("Unexpected NULL XML-RPC response."));
            }
        }
        catch (XMLParseException ex)
        {
            // A reply that cannot be parsed as XML-RPC is reported as a mismatch between the
            // client and the login service deployment, not as a raw parse error.
            String errMsg = "Client configuration of TCCS applet-free mode is not compatible" +
                " with the target TcSS Login Service configuration.\n" +
                "Verify that the TcSS Login Service deployment is configured behind a gateway.";
            OsUtil.error(errMsg, ex, 0);
            throw new SSOSystemException(errMsg);
        }
        catch (IOException ex)
        {
            OsUtil.error(ex.getMessage(), ex, 0);
            throw new SSOSystemException(ex);
        }
        
        return xmlResponse;
    }
}
