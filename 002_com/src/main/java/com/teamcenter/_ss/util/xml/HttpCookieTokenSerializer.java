package com.teamcenter._ss.util.xml;

import com.teamcenter.ss.HttpCookieToken;

import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.apache.xmlrpc.serializer.TypeSerializerImpl;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes an HttpCookieToken as an XML-RPC struct with name, value and path members. VALUE_TAG and
 * ZERO_ATTRIBUTES come from TypeSerializerImpl.
 */
public class HttpCookieTokenSerializer extends TypeSerializerImpl {
	public static final String MEMBER_TAG = "member";
	public static final String NAME_TAG = "name";
	
    private final XmlRpcStreamConfig config;
    private final TypeFactory typeFactory;

    /** Creates a new instance for the given {@link TypeFactory} and
     * configuration.
     * @param pTypeFactory The factory used to look up value serializers.
     * @param pConfig The clients configuration.
	     */
    public HttpCookieTokenSerializer(TypeFactory pTypeFactory, XmlRpcStreamConfig pConfig) {
        typeFactory = pTypeFactory;
        config = pConfig;
    }

	/** Writes an object to the outputstream.
     * @param pHandler The receiving SAX handler.
     * @param pObject The object being written.
     * @throws SAXException The SAX handler threw an exception.
     */
    protected void writeObject(ContentHandler pHandler, Object pObject)
            throws SAXException {
        TypeSerializer typeSerializer = typeFactory.getSerializer(config, pObject);
		if (typeSerializer == null) {
			throw new SAXException("Unsupported Java type: " + pObject.getClass().getName());
		} else {
			typeSerializer.write(pHandler, pObject);
		}
    }

    /** Writes a struct member with the given name and value. Can be
     * overwritten in subclasses in order to implement
     * subclass specific behaviour.
     * @param pHandler The receiving SAX handler.
     * @param pKey The member name.
     * @param pValue The member value.
     * @throws SAXException The SAX handler threw an exception.
     */
    protected void writeEntry(ContentHandler pHandler,
    		Object pKey, Object pValue) throws SAXException {
        pHandler.startElement("", MEMBER_TAG, MEMBER_TAG, ZERO_ATTRIBUTES);
    	pHandler.startElement("", NAME_TAG, NAME_TAG, ZERO_ATTRIBUTES);
    	// Without extensions a member name can only be text, so the key is written with
    	// toString(). With extensions, only non-String keys are serialized as typed values.
    	if (!config.isEnabledForExtensions()  ||  pKey instanceof String) {
            final String s = pKey.toString();
            pHandler.characters(s.toCharArray(), 0, s.length());
    	} else {
    		writeValue(pHandler, pKey);
    	}
        pHandler.endElement("", NAME_TAG, NAME_TAG);
    	writeValue(pHandler, pValue);
        pHandler.endElement("", MEMBER_TAG, MEMBER_TAG);
    }

	private void writeValue(ContentHandler pHandler, Object pObject)
			throws SAXException {
		// The factory returns null for types it cannot serialize, and that becomes a SAXException
		// naming the class.
		TypeSerializer typeSerializer = typeFactory.getSerializer(config, pObject);
		if (typeSerializer == null) {
			throw new SAXException("Unsupported Java type: " + pObject.getClass().getName());
		} else {
			typeSerializer.write(pHandler, pObject);
		}
	}

    @Override
    public void write(ContentHandler pHandler, Object pObject) throws SAXException {
		// The type check comes before any element is started, so a rejected object leaves no
		// partial output in the handler.
		if (!(pObject instanceof HttpCookieToken)) {
			throw new SAXException("Unsupported Java type: " + pObject.getClass().getName());
		}
        final AttributesImpl attrs = new AttributesImpl();
        // The struct carries the concrete class's canonical name, so a subclass is written under
        // its own name.
        attrs.addAttribute("", "", "type", "", pObject.getClass().getCanonicalName());
		pHandler.startElement("", VALUE_TAG, VALUE_TAG, ZERO_ATTRIBUTES);
        pHandler.startElement("", "struct", "struct", attrs);
		HttpCookieToken cookieToken = (HttpCookieToken) pObject;
		// Members are always written in this order: cookieName, cookieValue, cookiePath.
		writeEntry(pHandler, "cookieName", cookieToken.getName());
		writeEntry(pHandler, "cookieValue", cookieToken.getValue());
		writeEntry(pHandler, "cookiePath", cookieToken.getPath());
		pHandler.endElement("", "struct", "struct");
		pHandler.endElement("", VALUE_TAG, VALUE_TAG);
    }
}
