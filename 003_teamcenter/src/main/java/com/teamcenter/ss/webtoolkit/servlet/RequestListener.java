package com.teamcenter.ss.webtoolkit.servlet;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;

import java.util.EventListener;

/**
 * Listener that is notified at the onset of request processing and at the conclusion of it.
 */

public interface RequestListener extends EventListener
{
    //
    //   RequestListener Interface.
    //

    /**
     * Handles an event that took place before request processing. Typically<br>
     * involves taking actions such as setting up a security context for the request.<br>
     *
     *
     * This is invoked before request processing begins.<br>
     *    @param theContext   the execution context of the request.<br>
     * 
     */
    public abstract void requestReceived(ExecutionContext theContext);

    /**
     * Handles an event that transpired at the conclusion of request processing. Typically<br>
     * involves taking actions such as cleaning up a security context for the request.<br>
     *
     *
     * This is invoked after request processing completes.<br>
     *    @param theContext   the execution context of the request.<br>
     * 
     */
    public abstract void requestCompleted(ExecutionContext theContext);
}
