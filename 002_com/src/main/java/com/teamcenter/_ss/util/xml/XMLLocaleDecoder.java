package com.teamcenter._ss.util.xml;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Decodes a locale tag whose text is lang, lang_COUNTRY, lang-COUNTRY or lang_COUNTRY_variant.
 */
public class XMLLocaleDecoder extends AbstractXMLDecoder
{
    /** Tag name for a locale */
    public static final String LOCALE_TAG = "locale";
    
	/**
     * contains the String element found by the SAX parser for this #text node
     */
    private String mReceivedText = null;

    /** The decoded object */
    private Object mDecodedObject = null;
    
    /** 
     * Constructor
     */
	public XMLLocaleDecoder()
    {
    }
	
    protected void doStartElement(String tagName, Hashtable<Object, Object> attributes) throws XMLDecodeException
    {
        // check the tag name
    	if ( ! LOCALE_TAG.equals(tagName) )
    	{
    		throw new XMLDecodeException("unknown tag: "+tagName);
    	}
    }
    
    protected void doEndElement(String tagName) throws XMLDecodeException
    {
        // IF there is no text associated with this tag
        if ( mReceivedText == null )
        {
            // An empty locale tag leaves the decoded object null.
            return;
        }
        
        // collect the parts
        String lang = mReceivedText;
        String country = "";
        String variant = "";
        
        // determine if there was a country and/or variant
        int ndxDelim = mReceivedText.indexOf('_');
        if ( ndxDelim < 0 )
        {
        	// '-' is only tried when there is no '_'. So "en-US" splits, but "en-US_x" gives
        	// language "en-US" and country "x".
        	ndxDelim = mReceivedText.indexOf('-');
        }
        // A delimiter at index 0 does not split, so "_US" becomes the whole language. For example,
        // "en_US_WIN" gives "en", "US" and "WIN".
        if ( ndxDelim > 0 )
        {
        	lang = mReceivedText.substring(0, ndxDelim);
        	country = mReceivedText.substring(ndxDelim+1);
        }
        
        ndxDelim = country.indexOf('_');
        if ( ndxDelim >= 0 )
        {
        	variant = country.substring(ndxDelim+1);
        	country = country.substring(0, ndxDelim);
        }
        
        // the end of the tag we are processing        
        mDecodedObject = new Locale(lang, country, variant);
    }
    
    protected void doText( String tagName, String text ) throws XMLDecodeException
    {
        // IF we got the tag name we want
    	if ( LOCALE_TAG.equals(tagName) )
        {
            // Each call replaces the text kept so far; it does not append to it.
            mReceivedText = text;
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
	    return mDecodedObject;
    }

}
