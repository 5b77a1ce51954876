package com.teamcenter._ss.util.xml;

import java.util.Hashtable;

/**
 * This interface defines the callbacks used for decoding an object from XML data.
 */
public interface XMLDecoder
{
    /**
     * Process a start element.
     * 
     * @param name resolved name
     * @param attributes attribute list
     * @exception XMLDecodeException indicates a problem in parsing the XML data
     */
    public void startElement(String name, Hashtable<Object, Object> attributes) throws XMLDecodeException;

    /**
     * Process an end element.
     * 
     * @param name resolved name
     * @exception XMLDecodeException indicates a problem in parsing the XML data
     */
    public void endElement(String name) throws XMLDecodeException;
    
    /**
     * Processes character data; could be invoked multiple times
     * for a single block of character data.
     * 
     * @param text
     * @exception XMLDecodeException indicates a problem in parsing the XML data
     */
    public void text(String text) throws XMLDecodeException;
};
