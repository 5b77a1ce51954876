package com.teamcenter._ss.webtoolkit.i18n;

import com.teamcenter._ss.webtoolkit.context.AbstractInitializable;
import com.teamcenter._ss.webtoolkit.util.string.MessageFormatter;
import com.teamcenter.ss.webtoolkit.i18n.ResourceLookupService;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * AbstractResourceLookupService loads cached resource bundles as requested.
 * Its methods for retrieving message strings return null in the event of
 * an error. These methods depend on asking for, and providing "fully-qualified
 * class names" for objects being loaded from data stores. Loading the
 * resource bundle is the responsibility of implementation classes.
 * The cache of loaded resource bundles is
 * populated during calls to the message retrieval methods
 * (<code>getText(...)</code>, for example).
 */
public abstract class AbstractResourceLookupService extends AbstractInitializable
    implements ResourceLookupService
{

    /**
     * HashMap rounds 451 up to 512 buckets, so with the default 0.75 load factor it resizes only
     * after 384 cached bundles.
     */
    public static final int DEFAULT_CAPACITY = 451;

    private static final String UNDERSCORE = "_";

    // Map<String, ResourceBundle>
    private Map<String, ResourceBundle> mBundles = null;
    /**
     * Logger is named after the runtime subclass, not this class.
     */
    private Logger log = null;


    /**
     * Simple constructor.
     */
    public AbstractResourceLookupService()
    {
        mBundles = new HashMap<String, ResourceBundle> (DEFAULT_CAPACITY);
        log = LogManager.getLogger(getClass());

        log.traceEntry();
    }

    /**
     * This method takes parameters necessary to identify the name of the specific
     * locale sensitive resource. Other methods take more parameters for
     * convenience in the case of locale sensitive messages.
     */
    public String getText(String resourceName, Locale locale, String msgKey)
    {
        String msg = null;

        // If the bundle cannot be loaded, the result is null.
        ResourceBundle bundle = getBundle(resourceName, locale);

        if( bundle != null )
        {
            try
            {
                // getString throws MissingResourceException for an absent key and
                // NullPointerException for a null key. Both are mapped to null here.
                msg = bundle.getString(msgKey);
            }
            catch( MissingResourceException mre )
            {
                log.debug(mre.getMessage());
            }
            catch( NullPointerException npe )
            {
                log.debug(npe.getMessage());
            }
        }

        return msg;
    }

    /*
     * (non-Javadoc)
     * 
     * 
     * @see
     * com.teamcenter.ss.webtoolkit.i18n.ResourceLookupService#getText(java
     * .lang.String, java.util.Locale, java.lang.String, java.lang.String)
     */
    public String getText(String resourceName, Locale locale, String msgKey, String parm1)
    {
        String msg = getText(resourceName, locale, msgKey);

        if( msg != null )
        {
            // Formatting happens only when a message was found. A missing key returns null, never
            // the key itself.
            msg = MessageFormatter.format(msg, parm1);
        }

        return msg;
    }

    /*
     * (non-Javadoc)
     * 
     * 
     * @see
     * com.teamcenter.ss.webtoolkit.i18n.ResourceLookupService#getText(java
     * .lang.String, java.util.Locale, java.lang.String, java.lang.String,
     * java.lang.String)
     */
    public String getText(String resourceName, Locale locale, String msgKey, String parm1, String parm2)
    {
        String msg = getText(resourceName, locale, msgKey);

        if( msg != null )
        {
            msg = MessageFormatter.format(msg, parm1, parm2);
        }

        return msg;
    }

    /*
     * (non-Javadoc)
     * 
     * 
     * @see
     * com.teamcenter.ss.webtoolkit.i18n.ResourceLookupService#getText(java
     * .lang.String, java.util.Locale, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String)
     */
    public String getText(String resourceName, Locale locale, String msgKey, String parm1, String parm2, String parm3)
    {
        String msg = getText(resourceName, locale, msgKey);

        if( msg != null )
        {
            msg = MessageFormatter.format(msg, parm1, parm2, parm3);
        }

        return msg;
    }

    /*
     * (non-Javadoc)
     * 
     * 
     * @see
     * com.teamcenter.ss.webtoolkit.i18n.ResourceLookupService#getText(java
     * .lang.String, java.util.Locale, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String, java.lang.String)
     */
    public String getText(String resourceName, Locale locale, String msgKey, String parm1, String parm2, String parm3,
                          String parm4)
    {
        String msg = getText(resourceName, locale, msgKey);

        if( msg != null )
        {
            msg = MessageFormatter.format(msg, parm1, parm2, parm3, parm4);
        }

        return msg;
    }

    public String getText(String resourceName, Locale locale, String msgKey, Object[] parms)
    {
        String msg = getText(resourceName, locale, msgKey);

        if( msg != null )
        {
            msg = MessageFormatter.format(msg, parms);
        }

        return msg;

    }

    public Enumeration<String> getKeys(String resourceName, Locale locale)
    {
        ResourceBundle b = getBundle(resourceName, locale);

        if( b != null )
        {
            // Returns null, not an empty enumeration, when the bundle cannot be loaded.
            return b.getKeys();
        }

        return null;
    }

    /**
     * Returns a copy of the key set of the resources in the internal cache.
     */
    public synchronized Set<String> getResourceNames()
    {
        // The copy is made under the lock, so callers can iterate while other threads add bundles.
        return new HashSet<String>(mBundles.keySet());
    }

    /**
     * Returns a <code>ResourceBundle</code> corresponding to the given bundle
     * name and <code>Locale</code>. If the desired bundle exists in the
     * internal cache, it is returned. If not, it is loaded, using the
     * default locale when none is given.
     * 
     * @return the bundle, or null if it could not be loaded
     */
    protected synchronized ResourceBundle getBundle(String bundleName, Locale locale)
    {
        String keyName = bundleName;

        if( locale != null )
        {
            // Cache key example: bundle "Messages" with Locale.US gives "Messages_en_US". A null
            // locale keeps the bare name.
            keyName += UNDERSCORE + locale.toString();
        }

        if( mBundles.containsKey(keyName) )
        {
            return mBundles.get(keyName);
        }
        else
        {
            if( locale == null )
            {
                // The default locale is resolved only on first load. The bundle stays cached under
                // the bare name even if the default locale changes later.
                locale = Locale.getDefault();
            }

            return loadBundle(keyName, bundleName, locale);
        }
    }

    /**
     * Delegates to the actual loader and caches the result under the key name.
     * This method is synchronized.
     */
    protected synchronized ResourceBundle loadBundle(String keyName, String bundleName, Locale locale)
    {
        // this one is already loaded
        if( mBundles.containsKey(keyName) )
        {
            // Repeats the cache check for callers that invoke loadBundle directly. The lock is
            // reentrant, so the call from getBundle does not block.
            return mBundles.get(keyName);
        }

        log.debug("ResourceLookupService loading bundle " + bundleName + ", " + locale);
        // The load runs while holding the lock, so a slow load delays every other lookup on this
        // instance.
        ResourceBundle b = doLoadBundle(keyName, bundleName, locale);

        if( b != null )
        {
            // Only successful loads are cached. A null result is logged and retried on every later
            // request.
            mBundles.put(keyName, b);
        }
        else
        {
            log.error("ResourceLookupService ERROR loading bundle " + bundleName + ", " + locale);
        }

        return b;
    }

    /**
     * It is the responsibility of implementation classes to load a bundle as
     * they see fit.
     */
    protected abstract ResourceBundle doLoadBundle(String keyName, String bundleName, Locale locale);
}
