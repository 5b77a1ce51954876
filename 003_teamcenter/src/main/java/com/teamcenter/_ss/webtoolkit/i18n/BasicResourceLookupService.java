package com.teamcenter._ss.webtoolkit.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * BasicResourceLookupService loads resource bundles into memory as requested.
 * Its methods for retrieving message strings return null in the event of an
 * error. These methods depend on asking for, and providing "fully-qualified
 * class names" for objects being loaded from data stores.
 */
public class BasicResourceLookupService extends AbstractResourceLookupService
{
    /**
     * Loads the resource bundle by calling
     * <code>java.util.ResourceBundle.getBundle()</code>.
     */
    protected ResourceBundle doLoadBundle(String keyName, String bundleName, Locale locale)
    {
        // Never returns null. A missing bundle raises MissingResourceException to the caller. The
        // JDK also keeps its own bundle cache.
        return ResourceBundle.getBundle(bundleName, locale);
    }
}
