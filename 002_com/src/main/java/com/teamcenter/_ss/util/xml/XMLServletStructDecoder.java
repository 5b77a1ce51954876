package com.teamcenter._ss.util.xml;

import java.util.Hashtable;

/**
 * Struct decoder that accepts only types whose converted name ends in "ObjectWrapper".
 * Construction is inherited unchanged.
 */
public class XMLServletStructDecoder extends XMLStructDecoder
{
    /**
     * Constructor
     */
    public XMLServletStructDecoder()
    {
    }

    protected void doStartElement(String tagName, Hashtable<Object, Object> attributes) throws XMLDecodeException
    {
        // check the tag name
        if ( ! STRUCT_TAG.equals(tagName) )
        {
            throw new XMLDecodeException("unknown tag: " + tagName);
        }
        
        // cache the struct type
        mStructType = ProtocolConverter.getConverter().convertForDecode((String) attributes.get(TYPE_ATTR));
        if ( mStructType == null || mStructType.length() < 1 )
        {
        	throw new XMLDecodeException("tag '" + tagName + "' missing attribute '" + TYPE_ATTR + "'");
        }
        
        // sentinel value: some things can only be decoded based on their type
        if ( ! mStructType.endsWith("ObjectWrapper") )
        {
        	throw new XMLDecodeException("ObjectWrapper is the only permissible input struct type");
        }
    }
}
