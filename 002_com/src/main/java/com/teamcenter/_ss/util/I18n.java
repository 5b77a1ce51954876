package com.teamcenter._ss.util;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Static helper that loads resource bundles by name and locale, caches them and formats keyed text
 * with MessageFormat. It is never instantiated.
 */
public final class I18n
{
    private I18n()
    {
    }
    /**
     * Read once at class load, so a later Locale.setDefault has no effect here.
     */
    private static final Locale DEFAULT_LOCALE = Locale.getDefault();
    /**
     * Each Hashtable call is synchronized, but the lookup and the put are separate steps.
     * Concurrent first calls may each load the bundle, and the later put replaces the earlier one.
     */
    private static Hashtable<String, ResourceBundle> resourceBundleSet =
        new Hashtable<String, ResourceBundle>(15);
    private static final String IDENT = "$SSO version 01";

    /**
     * Never returns null. A missing bundle or key yields an "undefined id ..." text naming the
     * key, bundle and locale, and the failure is logged.
     */
    private static final String getResourceString(String a_text_id,
                                                  Object args[],
                                                  Locale locale,
                                                  String resourceBundle)
    {
        String text = null;

        // Null arguments are formatted as empty strings
    	if (args!=null)	{
	        // Null entries are replaced in the caller's own array, so the caller sees the empty
	        // strings afterwards.
	        for (int i = 0; i < args.length; i++)
	        {
	            if (args[i] == null)
	            {
	                args[i] = "";
	            }
	        }
    	}

        Locale theLocale = locale;
        if (theLocale == null)
        {
            theLocale = DEFAULT_LOCALE;
        }

        // The cache key joins the bundle name and locale, for example "Messages_en_US". A failed
        // load is not cached, so every later lookup retries getBundle and logs again.
        String hashKey = resourceBundle + "_" + theLocale;
        ResourceBundle bundle = resourceBundleSet.get(hashKey);

        if (bundle == null)
        {
            try
            {
                OsUtil.info("Loading " + theLocale + " text " + resourceBundle + " ...");
                bundle = ResourceBundle.getBundle(resourceBundle, theLocale);
                OsUtil.info(" succeeded.");
                resourceBundleSet.put(hashKey, bundle);
            }
            catch(MissingResourceException e)
            {
                OsUtil.error(" failed!" + "  (text_id \"" + a_text_id + "\")");
            }
        }
        if (bundle != null)
        {
            try
            {
                text = bundle.getString(a_text_id);
            }
            catch (MissingResourceException e)
            {
                OsUtil.error("Unable to find the text identifier \"" + a_text_id
                         + "\" in bundle \"" + resourceBundle + "\" for locale \""
                         + theLocale + "\"");
            }
        }
        // Without args the text is returned verbatim, with quotes and braces left as written.
        if (text == null)
        {
            text = "undefined id \"" + a_text_id
                   + "\" in bundle \"" + resourceBundle
                   + "\" for locale \"" + theLocale + "\"";
        }
        else if (args != null)
        {
            // Each quote is doubled, so that MessageFormat keeps it
            StringTokenizer tokens = new StringTokenizer(text, "'", true);
            int numTokens = tokens.countTokens();
            StringBuffer cookedText = new StringBuffer();
            // Each quote is doubled before parsing. For example "it's {0}" becomes "it''s {0}",
            // which formats to "it's x". Because of this, quotes in resource text can never escape
            // braces.
            for (int i = 0; i < numTokens; i++)
            {
                String token = tokens.nextToken();
                cookedText.append(token.equals("'") ? "''" : token);
            }

            // Resource text used with args must be a pattern MessageFormat can parse. An unmatched
            // brace throws IllegalArgumentException here, outside the try below, and it reaches
            // the caller.
            MessageFormat message = new MessageFormat(cookedText.toString());
            try
            {
                text = message.format(args);
            }
            catch (IllegalArgumentException e)
            {
                // If an argument does not fit its format element, the pattern text is returned
                // unformatted.
                text = message.toPattern();
            }
        }
        return text;
    }

