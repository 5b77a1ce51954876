package com.teamcenter._ss.webtoolkit.i18n;

import com.teamcenter._ss.webtoolkit.util.string.Tokenizer;
import com.teamcenter.logging.LogCorrelation;

import java.io.InputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of a subclass of AbstractResourceLookupService that looks
 * for resource bundle XML files.
 */
public class XmlResourceLookupService extends AbstractResourceLookupService
{
    public static final String XML_EXTENSION = ".xml";
    private static final String UNDERSCORE = "_";
    private static final String SLASH = "/";
    private static final int BUFFER_SIZE = 131;
    
    private static int mCount = 0;
    
    private Logger log = null;

    /**
     * Simple constructor.
     */
    public XmlResourceLookupService()
    {
        super();
        LogCorrelation.get();
        log = LogManager.getLogger(getClass());
        log.traceEntry();
    }
    
    /**
     * Load the XML bundle for the locale, falling back to shorter suffixes;
     * returns an empty bundle if none is found.
     * 
     * @see com.teamcenter._ss.webtoolkit.i18n.AbstractResourceLookupService#doLoadBundle(java.lang.String,
     *      java.lang.String, java.util.Locale)
     */
    protected ResourceBundle doLoadBundle(String keyName, String bundleName, Locale locale)
    {
        // Note: Suffix doesn't include ".xml"
        String suffix = getInitialSuffix(locale);
        log.debug("XmlResourceLookupService doLoadBundle [" + bundleName + "], [" + suffix + "]");
        XmlResourceBundle result = null;
        boolean stop = false;
        
        while( !stop )
        {
            result = loadXmlBundle(bundleName, suffix);
            if( result != null )
            {
                stop = true;
                continue;
            }
            else if( suffix == null )
            {
                stop = true;
            }
            suffix = cutSuffix(suffix);
        }
        
        if( result != null )
        {
            mCount += 1;
            log.debug("XmlResourceLookupService doLoadBundle  found [" + bundleName + "] count = " + mCount + " text bundles.");
        }else{
        result = new XmlResourceBundle();
            log.debug("XmlResourceLookupService doLoadBundle  bad bundle [" + bundleName + "]");
            
        }
        return result;
    }

    /**
     * Make a resource bundle or return null if fails.
     * 
     * @param inputName
     * @param inputSuffix
     * @return the bundle, or null
     */
    private XmlResourceBundle loadXmlBundle(String inputName, String inputSuffix)
    {
        XmlResourceBundle result = null;
        String name = getResourceName(inputName, inputSuffix);
        try
        {
            log.debug("XmlResourceLookupService loadXmlBundle attempting to load [" + name + "]");
            InputStream stream = getClass().getResourceAsStream(name);
            if( stream != null )
            {
                result = XmlResourceBundle.load(stream, name);
            }
        }
        catch( Exception e )
        {
            result = null;
        }

        return result;
     }

    /**
     * Helper for computing file name for file-based resource bundles.
     */
    private String getResourceName(String inputName, String inputSuffix)
    {
        StringBuffer name = new StringBuffer(BUFFER_SIZE);
        name.append(SLASH);

        // Scan for dots and turn them into slashes so that we get paths.
        Tokenizer tkz = new Tokenizer(inputName, '.', false);
        int max = tkz.countTokens() - 1;
        if( max >= 0 )
        {
            for( int i = 0; i < max; i++ )
            {
                name.append(tkz.nextToken());
                name.append(SLASH);
            }

            name.append(tkz.nextToken());
        }

        if( inputSuffix != null )
        {
            name.append(inputSuffix);
        }

        name.append(XML_EXTENSION);

        return name.toString();
    }

    /**
     * Return a shorter suffix after chomping the last "_" segment off the
     * current suffix.
     * 
     * @param inputSuffix
     * @return Null or shorter suffix.
     */
    private String cutSuffix(String inputSuffix)
    {
        String result = null;

        if( inputSuffix != null )
        {
            int idx = inputSuffix.lastIndexOf(UNDERSCORE);
            if( idx > 0 )
            {
                result = inputSuffix.substring(0, idx);
            }
        }

        return result;
    }

    /**
     * Get the starting suffix based on the locale.
     * 
     * @param inputLocale
     * @return "_" followed by the locale
     */
    private String getInitialSuffix(Locale inputLocale)
    {
        return UNDERSCORE + inputLocale.toString();
     }
}
