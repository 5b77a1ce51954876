package com.teamcenter._ss.util.xml;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Decodes one array tag. The component type and length come from the tag's attributes, and the
 * members are the child objects the base class collects.
 */
public class XMLArrayDecoder extends AbstractXMLDecoder
{
    /** Tag name for a array */
    public static final String ARRAY_TAG = "array";
    
    /** contains the component type of the decoded array */
    protected String mArrayType = null;
    
    /** contains the number of elements in the decoded array */
    protected int mArrayLength = 0;

    /** decoded array */
    private Object mDecodedArray = null;
    
    /** Attribute for tag array length */
    protected static final String LENGTH_ATTR = "length";
    
    /** Attribute for tag array type */
    protected static final String TYPE_ATTR = "type";
    
    /**
     * Constructor
     */
    public XMLArrayDecoder()
    {
    }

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
        
        // get the array size
        String arrayLength = (String) attributes.get(LENGTH_ATTR);
        if ( arrayLength == null || arrayLength.length() < 1)
        {
            throw new XMLDecodeException("tag "+tagName+" missing "+LENGTH_ATTR+" attribute");
        }
        // A length that is not a number throws NumberFormatException here. A negative length never
        // equals the member count, so doEndElement rejects it.
        mArrayLength = Integer.valueOf(arrayLength).intValue();
    }
    
    protected void doEndElement(String tagName) throws XMLDecodeException
    {
        // get a handle to the decoded element list
        Vector<Object> decodedElements = getDecodedElements();
        
        // no need to grow the elements list since the length was specified in the component tag
        if ( decodedElements.size() != mArrayLength )
        {
        	// The member count must equal the declared length exactly, so every slot of the new
        	// array is filled. An empty array needs length "0".
        	throw new XMLDecodeException("wrong number of array members");
        }
        
        try
        {
            // create a new array object
            Class componentClass = Class.forName(mArrayType);
            // Class.forName does not resolve primitive names such as "int", so the type attribute
            // must name a class. A member of another type makes Array.set throw
            // IllegalArgumentException.
            Object decodedArray = Array.newInstance(componentClass, mArrayLength);
            
            // copy the objects from the vector to the array;
            // only copy up to the number of array elements
            for (int iIndex = 0; iIndex < mArrayLength && iIndex < decodedElements.size(); iIndex++)
            {
                Array.set(decodedArray, iIndex, decodedElements.elementAt(iIndex));
            }
            
            mDecodedArray = decodedArray;
        }
        catch ( Exception e )
        {
            // Every reflection failure reaches the caller as an XMLDecodeException.
            throw new XMLDecodeException( e );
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
	    return mDecodedArray;
    }
}
