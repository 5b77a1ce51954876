/*
 * Turns a Java value into an XML fragment by testing its runtime type in objectToXML and calling
 * one static encoder per type. Arrays, maps and structs hand each element, key, value or property
 * to XMLEncoderUtil.objectToXML, so nested values are encoded in turn inside the parent's tags.
 * These three also name a class in a type attribute, taken from ProtocolConverter's
 * convertForEncode. Each encoder builds its text in a fresh local StringBuffer and keeps no state
 * between calls.
 */
package com.teamcenter._ss.util.xml;

import com.teamcenter._ss.util.CharacterConverter;
import com.teamcenter.ss.util.ConstructorReflectional;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class BasicXMLEncoder implements XMLEncoder
{
    @Override
    public String objectToXML(Object in_Object)
    {
        Object outputObject = in_Object;
        
        // Null is tested first because the array branch below calls getClass(), which would throw
        // on a null value.
        if(outputObject==null)
        {
            return encodeNullObject();
        }
        else if(outputObject instanceof ConstructorReflectional)
        {
            // This test comes before the String, Hashtable and other checks, so an object that
            // implements ConstructorReflectional is written as a struct even if it is also a
            // Hashtable.
            return encodeXMLSerializable((ConstructorReflectional)outputObject);
        }
        else if(outputObject instanceof String)
        {
            return encodeString((String)outputObject);
        }
        else if(outputObject.getClass().isArray())
        {
            // Arrays are matched by class rather than element type, so primitive arrays such as
            // int[] are included too.
            return encodeArray(outputObject);            
        }
        else if(outputObject instanceof Hashtable)
        {
            return encodeMap((Hashtable)outputObject);            
        }
        else if(outputObject instanceof Boolean)
        {
            return encodeBoolean((Boolean)outputObject);            
        }
        else if(outputObject instanceof Locale)
        {
            return encodeLocale((Locale)outputObject);            
        }
        else if(outputObject instanceof Integer)
        {
            return encodeInt((Integer)outputObject);            
        }
        else
        {
            // Only the types tested above are encoded; anything else, such as a Long or Double,
            // ends here.
            throw new IllegalArgumentException(
                "Unsupported type: " + outputObject.getClass().getName());
        }
    }

    public static String encodeNullObject()
    {
        StringBuffer xml = new StringBuffer();
        // The result is always the fixed text "<null></null>", with no attributes.
        xml.append("<").append("null").append(">");
        xml.append("</").append("null").append(">");

        return xml.toString();
    }
    
    public static String encodeNullObject(Class<?> inputClass)
    {
        StringBuffer xml = new StringBuffer();
        // The Class object is appended directly, so its toString form, such as "class
        // java.lang.String", becomes the attribute value, quoted with single quotes.
        xml.append("<").append("null").append(" ").append("type").append("='").append(inputClass).append("'>");
        xml.append("</").append("null").append(">");

        return xml.toString();
    }

    public static String encodeString(String inputString)
    {
        StringBuffer xml = new StringBuffer();
        xml.append("<").append("string").append(">");        
        xml.append(CharacterConverter.convertHTML(inputString));
        xml.append("</").append("string").append(">");

        return xml.toString();
    }

    public static String encodeInt(int inputInt)
    {
        StringBuffer xml = new StringBuffer();
        xml
            .append("<")
            .append("int")
            .append(">")
            .append(inputInt)
            .append("</")
            .append("int")
            .append(">");
        return xml.toString();
    }
    
    public static String encodeInt(Integer inputInt)
    {
        StringBuffer xml = new StringBuffer();
        xml
            .append("<")
            .append("int")
            .append(">")
            .append(inputInt.intValue())    // get the unboxed value
            .append("</")
            .append("int")
            .append(">");
        return xml.toString();
    }

    public static String encodeBoolean(boolean inputBoolean)
    {
        StringBuffer xml = new StringBuffer();
        xml
            .append("<")
            .append("boolean")
            .append(">")
            .append(inputBoolean)
            .append("</")
            .append("boolean")
            .append(">");
        return xml.toString();
    }
    
    public static String encodeBoolean(Boolean inputBoolean)
    {
        StringBuffer xml = new StringBuffer();
        xml
            .append("<")
            .append("boolean")
            .append(">")
            .append(inputBoolean.booleanValue())    // get the unboxed value
            .append("</")
            .append("boolean")
            .append(">");
        return xml.toString();
    }

    public static String encodeArray(Object inputPObject)
    {
        StringBuffer xml = new StringBuffer();
        Class<?> inputClass = inputPObject.getClass();
        if(inputClass.isArray())
        {
            Class<?> componentClass = inputClass.getComponentType();
            String componentClassAsString = ProtocolConverter.getConverter().convertForEncode(componentClass);

            // The element count goes into a length attribute. For example, new int[]{1, 2} opens
            // with type set to the converted int class and length="2", followed by the two encoded
            // elements.
            int length = Array.getLength(inputPObject);

            xml.append("<").append("array").append(" ").append("type").append("=\"")
                    .append(componentClassAsString).append("\"").append(" ").append("length")
                    .append("=\"").append(length).append("\"").append(">");

            for(int i =0; i<length;i++)
            {
                // Array.get boxes primitive elements, so each int is passed on as an Integer.
                Object nestedObject = Array.get(inputPObject, i);
                xml.append(XMLEncoderUtil.objectToXML(nestedObject));
            }
        }
        xml.append("</").append("array").append(">");
        return xml.toString();
    }
    public static String     encodeMap(Hashtable<?, ?>    inputMap)
    {    	
        Class<?> inputClass = inputMap.getClass();
        
        // get the full qualified class name for the lookup
        String fullQualifiedClassName = ProtocolConverter.getConverter().convertForEncode(inputClass);

        // The size attribute is read before the table's lock is taken in the block below.
        int size = inputMap.size();
        StringBuffer xml = new StringBuffer();
        xml.append("<").append("map").append(" ").append("type").append("=\"")
                .append(fullQualifiedClassName).append("\"").append(" ").append("size")
                .append("=\"").append(size).append("\"").append(">");

		// Holding the Hashtable's own monitor keeps its synchronized mutators out while the keys
		// are enumerated and each value is looked up.
		synchronized (inputMap)
		{
			for (Enumeration<?> e = inputMap.keys(); e.hasMoreElements();)
			{
				Object key   = e.nextElement();
				Object value = inputMap.get(key);
				// Each key is written and then its value, so the children come in pairs. Their
				// order follows the table's key enumeration, not the order of insertion.
				xml.append(XMLEncoderUtil.objectToXML(key));
				xml.append(XMLEncoderUtil.objectToXML(value));
			}
		}

        xml.append("</").append("map").append(">");
        
        return xml.toString();
    }
    public static String     encodeLocale(Locale inputLocale)
    {
        StringBuffer xml = new StringBuffer();
        xml.append("<").append("locale").append(">");
        // Locale.toString gives forms such as "en_US" for language en and country US.
        xml.append(inputLocale.toString());
        xml.append("</").append("locale").append(">");
        return xml.toString();
    }
    
    public static String    encodeXMLSerializable(ConstructorReflectional inputXMLSerializable)
    {
        String fullQualifiedClassName = ProtocolConverter.getConverter().convertForEncode(inputXMLSerializable.getClass());
        StringBuffer xmlString = new StringBuffer("<struct type=\"")
            .append(fullQualifiedClassName)
            .append("\">");
        
        // The struct carries no count attribute, so the properties are identified only by their
        // order in this vector.
        Vector<?> constructionalPropertiesVector = inputXMLSerializable.getConstructionalProperties();
        
        for(int i=0;i<constructionalPropertiesVector.size();i++)
        {
            Object currentProperty = constructionalPropertiesVector.elementAt(i);            
            xmlString.append(XMLEncoderUtil.objectToXML(currentProperty));
        }
        xmlString.append("</struct>");
        return xmlString.toString();
    }
}
