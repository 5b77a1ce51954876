package com.teamcenter._ss.webtoolkit.login;

import com.teamcenter._ss.webtoolkit.context.AbstractInitializable;
import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.context.UserContext;
import com.teamcenter.ss.webtoolkit.login.LoginEvent;
import com.teamcenter.ss.webtoolkit.login.LoginListener;
import com.teamcenter.ss.webtoolkit.login.LoginManagerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract Base Class for Login Managers. Extending classes must implement
 * the remaining LoginManagerService methods, such as login and logout.
 * Common state-change methods are implemented here. 
 */
public abstract class AbstractLoginManager extends AbstractInitializable implements LoginManagerService {
	private List<LoginListener> mListeners;
	
	/** The default login form resource. */
	public static final String  LOGIN_FORM = "/sso/webtoolkit/LoginPage.jsp";

    /** The lookup attribute name for the login form. */
	public static final String  FORM_PARAM = "form";
	
	/** Creates a new instance of AbstractLoginManager */
	public AbstractLoginManager() {
        mListeners = new ArrayList<LoginListener>();
	}

    /**
     * Sets the login state.
     * @param ctx The UserContext.
     * @param isLoggedOn The login state that is set.
     * @pre ctx != null
     */
    protected final void setLoginState(final UserContext ctx, final boolean isLoggedOn) {
        // Reading the old state before writing makes listeners fire only on a real transition.
        // Setting the same state twice fires nothing.
        boolean previousLoginState = getLoginState(ctx);

        ctx.setAttrValue("LOGIN_STATE", isLoggedOn);
        
        if (isLoggedOn != previousLoginState) {
            fireStateChanged(ctx, isLoggedOn);
        }
    }
    
    /**
     * Gets the Login State.
     * @param ctx The UserContext.
     * @return boolean The Login State. true is logged in.
     */
    private boolean getLoginState(final UserContext ctx) {
        boolean rv = false;
        
        // The attribute must hold a Boolean or be absent; any other type throws
        // ClassCastException. Absent counts as logged out, so logging out a fresh context fires no
        // event.
        Boolean state = (Boolean)ctx.getAttrValue("LOGIN_STATE");
        if (state != null) {
            rv = state.booleanValue();
        }
        return rv;
    }

    /**
     * 
     * @see com.teamcenter.ss.webtoolkit.login.LoginManagerService#isLoggedOn(ExecutionContext)
     * @param ctx {@inheritDoc}
     * @pre ctx != null
     * @return {@inheritDoc}
     * @post $none
     * @invariant $none
     */
    public boolean isLoggedOn(final ExecutionContext ctx) {
        return getLoginState(ctx.getUserContext());
    }
    
    /**
     * Gets the Login State.
     * @param usr The UserContext.
     * @return boolean The Login State. true is logged in.
     */
    public boolean isLoggedOn(final UserContext usr) {
        return getLoginState(usr);
    }
    
	/**
	 * Get the resource of the login form.
	 * @param context The execution context.
	 * @pre $none
	 * @return The resource of the login form.
	 */
	public String getLoginFormResource(final ExecutionContext context) {
		// A configured "form" value overrides the default. Only null falls back, so an empty
		// string is returned as is.
		String name = this.getConfiguration().getAttrValue(FORM_PARAM);
		if (name == null) {
			name = LOGIN_FORM;
		}
		
		return name;
	}

    /**
     * LoginListener helper method -- invoked when the session's status
     * (login state) changes.
     * @param ctx The UserContext.
     * @param isLoggedOn The Login State.
     * @pre $none
     * @post $none
     * @invariant $none
     */
	private synchronized void fireStateChanged(final UserContext ctx, final boolean isLoggedOn) {
        // add and remove replace mListeners rather than mutate it. The loop therefore walks a
        // stable list, even if a listener adds or removes listeners from loginChanged on this
        // thread.
        LoginEvent event = new LoginEvent(ctx, isLoggedOn);
        for (LoginListener listener : mListeners) {
            listener.loginChanged(event);
        }
    }

    /**
     * 
     * @see com.teamcenter.ss.webtoolkit.login.LoginManagerService#addLoginListener(com.teamcenter.ss.webtoolkit.login.LoginListener)
     * @param listener {@inheritDoc}
     * @pre $none
     * @post $none
     * @invariant $none
     */
    @SuppressWarnings("unchecked")
    public final synchronized void addLoginListener(final LoginListener listener) {
        // The cast relies on mListeners always being an ArrayList, which holds because it is
        // created as one and only replaced by ArrayList clones.
        List<LoginListener> listeners = (List<LoginListener>)((ArrayList<LoginListener>)mListeners).clone();
        // Duplicates are ignored by equals(). When the listener is already present, the list is
        // left untouched.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            mListeners = listeners;
        }
    }

    /**
     * 
     * @see com.teamcenter.ss.webtoolkit.login.LoginManagerService#removeLoginListener(com.teamcenter.ss.webtoolkit.login.LoginListener)
     * @param listener {@inheritDoc}
     * @pre $none
     * @post $none
     * @invariant $none
     */
    @SuppressWarnings("unchecked")
    public final synchronized void removeLoginListener(final LoginListener listener) {
        List<LoginListener> listeners = (List<LoginListener>)((ArrayList<LoginListener>)mListeners).clone();
        // Only the first equal entry is removed. An absent listener leaves the contents unchanged,
        // though the list is still replaced.
        listeners.remove(listener);
        mListeners = listeners;
    }

    /**
     * 
     * @see com.teamcenter.ss.webtoolkit.login.LoginManagerService#hasLoginParams(com.teamcenter.ss.webtoolkit.context.ExecutionContext)
     * @param context {@inheritDoc}
     * @pre $none
     * @post $none
     * @invariant $none
     */
    public boolean hasLoginParams(final ExecutionContext context) {
        // Both fields must be present, but only null is checked, so empty values count as given.
        Object obj = context.getAttrValue("j_username");
        if (obj != null) {
            obj = context.getAttrValue("j_password");
            if (obj != null) {
                return true;
            }
        }
        return false;
    }
}
