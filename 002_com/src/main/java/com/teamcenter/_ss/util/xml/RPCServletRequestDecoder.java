package com.teamcenter._ss.util.xml;

/**
 * This decoder replaces its superclass's function to acquire and use
 * a Servlet specific decoder factory.
 * 
 */
public class RPCServletRequestDecoder extends RpcRequestDecoder
{
	/*
	 * This is the override that provides a support decoder
	 * for Tag elements in the XML structure.
	 */
	public AbstractXMLDecoder getTagDecoder(String tag) throws InstantiationException, IllegalAccessException
    {
		return XMLServletDecoderFactory.getTagDecoder(tag);
    }

}
