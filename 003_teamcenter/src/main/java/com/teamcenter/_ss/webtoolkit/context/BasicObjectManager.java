package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter._ss.webtoolkit.util.reflect.Instancer;
import com.teamcenter.ss.webtoolkit.context.ConfigService;
import com.teamcenter.ss.webtoolkit.context.Initializable;
import com.teamcenter.ss.webtoolkit.context.ObjectManager;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates objects from configuration information
 */
public class BasicObjectManager extends AbstractInitializable implements ObjectManager {
	private ConfigService mConfigService;
	private Logger log = null;
	
	public BasicObjectManager() {
		log = LogManager.getLogger(this.getClass());
		log.traceEntry();
	}

	public Initializable getNewInstance(String objectName) {
		return getNewInstance(objectName, findConfiguration(objectName));
	}

	public Initializable getNewInstance(String objectName, StringStore config) {
		Initializable initable = null;

		if (objectName != null && config!=null) {
			initable = (Initializable) Instancer.newInstance(config.getAttrValue("class"), null);
			if (initable != null) {
				initable.setName(objectName);
				initable.init(getApplicationContext(), config);
			} else {
				log.info("BasicObjectManager.getNewInstance Error instantiating object from config: "+config);
			}
		} else {
			log.info("BasicObjectManager.getNewInstance Null parameter: name = "+objectName+"; config = "+config);
		}

		return initable;
	}

	/**
	 * Get the service configuration information for a named object
	 * 
	 * @param objectName
	 *            The name of the object that would be created based on
	 *            configuration information
	 * @return Config information about the service
	 */
	protected StringStore findConfiguration(String objectName) {
		return getConfigService().getConfiguration(objectName);
	}
	
	/** Get the configuration service
	 * 
	 * @return Reference to the service
	 */
	protected ConfigService getConfigService() {
		if (mConfigService == null)
			mConfigService = (ConfigService) getApplicationContext().getServiceBroker().getService(ConfigService.class);
		return mConfigService;
	}
}
