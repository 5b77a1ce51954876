/*
 * Contract for a service, found through the service broker, that returns localized text for a key
 * within a named resource and locale. It can fill in up to four String parameters or an array of
 * any values.
 */
package com.teamcenter.ss.webtoolkit.i18n;

import com.teamcenter.ss.webtoolkit.service.Service;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Set;

public interface ResourceLookupService extends Service {

    public static final String LOG_CATEGORY = "i18n";

    public String getText(String resource, Locale loc, String key);
    public String getText(String resource, Locale loc, String key, String parm1);
    public String getText(String resource, Locale loc, String key, String parm1, String parm2);
    public String getText(String resource, Locale loc, String key, String parm1, String parm2, String parm3);
    public String getText(String resource, Locale loc, String key, String parm1, String parm2, String parm3, String parm4);
    public String getText(String resource, Locale loc, String key, Object[] parms);
    /**
     * These two methods let callers list the keys in one resource for a locale and the names of
     * all known resources, rather than fetching single keys.
     */
    public Enumeration<String> getKeys(String resource, Locale loc);
    public Set<String> getResourceNames();
    
}
