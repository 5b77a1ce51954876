package com.teamcenter._ss.client.session;

import com.teamcenter._ss.client.login.InitialLoginHandler;
import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.SSOConfigurationException;

import java.util.Properties;

public abstract class AbstractSessionInitializer {

    /**
     * Resolves the default login handler using the following hierarchy:<br><br>
     * 1. Value set into Properties file using the key com.teamcenter._ss.client.login.InitialLoginHandler<br>
     * 2. Value set using the System properties of the JVM (-D switch to java)<br>
     * 3. Value passed in as defaultLoginHandlerClass<br><br>
     * 
     * If #1 is not set the loading will cascade to #2 and so on. 
     * 
     * @param props properties that may name the login handler class, may be null
     * @param defaultLoginHandlerClass class name used when no property is set
     * @return the instantiated login handler
     * @throws SSOConfigurationException if no handler class could be loaded or instantiated
     */
    protected InitialLoginHandler getConfiguredLoginHandler(Properties props, String defaultLoginHandlerClass) throws SSOConfigurationException
    {
        // Determine the class of InitialLoginHandler to use.
        // First, check to see if we have been specified with a property:
        InitialLoginHandler initialHandler = null;
        String className = null;
        String loginHandlerKey = InitialLoginHandler.class.getName();

        if(props != null)
            className = props.getProperty(loginHandlerKey);
        if(className == null || className.length() < 1)
            className = System.getProperty(loginHandlerKey);
        if(className == null || className.length() < 1)
            className = defaultLoginHandlerClass;

        if(className != null) {
            try {
                final Class theClass = Class.forName(className);
                initialHandler = (InitialLoginHandler)theClass.newInstance();
                OsUtil.info("LoginHandler new instance");
            } catch(Exception ex) {
                OsUtil.error("Exception: " + ex.getMessage());
                throw new SSOConfigurationException("configuration error", ex);
            }
        }

        if(initialHandler == null)
        {
            OsUtil.error("LoginHandler is null");
            throw new SSOConfigurationException("configuration error");
        }

        return initialHandler;
    }

}
