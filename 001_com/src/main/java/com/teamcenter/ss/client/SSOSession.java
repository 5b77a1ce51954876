package com.teamcenter.ss.client;

import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;

import java.util.Locale;

/**
 * <code>SSOSession</code> interface defines a class that implements the
 * SSOToken generation functionality for <code>SSOClient</code> objects.
 * For SSO-enabled applications generating tokens, access {@link SSOClient}. 
 * <P>
 * Once an SSOSession is obtained from an <code>SSOClient</code> use
 * the <code>generateSSOTokens</code> calls to obtain the client's
 * <code>SSOToken</code>.
 * <p>
 * For example,
 * <pre>
 *
 * try
 * {
 *    SSOClient client = new SSOClient(URL);
 *    SSOSession ssoSession = client.getSSOSession(true);
 *    SSOToken[] tokens = ssoSession.generateSSOTokens("HTTP://host.example:443");
 * }
 * catch (SSOLoginCancelledException sse)
 * {
 *    System.out.println( "SSOClient.getSSOSession: User cancelled.");
 * }
 * catch (SSOSystemException sse)
 * {
 *    System.out.println( "SSOClient.getSSOSession: System failure:" + sse.getMessage());
 * }
 * catch (SSOException sse)
 * {
 *    System.out.println( "SSOClient.getSSOSession: Failed:" + sse.getMessage());
 * }
 * 
 * </pre>
 * <p>
 * SSOClients use an SSOSessionInitializer, an object that implements the
 * the actual protocol necessary for connecting and managing the 
 * <code>SSOSession</code>.
 */
public interface SSOSession
{
    public SSOToken[] generateSSOTokens(String applicationId)
    	throws	SSOConfigurationException,
    			SSOAuthorizationException,
    			SSOSystemException,
    			SSOException;


    public SSOToken[] generateSSOTokens(String applicationId, String userId)
    	throws 	SSOConfigurationException,
    			SSOAuthorizationException,
    			SSOSystemException,
    			SSOException;


    public SSOAppToken generateSSOAppToken(String applicationId)
    	throws 	SSOConfigurationException,
    			SSOAuthorizationException,
    			SSOSystemException,
				SSOException;


    public SSOAppToken generateSSOAppToken(String applicationId, String userId)
    	throws 	SSOConfigurationException,
    			SSOAuthorizationException,
    			SSOSystemException,
				SSOException;

    public Locale getLocale();

    /**
     * answers the set of HTTP cookie tokens that may be attached to a request made through a proxy
     * on behalf of the proxied end point.
     * @param proxiedEndPointInURL : the baseUrl of the proxiedEndPoint: i.e. HTTP://host:port. 
     * @return the cookie tokens for the proxied request
     * @throws SSOException 
     */
    HttpCookieToken[] getProxyAuthorizationCookie(String proxiedEndPointInURL) throws SSOException;
}
