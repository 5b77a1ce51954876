/*
 * Holds named StringStore configurations in a map so callers can set, fetch and clear them one at
 * a time or all together.
 */
package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.context.ConfigService;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

import java.util.HashMap;
import java.util.Map;

public class BasicConfigService extends AbstractInitializable implements ConfigService {
	private HashMap<String, StringStore> mConfigMap = new HashMap<String, StringStore>();

	@Override
	public void clearConfiguration(String name) {
		if (mConfigMap.containsKey(name) == true)
			mConfigMap.remove(name);
	}

	@Override
	public void clearConfigurations() {
		mConfigMap.clear();
	}

	@Override
	public StringStore getConfiguration(String name) {
		return mConfigMap.get(name);
	}

	@Override
	public Map<String, StringStore> getConfigurations() {
		// Returns a new map, so adding or removing entries in the result leaves this service's map
		// unchanged; the StringStore values are shared, not copied.
		return new HashMap<String, StringStore>(mConfigMap);
	}

	@Override
	public void setConfiguration(String name, StringStore config) {
		// A null config is ignored, so it never replaces or removes an existing entry.
		if (config != null)
			mConfigMap.put(name, config);
	}
}
