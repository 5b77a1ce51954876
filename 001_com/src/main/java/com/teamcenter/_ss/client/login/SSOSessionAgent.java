package com.teamcenter._ss.client.login;

import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;

import java.net.URL;
import java.util.Locale;

/**
 * The SSOSessionAgent interface enables security functions such as token
 * generation.
 * 
 * 
 */
public interface SSOSessionAgent
{
    /**
     * Return the domain URL value.
     * 
     * @return URL
     */
    public URL getSSODomain();


    /**
     * Return 'true' when the session is alive.
     * 
     * @return true when the session is alive; otherwise, return false
     * 
     * @throws SSOException
     *          when an unexpected error occurs.
     */
    public boolean isAlive() throws SSOException;


    /**
     * Returns the Locale used for internalization and localization.
     */    
    public Locale getLocale();
    
    
    /**
     * Generate the SSO tokens for a list of included application tags.
     * 
     * @return SSOToken[]
     *          each associated with token's respective application tag.
     *          
     * @throws SSOConfigurationException
     *          when there is a configuration problem with the SSO deployment. 
     *  
     * @throws SSOAuthorizationException
     *          when the client does not have authorization for the resource.
     *  
     * @throws SSOSystemException
     *          when there is an internal problem.
     *  
     * @throws SSOException
     *          when an unexpected error occurs.
     */
    public SSOToken[] generateSSOTokens(String includeTags)
         throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException;

    
    /**
     * Generate the SSO application token for the specified application tag.
     * 
     * @param appTag the identifier registered with the SSO architecture.
     *  
     * @return SSOAppToken
     *  
     * @throws SSOConfigurationException
     *          when there is a configuration problem with the SSO deployment. 
     *  
     * @throws SSOAuthorizationException
     *          when the client does not have authorization for the resource.
     *  
     * @throws SSOSystemException
     *          when there is an internal problem.
     *  
     * @throws SSOException
     *          when an unexpected error occurs.
     */
    public SSOAppToken generateSSOAppToken(String appTag)
         throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException;
         
    
    public boolean supportLegacy();

    
    /**
     * Set the SSO client framework debug mode.
     * 
     * @param debugModeValue the string containing a combination of 
     *          debug mode keyword tokens.
     */
    public void setDebugMode(String debugModeValue);
    
    
    /**
     * Get the application server-specific proxy authorization cookies.
     * 
     * @param proxyServerUrl
     *                   the application server URL, including context path, 
     *                   used to authorized the request.
     *            
     * @return HttpCookieToken[] 
     *                   the user's application server proxy authorization cookies.
     *  
     * @throws SSOException
     *          when an unexpected error occurs.
     */
    public HttpCookieToken[] getProxyAuthorizationCookie(String proxyServerUrl)
        throws SSOException;

    
    /** 
     * Destroys the agent's applet interface.
     * 
     * @return true if operation succeeds
     */    
    public boolean destroyApplet();   
}
