package com.teamcenter.ss.webtoolkit.servlet;

import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * A servlet request reader that handles forms with multiple encoding types.<br>
 * 
 */
public interface RequestReader
{
    //  
    //  
    //   Constants, Member Data.
    //
    
    /**
     * The form content type for url encoded form data.<br>
     * @stereotype constant<br>
     */
    public static final String URLENCODED_FORM_TYPE = "application/x-www-form-urlencoded";
    
    /**
     * The form content type for multipart form data.<br>
     * @stereotype constant<br>
     */
    public static final String MULTIPART_FORM_TYPE = "multipart/form-data";
    
    //
    //   Other Methods.
    //
    
    /**
     * Gets all of the request parameters.<br>
     * 
     * @return  the request parameters.<br>
     * 
     */
    public abstract StringStore getParameters();
    
	/**
	 * Gets the content type of the request.<br>
	 * 
	 * @return the content type of the request.<br>
	 */
	public abstract String getContentType();

	/**
	 * Gets the value(s) for a particular request parameter.<br>
	 *
	 * @param name - the parameter to get the values for.
	 *
	 * @return the value(s) for a particular request parameter.<br>
	 */
	public abstract String[] getParameterValues(String name);
	
	/**
	 * Gets the value for a particular request parameter.<br>
	 *
	 * @param name - the parameter to get the value for.
	 *
	 * @return the value for a particular request parameter.<br>
	 */
	public abstract String getParameter(String name);
	
	/**
	 * Gets the names of the parameters in the request.<br>
	 *
	 * @return the names of the parameters in the request.<br>
	 */
	public abstract Enumeration<String> getParameterNames();  
	
	/**
	 * Gets the wrapped request.<br>
	 * 
	 * @return the wrapped request.<br>
	 */
	public abstract HttpServletRequest getRequest();

}
