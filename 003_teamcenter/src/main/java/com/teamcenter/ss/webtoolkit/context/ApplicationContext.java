package com.teamcenter.ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.service.ServiceBroker;

import java.util.Locale;

public interface ApplicationContext {
    /** Defines the base directory of the application. */
    public static final String BASE_DIR = "BASE_DIR";

	/** Defines the name of the application context path. */
	public static final String CONTEXT_PATH = "CONTEXT_PATH";
	
	public ServiceBroker getServiceBroker();    	
	public RuntimeContext getGlobalRuntimeContext();
    public Locale getSystemLocale();
}
