package com.teamcenter._ss.webtoolkit.i18n;

import com.teamcenter._ss.webtoolkit.xml.plug.AbstractXMLPlugHandler;
import com.teamcenter._ss.webtoolkit.xml.plug.XMLPlugFactory;
import com.teamcenter._ss.webtoolkit.xml.plug.XMLPlugLocation;
import com.teamcenter.ss.webtoolkit.xml.plug.XMLPlugException;

import java.io.InputStream;

/**
 * Nitty gritty code for parsing XML resource bundles.
 */
public class XmlResourceBundleParser extends AbstractXMLPlugHandler
{
    public static final String TEXT_ID = "TextID";
    public static final String NAME_ATTR = "name";
    public static final String VALUE_ATTR = "text";
    public static final String TOP_TAG = "IDMap";

    private XmlResourceBundle mBundle = null;
    private String mNameValue;
    private String mTextValue;

    /**
     * Creates a parser that transmits name/value pairs to the given bundle.
     * 
     * @param bundle
     */
    public XmlResourceBundleParser(XmlResourceBundle bundle)
    {
        super();
        mBundle = bundle;
    }

    /**
     * Store the collected name and text in the bundle.
     */
    public void retreatFromTag(String tagName, XMLPlugLocation location)
        throws XMLPlugException
    {
        if( mNameValue != null && mTextValue != null )
        {
            mBundle.setMessage(mNameValue, mTextValue);
        }
    }

    /**
     * Save the attribute name and value.
     */
    public void setAttribute(String attName, String attValue)
        throws XMLPlugException
    {
        if( attName.equals(NAME_ATTR) )
        {
            mNameValue = attValue;
        }
        if( attName.equals(VALUE_ATTR) )
        {
            mTextValue = attValue;
        }
    }

    /**
     * Initialize the value strings when hitting a new tag.
     */
    public void advanceToTag(String tagName, XMLPlugLocation location)
        throws XMLPlugException
    {
        mNameValue = null;
        mTextValue = null;
    }

    /**
     * Run the XML parser for resource bundles.
     * 
     * @param inputStream
     *            Where to get resource.
     * @param inputName
     *            Name to give parser.
     * @throws XMLPlugException
     */
    public void parseXML(InputStream inputStream, String inputName)
        throws XMLPlugException
    {
        XMLPlugFactory.getParser().parseStream(inputStream, inputName, this, false);
    }
}
