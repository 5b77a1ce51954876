package com.teamcenter._ss.util.xml;

import java.util.Hashtable;

public abstract class XMLServletDecoderFactory
{
    /** 
     * contains a mapping between tag names and decoder classes
     */
    private static final Hashtable<String, Class<?>> cmTagMap = new Hashtable<String, Class<?>>(20);

    // pre-populate some of the maps
    static
    {
    	// setup a class monitor
        synchronized(XMLEncoderFactory.class)
        {
            // connect the tags to decoders
            cmTagMap.put("boolean", BasicXMLDecoder.class);
            cmTagMap.put("int", BasicXMLDecoder.class);
            cmTagMap.put("null", BasicXMLDecoder.class);
            cmTagMap.put("string", BasicXMLDecoder.class);
            cmTagMap.put(XMLArrayDecoder.ARRAY_TAG, XMLServletArrayDecoder.class);
            cmTagMap.put(XMLMapDecoder.MAP_TAG, XMLServletMapDecoder.class);
            cmTagMap.put("methodCall", RpcRequestDecoder.class);
            cmTagMap.put(XMLStructDecoder.STRUCT_TAG, XMLServletStructDecoder.class);
        }
    }

    /**
     * Registers the given decoder class to process the given tag name
     *  
     * @param tagName the tag to be converted
     * @param decoderClass the decoder to be registered
     */
    public static synchronized void registerTagDecoder(String tagName, Class<?> decoderClass)
    {
    	if ( AbstractXMLDecoder.class.isAssignableFrom(decoderClass) )
    		cmTagMap.put(tagName, decoderClass);
    }

    /**
     * Retrieves the decoder needed for a specific tag
     * 
     * @param tagName the tag for which to get the parser
     */
    public static AbstractXMLDecoder getTagDecoder(String tagName) throws InstantiationException, IllegalAccessException
    {
    	AbstractXMLDecoder decoder = null;
    	
    	if ( tagName != null && tagName.length() > 0 )
    	{
    		Class decoderClass = cmTagMap.get(tagName);
    		if ( decoderClass != null )
    		{
        		decoder = (AbstractXMLDecoder) decoderClass.newInstance();
    		}
    	}
    	
    	return decoder;
    }
}
