package com.teamcenter.ss.webtoolkit.service;

import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

/**
 * Describes a service management object that is capable of constructing the 
 * desired service based on an application context configuration.
 * 
 * Service factories operate on the fact that a service factory is always 
 * available for a service, even though the service may be 'optional'.  With the
 * existence of a service factory that corresponds to a known service class
 * type, a developer can safely build services into their applications as if
 * they are available, but not run the risk of a runtime exceptions since the
 * service factory design will result in a service that has empty methods if
 * the service is not configured as part of the application.
 *
 * 
 */
public interface ServiceFactory extends Service {
	
    /**
     * Creates the service object for the class and context, making any
     * additional connections to breathe life into the service.
     * 
     * @param ctx Parent application context for this service.
     * @param config Configuration for the service.
     * 	
     * @return New service, or null if the service could not be created.
     * 
     * @throws InstantiationException Service bean could not be created.
     * @throws IllegalAccessException Service bean uses security conventions that 
     *         conflict with this class.
     * @throws ClassNotFoundException Service bean could not be found.
     */
    public Service createService(ApplicationContext ctx, StringStore config) 
            throws ClassNotFoundException, InstantiationException, IllegalAccessException;
}
