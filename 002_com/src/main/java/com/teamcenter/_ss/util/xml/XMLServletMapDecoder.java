package com.teamcenter._ss.util.xml;

import java.util.Hashtable;

/**
 * Map decoder that accepts only types whose converted name ends in "SSOLoginInput". The Hashtable
 * check in doEndElement still applies.
 */
public class XMLServletMapDecoder extends XMLMapDecoder
{
    /**
     * Constructor
     */
	public XMLServletMapDecoder()
    {
    }
	
    protected void doStartElement(String tagName, Hashtable<Object, Object> attributes) throws XMLDecodeException
    {
        // check the tag name
    	if ( ! MAP_TAG.equals(tagName) )
    	{
    		throw new XMLDecodeException("unknown tag: "+tagName);
    	}
    	
    	// get the map type
    	mMapClass = ProtocolConverter.getConverter().convertForDecode((String) attributes.get(TYPE_ATTR));
    	if ( mMapClass == null || mMapClass.length() < 1 )
    	{
    		throw new XMLDecodeException("tag "+tagName+" missing "+TYPE_ATTR+" attribute");
    	}
    	
        // sentinel value: some things can only be decoded based on their type
        if ( ! mMapClass.endsWith("SSOLoginInput") )
        {
        	throw new XMLDecodeException("SSOLoginInput is the only permissible input map type");
        }
    	    	
    	// get the size of the Map
        String mapSize = (String) attributes.get(SIZE_ATTR);
        if ( mapSize == null || mapSize.length() < 1)
        {
            throw new XMLDecodeException("tag "+tagName+" missing "+SIZE_ATTR+" attribute");
        }
        this.mMapEntries = Integer.valueOf(mapSize).intValue();
    }
}
