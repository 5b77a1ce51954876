package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter._ss.webtoolkit.i18n.XmlResourceLookupService;
import com.teamcenter._ss.webtoolkit.service.BasicServiceBroker;
import com.teamcenter._ss.webtoolkit.service.BasicServiceFactory;
import com.teamcenter._ss.webtoolkit.util.collections.BasicStringStore;
import com.teamcenter.ss.webtoolkit.context.AppFactory;
import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.context.ConfigService;
import com.teamcenter.ss.webtoolkit.context.RuntimeContext;
import com.teamcenter.ss.webtoolkit.service.Service;
import com.teamcenter.ss.webtoolkit.service.ServiceBroker;
import com.teamcenter.ss.webtoolkit.service.ServiceFactory;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstract base class for application factories
 */
public abstract class AbstractAppFactory extends AbstractInitializable implements AppFactory {
	private Logger log = null;
	
	public AbstractAppFactory() {
		// getClass() names the logger after the concrete subclass, not this base class.
		log = LogManager.getLogger(this.getClass());
		log.traceEntry();
	}

	/**
	 * The order matters. The broker must be set before the bootstrapping services are created,
	 * because they read it from app. Those services must be registered before
	 * doInitializeServices, so subclasses can look them up there.
	 */
	public ApplicationContext createApp(StringStore appConfig) {
		BasicApplicationContext app = doCreateApplicationContext(appConfig);
		
		this.init(app, appConfig);

		app.setGlobalRuntimeContext(doCreateGlobalContext(appConfig));
		app.setServiceBroker(doCreateServiceBroker(app));

		doCreateBootstrappingServices(app);

		doInitializeServices(app);
		
		return app;
	}

	/**
	 * Create the instance of the BasicApplicationContext.
	 *  
	 * @param appConfig Application configuration object
	 * @return returns the information context object for the application.
	 */
	protected BasicApplicationContext doCreateApplicationContext(StringStore appConfig) {
		return new BasicApplicationContext();
	}

	/**
	 * Create a global RuntimeContext object.
	 * 
	 * @param appConfig Application configuration object
	 * @return the new RuntimeContext object
	 */
	protected RuntimeContext doCreateGlobalContext(StringStore appConfig) {
		// This is the root of the context chain: it has no parent and scope "global", the scope
		// BasicUserContext.getGlobalContext walks up to.
		BasicRuntimeContext ctx = new BasicRuntimeContext(null, "global");

		ctx.setAttrValues(appConfig);
		
		return ctx;
	}

	/**
	 * Create a service broker (but do not initialize it).
	 * 
	 * @param app Application context
	 * @return the new ServiceBroker
	 */
	protected ServiceBroker doCreateServiceBroker(ApplicationContext app) {
		return new BasicServiceBroker();
	}

	/**
	 * Create, initialize and register the basic bootstrapping
	 * services required by the application.
	 *
	 * @param app <code>ApplicationContext</code> for the new application.
	 */
	protected void doCreateBootstrappingServices(ApplicationContext app) {
		ServiceBroker broker = app.getServiceBroker();
		// All bootstrapping services share this one empty configuration store.
		BasicStringStore nullconfig = new BasicStringStore();

		// Each service is initialized and then registered, in this order. A service that looks up
		// another during init only finds those registered above it.
		registerService(app, broker, new XmlResourceLookupService(), nullconfig);
		registerService(app, broker, new BasicConfigService(), nullconfig);
		registerService(app, broker, new BasicObjectManager(), nullconfig);
		registerService(app, broker, new BasicServiceFactory(), nullconfig);
		registerService(app, broker, new BasicContextFactory(), nullconfig);
	}

	/**
	 * Initialize the service instance, and register the service. 
	 */
	private void registerService(ApplicationContext app, ServiceBroker broker, Service svc, StringStore config){
		// Init runs before registration, so the broker never holds a service that has not been
		// initialized.
		svc.init(app, config);
		broker.registerObject(svc);
	}
	
	/**
	 * Initializes application services.
	 * 
	 * @param app <code>ApplicationContext</code> of a new application.
	 */
	protected void doInitializeServices(ApplicationContext app) {
		// Doesn't do anything in this class
	}
	
	/**
	 * Create an object defined in configuration registration and register the
	 * object.
	 * 
	 * @param app
	 *            Application context to use to initialize the object.
	 * @param objConfig
	 *            Configuration of the object.
	 */
	protected void createAndRegisterService(ApplicationContext app, StringStore objConfig) {
		ServiceBroker broker = app.getServiceBroker();
		ServiceFactory fact = (ServiceFactory)broker.getService(ServiceFactory.class);
		Service svc;

		// Failures, including a missing ServiceFactory or a null service, are logged and
		// swallowed. Application creation then continues without this service.
		try {
			svc = fact.createService(app, objConfig);
			broker.registerObject(svc);
			log.info("Created service ["+objConfig.getAttrValue("class")+"]");
		} catch (Exception e) {
			log.error("AbstractAppFactory.createAndRegisterService:Error instantiating service from Configuration: "+objConfig + e.getMessage());
		}
		
	}

	/**
	 * Register a named configuration with the configuration service.
	 * 
	 * @param app
	 *            Application context used to get the configuration service.
	 * @param name
	 *            Name under which the configuration is registered.
	 * @param objConfig
	 *            Configuration of the object.
	 */
	protected void registerConfig(ApplicationContext app, String name, StringStore objConfig) {
		ConfigService config = getConfigService(app);

		// A missing ConfigService surfaces here as an exception that is logged, not thrown to the
		// caller.
		try {
			config.setConfiguration(name, objConfig);
		} catch (Exception e) {
			log.error("AbstractAppFactory.registerConfig: Error registering/instantiating object from configuration: "+objConfig + e.getMessage());
		}
		
	}

	/**
	 * Get the ConfigService for a specific application context.
	 * 
	 * @param app
	 *            Application context used to get the service.
	 * @return Reference to the requested <code>ConfigService</code>.
	 */
	protected ConfigService getConfigService(ApplicationContext app) {
		return (ConfigService) app.getServiceBroker().getService(ConfigService.class);
	}

}
