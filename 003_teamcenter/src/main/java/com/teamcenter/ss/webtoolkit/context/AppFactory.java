package com.teamcenter.ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.service.Service;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

/**
 * Bootstrap service that is responsible for preparing a top-level application 
 * context for use. This service implementation is needed to assist with getting
 * setup.
 *
 */
public interface AppFactory extends Service {

	/**
	 * Defines the log category that should be used for any log messages
	 * by entities regarding the bootstrapping process.
	 */
	public static final String BOOTSTRAP_LOG_CATEGORY = "bootstrap";

    /**
     * Prepares the supplied application configuration for use by creating and
     * initializing the top-level application context.
     *
     * @param config Configuration for the application bootstrap process.
     */
    public ApplicationContext createApp(StringStore config);    
}
