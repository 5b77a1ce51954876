package com.teamcenter._ss.util.xml;

import com.teamcenter.ss.SSOAppToken;

import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.apache.xmlrpc.serializer.TypeSerializerImpl;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class SSOAppTokenSerializer extends TypeSerializerImpl
{
	public static final String MEMBER_TAG = "member";
	public static final String NAME_TAG = "name";
	
	private final XmlRpcStreamConfig config;
	private final TypeFactory typeFactory;

	/** Creates a new instance.
	*/
	public SSOAppTokenSerializer(TypeFactory pTypeFactory, XmlRpcStreamConfig pConfig) {
		typeFactory = pTypeFactory;
		config = pConfig;
	}

	/** Writes the object to the writer. Uses a serializer as returned by
	* {@link TypeFactory#getSerializer(XmlRpcStreamConfig, Object)}.
	*/
	protected void writeObject(ContentHandler pHandler, Object pObject)
			throws SAXException {
		TypeSerializer ts = typeFactory.getSerializer(config, pObject);
		if (ts == null)
			throw new SAXException("Unsupported Java type: " + pObject.getClass().getName());
		ts.write(pHandler, pObject);
	}
	
    /**
     * <p>Writes a key/value pair to the handler.</p>
     * @param handler The handler, to which to write the struct.
     * @param pName The field name.
     * @param pValue The field value.
     * @throws SAXException Writing data to the handler failed.
    */
    protected void writeEntry(ContentHandler handler, Object pName, Object pValue)
            throws SAXException {
        handler.startElement("", MEMBER_TAG, MEMBER_TAG, ZERO_ATTRIBUTES);

        handler.startElement("", NAME_TAG, NAME_TAG, ZERO_ATTRIBUTES);
        if (config.isEnabledForExtensions()  &&  !(pName instanceof String)) {
            writeValue(handler, pName);
        } else {
            String key = pName.toString();
            final char[] ch = key.toCharArray();
            handler.characters(ch, 0, ch.length);
        }
        handler.endElement("", NAME_TAG, NAME_TAG);

        writeValue(handler, pValue);
        
        handler.endElement("", MEMBER_TAG, MEMBER_TAG);
 	}

    private void writeValue(ContentHandler pHandler, Object pObject)
    		throws SAXException {
        TypeSerializer serializer =  typeFactory.getSerializer(config, pObject);
        if (serializer == null) {
            throw new SAXException("Unsupported Java type: " + pObject.getClass().getName());
        }
        serializer.write(pHandler, pObject);
    }

    /**
     * <p>Writes the object to the content handler.</p>
     * @param pHandler The handler, to which to write the object.
     * @param pObject The object to write.
     * @throws SAXException Writing data to the handler failed.
    */
    public void write(ContentHandler pHandler, Object pObject)
            throws SAXException {
    	
    	if(!(pObject instanceof SSOAppToken))
    	{
            throw new SAXException("Unsupported Java type: " + pObject.getClass().getName());
    	}
    	
        AttributesImpl attr = new AttributesImpl();
        attr.addAttribute("", "", "type", "", pObject.getClass().getCanonicalName());

        pHandler.startElement("", VALUE_TAG, VALUE_TAG, ZERO_ATTRIBUTES);
        pHandler.startElement("", "struct", "struct", attr);
        
        SSOAppToken token = (SSOAppToken)pObject;
        
        writeEntry(pHandler, "appUserId", token.getAppUserId());
        writeEntry(pHandler, "sessionKey", token.getSSOSessionKey());
       
        pHandler.endElement("", "struct", "struct");
        pHandler.endElement("", VALUE_TAG, VALUE_TAG);
    }

}
