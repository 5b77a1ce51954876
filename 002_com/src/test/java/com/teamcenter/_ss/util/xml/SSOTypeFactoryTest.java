/*
 * Round-trips SSO objects through the Apache XML-RPC writer and request parser, with
 * SSOTypeFactory plugged into both, then checks what comes back. Typed structs (tokens, login
 * status and login input) are expected to rebuild as their own classes and compare equal. A plain
 * map is expected to come back as a HashMap. Extensions are enabled on the config so the writer
 * and parser accept the non-standard types the factory handles.
 */
package com.teamcenter._ss.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOLoginInput;
import com.teamcenter.ss.SSOLoginStatus;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.apache.ws.commons.serialize.XMLWriterImpl;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcClientRequestImpl;
import org.apache.xmlrpc.parser.XmlRpcRequestParser;
import org.apache.xmlrpc.serializer.XmlRpcWriter;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** SSOTypeFactory through Apache XML-RPC's own writer and parser. */
class SSOTypeFactoryTest
{
    @Test
    void typedStructsComeBackAsSSOObjectsAndUntypedAsHashMap() throws Exception
    {
        XmlRpcClient client = new XmlRpcClient();
        // The factory is built around the client and is handed to both the writer and the parser,
        // so encoding and decoding use the same type mapping.
        SSOTypeFactory factory = new SSOTypeFactory(client);
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setEnabledForExtensions(true);

        SSOLoginInput input = new SSOLoginInput();
        input.put(SSOLoginInput.USERNAME, "alice");
        Hashtable<Object, Object> statusMap = new Hashtable<Object, Object>();
        statusMap.put("k", "v");
        Map<String, Object> plain = new HashMap<String, Object>();
        plain.put("sessionKey", "s1");
        Object[] params = { new SSOAppToken("alice", "s1"), new HttpCookieToken("c", "v", "/"),
            new SSOLoginStatus(statusMap, true), input, plain };

        StringWriter text = new StringWriter();
        XMLWriterImpl writer = new XMLWriterImpl();
        writer.setWriter(text);
        // Writes a whole request for a method named m into the string buffer; the parser below
        // reads back only its parameters.
        new XmlRpcWriter(config, writer, factory).write(new XmlRpcClientRequestImpl(config, "m", params));

        XmlRpcRequestParser parser = new XmlRpcRequestParser(config, factory);
        SAXParserFactory spf = SAXParserFactory.newInstance();
        // Namespace awareness lets the XML-RPC parser recognise elements by their namespace, which
        // the extension types rely on.
        spf.setNamespaceAware(true);
        XMLReader reader = spf.newSAXParser().getXMLReader();
        reader.setContentHandler(parser);
        reader.parse(new InputSource(new StringReader(text.toString())));

        List<?> back = parser.getParams();
        assertEquals(params[0], back.get(0));
        assertEquals(params[1], back.get(1));
        // The login status is compared part by part: the authenticated flag and the returned map.
        SSOLoginStatus status = (SSOLoginStatus) back.get(2);
        assertTrue(status.userIsAuthenticated());
        assertEquals(statusMap, status.getLoginReturnStatus());
        // The class is checked before equality so that a map-equal object of another type cannot
        // pass.
        assertEquals(SSOLoginInput.class, back.get(3).getClass());
        assertEquals(input, back.get(3));
        assertEquals(HashMap.class, back.get(4).getClass());
        assertEquals(plain, back.get(4));
    }
}
