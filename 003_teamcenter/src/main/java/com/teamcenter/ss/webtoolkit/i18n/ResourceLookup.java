/*
 * Static helpers that fetch the ResourceLookupService from the application context's service
 * broker and forward localized text requests to it. Each getText overload looks up the service
 * again on every call and returns null when the broker gives none, so callers must be ready for a
 * null result.
 */
package com.teamcenter.ss.webtoolkit.i18n;

import com.teamcenter.ss.webtoolkit.context.ApplicationContext;

import java.util.Locale;

public class ResourceLookup {

	public static String getText(ApplicationContext ac, String resource, Locale loc, String key) {
		ResourceLookupService service = getResourceLookupService(ac);
		// A null service short-circuits to a null result instead of throwing, and the same check
		// is repeated in every overload.
		return (service != null) ? service.getText(resource, loc, key) : null;
	}
	
	public static String getText(ApplicationContext ac, String resource, Locale loc, String key, String parm1) {
		ResourceLookupService service = getResourceLookupService(ac);
		return (service != null) ? service.getText(resource, loc, key, parm1) : null;
	}
	
	public static String getText(ApplicationContext ac, String resource, Locale loc, String key, String parm1, String parm2) {
		ResourceLookupService service = getResourceLookupService(ac);
		return (service != null) ? service.getText(resource, loc, key, parm1, parm2) : null;
	}
	
	public static String getText(ApplicationContext ac, String resource, Locale loc, String key, String parm1, String parm2, String parm3) {
		ResourceLookupService service = getResourceLookupService(ac);
		return (service != null) ? service.getText(resource, loc, key, parm1, parm2, parm3) : null;
	}
	
	public static String getText(ApplicationContext ac, String resource, Locale loc, String key, String parm1, String parm2, String parm3, String parm4) {
		ResourceLookupService service = getResourceLookupService(ac);
		return (service != null) ? service.getText(resource, loc, key, parm1, parm2, parm3, parm4) : null;
	}	
	
	/**
	 * Use this overload for more than four parameters or for values that are not Strings; the
	 * array is handed to the service unchanged.
	 */
	public static String getText(ApplicationContext ac, String resource, Locale loc, String key, Object[] parms) {
		ResourceLookupService service = getResourceLookupService(ac);
		return (service != null) ? service.getText(resource, loc, key, parms) : null;
	}
	
	/**
	 * A null ac or a null broker throws NullPointerException here. A broker result that does not
	 * implement ResourceLookupService throws ClassCastException, while a null result passes
	 * through the cast unchanged.
	 */
	public static ResourceLookupService getResourceLookupService(ApplicationContext ac) {
		return (ResourceLookupService) ac.getServiceBroker().getService(ResourceLookupService.class);
	}
}
