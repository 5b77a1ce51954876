package com.teamcenter._ss.server;

import com.teamcenter._ss.util.xml.XMLParseException;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.SSOToken;

import java.io.IOException;

/**
 * The XmlRpcBinding class is the base class for protocol specific
 * bindings used in making an XmlRpc call.
 * Each protocol requires a different way of sending and receiving
 * the data, so subclasses implement the appropriate protocol.
 * <p>
 * The <code>invoke</code> method sends a request and reads the response
 * through the subclass, so that no protocol specific information must
 * exist outside of the subclass.
 * <p>
 * The static methods hold a shared default binding.
 * <p>
 * Any other information about the specific binding is passed to the
 * subclass through <code>init</code>.
 */
public abstract class XmlRpcBinding
{
	private static XmlRpcBinding defaultBinding = null;

	public static XmlRpcBinding getBinding()
	{
		return defaultBinding;
	}

	public static synchronized void setBinding(XmlRpcBinding binding)
	{
		defaultBinding = binding;
	}


	public abstract void sendXmlRpcRequest(XmlRpcRequest request) throws IOException;
	public abstract XmlRpcRequest getXmlRpcRequest() throws XMLParseException, IOException;
	public abstract void sendXmlRpcResponse(XmlRpcResponse response) throws IOException;
	public abstract XmlRpcResponse getXmlRpcResponse() throws XMLParseException, IOException;
	
	public XmlRpcResponse invoke(XmlRpcRequest request) throws XMLParseException, IOException
	{
		sendXmlRpcRequest(request);
		return getXmlRpcResponse();
	}

	public void init(String targetURL, SSOToken[] tokens)
	{
		// normal derived classes would override this function
	}
}
