/*
 * Event carrying its source object and a boolean login state, passed to
 * LoginListener.loginChanged.
 */
package com.teamcenter.ss.webtoolkit.login;

import java.util.EventObject;

public class LoginEvent extends EventObject {

	private static final long serialVersionUID = 2751989136429553543L;
	private boolean mLoginState;

    public LoginEvent( Object source, boolean loginState ) {
	super( source );
	mLoginState = loginState;
    }

    public boolean getLoginState() {
	return mLoginState;
    }

}
