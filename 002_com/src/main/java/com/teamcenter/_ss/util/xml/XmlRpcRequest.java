package com.teamcenter._ss.util.xml;

import java.util.Vector;

/**
 * This class represents an XML RPC request
 * 
 * @see AbstractXMLDecoder
 * @see RpcRequestDecoder
 * @see RpcRequestEncoder
 */
public class XmlRpcRequest
{

    /** holds the name of the method being operated on */
    private String mMethodName = null;
    
    /** holds the parameters for the method */
    private Vector<Object> mParameters = null;

    /**
     * Constructor
     * @param methodName name of the method to call
     * @param parameters method parameters
     */
    public XmlRpcRequest(String methodName, Vector<Object> parameters)
    {
        this.mMethodName = methodName;
        this.mParameters = parameters;
    }

    /**
     * Get the method name
     */
    public String getMethodName()
    {
        return mMethodName;
    }
    
    /**
     * Get the method parameters
     */
    public Vector<Object> getParameters()
    {
        return mParameters;
    }
};
