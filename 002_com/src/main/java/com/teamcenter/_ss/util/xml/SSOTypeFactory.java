/*
 * Plugs the SSO classes into Apache XML-RPC in both directions. getSerializer picks a writer by
 * the object's class, and getParser gives every struct with no namespace to SSOStructParser, which
 * parses the struct as a map and then turns it into the object its type attribute names. The
 * string-table writer and the parser must agree on that attribute. Anything else falls through to
 * TypeFactoryImpl.
 */
package com.teamcenter._ss.util.xml;

import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOLoginStatus;
import com.teamcenter.ss.SSOStringHashtable;

import java.util.Hashtable;
import java.util.Map;

import org.apache.ws.commons.util.NamespaceContextImpl;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.MapParser;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.serializer.MapSerializer;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * The Apache XML-RPC type factory for the SSO types. The SSO tokens, the login
 * status and the SSO string tables travel as structs whose <code>type</code>
 * attribute names their class, and come back as those objects; an untyped
 * struct comes back as a <code>HashMap</code>. Other values are handled by the
 * library's own serializers and parsers.
 */
public class SSOTypeFactory extends TypeFactoryImpl
{
    /**
     * Attribute name shared by the string-table writer and SSOStructParser; if the two disagree, a
     * typed struct is read with no type and comes back as a plain map.
     */
    private static final String TYPE_ATTR = "type";

    /**
     * Creates the factory for a client or a server.
     * @param controller the XML-RPC client or server that uses the factory
     */
    public SSOTypeFactory(XmlRpcController controller)
    {
        super(controller);
    }

    public TypeSerializer getSerializer(XmlRpcStreamConfig config, Object object) throws SAXException
    {
        // The checks run in this order and the first match wins.
        if ( object instanceof SSOAppToken )
        {
            return new SSOAppTokenSerializer(this, config);
        }
        if ( object instanceof HttpCookieToken )
        {
            return new HttpCookieTokenSerializer(this, config);
        }
        if ( object instanceof SSOLoginStatus )
        {
            return new SSOLoginStatusSerializer(this, config);
        }
        if ( object instanceof SSOStringHashtable )
        {
            // String tables reuse the library's map writing and only add the runtime class name as
            // the struct's type, so a subclass of SSOStringHashtable is rebuilt as that subclass.
            return new MapSerializer(this, config)
            {
                public void write(ContentHandler pHandler, Object pObject) throws SAXException
                {
                    AttributesImpl attr = new AttributesImpl();
                    attr.addAttribute("", "", TYPE_ATTR, "", pObject.getClass().getName());
                    // The outer value element carries no attributes; only the struct gets the
                    // type, which is where SSOStructParser looks for it.
                    pHandler.startElement("", VALUE_TAG, VALUE_TAG, ZERO_ATTRIBUTES);
                    pHandler.startElement("", STRUCT_TAG, STRUCT_TAG, attr);
                    writeData(pHandler, pObject);
                    pHandler.endElement("", STRUCT_TAG, STRUCT_TAG);
                    pHandler.endElement("", VALUE_TAG, VALUE_TAG);
                }
            };
        }
        return super.getSerializer(config, object);
    }

    public TypeParser getParser(XmlRpcStreamConfig config, NamespaceContextImpl context, String uri, String localName)
    {
        // Only struct elements with no namespace are taken over; namespaced structs and every
        // other tag go to the library's parsers.
        if ( MapSerializer.STRUCT_TAG.equals(localName) && (uri == null || uri.length() == 0) )
        {
            return new SSOStructParser(config, context);
        }
        return super.getParser(config, context, uri, localName);
    }

    /**
     * Parses a struct as a map, then rebuilds the SSO object that its
     * <code>type</code> attribute names.
     */
    private class SSOStructParser extends MapParser
    {
        /**
         * Element depth within this parser; it is 0 only before the struct's own start tag.
         */
        private int mLevel = 0;
        private String mType = null;

        SSOStructParser(XmlRpcStreamConfig config, NamespaceContextImpl context)
        {
            super(config, context, SSOTypeFactory.this);
        }

        public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException
        {
            // The post-increment tests the depth before entering, so only the struct's tag sets
            // mType and nested member, name and value tags never overwrite it.
            if ( mLevel++ == 0 )
            {
                mType = attrs.getValue(TYPE_ATTR);
            }
            super.startElement(uri, localName, qName, attrs);
        }

        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            mLevel--;
            super.endElement(uri, localName, qName);
        }

        @SuppressWarnings("unchecked")
        public void setResult(Object result)
        {
            // MapParser passes the struct members as a map keyed by member name.
            Map<Object, Object> map = (Map<Object, Object>) result;
            if ( mType == null || mType.length() == 0 )
            {
                super.setResult(map);
            }
            else if ( mType.equals(SSOAppToken.class.getCanonicalName()) )
            {
                // A missing member arrives as null, and a member that is not a string makes the
                // cast throw. Example: type SSOAppToken's canonical name with appUserId u1 and
                // sessionKey k1 becomes new SSOAppToken(u1, k1).
                super.setResult(new SSOAppToken((String) map.get("appUserId"), (String) map.get("sessionKey")));
            }
            else if ( mType.equals(HttpCookieToken.class.getCanonicalName()) )
            {
                super.setResult(new HttpCookieToken((String) map.get("cookieName"), (String) map.get("cookieValue"),
                    (String) map.get("cookiePath")));
            }
            else if ( mType.equals(SSOLoginStatus.class.getCanonicalName()) )
            {
                // The nested status struct is copied into a new Hashtable, so LoginReturnStatus
                // must be present, and Authenticated must be a boolean.
                super.setResult(new SSOLoginStatus(new Hashtable<Object, Object>((Map<Object, Object>) map.get("LoginReturnStatus")),
                    (Boolean) map.get("Authenticated")));
            }
            else
            {
                super.setResult(toStringTable(map));
            }
        }

        private SSOStringHashtable toStringTable(Map<Object, Object> map)
        {
            try
            {
                // asSubclass throws ClassCastException for a class that is not an
                // SSOStringHashtable, and the class needs a no-argument constructor that
                // reflection can reach; either failure ends in the IllegalArgumentException below.
                SSOStringHashtable table = Class.forName(mType).asSubclass(SSOStringHashtable.class)
                    .getDeclaredConstructor().newInstance();
                for ( Map.Entry<Object, Object> entry : map.entrySet() )
                {
                    // Every key and value must be a string, or the cast throws and is wrapped the
                    // same way.
                    table.put((String) entry.getKey(), (String) entry.getValue());
                }
                return table;
            }
            catch ( ReflectiveOperationException | ClassCastException e )
            {
                throw new IllegalArgumentException("Unsupported struct type: " + mType, e);
            }
        }
    }
}
