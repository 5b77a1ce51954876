package com.teamcenter._ss.util.xml;

import java.util.Vector;

/**
 * This class is responsible for encoding an RPC response.
 */
public class RpcResponseEncoder implements XMLEncoder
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
		if(!(object instanceof XmlRpcResponse)) 
    	{
            throw new IllegalArgumentException("Unsupported type: "+ object.getClass().getName());
    	}
       
    	XmlRpcResponse response = (XmlRpcResponse) object;
    	
		StringBuffer buff = new StringBuffer();
		buff.append("<");
		buff.append(RpcResponseDecoder.METHOD_RESPONSE_TAG);
		buff.append(" ");
		buff.append(RpcResponseDecoder.PROTOCOL_VERSION_ATTR);
		buff.append("=\"");
		buff.append(RpcResponseDecoder.PROTOCOL_VERSION);
		buff.append("\">\n");
		
		Throwable fault = response.getFault();
		if(fault != null)
		{
		    buff.append("   <");
		    buff.append(RpcResponseDecoder.FAULT_TAG);
		    buff.append(">\n");
		    buff.append("      ");
		    buff.append(XMLEncoderUtil.objectToXML(fault));
		    buff.append("\n");
		    buff.append("   </");
		    buff.append(RpcResponseDecoder.FAULT_TAG);
		    buff.append(">\n");
		}
		else
		{
			buff.append("   <");
            buff.append(RpcResponseDecoder.PARAMS_TAG);
            buff.append(">\n");

			Vector parameters = response.getReturnParameters();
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

			buff.append("   </");
            buff.append(RpcResponseDecoder.PARAMS_TAG);
            buff.append(">\n");
		}

		buff.append("</");
		buff.append(RpcResponseDecoder.METHOD_RESPONSE_TAG);
		buff.append(">");

		return buff.toString();
	}
    
}
