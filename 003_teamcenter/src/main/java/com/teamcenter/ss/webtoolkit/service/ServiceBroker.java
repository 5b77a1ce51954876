package com.teamcenter.ss.webtoolkit.service;

/**
 * Service broker that contains all available services are are represented by
 * a class type.  The service broker provides a way to query if a service is
 * available and enlists interested services in the context.
 *
 */
public interface ServiceBroker {
	/**
	 * Locates the singleton service by the class specified.  Services should
	 * be registered against a class in the service designation.  This should
	 * not be used with non-services.
	 * 
	 * @param clazz Type of the service to retrieve the instance for.
	 * 
	 * @return A Service object, or null if the service is not available.
	 */
	public Service getService(Class<?> clazz);
	
	/**
	 * Checks whether a service is registered for the class specified.
	 * 
	 * @param clazz Java class object to check for a service for.
	 * 
	 * @return True if the service is available.
	 */
	public boolean isAvailable(Class<?> clazz);
	
	/**
	 * Registers any object against both the class and interfaces that are 
	 * being referenced.  The methods that cache this should avoid creating
	 * caches of interfaces that the referenced class doesn't implement.
	 * 
	 * @param obj Object to register (with no naming).
	 */
	public void registerObject(Object obj);
	
	/**
	 * Registers an object against a specific class or interface.
	 * 
	 * @param obj Object to register as an instance of.
	 * @param superClass Super class or interface that the object supports.
	 */
	public void registerObject(Object obj, Class<?> superClass);
	
	/**
	 * Unregisters an object for all of its defined classes and interfaces.
	 * 
	 * @param obj Object to unregister from the broker.
	 */
	public void unregisterObject(Object obj);
	
	/**
	 * Unregisters an object for a specific class or interface.
	 * 
	 * @param obj Object to unregister from the broker.
	 * @param superClass Super class or interface to unregister the object from.
	 */
	public void unregisterObject(Object obj, Class<?> superClass);
}
