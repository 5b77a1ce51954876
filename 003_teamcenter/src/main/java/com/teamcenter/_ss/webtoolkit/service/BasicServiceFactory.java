package com.teamcenter._ss.webtoolkit.service;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter._ss.webtoolkit.context.AbstractInitializable;
import com.teamcenter._ss.webtoolkit.util.reflect.Instancer;
import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.service.Service;
import com.teamcenter.ss.webtoolkit.service.ServiceFactory;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

/**
 * BasicServiceFactory - instantiates the Service with the Class
 * specified as the "class" parameter.
 */
public class BasicServiceFactory extends AbstractInitializable implements ServiceFactory {
    /** The name of the attribute used for the class. */
	public static final String CLASS = "class";
	public static final String LOG_CATEGORY = "service";
	
	/**
	 * Creates a new instance of BasicServiceFactory.
	 * @pre $none
	 */
	public BasicServiceFactory() {
		return;
	}
	
	/**
	 * 
	 * @see com.teamcenter.ss.webtoolkit.service.ServiceFactory#createService(ApplicationContext, StringStore)
	 * @param context {@inheritDoc}
	 * @param config {@inheritDoc}
	 * @pre $none
	 * @post $none
	 * @invariant $none
	 * @exception ClassNotFoundException {@inheritDoc}
	 * @exception IllegalAccessException {@inheritDoc}
	 * @exception InstantiationException {@inheritDoc}
	 * @return Service
	 */
	public Service createService(final ApplicationContext context,
			final StringStore config) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException {
	    
	    Service service = null;
	    
	    // A null config only logs a warning and returns null, so callers must handle a null
	    // Service.
	    if(config != null) {
	    
	        String className = config.getAttrValue(CLASS);
	        
	        Object obj = Instancer.newInstanceEx(className, null);
	
	        if(obj != null) {
            	// A class that does not implement Service throws ClassCastException here.
            	service = (Service)obj;
        		// init runs before the return, so a caller never receives an uninitialized
        		// service. If init throws, nothing is returned.
        		service.init(context, config);
	        } else {
	            // This path also returns null, after logging the class name.
	            OsUtil.error("Couldn't instantiate class for " + className);
	        }
	    } else {
	    	OsUtil.warn("BasicServiceFactory.createService null configuration");
	    }
	    
		return service;
	}
}
