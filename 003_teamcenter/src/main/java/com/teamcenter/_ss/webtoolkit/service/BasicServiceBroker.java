package com.teamcenter._ss.webtoolkit.service;

import com.teamcenter.ss.webtoolkit.service.Service;
import com.teamcenter.ss.webtoolkit.service.ServiceBroker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Base implementation of a ServiceBroker
 */
public class BasicServiceBroker implements ServiceBroker {
    /** Stores a map of registered classes and their objects. */
    private Map<Class<?>, Object> mServiceClasses;

    /**
     * Creates a new BasicServiceBroker.
     * @pre $none
     */
    public BasicServiceBroker() {
        mServiceClasses = new HashMap<Class<?>, Object>();
    }

    /**
     * Retrieves the registered class with the given type.
     * @param aType The class type of the service.
     * @return Service The object of the class request. NULL if none or if
     * the input is NULL.
     * @pre $none
     * @post $none
     * @invariant $none
     * @see com.teamcenter.ss.webtoolkit.service.ServiceBroker#getService(java.lang.Class)
     */
    public Service getService(final Class<?> aType) {
        if (aType == null) {
            return null;
        }

        Service service = null;
        Object tmp = mServiceClasses.get(aType);
        if (tmp != null) {
            if (aType.isInstance(tmp)) {
                service = (Service) tmp;
            }
        }
        return service;
    }

    /**
     * Determines if a service object exists for the type.
     * @param aType The type of the service to find.
     * @return boolean True if service object is found, else false.
     * @pre $none
     * @post $none
     * @invariant $none
     * @see com.teamcenter.ss.webtoolkit.service.ServiceBroker#isAvailable(java.lang.Class)
     */
    public boolean isAvailable(Class<?> aType) {
        if (aType == null) {
            return false;
        }

        if (mServiceClasses.containsKey(aType)) {
            return true;
        }

        return false;
    }

    /**
     * Registers the object with the ServiceBroker. The Type will be
     * forced to be any interface that extends the Service interface of
     * this package.
     * @param aObject The object to register as a Service.
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public void registerObject(Object aObject) {
        if (aObject == null) {
            return;
        }

        Class<?> objectClass = aObject.getClass();

        Set<Class<?>> classes = findServiceClasses(objectClass);
        if (classes.size() == 0) {
            return;
        }

        registerObject(aObject, classes);
    }

    /**
     * Does a registration for each Class contained in the Set.
     * @param aObject The object to register as a Service.
     * @param aSet The Set of Classes to use for registration.
     * @pre $none
     * @post $none
     * @invariant $none
     */
    private void registerObject(Object aObject, Set<Class<?>> aSet) {
        for (Iterator<Class<?>> i = aSet.iterator(); i.hasNext();) {
            Class<?> c = i.next();
            registerObject(aObject, c);
        }
    }

    /**
     * Registers the object with the ServiceBroker.
     * @param aObject The object to register.
     * @param aType The type to key the object registration under. The Type
     * is always forced to be any interface that extends the Service interface
     * of this package.
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public void registerObject(Object aObject, Class<?> aType) {
        if (aObject == null) {
            return;
        }
        if (aType == null) {
            return;
        }

        if (!isClassAService(aType)) {
            return;
        }

        if (!aType.isInstance(aObject)) {
            return;
        }

        Object obj = mServiceClasses.get(aType);
        if (aObject != obj) {
            mServiceClasses.put(aType, aObject);
        }
    }

    /**
     * Unregisters the object with the ServiceBroker.
     * @param aObject The object to unregister.
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public void unregisterObject(Object aObject) {
        if (aObject == null) {
            return;
        }

        Set<Class<?>> classes = new HashSet<Class<?>>(mServiceClasses.keySet());

        for (Iterator<Class<?>> i = classes.iterator(); i.hasNext();) {
            Class<?> type = i.next();
            Object obj = mServiceClasses.get(type);
            if (obj == aObject) {
                mServiceClasses.remove(type);
            }
        }
    }

    /**
     * Unregisters the object with the ServiceBroker.
     * @param aObject The object to unregister.
     * @param aType The type the object registration is keyed under.
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public void unregisterObject(Object aObject, Class<?> aType) {
        if (aObject == null) {
            return;
        }
        if (aType == null) {
            return;
        }

        Object obj = mServiceClasses.get(aType);
        if (obj == aObject) {
            mServiceClasses.remove(aType);
        }
    }
    
    /**
     * Helper method
     * @param aType A class to be tested.
     * @return boolean True if aType is an interface extending Service.
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public static boolean isClassAService(final Class<?> aType) {
        boolean bRet = false;

        // If it is an interface, isn't actually the interface type Service
        // and extends a Service, then it must be a service
        if (aType != null && aType.isInterface() && aType != Service.class
                && Service.class.isAssignableFrom(aType)) {
            bRet = true;
        }

        return bRet;
    }

    /**
     * Helper method
     * @param aType The class whose service interfaces are collected.
     * @return Set The service interfaces the class supports.
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public static Set<Class<?>> findServiceClasses(final Class<?> aType) {
        if (aType == null) {
            return new HashSet<Class<?>>();
        }

        Set<Class<?>> serviceSet = new HashSet<Class<?>>();

        Class<?>[] interfaces = aType.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            if (isClassAService(interfaces[i])) {
                serviceSet.add(interfaces[i]);
            }

            Set<Class<?>> tmpSet = findServiceClasses(interfaces[i]);
            if (tmpSet != null) {
                serviceSet.addAll(tmpSet);
            }
        }

        Class<?> superClass = aType.getSuperclass();
        if (superClass != null) {
            Set<Class<?>> tmpSet = findServiceClasses(superClass);
            if (tmpSet != null) {
                serviceSet.addAll(tmpSet);
            }
        }

        return serviceSet;
    }
    
}
