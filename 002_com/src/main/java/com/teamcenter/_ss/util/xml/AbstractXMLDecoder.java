package com.teamcenter._ss.util.xml;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * Utility class for building an object from XML.
 * Tags are validated based their nesting level within the overall XML
 * element. This class does not strictly enforce order requirements,
 * and does not validate attributes except during execution of the
 * {@link #startElement} method. Hence, implementors should be careful
 * to process attributes that are known to be unsupported.
 */
public abstract class AbstractXMLDecoder implements XMLDecoder
{

    public AbstractXMLDecoder()
    {
        mDecodedElements = new Vector<Object>(3);
        mOpenedTags = new Stack<Object>();
    }

    /**
     * Sets a reference to the the appropriate child tag decoder.
     */
    protected void setChildTagDecoder(AbstractXMLDecoder childTagDecoder)
    {
        mChildTagDecoder = childTagDecoder;
    }

    /**
     * Gets a reference to the the appropriate child tag decoder.
     */
    protected AbstractXMLDecoder getChildTagDecoder()
    {
        return mChildTagDecoder;
    }

    /**
     * Adds a decoded element.
     */
    protected void addDecodedElement(Object decodedElement)
    {
        mDecodedElements.addElement(decodedElement);
    }


    /**
     * Gets decoded elements that were previously added.
     */
    protected Vector<Object> getDecodedElements()
    {
        return mDecodedElements;
    }


    /**
     * Called when a tag's start element is encountered during parse.
     * Determines if this is a nested tag; if so, it is sent to the
     * tag decoder for the opening tag. The <code>doStartElement</code>
     * hook is then called for this decoder.
     * @param name   The tag name; cannot be blank.
     * @param attributes   Attributes within the tag. Can be null.
     * @throws XMLDecodeException   If any problem is encountered.
     */
    public final void startElement(String name, Hashtable<Object, Object> attributes)
    throws XMLDecodeException
    {
        AbstractXMLDecoder childTag = getChildTagDecoder();
        if (childTag != null)
        {
            // nesting
            childTag.startElement(name, attributes);
        }
        else if (mOpenedTags.empty())
        {
            // push tag onto the stack
            mOpenedTags.push(name);

            // call start hook
            doStartElement(name, attributes);
        }
        else
        {
            // check for a child tag implementation
            AbstractXMLDecoder childTagDecoder;
            try
            {
                childTagDecoder = getTagDecoder(name);
            }
            catch (Exception e)
            {
                throw new XMLDecodeException(e);
            }

            // found an implementation
            if (childTagDecoder != null)
            {
                // keep for future calls
                setChildTagDecoder(childTagDecoder);

                // start nesting
                childTagDecoder.startElement(name, attributes);
            }
            else
            {
                // no child nesting

                // push tag onto the stack
                mOpenedTags.push(name);

                // call start hook
                doStartElement(name, attributes);
            }
        }
    }


    /**
     * Called when a tag's start element is encountered,
     * but allowed access to the attributes.
     * Called ONLY when this class is the tag handler for the opening tag.
     * @param name   The tag name; cannot be blank.
     * @param attributes   Attributes within the tag. Can be null.
     * @throws XMLDecodeException   If any problem is encountered.
     */
    protected abstract void doStartElement(String name, Hashtable<Object, Object> attributes)
    throws XMLDecodeException;


    /**
     * Called when a tag's end element is encountered during parse.
     * Determines if this is a nested tag; if so, it is sent to the
     * tag decoder for the opening tag. The <code>doEndElement</code>
     * hook is then called for this decoder.
     * @param name   The tag name; cannot be blank.
     * @throws XMLDecodeException   If any problem is encountered.
     */
    public final void endElement(String name)
    throws XMLDecodeException
    {
        AbstractXMLDecoder childTag = getChildTagDecoder();
        if (childTag != null)
        {
            childTag.endElement(name);
            if (childTag.isDone())
            {
                addDecodedElement(childTag.getDecodedObject());
                setChildTagDecoder(null);
            }
        }
        else
        {
            String tag = null;
            if (!mOpenedTags.empty())
            {
                tag = (String)mOpenedTags.pop(); // get unqualified base tag name
            }
            if ((tag == null) || (tag.length() < 1))
            {
                // called with no preceding start
                throw new XMLDecodeException("tag '"+name+"' not opened");
            }
            else if (!tag.equals(name))
            {
                // unmatched end
                throw new XMLDecodeException("unmatched tags: '"+tag+"', '"+name+"'");
            }
            doEndElement(name);
        }
    }


    /**
     * Called during parsing when the decoder has received an end tag for itself.
     * @param name   The tag name; cannot be blank.
     * @throws XMLDecodeException   Thrown by implementor.
     */
    protected abstract void doEndElement(String name)
    throws XMLDecodeException;


    /**
     * Called when text has been received during parsing.
     * @param text   The non-empty text.
     * @throws XMLDecodeException   If any problem is encountered.
     */
    public final void text(String text)
    throws XMLDecodeException
    {
        AbstractXMLDecoder childTag = getChildTagDecoder();
        if (childTag != null)
        {
            childTag.text(text);
        }
        else
        {
            String tag = null;
            if (!mOpenedTags.empty())
            {
                tag = (String)mOpenedTags.peek(); // get unqualified base tag name
            }
            if ((tag == null) || (tag.length() < 1))
            {
                // called with no preceding start
                throw new XMLDecodeException("missing tag for text: ["+text+"]");
            }
            doText(tag, text);
        }
    }


    /**
     * Called when text has been received during parsing and there is
     * an expectation that this implementor should handle it.
     * @param name   The associated tag name.
     * @param text   The non-empty text.
     * @throws XMLDecodeException   If any problem is encountered.
     */
    protected abstract void doText(String name, String text)
    throws XMLDecodeException;


    /**
     * Checks if parsing is complete.
     * @return   <code>true</code> if done or if nothing to do; <code>false</code> otherwise.
     */
    protected boolean isDone()
    {
        return mOpenedTags.empty();
    }


    /**
     * Retrieves the object that was decoded from the tags.
     * @return The object that was built during parsing; <code>null</code> may be returned.
     */
    public abstract Object getDecodedObject()
    throws XMLDecodeException;



    // return tag decoder for tag, assumes context is this class
   public AbstractXMLDecoder getTagDecoder(String tag)
       throws InstantiationException, IllegalAccessException
   {
       AbstractXMLDecoder decoder = null;

       if ((tag != null) && (tag.length() > 0))
       {
           decoder = XMLDecoderFactory.getTagDecoder(tag);
       }

       return decoder;
   }

    // implementation
    private AbstractXMLDecoder mChildTagDecoder = null;
    private Vector<Object> mDecodedElements = null;
    private java.util.Stack<Object> mOpenedTags = null;

}
