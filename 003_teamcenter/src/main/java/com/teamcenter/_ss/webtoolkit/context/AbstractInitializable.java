package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter._ss.webtoolkit.util.collections.BasicStringStore;
import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.context.Initializable;
import com.teamcenter.ss.webtoolkit.service.Service;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

/**
 * A base class for objects to implement Initializable
 */
public abstract class AbstractInitializable extends BasicNameable implements Initializable {
	private ApplicationContext mModule = null;
	private StringStore mConfiguration = null;

	@Override
	public void init(ApplicationContext app, StringStore config) {
		mModule = app;
		mConfiguration = config;
	}

	@Override
	public StringStore getConfiguration() {
		// The store is created lazily, so this never returns null, even before init.
		if (mConfiguration == null)
			mConfiguration = new BasicStringStore();
		return mConfiguration;
	}

	/**
	 * Get the current ApplicationContext.
	 * 
	 * @return A reference to the current ApplicationContext.
	 */
	public ApplicationContext getApplicationContext() {
		return mModule;
	}

	/**
	 * Get a parameter
	 * 
	 * @param name
	 *            The name of the parameter to get
	 * @param defaultValue
	 *            The value to return if the parameter cannot be found
	 * @return Value of the parameter
	 */
	protected String getParameter(String name, String defaultValue) {
		String value;

		// Unlike getConfiguration, this returns the default without creating a store.
		if (mConfiguration == null)
			return defaultValue;

		value = mConfiguration.getAttrValue(name);
		// An absent attribute and one set to null both yield defaultValue.
		if (value == null)
			return defaultValue;

		return value;
	}

	/**
	 * Gets a registered <code>Service</code>.
	 * 
	 * @param iface The interface implemented by the service.
	 * @return The registered <code>Service</code>.
	 */
	protected Service getService(Class<?> iface) {
		// Before init there is no application context, so this throws NullPointerException.
		return getApplicationContext().getServiceBroker().getService(iface);
	}

}
