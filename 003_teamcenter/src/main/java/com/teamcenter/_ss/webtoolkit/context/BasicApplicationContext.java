package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.context.RuntimeContext;
import com.teamcenter.ss.webtoolkit.service.ServiceBroker;

import java.util.Locale;

/*
 * ApplicationContext stores all the context and service information about the entire application. 
 * 
 */
public class BasicApplicationContext implements ApplicationContext {
	private ServiceBroker mServiceBroker = null;
	private RuntimeContext mRuntimeContext = null;

	/*
	 * Get to the ServiceBroker
	 * 
	 * @see com.teamcenter.ss.webtoolkit.context.ApplicationContext#getServiceBroker()
	 */
	@Override
	public ServiceBroker getServiceBroker() {
		return mServiceBroker;
	}
	
	/**
	 * Set the service broker associated with the application context. 
	 * 
	 * @param broker The service broker is set for the application context. 
	 */
	public void setServiceBroker(ServiceBroker broker) {
		mServiceBroker = broker;
	}
	
	@Override
	public RuntimeContext getGlobalRuntimeContext() {
		return mRuntimeContext;
	}
	
	/**
	 * Set the runtime context 
	 * 
	 * @param context RuntimeContext for the application. 
	 */
	public void setGlobalRuntimeContext(RuntimeContext context) {
		mRuntimeContext = context;
	}

	@Override
	public Locale getSystemLocale() {
		return Locale.getDefault();
	}
}
