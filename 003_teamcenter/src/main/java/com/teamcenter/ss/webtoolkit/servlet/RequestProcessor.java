package com.teamcenter.ss.webtoolkit.servlet;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.service.Service;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

/**
 * A service that processes requests under a given execution context.
 */

public interface RequestProcessor extends Service
{
    //  
    //  
    //   Constants, Member Data.
    //

    /**
     * Log category name used by the servlet.<br>
     * 
     * @stereotype constant<br>
     */
    public static final String SERVLET_LOG_CATEGORY = "servlet";

    /**
     * Request parameter name for a link.<br>
     * 
     * @stereotype constant<br>
     */
    public static final String LINK = "link";



    //
    //   RequestProcessor Interface.
    //
    /**
     * Sets the servlet context for this RequestProcessor.<br>
     */
    public abstract void setServletContext(ServletContext servletContext);


    /**
     * Processes a request against the given execution context.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *    @param  theContext the current execution context.<br>
     *    @param  theParser the parser to use to read the request.<br>
     *    @param  theResponse the response object to use to write the response.<br>
     * 
     */
    public abstract void processRequest(ExecutionContext theContext, RequestReader theParser, HttpServletResponse theResponse);


    /**
     * Adds a RequestListener to receive events from this processor.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     * 
     */
    public abstract void addRequestListener(RequestListener l);

    /**
     * Removes a RequestListener from this processor.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     * 
     */
    public abstract void removeRequestListener(RequestListener l);
}
