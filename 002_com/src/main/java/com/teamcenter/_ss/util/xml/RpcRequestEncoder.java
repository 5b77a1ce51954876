package com.teamcenter._ss.util.xml;

import java.util.Vector;

/**
 * Purpose of this class is to encode a single RPC request.
 */
public class RpcRequestEncoder implements XMLEncoder
{

    /**
     * Provides an XML format( for this encoders object
     * type) that represents the supplied object.
     * <br>
     * Note: Deep encoding is supported and implemented in both the encoders and the
     * XMLEncoderUtil functions.
     */
    public String objectToXML(Object object)
    {
    	if(!(object instanceof XmlRpcRequest)) 
    	{
            throw new IllegalArgumentException("Unsupported type: "+ object.getClass().getName());
    	}
        
    	XmlRpcRequest request = (XmlRpcRequest) object;
    	
        StringBuffer buff = new StringBuffer();
        buff.append("<methodCall ver=\"");
        buff.append("1.3");
        buff.append("\">\n");
        buff.append("   <methodName>").append(request.getMethodName());
        buff.append("</methodName>\n");
        buff.append("   <params>\n");
        Vector parameters = request.getParameters();
        int count = 0;
        if (parameters != null)
        	count = parameters.size();
        for(int i=0; i<count; i++)
        {
        	Object param = parameters.elementAt(i);
            buff.append("      ");
            buff.append(XMLEncoderUtil.objectToXML(param));
            buff.append("\n");
        }
        buff.append("   </params>\n");
        buff.append("</methodCall>");
        return buff.toString();
    }   
    
}
