package com.teamcenter._ss.webtoolkit.i18n;

import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Resource bundle subclass for incoming resource bundle XML files.
 */
public class XmlResourceBundle extends ResourceBundle
{
    private HashMap<String, String> mMessages = null;

    /**
     * Load the bundle xml from an InputStream.
     * 
     * @param inputStream
     * @param inputName
     * @return the bundle, or null if parsing failed
     */
    public static XmlResourceBundle load(InputStream inputStream, String inputName)
    {
        XmlResourceBundle result = null;
        try
        {
            result = new XmlResourceBundle();
            XmlResourceBundleParser parser = new XmlResourceBundleParser(result);
            parser.parseXML(inputStream, inputName);
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
            result = null;
        }
        return result;
    }
    
    /**
     * Create empty hash table, suitable for use with the parser.
     */
    public XmlResourceBundle()
    {
        mMessages = new HashMap<String, String>(201);
    }
    
    /**
     * Get all of the string keys for this bundle.
     */
    public Enumeration<String> getKeys()
    {
        Enumeration<String> result = null;
        Set<String> keys = mMessages.keySet();
        if( keys != null )
        {
            result = Collections.enumeration(keys);
        }
           
        return result;
    }
    
    /**
     * Called by getObject(). Returns the stored message, or the key itself
     * when no message is stored for it.
     */
    protected Object handleGetObject(String key)
    {
        Object result = key;
        if( key != null )
        {
            if( mMessages.containsKey(key) )
            {
                result = mMessages.get(key);
            }
        }
        return result;
    }

    /**
     * Called by XmlResourceBundleParser during parsing to store a new
     * name/value pair.
     * 
     * @param name
     * @param text
     */
    public void setMessage(String name, String text)
    {
        if( name != null && text != null )
        {
            mMessages.put(name, text);
        }
    }
}
