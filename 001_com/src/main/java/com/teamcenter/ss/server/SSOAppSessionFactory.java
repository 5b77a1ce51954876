package com.teamcenter.ss.server;

import com.teamcenter.ss.SSOToken;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

/** This class defines static methods for creating SSOAppSession objects. 
 *   
 *  Two transports (json and xmlrpc) are supported.
 *  For the xmlrpc type the class com.teamcenter.ss.server.XmlRpcSSOAppSession is loaded
 *  through the class loader of this class. If it can't be loaded or instantiated,
 *  a json session is created instead. Any other type creates a json session.
 *   
 ***/
@SuppressWarnings("javadoc")
public class SSOAppSessionFactory {

	public static final String XMLRPC_TYPE = "xmlrpc";
	public static final String JSON_TYPE = "json";
	
	
	/**
	 * Creates a SSOAppSession object.
	 * @param communicationType - ( XMLRPC_TYPE or JSON_TYPE )
	 * @param mappId - The application id used to identify the user application. <br>
	 * @param userId - The user id to use for the client authentication. <br>
	 * @param mappHandle - The application handle, an opaque token used to tie a SSO session handle 
	 *  to the calling application.
	 */
    static public SSOAppSession createSSOAppSession(String  communicationType,String mappId, String userId, 
    		String mappHandle){
        return createSSOAppSession(communicationType, mappId, userId,  mappHandle, (SSOToken[]) null );
    }

    /**
     * Creates a SSOAppSession object.
	 * @param communicationType - ( XMLRPC_TYPE or JSON_TYPE )
	 * @param mappId - The application id used to identify the user application. <br>
	 * @param userId - The user id to use for the client authentication. <br>
	 * @param mappHandle - The application handle, an opaque token used to tie a SSO session handle 
	 *  to the calling application.
     * @param ssoTokens collection of tokens to be used with a SSO Client side implementation
     */
    static public SSOAppSession createSSOAppSession(String communicationType, String mappId, String userId, 
    		 String mappHandle, SSOToken[] ssoTokens){
    	
    	if((communicationType != null) && communicationType.equalsIgnoreCase(XMLRPC_TYPE)){
    		ClassLoader classLoader = SSOAppSessionFactory.class.getClassLoader();
    		try {
    			Class<?> classObj = classLoader.loadClass("com.teamcenter.ss.server.XmlRpcSSOAppSession"); //$NON-NLS-1$
    			Constructor<?> constructor = classObj.getConstructor(new Class[] {String.class,String.class,String.class,SSOToken[].class});
    			return (SSOAppSession)constructor.newInstance(new Object[] {mappId,userId,mappHandle, ssoTokens}); 
    		}
    		catch(NoSuchMethodException f){
    		}
			catch (SecurityException e) {
			}
			catch (ClassNotFoundException e) {
			}
			catch (InstantiationException e) {
			}
			catch (IllegalAccessException e) {
			}
			catch (IllegalArgumentException e) {
			}
			catch (InvocationTargetException e) {
			}
    		// fall back to JSON if the xmlrpc session can't be created
    		return new JsonSSOAppSession(mappId,userId,mappHandle, ssoTokens);
    	}
    	if ((communicationType != null) && (communicationType.equalsIgnoreCase(JSON_TYPE))){
    		return new JsonSSOAppSession(mappId,userId,mappHandle, ssoTokens);
    	}
    	else{
    		// default to JSON
    		return new JsonSSOAppSession (mappId,userId,mappHandle, ssoTokens);
    	}
    }
    /**
	 * Creates an SSOAppSession object for the given SSO service Url
	 * @param communicationType - ( XMLRPC_TYPE or JSON_TYPE )
	 * @param mappId - The application id used to identify the user application.
	 * @param userId - The user id to use for the client authentication.
	 * @param host - The fully qualified URL for the SecureSingleSignOnService that should be contacted.
	 */
    static public SSOAppSession createSSOAppSession(String communicationType, String mappId, String userId, 
    		URL host){
        return createSSOAppSession(communicationType, mappId, userId, host, null);
    }
    /**
	 * Creates an SSOAppSession object for the given SSO service Url
	 * @param communicationType - ( XMLRPC_TYPE or JSON_TYPE )
	 * @param mappId - The application id used to identify the user application.
	 * @param userId - The user id to use for the client authentication.
     * @param host - The fully qualified URL for the SecureSingleSignOnService that should be contacted.
     * @param ssoTokens tokens to be used with a SSO Client side implementation
	 */
    static public SSOAppSession createSSOAppSession(String communicationType, String mappId,
            String userId, URL host, SSOToken ssoTokens[]){
		if ((communicationType != null) && (communicationType.equalsIgnoreCase(XMLRPC_TYPE))){
    		ClassLoader classLoader = SSOAppSessionFactory.class.getClassLoader();
    		try {
    			Class<?> classObj2 = classLoader.loadClass("com.teamcenter.ss.server.XmlRpcSSOAppSession"); //$NON-NLS-1$
    			Constructor<?> constructor = classObj2.getConstructor(new Class[] {String.class,String.class,URL.class,SSOToken[].class});
    			return (SSOAppSession)constructor.newInstance(new Object[] {mappId,userId,host, ssoTokens}); 
    		}
    		catch(NoSuchMethodException f){
    		}
			catch (SecurityException e) {
			}
			catch (ClassNotFoundException e) {
			}
			catch (InstantiationException e) {
			}
			catch (IllegalAccessException e) {
			}
			catch (IllegalArgumentException e) {
			}
			catch (InvocationTargetException e) {
			}
    		// fall back to JSON if the xmlrpc session can't be created
    		return new JsonSSOAppSession(mappId,userId,host, ssoTokens);
    	}
    	if ((communicationType != null) && (communicationType.equalsIgnoreCase(JSON_TYPE))){
    		return new JsonSSOAppSession(mappId,userId,host, ssoTokens);
    	}
    	else{
    		return new JsonSSOAppSession(mappId,userId,host, ssoTokens);
    	}
    }
    
}
