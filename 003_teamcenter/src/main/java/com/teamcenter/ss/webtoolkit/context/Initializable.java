package com.teamcenter.ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

public interface Initializable extends Nameable {
	/**
	 * Prepares this object for loading with an initial set of configuration
	 * data.
	 * 
	 * @param ctx Parent application context for this object.
	 * @param config Supplied configuration.
	 */
	public void init(ApplicationContext ctx, StringStore config);
	
	/**
	 * Returns the configuration that this object has been initialized with.
	 * 
	 * @return Specified configuration, or null if this object has not been 
	 * 		   initialized.
	 */
	public StringStore getConfiguration();
	
	/**
	 * Returns the application context attached to this object.
	 * 
	 * @return Application context for the application this object supports,
	 *         or null if this object is not connected to an application.
	 */
	public ApplicationContext getApplicationContext();
}
