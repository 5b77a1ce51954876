package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.context.ContextFactory;
import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.context.UserContext;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

public class BasicContextFactory extends AbstractInitializable implements ContextFactory {
	/**
	 * Create an ExecutionContext from a Configuration object.
	 * 
	 * @param config
	 *            Configuration information. There isn't any default/expected
	 *            information.
	 * @param user
	 *            UserContext
	 * @return ExecutionContext
	 */
	public ExecutionContext createExecutionContext(StringStore config, UserContext user) {
		return new BasicExecutionContext(config, user);
	}

	/**
	 * Create a UserContext for a user
	 * 
	 * @param user
	 *            Name of the user.
	 * @return a UserContext
	 */

	public UserContext createUserContext(String user) {
		return new BasicUserContext(user);
	}

}
