package com.teamcenter._ss.util.xml;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Support the decoding of the field values a struct object represents
 * 
 * @see AbstractXMLDecoder
 * @see XMLArrayDecoder
 * @see XMLMapDecoder
 */
public class XMLStructDecoder extends AbstractXMLDecoder
{
    /** Tag name for a struct */
    public static final String STRUCT_TAG = "struct";
    
    /** Attribute for tag struct type */
    protected static final String TYPE_ATTR = "type";
    
	/** contains the Java Class name of struct type */
	protected String mStructType = null;

	/** decoded struct object */
	protected Object mDecodedStruct = null;

	/**
     * Constructor
     */
    public XMLStructDecoder()
    {
    }

    /**
     * Reads only the type attribute. The field values come from the child elements.
     */
    protected void doStartElement(String tagName, Hashtable<Object, Object> attributes) throws XMLDecodeException
    {
        // check the tag name
        if ( ! STRUCT_TAG.equals(tagName) )
        {
            throw new XMLDecodeException("unknown tag: " + tagName);
        }
        
        // cache the struct type
        mStructType = ProtocolConverter.getConverter().convertForDecode((String) attributes.get(TYPE_ATTR));
        if ( mStructType == null || mStructType.length() < 1 )
        {
        	throw new XMLDecodeException("tag '" + tagName + "' missing attribute '" + TYPE_ATTR + "'");
        }
    }
    
    protected void doEndElement(String tagName) throws XMLDecodeException
    {
    	// get a handle to the decoded element list
        Vector<Object> fields = getDecodedElements();
        
        try
        {
        	// The child objects, in document order, become the constructor arguments.
        	mDecodedStruct = XMLStructDecoder.newInstance(mStructType, fields);
        }
        catch ( Exception e )
        {
        	throw new XMLDecodeException( e );
        }
        // newInstance returns null, rather than throwing, when no public constructor accepts the
        // fields.
        if ( mDecodedStruct == null )
        {
        	throw new XMLDecodeException("no public constructor of " + mStructType + " takes the decoded fields");
        }
    }
    
    protected void doText(String tagName, String text) throws XMLDecodeException
    {
        // this method should ever only encounter white space
        if ( text.trim().length() > 0 )
        {
        	throw new XMLDecodeException("unnecessary text ["+text+"] for tag '"+tagName+"'");
        }
    }

    /**
     * Get the object resulting from the XML parsing.
     * 
     * @exception XMLDecodeException indicates a problem in parsing the XML data
     * @return decoded object
     */
	public Object getDecodedObject() throws XMLDecodeException
    {
	    return mDecodedStruct;
    }

	/**
	 * Creates a new instance of the specified class using the provided parameter set
	 * 
	 * @param className name of the class of which to make an instance
	 * @param params object parameters to be used for the class constructor
	 * @return instance of the named class
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws SecurityException
	 */
    protected static Object newInstance(String className, Vector<Object> params) throws
		ClassNotFoundException,
		InstantiationException,
		IllegalAccessException,
		IllegalArgumentException,
		InvocationTargetException,
		SecurityException
    {
    	// Uses the first public constructor, in getConstructors order, whose parameters all accept
    	// the given objects. For example, fields Integer 5 and "a" match a constructor taking
    	// (int, String).
    	Object instance = null;
    	
    	// get the class for this name
    	Class clz = Class.forName(className);

    	// get the constructors
    	Constructor ctors[] = getSortedConstructors(clz);
    	
    	// Shared by all candidates. Each attempt overwrites it from index 0, and a full match
    	// fills every slot.
    	Object args[] = new Object[params.size()];
    	
    	// for each possible constructor
    	for ( int iCtor = 0; iCtor < ctors.length; iCtor++ )
    	{
    		// get the constructor parameter types
    		Class types[] = ctors[iCtor].getParameterTypes();
    		
    		// IF the number of parameters matches the operation
    		if ( types.length == params.size() )
    		{
    			// IF all the types match
    			// iterate the parameters and insure they're correct type
    			int iType = 0;
    			// iType equals types.length afterwards only if no break occurred. A null field
    			// never matches a non-array parameter, and for an array parameter getClass throws
    			// NullPointerException.
    			for (; iType < types.length; iType++)
    			{
    				// get the parameter
    				Object param = params.elementAt(iType);
    				
    				// save it in the list 
    				args[iType] = param;
    				
					// check for an array (or subclass of)
					if ( types[iType].isArray() )
					{
						// IF the parameter was not an array
						if ( ! param.getClass().isArray() )
						{
							break;
						}

						// check whether all the elements of the array are instances of the component type

						// get the length of the array
						int length = Array.getLength(param);
						
						// get the component class type
						Class compClass = types[iType].getComponentType();
				    	// Every member must be an instance of the component type. isInstance is
				    	// always false for a primitive component, so a non-empty array never
				    	// matches an int[] parameter.
				    	int index = 0;
						while ( index < length )
						{
							// instanceof check the component against the array member
							if (compClass.isInstance(Array.get(param, index)))
							{
								index++;
							}
							else
							{
								break;
							}
						}
						
						// IF the loop didn't finish
						if ( index < length )
						{
							// An Object[] holding only Strings passes this check for a String[]
							// parameter, but the constructor call below then throws
							// IllegalArgumentException.
							break;
						}
					}
					// IF the parameter type doesn't match (a primitive type takes its wrapper object)
    				else if ( ! MethodType.methodType(types[iType]).wrap().returnType().isInstance(param) )
    				{
    					// wrap() turns a primitive such as int into Integer, so an Integer field
    					// matches an int parameter. Reference types stay as they are.
    					break;
    				}
    			}
    			
    			// IF the parameter match succeeded
    			if ( iType == types.length )
    			{
    				// get a new instance of the class
    				instance = ctors[iCtor].newInstance(args);
    				
    				// The first full match wins. An exception thrown by the constructor comes back
    				// as an InvocationTargetException.
    				break;
    			}
    		}
    	}
    	
    	// Null when no constructor matched, including a class with no public constructor.
    	return instance;
    }

    /**
     * Get the public constructors for an object
     * 
     * @param clz Class of the object whose constructors you want to get
     * @return list of the public constructors of the class
     */
    protected static Constructor<?>[] getSortedConstructors(Class<?> clz)
    {
    	// Returns only public constructors, unsorted and in the order getConstructors gives them.
    	return clz.getConstructors();
    }
}
