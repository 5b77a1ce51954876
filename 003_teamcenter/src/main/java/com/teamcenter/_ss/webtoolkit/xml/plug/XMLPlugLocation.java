package com.teamcenter._ss.webtoolkit.xml.plug;

import org.xml.sax.Locator;

/**
 * The place in the input that an XMLPlugParser has reached.
 */
public class XMLPlugLocation
{
    private final String mInputName;
    private final Locator mLocator;

    /**
     * Creates a location that follows the parser's locator.
     *
     * @param inputName Name of the input being parsed.
     * @param locator The parser's locator, or null if the parser gives none.
     */
    public XMLPlugLocation(String inputName, Locator locator)
    {
        mInputName = inputName;
        mLocator = locator;
    }

    /**
     * Names the input and the current line.
     */
    public String toString()
    {
        return mInputName + ((mLocator == null) ? "" : ", line " + mLocator.getLineNumber());
    }
}
