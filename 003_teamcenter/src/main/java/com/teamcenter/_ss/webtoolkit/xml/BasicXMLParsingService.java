/*
 * Parses an XML stream in one of two ways: into a tree of data nodes built from the plug parser's
 * element callbacks, or into a standard DOM Document. For the tree, TreeBuilder keeps a current
 * node. Each start tag creates a child of that node and makes it current, each attribute becomes a
 * field of the current node, and each end tag moves back to the parent. The root node takes the
 * caller's name rather than its tag, but its TAG field still holds the element name.
 */
package com.teamcenter._ss.webtoolkit.xml;

import com.teamcenter._ss.webtoolkit.context.AbstractInitializable;
import com.teamcenter._ss.webtoolkit.util.datanode.BasicTreeDataNode;
import com.teamcenter._ss.webtoolkit.xml.plug.AbstractXMLPlugHandler;
import com.teamcenter._ss.webtoolkit.xml.plug.XMLPlugFactory;
import com.teamcenter._ss.webtoolkit.xml.plug.XMLPlugLocation;
import com.teamcenter.ss.webtoolkit.util.datanode.TreeDataNode;
import com.teamcenter.ss.webtoolkit.xml.XMLParsingService;
import com.teamcenter.ss.webtoolkit.xml.plug.XMLPlugException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML into a tree with one node per element. Each node's fields are
 * the element's attributes plus TAG, the element name.
 */
public class BasicXMLParsingService
    extends AbstractInitializable
    implements XMLParsingService
{
    /** The field that holds the element name of a node. */
    public static final String TAG = "tcf.tag";

    /**
     * Parses the stream into a tree whose root, named theName, is the document element.
     *
     * @see XMLParsingService#parseStream(InputStream, String, boolean, boolean)
     */
    public TreeDataNode parseStream(InputStream theInput, String theName, boolean isValidating, boolean isNSaware)
        throws XMLPlugException
    {
        // A new builder is made for each call because it holds the parse state.
        TreeBuilder builder = new TreeBuilder(theName);
        XMLPlugFactory.getParser().parseStream(theInput, theName, builder, isValidating, isNSaware);
        // This is null if the parser reported no element.
        return builder.mRoot;
    }

    /**
     * @see XMLParsingService#parseStream(InputStream, String, boolean)
     */
    public Document parseStream(InputStream theInput, String theName, boolean isValidating)
        throws ParserConfigurationException, SAXException, IOException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Only validation is set; namespace awareness keeps the factory's default.
        factory.setValidating(isValidating);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // DefaultHandler ignores recoverable errors such as validation failures; rethrowing them
        // makes the parse fail instead.
        builder.setErrorHandler(new DefaultHandler()
        {
            public void error(SAXParseException e)
                throws SAXException
            {
                throw e;
            }
        });
        return builder.parse(theInput);
    }

    /**
     * Builds the tree from the elements the parser reports.
     */
    private static class TreeBuilder extends AbstractXMLPlugHandler
    {
        /**
         * The caller's name for the root node, used in place of the root element's tag.
         */
        private final String mRootName;
        private BasicTreeDataNode mRoot = null;
        /**
         * The node of the innermost open element; new children and attributes go to it.
         */
        private BasicTreeDataNode mCurrent = null;

        TreeBuilder(String rootName)
        {
            mRootName = rootName;
        }

        public void advanceToTag(String tagName, XMLPlugLocation location)
        {
            // The first element becomes the root and is named by the caller; every later element
            // is named by its tag.
            BasicTreeDataNode node = new BasicTreeDataNode(mRoot == null ? mRootName : tagName);
            node.setField(TAG, tagName);

            if( mRoot == null )
            {
                mRoot = node;
            }
            else
            {
                // Below the root, the new node is added as a child of the open element.
                mCurrent.add(node);
            }
            mCurrent = node;
        }

        public void setAttribute(String attName, String attValue)
        {
            // This relies on the handler order: attributes arrive right after their element's
            // advanceToTag, so the current node is that element. An attribute named tcf.tag would
            // overwrite the tag field.
            mCurrent.setField(attName, attValue);
        }

        public void retreatFromTag(String tagName, XMLPlugLocation location)
        {
            // Moves back to the enclosing element so that later siblings attach to it.
            mCurrent = (BasicTreeDataNode)mCurrent.getParent();
        }
    }
}
