package com.teamcenter._ss.util.xml;

import java.util.Vector;

/**
 * This class represents an  XML RPC response
 * 
 * @see AbstractXMLDecoder
 * @see RpcResponseDecoder
 * @see RpcResponseEncoder
 */
public class XmlRpcResponse
{
    /** the parameters returned from the method call */
    private Vector<Object> mReturnParameters = null;
    
    /** the fault returned by the method call */
    private Throwable mFault = null;

	/** the status of the protocols used in this request */
    private boolean mProtocolMismatch = false;
    
    /**
     * Constructor
     * @param returnParameters vector containing objects returned from the method call
     */
    public XmlRpcResponse(Vector<Object> returnParameters) 
    {
        this.mReturnParameters = returnParameters;
    }

    /**
     * Constructor
     * @param returnParameters vector containing objects returned from the method call
     * @param protocolMismatch status of the protocol used
     */
    public XmlRpcResponse(Vector<Object> returnParameters, boolean protocolMismatch) 
    {
        this.mReturnParameters = returnParameters;
        this.mProtocolMismatch = protocolMismatch;
    }

    /**
     * Constructor
     * @param fault exception thrown by the method call
     */
    public XmlRpcResponse(Throwable fault) 
    {
        this.mFault = fault;
    }
    
    /**
     * get the parameters vector
     */
    public Vector<Object> getReturnParameters()
    {
        return mReturnParameters;
    }
    
    /**
     * get the fault object
     */
    public Throwable getFault()
    {
        return mFault;
    }

    /**
     * get the protocol status
     */
    public boolean getProtocolMismatch()
    {
        return mProtocolMismatch;
    }
};
