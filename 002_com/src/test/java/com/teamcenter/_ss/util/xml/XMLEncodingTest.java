/*
 * Round-trips objects through XMLEncoderUtil.objectToXML and SimpleXMLReader, using the decoder
 * that fits the top element: XMLArrayDecoder for arrays, XMLStructDecoder for structs, and the RPC
 * response and request decoders for whole messages. The cases cover token arrays with characters
 * that need escaping, locales, a struct with primitive constructor arguments, an empty string in a
 * map, nested session info, a fault with a cause, request parameters and malformed input. Two
 * tests also check the same classes from another package.
 */
package com.teamcenter._ss.util.xml;

import static org.junit.jupiter.api.Assertions.*;

import com.teamcenter._ss.util.SSOSessionInfo;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.HttpHeaderToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOLoginInput;
import com.teamcenter.ss.SSOLoginStatus;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;
import com.teamcenter.ss.util.ObjectWrapper;

import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Job X1: the project's XML encoding, written by XMLEncoderUtil and read back through SimpleXMLReader. */
class XMLEncodingTest
{
    /**
     * Encodes the object, feeds the text to the given decoder and returns what the decoder built;
     * the decoder must match the top-level element of the encoding.
     */
    private static Object roundTrip(Object object, AbstractXMLDecoder decoder) throws Exception
    {
        SimpleXMLReader.parse(new StringReader(XMLEncoderUtil.objectToXML(object)), decoder);
        return decoder.getDecodedObject();
    }

    @Test
    void tokenArrayComesBackEqual() throws Exception
    {
        // The ampersand and angle brackets in the key, and the quotes in the header value, check
        // that text is escaped on the way out and unescaped on the way back.
        SSOToken[] tokens = { new SSOAppToken("alice", "key&<1>"), new HttpCookieToken("c", "v", "/p"),
            new HttpHeaderToken("h", "\"x\"") };
        assertArrayEquals(tokens, (Object[]) roundTrip(tokens, new XMLArrayDecoder()));
    }

    @Test
    void cookieTokensOnOtherPathsDiffer()
    {
        // the path is part of the hash code, so it is part of equality too
        assertNotEquals(new HttpCookieToken("c", "v", "/p"), new HttpCookieToken("c", "v"));
        // The same rule is checked on the HttpCookieToken class from the other package.
        assertNotEquals(new com.mivaren.tc.sso.HttpCookieToken("c", "v", "/p"), new com.mivaren.tc.sso.HttpCookieToken("c", "v"));
    }

    @Test
    void languageOnlyLocaleComesBack() throws Exception
    {
        ObjectWrapper wrapper = (ObjectWrapper) roundTrip(new ObjectWrapper(Locale.class, Locale.ENGLISH), new XMLStructDecoder());
        assertEquals(Locale.ENGLISH, wrapper.getLocale());
        // The other package's wrapper is checked directly, with no XML in between.
        assertEquals(Locale.ENGLISH, new com.mivaren.tc.sso.util.ObjectWrapper(Locale.class, Locale.ENGLISH).getLocale());
    }

    /** A struct whose constructor takes primitive values. */
    public static class Counter
    {
        /**
         * The test reads these private fields directly, which Java allows because Counter is
         * nested in the test class.
         */
        private final int mCount;
        private final boolean mOn;

        /**
         * The decoder must find this constructor from the struct's two children, an int element
         * and a boolean element, and pass them as primitives.
         */
        public Counter(int count, boolean on)
        {
            mCount = count;
            mOn = on;
        }
    }

    @Test
    void structWithPrimitiveFieldsIsDecoded() throws Exception
    {
        XMLStructDecoder decoder = new XMLStructDecoder();
        // The XML is written by hand; the type attribute names the class to build and the child
        // order matches the constructor's parameters.
        SimpleXMLReader.parse(new StringReader("<struct type=\"" + Counter.class.getName()
            + "\"><int>3</int><boolean>true</boolean></struct>"), decoder);
        Counter counter = (Counter) decoder.getDecodedObject();
        assertEquals(3, counter.mCount);
        assertTrue(counter.mOn);
    }

    @Test
    void loginStatusKeepsAnEmptyString() throws Exception
    {
        Hashtable<Object, Object> map = new Hashtable<Object, Object>();
        // The empty string must come back as an empty string, not dropped and not null, for the
        // maps to compare equal.
        map.put("empty", "");
        map.put("name", "alice");
        SSOLoginStatus status = (SSOLoginStatus) roundTrip(new SSOLoginStatus(map, true), new XMLStructDecoder());
        assertTrue(status.userIsAuthenticated());
        assertEquals(map, status.getLoginReturnStatus());
    }

    @Test
    void sessionInfoComesBack() throws Exception
    {
        SSOLoginInput input = new SSOLoginInput();
        input.put(SSOLoginInput.USERNAME, "alice");
        // The session info nests a locale and a login input, so both must rebuild inside the outer
        // struct.
        SSOSessionInfo info = (SSOSessionInfo) roundTrip(new SSOSessionInfo("h1", Locale.GERMANY, input, "alice"),
            new XMLStructDecoder());
        assertEquals("h1", info.getHandle());
        assertEquals(Locale.GERMANY, info.getLocale());
        assertEquals(input, info.getCredentials());
        assertEquals("alice", info.getAppUserId());
    }

    @Test
    void faultKeepsItsCause() throws Exception
    {
        XmlRpcResponse response = (XmlRpcResponse) roundTrip(
            new XmlRpcResponse(new SSOSystemException("no service", new IOException("refused"))), new RpcResponseDecoder());
        Throwable fault = response.getFault();
        assertEquals(SSOSystemException.class, fault.getClass());
        assertEquals("no service", fault.getMessage());
        assertEquals("refused", fault.getCause().getMessage());
    }

    @Test
    void requestComesBack() throws Exception
    {
        Vector<Object> params = new Vector<Object>();
        params.add("app2");
        params.add(Integer.valueOf(3));
        XmlRpcRequest request = (XmlRpcRequest) roundTrip(new XmlRpcRequest("generateSSOAppToken", params),
            new RpcRequestDecoder());
        assertEquals("generateSSOAppToken", request.getMethodName());
        // The Integer parameter must come back as an Integer, not as a string, for the vectors to
        // be equal.
        assertEquals(params, request.getParameters());
    }

    @Test
    void malformedXmlIsAParseError()
    {
        // An unclosed string element is expected as XMLParseException, while well-formed XML with
        // an unknown element is expected as XMLDecodeException.
        assertThrows(XMLParseException.class,
            () -> SimpleXMLReader.parse(new StringReader("<array type=\"x\" length=\"1\"><string>a</array>"),
                new XMLArrayDecoder()));
        assertThrows(XMLDecodeException.class,
            () -> SimpleXMLReader.parse(new StringReader("<bogus/>"), new BasicXMLDecoder()));
    }
}
