package com.teamcenter._ss.util.xml;

import com.teamcenter._ss.util.SSOSessionInfo;
import com.teamcenter.ss.SSOLoginStatus;
import com.teamcenter.ss.SSOToken;
import com.teamcenter.ss.util.CompatibleCausallyException;
import com.teamcenter.ss.util.ObjectWrapper;

import java.util.Hashtable;
import java.util.Locale;

/**
 * This factory is used to get a handle to an object's XML serialization.
 */
public final class XMLEncoderFactory
{
    /** 
     * contains a mapping between object classes and encoder classes
     */
    private static final Hashtable<Class<?>, XMLEncoder> cmTypeToEncoderMap = new Hashtable<Class<?>, XMLEncoder>(30);

    /**
     * Single generic XML Encoder
     */
	private static final XMLEncoder cmBasicXMLEncoder = new BasicXMLEncoder();

	// pre-populate some of the maps
    static
    {
    	// setup a class monitor
        synchronized(XMLEncoderFactory.class)
        {
        	// connect the object classes to their encoder
        	cmTypeToEncoderMap.put(String.class, cmBasicXMLEncoder);
        	cmTypeToEncoderMap.put(Boolean.class, cmBasicXMLEncoder);
        	cmTypeToEncoderMap.put(Integer.class, cmBasicXMLEncoder);
        	cmTypeToEncoderMap.put(Throwable.class, new ThrowableEncoder());
        	cmTypeToEncoderMap.put(SSOToken.class, cmBasicXMLEncoder);
        	cmTypeToEncoderMap.put(SSOLoginStatus.class, cmBasicXMLEncoder);
        	cmTypeToEncoderMap.put(SSOSessionInfo.class, cmBasicXMLEncoder);
        	cmTypeToEncoderMap.put(ObjectWrapper.class, cmBasicXMLEncoder);
        	cmTypeToEncoderMap.put(Hashtable.class, cmBasicXMLEncoder);
        	cmTypeToEncoderMap.put(Locale.class, cmBasicXMLEncoder);
        	//
        	// compatible causally exceptions are handled by the basic encoder
        	//
        	cmTypeToEncoderMap.put(CompatibleCausallyException.class, cmBasicXMLEncoder);
        	//
        	// XML RPC requests/responses have their own encoders
        	//
        	cmTypeToEncoderMap.put(XmlRpcRequest.class, new RpcRequestEncoder());
        	cmTypeToEncoderMap.put(XmlRpcResponse.class, new RpcResponseEncoder());
        }
    }

    /**
     * Retrieves the serializer for a given object instance
     * 
     * @param object Object to be encoded
     * @return Class that represents the serializer or <code>null</code> if the type is not supported
     */
    public static XMLEncoder getObjectSerializer(Object object)
    {
    	XMLEncoder encoder = null;
    	
    	// don't bother trying to look up something that isn't there
    	if ( object == null )
    	{
    		// assume that the standard XML encoder can handle the null
    		encoder = cmBasicXMLEncoder;
    	}
    	else if ( object.getClass().isArray() )
    	{
    		// assume that the standard XML encoder can handle all array objects
    		encoder = cmBasicXMLEncoder;
    	}
    	else
    	{
        	// scroll up the inheritance chain looking for a match
        	Class currentClass = object.getClass();
        	while ( encoder == null && currentClass != null )
        	{
        		encoder = cmTypeToEncoderMap.get(currentClass);
        		currentClass = currentClass.getSuperclass();
        	}
    
            // IF the encoder was matched
        	if ( encoder != null )
        	{
        		// IF the match was found by iterating up the chain
        		if ( currentClass != object.getClass() )
        		{
        			registerXMLEncoder(object.getClass(), encoder);
        		}
        	}
    	}
    	
    	return encoder;
    }

    /**
     * Registers the given encoder class to process the given object type
     *  
     * @param objClass the class to process
     * @param encoder the encoder to be registered
     */
    public static synchronized void registerXMLEncoder(Class<?> objClass, XMLEncoder encoder)
    {
    	if ( objClass != null && encoder != null )
    		cmTypeToEncoderMap.put(objClass, encoder);
    }
}
