package com.teamcenter._ss.webtoolkit.xml.plug;

/**
 * Provides XMLPlugParsers.
 */
public final class XMLPlugFactory
{
    private XMLPlugFactory()
    {
    }

    /**
     * Gets a new parser.
     *
     * @return The parser.
     */
    public static XMLPlugParser getParser()
    {
        return new XMLPlugParser();
    }
}
