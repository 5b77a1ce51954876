package com.teamcenter.ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.service.Service;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

/**
 * Service for building request-specific contexts.  This service will generate
 * specialized contexts based on a collection of supplied configurations.  The
 * common use case would be:
 * 
 * Application Configuration -> Create Execution Context (without user)
 * Execution Context -> Create User Context (after HTTP authentication)
 * UserContext -> Tied to Web Console
 *
 */
public interface ContextFactory extends Service {
	/**
	 * Creates an execution context that has an initial set of configuration
	 * data.  Note that an execution context that is not specific to a user
	 * should share the same external data as other execution contexts.  The
	 * supplied UserContext instance can store per-user data that may be needed.
	 * 
	 * @param config Contains configuration information to apply. 
	 * @param uctx Context that is inheritable by the new execution context.
	 * 
	 * @return A fully initialized aggregated execution context.
	 */
	public ExecutionContext createExecutionContext(StringStore config, UserContext uctx);
	
	/**
	 * Creates a user context for the user name specified.
	 * 
	 * @param id User's ID.
	 * 
	 * @return The new user context, or null if the context could not be created as
	 * 		   expected.
	 */
	public UserContext createUserContext(String id);
}
