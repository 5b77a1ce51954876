package com.teamcenter._ss.util.xml;

import java.util.Hashtable;

/**
 * Support the decoding of an array of a certain type (if allowed)
 * 
 * @see AbstractXMLDecoder
 * @see XMLArrayDecoder
 * @see BasicXMLDecoder
 * @see ThrowableDecoder
 * @see RpcRequestDecoder
 * @see RpcResponseDecoder
 */
public class XMLServletArrayDecoder extends XMLArrayDecoder
{
    /**
     * Constructor
     */
    public XMLServletArrayDecoder()
    {
    }

    /**
     * Parses like XMLArrayDecoder, but restricts the type before the length is read.
     */
    protected void doStartElement(String tagName, Hashtable<Object, Object> attributes) throws XMLDecodeException
    {
        // check the tag name
        if ( ! ARRAY_TAG.equals(tagName) )
        {
            throw new XMLDecodeException("unknown tag: " + tagName);
        }
        
        // get the array component type
        mArrayType = ProtocolConverter.getConverter().convertForDecode((String) attributes.get(TYPE_ATTR));
        if ( mArrayType == null || mArrayType.length() < 1 )
        {
            throw new XMLDecodeException("tag "+tagName+" missing "+TYPE_ATTR+" attribute");
        }

        // sentinel value: some things can only be decoded based on their type
        if ( ! mArrayType.endsWith("String") )
        {
        	throw new XMLDecodeException("String[] is the only permissible input array type");
        }
        
        // get the array size
        String arrayLength = (String) attributes.get(LENGTH_ATTR);
        if ( arrayLength == null || arrayLength.length() < 1)
        {
            throw new XMLDecodeException("tag "+tagName+" missing "+LENGTH_ATTR+" attribute");
        }
        mArrayLength = Integer.valueOf(arrayLength).intValue();
    }
}
