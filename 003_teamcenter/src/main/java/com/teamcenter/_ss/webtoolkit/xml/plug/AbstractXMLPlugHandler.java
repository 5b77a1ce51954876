package com.teamcenter._ss.webtoolkit.xml.plug;

import com.teamcenter.ss.webtoolkit.xml.plug.XMLPlugException;

/**
 * Receives the elements of an XML document from an XMLPlugParser: for each
 * element, advanceToTag, then setAttribute for each of its attributes, then
 * its children, then retreatFromTag.
 */
public abstract class AbstractXMLPlugHandler
{
    /**
     * Called at the start tag of an element.
     *
     * @param tagName Name of the element.
     * @param location Where the parser is.
     * @throws XMLPlugException to stop the parse.
     */
    public abstract void advanceToTag(String tagName, XMLPlugLocation location)
        throws XMLPlugException;

    /**
     * Called for each attribute of the element last advanced to.
     *
     * @param attName Name of the attribute.
     * @param attValue Value of the attribute.
     * @throws XMLPlugException to stop the parse.
     */
    public abstract void setAttribute(String attName, String attValue)
        throws XMLPlugException;

    /**
     * Called at the end tag of an element.
     *
     * @param tagName Name of the element.
     * @param location Where the parser is.
     * @throws XMLPlugException to stop the parse.
     */
    public abstract void retreatFromTag(String tagName, XMLPlugLocation location)
        throws XMLPlugException;
}
