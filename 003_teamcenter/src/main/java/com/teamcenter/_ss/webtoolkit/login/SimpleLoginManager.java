package com.teamcenter._ss.webtoolkit.login;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.context.UserContext;

/**
 * SimpleLoginManager - A simple example of a login manager.
 */
public final class SimpleLoginManager extends AbstractLoginManager {
    /**
     * 
     * @see com.teamcenter.ss.webtoolkit.login.LoginManagerService#hasLoginParams(com.teamcenter.ss.webtoolkit.context.ExecutionContext)
     * @param context {@inheritDoc}
     * @pre $none
     * @post $none
     * @invariant $none
     * @return {@inheritDoc}
     */
    public boolean hasLoginParams(final ExecutionContext context) {
        // Unlike the base check, only j_username is required here; j_password may be absent.
        Object obj = context.getAttrValue("j_username");
        if (obj != null)
        {
            return true;
        }

        return false;
    }
    
	/**
     * 
     * @see com.teamcenter.ss.webtoolkit.login.LoginManagerService#isLoggedOn(ExecutionContext)
     * @param context {@inheritDoc}
     * @pre $none
     * @return {@inheritDoc}
     * @post $none
     * @invariant $none
     */
    public boolean isLoggedOn(final ExecutionContext context) {
        return super.isLoggedOn(context);
    }

    /**
     * Verifies the user/password and sets the login state accordingly.
     * @param context {@inheritDoc}
     * @return {@inheritDoc}
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public boolean login(final ExecutionContext context) {
        UserContext uCtx = context.getUserContext();

        String userName = (String) context.getAttrValue("j_username");
        if (userName != null) {
            String password = (String) context.getAttrValue("j_password");
            if (password != null && password.length() > 0) {
                // Ensure the two values match
                if (userName.equals(password)) {
                    setLoginState(uCtx, true);
                }
            } else {
                //
                // The user has entered a userid but not a password - allow
                // them in without validation.
                setLoginState(uCtx, true);
            }
        }
        
        // The stored state is returned, so when nothing is set above, any earlier login state
        // stays as it was.
        return isLoggedOn(context);
    }

    /**
     * 
     * @see com.teamcenter.ss.webtoolkit.login.LoginManagerService#logout(com.teamcenter.ss.webtoolkit.context.UserContext)
     * @param usr {@inheritDoc}
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public void logout(final UserContext usr) {
        // The state is cleared before close(), so listeners are notified while the context is
        // still open.
        setLoginState(usr, false);
        
        usr.close();
    }
}
