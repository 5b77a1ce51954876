package com.teamcenter._ss.util.xml;

import java.util.Hashtable;

/**
 * This class handles conversion of text contained between XML start
 * and end tags.
 * 
 * Valid tags are:
 * <code>string</code>
 * <code>boolean</code>
 * <code>int</code>
 * 
 * <code>null</code>
 */
public class BasicXMLDecoder extends AbstractXMLDecoder
{

    /**
     * Default constructor.
     */
    public BasicXMLDecoder()
    {
        super();
    }


    /**
     * Called when a tag's start element is encountered,
     * but allowed access to the attributes.
     * Called ONLY when this class is the tag handler for the opening tag.
     * @param name   The tag name; cannot be blank.
     * @param attributes   Attributes within the tag.
     * @throws XMLDecodeException   If any problem is encountered.
     */
    protected void doStartElement(String name, Hashtable<Object, Object> attributes)
    throws XMLDecodeException
    {
        if (!STRING_TAG.equals(name) && !BOOLEAN_TAG.equals(name) && !INT_TAG.equals(name) && !NULL_TAG.equals(name)) {
            throw new XMLDecodeException("unsupported tag: "+name);
        }

        if (attributes.size() > 0) {
            throw new XMLDecodeException("unknown attribute(s) for tag '"+name+"'");
        }
    }

    /**
     * Called during parsing when the decoder has received an end tag for itself.
     * @param name   The tag name; cannot be blank.
     * @throws XMLDecodeException   Thrown by implementor.
     */
    protected void doEndElement(String name)
    throws XMLDecodeException
    {
        if (STRING_TAG.equals(name))
        {
            mDecodedObject = mReceivedText;
        }
        else if (BOOLEAN_TAG.equals(name))
        {
            mDecodedObject = Boolean.valueOf(mReceivedText);            
        }
        else if (INT_TAG.equals(name))
        {
            if ((mReceivedText == null) || (mReceivedText.trim().length() < 1))
            {
                throw new XMLDecodeException("missing value for tag: "+name);
            }
            try
            {
                mDecodedObject = Integer.valueOf(mReceivedText.trim());
            }
            catch (NumberFormatException e)
            {
               throw new XMLDecodeException(e);
            }            
        }
        else if (NULL_TAG.equals(name))
        {
            mDecodedObject = null;
        }
        mReceivedText = null;
    }


    /**
     * Called when text has been received during parsing and there is
     * an expectation that this implementor should handle it.
     * @param name   The associated tag name.
     * @param text   The non-empty text.
     * @throws XMLDecodeException   If any problem is encountered.
     */
    protected void doText(String name, String text)
    throws XMLDecodeException
    {
        // the null type accepts only blank text
        
        if (STRING_TAG.equals(name) || BOOLEAN_TAG.equals(name) || INT_TAG.equals(name))
        {
            mReceivedText = text;
        }
        else if (NULL_TAG.equals(name))
        {
            if (text.trim().length() > 0)
            {
                throw new XMLDecodeException("unnecessary text ["+text+"] for tag '"+name+"'");
            }
        }
    }


    /**
     * Retrieves the decoded object from the text tags.
     */
   public Object getDecodedObject()
       throws XMLDecodeException
   {
        return mDecodedObject;
   }


    // implementation
    private String mReceivedText = null;
    private Object mDecodedObject = null;

    // supported tags
    public static final String STRING_TAG  = "string";
    public static final String BOOLEAN_TAG = "boolean";
    public static final String INT_TAG     = "int";
   
    public static final String NULL_TAG    = "null";
}
