/*
 * Service contract for logging users in and out, checking login state and whether login parameters
 * are present for an execution context, and registering LoginListener callbacks.
 */
package com.teamcenter.ss.webtoolkit.login;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.context.UserContext;
import com.teamcenter.ss.webtoolkit.service.Service;

public interface LoginManagerService extends Service {
	
	public static final String LOGIN_STATE = "LOGIN_STATE";
	/**
	 * These field names follow the standard Java servlet form-login convention.
	 */
	public static final String J_USERNAME  = "j_username";
	public static final String J_PASSWORD  = "j_password";
	
	public boolean login( ExecutionContext uc );
	/**
	 * Unlike the other calls, logout takes a UserContext rather than an ExecutionContext.
	 */
	public void logout( UserContext uc );
	public boolean isLoggedOn( ExecutionContext uc );
	public boolean hasLoginParams( ExecutionContext uc );
	public String getLoginFormResource(ExecutionContext ec);
	public void addLoginListener( LoginListener listener );
	public void removeLoginListener( LoginListener listener );

}
