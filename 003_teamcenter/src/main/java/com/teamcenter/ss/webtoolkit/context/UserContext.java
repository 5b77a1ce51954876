package com.teamcenter.ss.webtoolkit.context;

/**
 * The UserContext represents the context of the current user.  It is
 * injected into an ExecutionContext.  The application configuration
 * and any user specific properties are stored here.  An ExecutionContext
 * inherits a UserContext to populate it with persistent and 
 * request-specific information. 
 *
 */
public interface UserContext extends RuntimeContext {

    public static final String LOGGER = "tcf.usercontext";
    public static final String TCF_USERNAME = "tcf.username";
    public static final String TCF_USERFULLNAME = "tcf.userfullname";
    public static final String TCF_USERLOCALE = "tcf.userlocale";
    
	/**
	 * Provides the name of the user that this context represents.
	 * 
	 * @return User's internal name.
	 */
	public String getUserName();
	
	/**
	 * Defines the name of the user that this context represents.
	 * 
	 * @param un User's internal name.
	 */
	public void setUserName(String un);
	
	/**
	 * Provides the full name of the user that this context represents.
	 * 
	 * @return User's full name.
	 */
	public String getFullName();
	
	/**
	 * Defines the full name of the user that this context represents.
	 * 
	 * @param fn User's full name.
	 */
	public void setFullName(String fn);
	
    /**
     * Closes the user context, closing any open connections to data sources
     * and services in the context.  This should be called whenever the user
     * log's off or no longer needs the associated context services.
     */
    public void close();
}
