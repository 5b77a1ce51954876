/*
 * Callback interface that receives a LoginEvent when the login state changes.
 */
package com.teamcenter.ss.webtoolkit.login;

import java.util.EventListener;

public interface LoginListener extends EventListener {
    public void loginChanged( LoginEvent event );
}
