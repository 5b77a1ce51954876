package com.teamcenter._ss.util.xml;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Decodes a map tag into the Hashtable class named by the type attribute. Size counts entries, and
 * the children arrive as alternating keys and values.
 */
public class XMLMapDecoder extends AbstractXMLDecoder
{
    /** Tag name for a Map */
    public static final String MAP_TAG = "map";
    
    /** contains the number of elements in the decoded map */
    protected int mMapEntries = 0;
    
    /** decoded maping of key elements to value elements in a Hashtable */
    private Object mDecodedMap = null;

    /** contains the map class of the decoded map */
    protected String mMapClass = null;
    
    /** Attribute for tag map type */
    protected static final String TYPE_ATTR = "type";
    
    /** Attribute for tag map size */
    protected static final String SIZE_ATTR = "size";
    
    /**
     * Constructor
     */
	public XMLMapDecoder()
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
    	    	
    	// get the size of the Map
        String mapSize = (String) attributes.get(SIZE_ATTR);
        if ( mapSize == null || mapSize.length() < 1)
        {
            throw new XMLDecodeException("tag "+tagName+" missing "+SIZE_ATTR+" attribute");
        }
        // A size that is not a number throws NumberFormatException here.
        this.mMapEntries = Integer.valueOf(mapSize).intValue();
    }
    
    protected void doEndElement(String tagName) throws XMLDecodeException
    {
        // get a handle to the decoded element list
        Vector<Object> decodedElements = getDecodedElements();
        
        // the decoded elements should be two times the map size
        if ( decodedElements.size() != 2 * mMapEntries )
        {
            // For example, size "3" requires exactly 6 child objects: key0, value0, key1, value1,
            // key2, value2.
            throw new XMLDecodeException("wrong number of map elements");
        }
        
        try
        {
        	
        	Class mapClass = Class.forName(this.mMapClass);
    		// Only Hashtable and its subclasses are accepted, so the result can be filled through
    		// the Hashtable API below.
    		if ( ! Hashtable.class.isAssignableFrom(mapClass) )
    		{
    			throw new XMLDecodeException("Invalid map class. ");
    		}
    		
    		// create a new hashtable
			Hashtable decodedMap = (Hashtable) mapClass.newInstance();
			
			// for each entry
		    for (int iIndex = 0; iIndex < mMapEntries; iIndex++)
		    {
		    	// insert the mapped value
		    	// alternating elements are keys and its value
		    	int keyIndex = iIndex * 2;
		    	// Hashtable throws NullPointerException on a null key or value, so one decoded
		    	// null fails the whole map. A repeated key keeps the last value.
		    	decodedMap.put(decodedElements.elementAt(keyIndex), decodedElements.elementAt(keyIndex+1));
		    }
		    
		    // set the decoded map value
		    mDecodedMap = decodedMap;
        }
        catch (ClassNotFoundException cne)
        {
        	throw new XMLDecodeException(cne);
        }
        catch (Exception e)
        {
            throw new XMLDecodeException(e);
        }
    }
    
    protected void doText(String tagName, String text) throws XMLDecodeException
    {
        // this method should ever only encounter white space
        if ( text.trim().length() > 0 )
        {
        	throw new XMLDecodeException("unnecessary text ["+text+"] for tag '"+tagName+"'");
        }
    }

    /**
     * Get the object resulting from the XML parsing.
     * 
     * @exception XMLDecodeException indicates a problem in parsing the XML data
     * @return decoded object
     */
	public Object getDecodedObject() throws XMLDecodeException
    {
	    // Null until doEndElement has completed.
	    return mDecodedMap;
    }
}
