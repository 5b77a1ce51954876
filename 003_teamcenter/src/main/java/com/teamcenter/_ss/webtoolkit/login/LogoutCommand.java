package com.teamcenter._ss.webtoolkit.login;

import com.teamcenter._ss.webtoolkit.context.AbstractInitializable;
import com.teamcenter.ss.webtoolkit.command.Command;
import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.login.LoginManagerService;
import com.teamcenter.ss.webtoolkit.service.ServiceBroker;

/**
 * LogoutCommand performs a logout of the current user through the
 * LoginManagerService.
 */
public class LogoutCommand extends AbstractInitializable implements Command {
    /**
     * @param context {@inheritDoc}
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public void execute(final ExecutionContext context) {
	    doPreLogout(context);
		logout(context);
		doPostLogout(context);
	}
	
	/**
	 * Override this method to perform any checks before logout is performed.
	 * @param context The context that is being used.
	 * @pre $none
	 * @post $none
	 * @invariant $none
	 */
	protected void doPreLogout(final ExecutionContext context) {
		// Do nothing for base class
	}
	
	/**
     * Logs out the user of the supplied context.
     */
    protected void logout(final ExecutionContext context) {
    	LoginManagerService service = getLoginManagerService();
    	service.logout(context.getUserContext());
	}
    
	/**
     * Gets the LoginService.
     * @return LoginService
     */
    protected LoginManagerService getLoginManagerService() {
    	ServiceBroker broker = getApplicationContext().getServiceBroker();
    	return (LoginManagerService)broker.getService(LoginManagerService.class);
    }
    
    /**
	 * Override this method to perform any actions after logout is performed.
	 * @param context The context that is being used.
	 * @pre $none
	 * @post $none
	 * @invariant $none
	 */
	protected void doPostLogout(final ExecutionContext context) {
		// Do nothing for base class
	}
}
