package com.teamcenter._ss.client.cookie;

import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.client.SSOClient;
import com.teamcenter.ss.client.SSOSession;
import com.teamcenter.ss.client.cookie.TcSSOCookieManager;
import com.teamcenter.ss.client.cookie.TcSSOCookieManagerFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <code>BasicTcSSOCookieManager</code> - answers form challenges with the proxy
 * authorization cookies of the TcSSO LoginService.
 */
public class BasicTcSSOCookieManager implements TcSSOCookieManager
{
	/**
	 * Used as the appID parameter for SSOSession.getProxyAuthorizationCookie(String).
	 */
	private static final String appID = "BasicTcSSOCookieManager";

	/**
	 * Environment variable identifying the location of the SSO LoginService when
	 * no service URL is passed in.
	 */
	private static final String tcSSO_LoginService_URL = "TCSSO_LOGIN_SERVICE_URL";
	
	/** TcSSO log4j instance */
	private Logger log = null;
	
	
	/**
	 * Public default constructor.
	 */
	public BasicTcSSOCookieManager()
	{
		this.log = LogManager.getLogger();
	}

	/**
	 * This method gets the configured ChaseLoginService to signOn
	 * @param serviceURL The URL of the TcSSO LoginService
	 * @return The activated SSOSession
	 * @throws SSOException Thrown when a problem is encountered
	 */
	private SSOSession privatelyGetSSOSession( URL serviceURL ) throws SSOException
	{
		if ( serviceURL == null )
		{
			throw new SSOException("Did not receive a TcSSO Login Service URL");
		}
		final SSOClient simpleClient = new SSOClient( serviceURL.toExternalForm() );

		// Ensure the cookie is valid by forcing a signon
		return simpleClient.getSSOSession( true );
	}

	
	/**
	 * @see com.teamcenter.ss.client.cookie.TcSSOCookieManager#processFormChallenge(java.lang.String, java.lang.String, java.util.Map, java.util.Map)
	 */
	public List processFormChallenge( final String realm,
									  final String serviceURL,
									  final Map challengeParams,
									  final Map requestHeaders )
	{	
		
		String locationUrl = null;
		try
		{
			if ( serviceURL == null )
			{
				locationUrl = OsUtil.getEnv(tcSSO_LoginService_URL);
				if(locationUrl == null)
				{
					this.log.error("TcSSO requires the following environment variable:  " + tcSSO_LoginService_URL);
						return new LinkedList();
				}		
			}
			else
			{
				locationUrl = serviceURL;
			}
			final SSOSession simpleSession = privatelyGetSSOSession( new URL(locationUrl) );

			final HttpCookieToken[] httpCookies = simpleSession.getProxyAuthorizationCookie( BasicTcSSOCookieManager.appID );

			if ( httpCookies == null )
			{
				BasicTcSSOCookieManager.this.log.warn( "XMLRPC to '" + locationUrl + "' returned a null value.  SSOSessionAgentApplet likely didn't launch" );
				return new LinkedList();
			}
			final List envelope = new LinkedList();
			// remove the null entries
			for ( int i = 0; i < httpCookies.length; i++ )
			{
				if ( httpCookies[i] != null && httpCookies[i].getValue() != null )
				{
					envelope.add( httpCookies[i] );
				}
			}

			return envelope;
		}
		catch ( MalformedURLException e )
		{
			this.log.error("'" + locationUrl + "' is not a well-formed URL for the TcSSO LoginService");
			return new LinkedList();
		}
		catch ( SSOException e )
		{
			this.log.error("Connection to TcSSO LoginService'" + locationUrl + "' generated the following SSOException: " + e.getMessage() );
			return new LinkedList();
		}
	}

	/**
	 * @see com.teamcenter.ss.client.cookie.TcSSOCookieManager#setCookies(java.lang.String, java.util.List)
	 */
	public void setCookies( final String destUrl, final List newCookies )
	{
		throw new java.lang.UnsupportedOperationException("setCookies(final String destUrl, final List newCookies)");
	}

	/**
	 * @see com.teamcenter.ss.client.cookie.TcSSOCookieManager#getCookies(java.lang.String)
	 */
	public List getCookies( final String destUrl )
	{
		throw new java.lang.UnsupportedOperationException("getCookies(final String destUrl)");
	}
	
	
	
	/**
	 * Simple test method
	 * @param args unused
	 */
	public static void main( String[] args )
	{
		try
		{
			final TcSSOCookieManager manager = TcSSOCookieManagerFactory.getTcSSOCookieManager();
			final List httpCookies = manager.processFormChallenge( null, "http://localhost:8080/ChaseLoginService", null, null );
			System.out.println( httpCookies.toString() );
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}	
	}

}
