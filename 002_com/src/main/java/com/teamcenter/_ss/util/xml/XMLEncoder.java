package com.teamcenter._ss.util.xml;

/**
 * This interface defines a single method signature to be used for serializing an
 * object to an XML string.
 */
public interface XMLEncoder
{
    /**
     * Encode the given object into an XML string.
     * 
     * @param object object to encode
     * @return XML string
     */
    String objectToXML( Object object );
};
