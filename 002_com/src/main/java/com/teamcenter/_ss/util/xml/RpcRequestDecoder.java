package com.teamcenter._ss.util.xml;

import java.util.Hashtable;
import java.util.Vector;

/**
 * This class serves as a top level parsing handler for the
 * SSOService XML Schema.
 */
public class RpcRequestDecoder extends AbstractXMLDecoder
{
	private String mMethodName = null;
	private XmlRpcRequest mDecodedRpcCall = null;
	
    public static final String METHOD_CALL_TAG       = "methodCall";

    private static final String PROTOCOL_VERSION_ATTR = "ver";
    private static final String METHOD_NAME_TAG = "methodName";
    private static final String PARAMS_TAG = "params";

    /**
     * Invoked prior to any child tag handlers to setup current tag with
     * required attributes.
     */
    protected void doStartElement(String currentTag, Hashtable<Object, Object> attributes) throws XMLDecodeException
    {
        if(METHOD_CALL_TAG.equals(currentTag))
        {
            String version = (String) attributes.get(PROTOCOL_VERSION_ATTR);
            if(version == null || version.length()<1)
            {
                throw new XMLDecodeException("tag '" + currentTag + "' missing attribute '" + PROTOCOL_VERSION_ATTR + "'");
            }

            if(attributes.size() > 1)
            {
                throw new XMLDecodeException("unknown attribute(s) for tag '" + currentTag +"'");
            }
        }
        else if(METHOD_NAME_TAG.equals(currentTag))
        {
            if(attributes.size() > 0)
            {
                throw new XMLDecodeException("unknown attribute(s) for tag '" + currentTag +"'");
            }
        }
        else if(PARAMS_TAG.equals(currentTag))
        {
            if(attributes.size() > 0)
            {
                throw new XMLDecodeException("unknown attribute(s) for tag '" + currentTag +"'");
            }
        }
        else
        {
            throw new XMLDecodeException("unsupported tag: " + currentTag);
        }
    }

    /**
     * Invoked after any required child tag handlers have completed their minimum
     * processing. On the closing method call tag this builds the decoded
     * XmlRpcRequest from the method name and the decoded parameters.
     */
    protected void doEndElement(String currentTag) throws XMLDecodeException
    {
        if(METHOD_CALL_TAG.equals(currentTag))
        {
            Vector parameters = this.getDecodedElements();

            mDecodedRpcCall = new XmlRpcRequest(mMethodName,parameters);
        }
    }

    /**
     * Invoked for any text with in tag data for the tag being handled
     * by this decoder.
     * The text of the method name tag is kept as the method name; for the
     * other tags an error is thrown if the text is more than whitespace.
     */
    protected void doText(String currentTag, String clearText) throws XMLDecodeException
    {
        if(METHOD_CALL_TAG.equals(currentTag))
        {
            if(clearText.trim().length() > 0)
            {
                throw new XMLDecodeException("unnecessary text [" + clearText + "] for tag '" + currentTag +"'");
            }
        }
        else if(METHOD_NAME_TAG.equals(currentTag))
        {
        	mMethodName = clearText;
        }
        else if(PARAMS_TAG.equals(currentTag))
        {
            if(clearText.trim().length() > 0)
            {
                throw new XMLDecodeException("unnecessary text [" + clearText + "] for tag '" + currentTag +"'");
            }
        }
    }

    /**
     * Returns the object that this decoder is intended to decode.
     * Returns an XML RPC method call.
     */
    public Object getDecodedObject() throws XMLDecodeException
    {
        return mDecodedRpcCall;
    }

}
