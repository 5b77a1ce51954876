package com.teamcenter.ss.webtoolkit.servlet;

/**
 * This interface contains constants used by the servlets.<br>
 * 
 */
public interface ServletConstants
{
    //
    //   Member Data.
    //
    
    /**
     * All the links in a document are of the form<br>
     * <br>
     * <tt>http://mysite/myservlet/somepath?link=somelink</tt><br>
     * <br>
     * The link request parameter is the final component of a link, which is<br>
     * parsed to find descriptor that contains the location of the resource<br>
     * that the link refers to.<br>
     * 
     * @stereotype constant<br>
     */
    public static final String LINK = "link";
    
    /**
     * Allow specifying a link URI instead.<br>
     * 
     * @stereotype constant<br>
     */
    public static final String URI = "uri";
    
    /**
     * Attribute in HttpRequest that is a web browser instance.<br>
     * 
     * @stereotype constant<br>
     */
    public static final String BROWSER_ATTR = "WebBrowser";
    
    /**
     * Attribute in HttpRequest that is the ID of the user making the request.<br>
     * 
     * @stereotype constant<br>
     */
    public static final String USER_ID_ATTR = "UserId";
    
    /**
     * Attribute name for ExecutionContext object.<br>
     * 
     * @stereotype constant<br>
     */
    public static final String  EXECUTION_CONTEXT = "executionContext";
    
    /**
     * Attribute name for the ApplicationContext object.<br>
     * 
     * @stereotype constant<br>
     */
    public static final String GLOBAL_NAMESPACE = "globalNamespace";
	     
    /**
     * the URL of the error page of applications<br>
     * 
     * @stereotype constant<br>
     */
    public static final String ERROR_PAGE = "/sso/webtoolkit/errorpage.jsp";
    
    /**
     * the URL of the logout page<br>
     * 
     * @stereotype constant<br>
     */
    public static final String LOGOUT_PAGE = "/sso/webtoolkit/LogoutPage.jsp";
    
    /**
     * 
     * @stereotype constant<br>
     */
    public static final String HTTP_REQ_READER = "httpRequestReader";
    
    /**
     * 
     * @stereotype constant<br>
     */
    public static final String HTTP_RESPONSE = "httpResponse";
    
    /**
     * 
     * @stereotype constant<br>
     */
    public static final String NO_RENDERER = "NO_RENDERER";	
    
    /**
     * 
     * @stereotype constant<br>
     */
    public static final String CSRF_FORM = "csrf_form";	
    
    /**
     * 
     * @stereotype constant<br>
     */
    public static final String CSRF_COOKIE = "csrf_cookie";
    
    /**
     * 
     * @stereotype constant<br>
     */
    public static final String IS_LOGOUT = "IS_LOGOUT";	
}
