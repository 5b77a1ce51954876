package com.teamcenter._ss.webtoolkit.xml.plug;

import com.teamcenter.ss.webtoolkit.xml.plug.XMLPlugException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML with the JDK's SAX parser and passes the elements and their
 * attributes to an AbstractXMLPlugHandler.
 */
public class XMLPlugParser
{
    /**
     * Parses the stream without namespace support.
     *
     * @see #parseStream(InputStream, String, AbstractXMLPlugHandler, boolean, boolean)
     */
    public void parseStream(InputStream theInput, String theName, AbstractXMLPlugHandler handler, boolean isValidating)
        throws XMLPlugException
    {
        // Namespace support is off here.
        parseStream(theInput, theName, handler, isValidating, false);
    }

    /**
     * Parses the stream and passes its elements to the handler.
     *
     * @param theInput Stream of XML markup.
     * @param theName Name of the input, used in error messages.
     * @param handler Receives the elements.
     * @param isValidating Whether a validating parser is used.
     * @param isNSaware Whether namespaces are supported.
     * @throws XMLPlugException if the stream cannot be read or parsed, or the handler stops the parse.
     */
    public void parseStream(InputStream theInput, String theName, AbstractXMLPlugHandler handler, boolean isValidating,
                            boolean isNSaware)
        throws XMLPlugException
    {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(isValidating);
        // The handler always gets qName, so with namespaces off any prefix stays in the name.
        factory.setNamespaceAware(isNSaware);
        SaxBridge bridge = new SaxBridge(theName, handler);

        try
        {
            factory.newSAXParser().parse(theInput, bridge);
        }
        catch( SAXException e )
        {
            // A handler's XMLPlugException travels through SAX wrapped. It is unwrapped here so
            // the caller gets the original.
            if( e.getException() instanceof XMLPlugException )
            {
                throw (XMLPlugException)e.getException();
            }
            throw new XMLPlugException("Error parsing " + bridge.mLocation + ": " + e.getMessage());
        }
        catch( IOException | ParserConfigurationException e )
        {
            // No position exists for reading or setup errors, so only the name is given.
            throw new XMLPlugException("Error reading " + theName + ": " + e.getMessage());
        }
    }

    /**
     * Turns SAX events into handler calls; a validity error stops the parse.
     */
    private static class SaxBridge extends DefaultHandler
    {
        private final String mName;
        private final AbstractXMLPlugHandler mHandler;
        private XMLPlugLocation mLocation;

        SaxBridge(String name, AbstractXMLPlugHandler handler)
        {
            mName = name;
            mHandler = handler;
            // Until the parser supplies a locator, the location holds only the name.
            mLocation = new XMLPlugLocation(name, null);
        }

        public void setDocumentLocator(Locator locator)
        {
            mLocation = new XMLPlugLocation(mName, locator);
        }

        public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
        {
            try
            {
                mHandler.advanceToTag(qName, mLocation);
                // Every attribute goes to the handler after advanceToTag and before any child
                // element.
                for( int i = 0; i < attributes.getLength(); i++ )
                {
                    mHandler.setAttribute(attributes.getQName(i), attributes.getValue(i));
                }
            }
            catch( XMLPlugException e )
            {
                // SAX callbacks may throw only SAXException, so the handler's exception is wrapped
                // here.
                throw new SAXException(e);
            }
        }

        /**
         * DefaultHandler ignores recoverable errors such as validity errors. Rethrowing stops the
         * parse on them.
         */
        public void error(SAXParseException e)
            throws SAXException
        {
            throw e;
        }

        public void endElement(String uri, String localName, String qName)
            throws SAXException
        {
            try
            {
                mHandler.retreatFromTag(qName, mLocation);
            }
            catch( XMLPlugException e )
            {
                throw new SAXException(e);
            }
        }
    }
}
