package com.teamcenter.ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.service.Service;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

import java.util.Map;

public interface ConfigService extends Service {
    /**
     *  Creates a new configuration stored at the fully qualified key path
     *  specified.
     *
     *
     * @param config  Configuration to store.
     * @param key Fully qualified scope key to store the configuration at.
     */
    public void setConfiguration(String key,StringStore config);

    /**
     *  Loads the configuration stored at the fully qualified key path specified.
     *
     * @param key Fully qualified scope key to store the configuration at.
     *
     * @return The configuration object stored at the specified key, or null if
     * 		   there is no configuration available at that key.
     */
    public StringStore getConfiguration(String key);

    /**
     *  Removes the configuration stored at the fully qualified key path specified,
     *  along with any subordinate structures that may exist.
     *
     * @param key Fully qualified scope key to store the configuration at.
     */
    public void clearConfiguration(String key);

    /**
     *  Returns all available configurations.
     *
     * @return Key-indexed Map of configurations for the entire application.
     */
    public Map<String, StringStore> getConfigurations();

    /**
     *  Clears all configurations from the configuration management service.
     *  Note that if configuration scopes are registered with the service, they
     *  may be sparse and get overwritten as a user's context is created.
     */
    public void clearConfigurations();  
    
    public static final String CONFIG_LOG_CATEGORY = "config";

}
