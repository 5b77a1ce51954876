package com.teamcenter._ss.util.xml;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document and hands its elements and text to an
 * {@link XMLDecoder}.
 * <p>
 * Each start tag gives a <code>startElement</code> call with its attributes
 * (an empty table when there are none), each end tag an <code>endElement</code>
 * call. The text between two tags arrives in one <code>text</code> call, with
 * its entities decoded; an element that closes right after it opens gives an
 * empty text, so that <code>&lt;string&gt;&lt;/string&gt;</code> is the empty string.
 */
public final class SimpleXMLReader extends DefaultHandler
{
    private final XMLDecoder mDecoder;
    private final StringBuilder mText = new StringBuilder();
    /**
     * True from a start tag until the next tag, so endElement knows the element held no child and
     * must still send its text, even when empty.
     */
    private boolean mJustOpened = false;

    private SimpleXMLReader(XMLDecoder decoder)
    {
        mDecoder = decoder;
    }

    /**
     * Parses the XML that the reader gives and sends it to the decoder.
     *
     * @param in the XML document
     * @param decoder the decoder that builds the object
     * @throws XMLParseException when the XML is malformed or the decoder refuses it
     * @throws IOException when the reader fails
     */
    public static void parse(Reader in, XMLDecoder decoder) throws XMLParseException, IOException
    {
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // the messages carry no document type; one that does could pull in outside files
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // A new handler for each parse, so gathered text and the open flag never carry over
            // between documents.
            factory.newSAXParser().parse(new InputSource(in), new SimpleXMLReader(decoder));
        }
        catch ( SAXException e )
        {
            // The decoder's exception comes back wrapped by the parser; when it is already an
            // XMLParseException it is rethrown as it stands.
            if ( e.getException() instanceof XMLParseException )
            {
                throw (XMLParseException) e.getException();
            }
            throw new XMLParseException(e.getMessage(), e);
        }
        catch ( ParserConfigurationException e )
        {
            throw new XMLParseException(e.getMessage(), e);
        }
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        Hashtable<Object, Object> attrs = new Hashtable<Object, Object>();
        for ( int i = 0; i < attributes.getLength(); i++ )
        {
            attrs.put(attributes.getQName(i), attributes.getValue(i));
        }
        try
        {
            // Text before a new start tag goes out first, whitespace between tags included, so the
            // decoder sees it in document order.
            flushText(false);
            mDecoder.startElement(qName, attrs);
        }
        catch ( XMLDecodeException e )
        {
            throw new SAXException(e);
        }
        mJustOpened = true;
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        try
        {
            // Only an element with no child sends empty text; a parent closing right after its
            // last child sends none.
            flushText(mJustOpened);
            mDecoder.endElement(qName);
        }
        catch ( XMLDecodeException e )
        {
            throw new SAXException(e);
        }
        mJustOpened = false;
    }

    public void characters(char[] ch, int start, int length)
    {
        // The parser may split one run of text over several calls, so it is gathered until the
        // next tag.
        mText.append(ch, start, length);
    }

    /**
     * Hands the text gathered since the last tag to the decoder.
     * @param evenEmpty also when no text was gathered
     */
    private void flushText(boolean evenEmpty) throws XMLDecodeException
    {
        if ( evenEmpty || mText.length() > 0 )
        {
            String text = mText.toString();
            mText.setLength(0);
            mDecoder.text(text);
        }
    }
}
