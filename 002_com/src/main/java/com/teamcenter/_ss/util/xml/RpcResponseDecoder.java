package com.teamcenter._ss.util.xml;

import com.teamcenter._ss.util.SSOVersionUtil;

import java.util.Hashtable;
import java.util.Vector;

public class RpcResponseDecoder extends AbstractXMLDecoder
{

	private boolean mIsFault = false;
	private boolean mProtocolMismatch = false;
	private XmlRpcResponse mDecodedRpcResponse = null;

	public static final String METHOD_RESPONSE_TAG       = "methodResponse";
	public static final String FAULT_TAG                 = "fault";
	public static final String PARAMS_TAG                = "params";
	
	public static final String PROTOCOL_VERSION_ATTR = "ver";
	public static final String PROTOCOL_VERSION = "1.1";

	/**
	 * Invoked prior to any child tag handlers to setup current tag with
	 * required attributes.
	 */
	protected void doStartElement(String currentTag, Hashtable<Object, Object> attributes) throws XMLDecodeException
	{
		if(METHOD_RESPONSE_TAG.equals(currentTag))
		{
			String version = (String) attributes.get(PROTOCOL_VERSION_ATTR);
			if(version == null || version.length()<1)
			{
				throw new XMLDecodeException("tag '" + currentTag + "' missing attribute '" + PROTOCOL_VERSION_ATTR + "'");
			}

			mProtocolMismatch = (SSOVersionUtil.compareVersions(PROTOCOL_VERSION,version) > 0);
			
			if(attributes.size() > 1)
			{
				throw new XMLDecodeException("Unexpected attribute(s) for tag '" + currentTag +"'");
			}
		}
		else if(FAULT_TAG.equals(currentTag))
		{
			// "fault" is handled like the contents of the only parameter, so the
			// fault entry ends up in the decoded elements like a regular parameter.
			if(attributes.size() > 0)
			{
				throw new XMLDecodeException("Unexpected attribute(s) for tag '" + currentTag +"'");
			}
		}
		else if(PARAMS_TAG.equals(currentTag))
		{
			if(attributes.size() > 0)
			{
				throw new XMLDecodeException("Unexpected attribute(s) for tag '" + currentTag +"'");
			}
		}
		else
		{
			throw new XMLDecodeException("unsupported tag: " + currentTag);
		}
	}

	/**
	 * Invoked after any required child tag handlers have completed their minimum
	 * processing. On the closing method response tag this builds the decoded
	 * XmlRpcResponse, either from the fault or from the return parameters.
	 */
	protected void doEndElement(String currentTag) throws XMLDecodeException
	{
		if(FAULT_TAG.equals(currentTag))
		{
			mIsFault = true;
		}
		else if(METHOD_RESPONSE_TAG.equals(currentTag))
		{
			Vector parameters = this.getDecodedElements();

			if(mIsFault)
			{
				if(parameters == null)
				{
					throw new XMLDecodeException("missing tag '" + FAULT_TAG + "'");
				}
				else if (parameters.size() > 1)
				{
					throw new XMLDecodeException("multiple faults in tag '" + FAULT_TAG + "'");
				}

				Throwable fault = (Throwable) parameters.elementAt(0);
				mDecodedRpcResponse = new XmlRpcResponse(fault);
			}
			else
			{
				// an empty vector of results is passed on as a null vector
				if (parameters != null && parameters.size() == 0)
					parameters = null;
				
				mDecodedRpcResponse = new XmlRpcResponse(parameters, mProtocolMismatch);
			}	
		}
	}

	/**
	 * Invoked for any text with in tag data for the tag being handled
	 * by this decoder.
	 * This method is provided for the express purpose of isolating text bound to a tag
	 * from the regular tag and sub-tag parsing.
	 * It is not currently expected to be useful. If it is invoked,
	 * the currently implemented behavior is to throw an error if
	 * the text in any way contributes to the XML structure.
	 */
	protected void doText(String currentTag, String clearText) throws XMLDecodeException
	{
		if(clearText.trim().length() > 0)
		{
			throw new XMLDecodeException("unnecessary text [" + clearText + "] for tag '" + currentTag +"'");
		}
	}

	/**
	 * Returns the object that this decoder is intended to decode.
	 * Returns an XML RPC method response.
	 */
	public Object getDecodedObject() throws XMLDecodeException
	{
		return mDecodedRpcResponse;
	}

}