    /**
     * Gets the localized, formatted version of a resource string.
     *
     * @param resourceBundle String containing the file name of resources.
     * @param args Array of Objects that fill the holes in the pattern.
     * @param locale Locale to use for the resource
     * @param a_text_id String containing the resource key we are looking for.
     * @return String   Localized, formatted version of the requested resource.
     */
    public static final String getText(String resourceBundle, Object args[],
                                       Locale locale,
                                       String a_text_id)
    {
        return getResourceString(a_text_id, args,locale,resourceBundle);
    }

    /**
     * Gets the localized version of a resource string.
     *
     * @param resourceBundle String containing the file name of resources.
     * @param locale Locale to use for the resource
     * @param a_text_id String containing the resource key we are looking for.
     * @return String   Localized version of the requested resource.
     */
    public static final String getText(String resourceBundle, Locale locale,
                                       String a_text_id)
    {
        return getResourceString(a_text_id, null,locale,resourceBundle);
    }

    /**
     * Gets the localized, formatted version of a resource string using the
     * default locale of this machine's JVM.
     *
     * @param resourceBundle String containing the file name of resources.
     * @param args Array of Objects that fill the holes in the pattern.
     * @param a_text_id String containing the resource key we are looking for.
     * @return String   Localized, formatted version of the requested resource.
     */
    public static final String getText(String resourceBundle, Object args[],
                                       String a_text_id)
    {
        return getResourceString(a_text_id, args,DEFAULT_LOCALE,resourceBundle);
    }

    /**
     * Gets the localized version of a resource string using the default locale
     * of this machine's JVM.
     *
     * @param resourceBundle String containing the file name of resources.
     * @param a_text_id String containing the resource key we are looking for.
     * @return String   Localized version of the requested resource.
     */
    public static final String getText(String resourceBundle,String a_text_id)
    {
        return getResourceString(a_text_id, null,DEFAULT_LOCALE,resourceBundle);
    }

    /**
     * Gets the localized, formatted version of a resource string using the
     * spceified  locale string.
     *
     * @param resourceBundle String containing the file name of resources.
     * @param args Array of Objects that fill the holes in the pattern.
     * @param locStr Locale string such as "en_US".
     * @param a_text_id String containing the resource key we are looking for.
     * @return String   Localized, formatted version of the requested resource.
     */
    public static final String getText(String resourceBundle, Object args[],
                                       String locStr,String a_text_id)
    {
        return getResourceString(a_text_id, args,getLocaleFromString(locStr),resourceBundle);
    }

    public static final String getDefaultLocale()
    {
        return DEFAULT_LOCALE.toString();
    }
    
    /**
     * Parses "lang_COUNTRY" or "lang_COUNTRY_variant". "de_DE_EURO" gives de, DE, EURO, and "en"
     * gives en_US. Null or four characters or fewer give en_US. A longer string without '_' gives
     * null, which getResourceString turns into the JVM default locale.
     */
    public static Locale getLocaleFromString(String locStr)
    {
        // In case the user passes in a variant...
        String lang = null;
        String country = null;
        String variant = null;
        Locale theLocale = null;

         // Len() > 4 since the minimum valid locale string is at least 2 charaters for
        // the language name, and two characters for the country.
       if ( (locStr != null)  &&
            ( locStr.length() > 4 ) )
        {
            int first_underscore = locStr.indexOf('_');
           if ( first_underscore < 0 )
                return null;

            lang = locStr.substring(0, first_underscore);

            country = locStr.substring(first_underscore + 1);
            variant = "";

            // Check to see if the country is actually a variant...
            int variant_index = country.indexOf('_');
            if (variant_index >= 0)
            {
                variant = country.substring(variant_index + 1);
                country = country.substring(0, variant_index);
            }
            theLocale = new Locale(lang, country, variant);
        }
        else
        {
            theLocale = new Locale("en", "US");
        }
        return theLocale;

    }

}
