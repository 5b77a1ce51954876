package com.teamcenter._ss.util.xml;

public abstract class XMLEncoderUtil
{
	// The XML Document content type
	public static final String XMLRPC_CONTENT_TYPE = "application/xml";
	public static final String XMLRPC_HEADER = "XmlRpc";
	public static final String XMLRPC_REQUEST = "XmlRpcRequest";
	public static final String XMLRPC_RESPONSE = "XmlRpcResponse";
	
	/** UTF8 character encoding */
	public static final String UTF8_CHAR_ENCODING = "UTF8";
	
    /**
     * Convert the given object to an XML representation
     * 
     * @param object object to be converted
     * @return XML string
     */
    public static final String objectToXML(Object object)
    {
    	// prime the object serializer
    	XMLEncoder objSerializer = XMLEncoderFactory.getObjectSerializer(object);
    	
    	// IF the object was an supported object
    	if ( objSerializer != null )
    	{
    		return objSerializer.objectToXML(object);
    	}

    	throw new IllegalArgumentException("Unsupported type: "+object.getClass().getName());
    }
}
