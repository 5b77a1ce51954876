package com.teamcenter.ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.service.Service;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

/**
 * Service that manages the creation and initialization of application objects.
 * 	
 */
public interface ObjectManager extends Service {
    /** Defines the key name for the class configuration attribute. */
    public static final String CLASS = "class"; 
    
    /**
     * Loads the object referred to by the object specification (k-v pairs
     * delimited by commas), and passes the object the parent context's 
     * initialization parameters (if any).
     * 
     * @param spec Object specification that must contain a "class" parameter,
     * and any other initialization parameters.
     * 
     * @return The new object, or null if the object could not be created.
     */
    public Initializable getNewInstance(String spec);
    
    /**
     * Loads the object referred to by the configuration parameters, and passes
     * the object the configuration parameters provided by the supplied 
     * configuration text.
     * 
     * @param className Name of the class to load.
     * @param text Initialization parameters (key-value pairs delimited by 
     * 			   commas) to pass to the new object instance.
     * 
     * @return New object instance that can be cast to the object type 
     * 		   requiring instantiation, or null if the class could not be
     * 		   loaded.
     */
    public Initializable getNewInstance(String className, StringStore text);
}
