/*
 * Static helpers that pass every text lookup to a single shared XmlResourceLookupService; the
 * overloads without a Locale use the default locale captured when the class loads.
 */
package com.teamcenter.ss.webtoolkit.i18n;

import com.teamcenter._ss.webtoolkit.i18n.XmlResourceLookupService;

import java.util.Enumeration;
import java.util.Locale;

public final class SSOXMLI18n {

    private static XmlResourceLookupService svc = new XmlResourceLookupService();

    /**
     * Read once at class load, so a later Locale.setDefault call is not seen by the default-locale
     * overloads or by getDefaultLocale.
     */
    private static final Locale DEFAULT_LOCALE = Locale.getDefault();

    public static final String getText(String resource, Object[] params, Locale loc, String key) {

	return svc.getText(resource, loc, key, params);

    }

    public static final String getText(String resource, Locale loc, String key) {

	return svc.getText(resource, loc, key);

    }

    public static final String getText(String resource, Object[] params, String key) {

	return svc.getText(resource, DEFAULT_LOCALE, key, params);

    }

    public static final String getText(String resource, String key) {

	return svc.getText(resource, DEFAULT_LOCALE, key);

    }

    public static final String getDefaultLocale() {

	return DEFAULT_LOCALE.toString();

    }

    /**
     * Unlike the other methods this is an instance method, though it still uses the shared static
     * service.
     */
    public Enumeration<String> getKeys(String resource, Locale loc) {

	return svc.getKeys(resource, loc);

    }

}
