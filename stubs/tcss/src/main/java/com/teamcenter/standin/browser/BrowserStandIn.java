/*
 * STAND-IN: replaces the web browser that shows the TcSS Login Service's login page and runs its
 * session-agent applet (browsers with Java applets cannot be had on these machines). Started by
 * the script browser/firefox with the login page URL that BrowserBasedLogin launches, it logs the
 * user of TCSS_STANDIN_USER / TCSS_STANDIN_PASSWORD in at the Login Service (stand-in), records the
 * session through the project's ClientListener and answers its clients by asking that service.
 */
package com.teamcenter.standin.browser;

import com.teamcenter._ss.client.login.ClientListener;
import com.teamcenter._ss.client.login.LoginSocketProtocol;
import com.teamcenter._ss.client.login.SSOSessionAgent;
import com.teamcenter._ss.util.AppletOsUtil;
import com.teamcenter.standin.client.LoginServiceClient;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOToken;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The browser with the login page and the session-agent applet: one user's session at one
 * Login Service, served to the local clients until a client asks for <code>destroyApplet</code>.
 */
public final class BrowserStandIn implements SSOSessionAgent
{
    private static final String LOGIN_PAGE = "/weblogin/home";
    private static final String LOGIN_PORT = "loginPort=";

    private static Logger log = LogManager.getLogger();

    private final URL mLoginServiceURL;
    private final LoginServiceClient mLoginService;
    private ClientListener mListener = null;

    /**
     * @param loginServiceURL the Login Service URL, before <code>/weblogin/home</code>
     * @param user            the user that the login page logs in
     * @param password        the user's password
     */
    public BrowserStandIn(URL loginServiceURL, String user, String password)
    {
        mLoginServiceURL = loginServiceURL;
        mLoginService = new LoginServiceClient(loginServiceURL.toString(), user, password);
    }

    /**
     * Opens the login page: logs the user in, records the session, reports the login status to
     * the <code>loginPort</code> of the page URL and serves the clients until destroyed.
     *
     * @param args the login page URL, <code>&lt;login URL&gt;/weblogin/home?loginPort=N&amp;tssv=...</code>
     * @throws Exception when the page URL is not a login page or the status cannot be reported
     */
    public static void main(String[] args) throws Exception
    {
        String page = args[0];
        int pageAt = page.indexOf(LOGIN_PAGE);
        int portAt = page.indexOf(LOGIN_PORT);
        if ( pageAt < 0 || portAt < 0 )
        {
            throw new IllegalArgumentException("Not a login page: " + page);
        }
        String port = page.substring(portAt + LOGIN_PORT.length()).split("&")[0];
        LoginSocketProtocol status = new LoginSocketProtocol(Integer.parseInt(port));
        String user = System.getenv("TCSS_STANDIN_USER");
        String password = System.getenv("TCSS_STANDIN_PASSWORD");
        if ( user == null || password == null )
        {
            log.error("TCSS_STANDIN_USER and TCSS_STANDIN_PASSWORD must be set");
            status.loginCancelled();
            return;
        }
        BrowserStandIn browser = new BrowserStandIn(new URL(page.substring(0, pageAt)), user, password);
        try
        {
            browser.getLoginServiceLocale();
            browser.mListener = new ClientListener(browser);
        }
        catch ( SSOLoginFailureException e )
        {
            log.warn("Login of " + user + " failed: " + e.getMessage());
            status.loginFailed();
            return;
        }
        catch ( SSOException | IOException e )
        {
            log.error("Session-agent applet failed", e);
            status.sessionAgentFailed();
            return;
        }
        // the browser's window: who is logged in where; closing the browser (kill) ends the applet and its session
        System.out.println("Browser stand-in (pid " + ProcessHandle.current().pid() + ") logged " + user + " in at " + browser.mLoginServiceURL);
        Runtime.getRuntime().addShutdownHook(new Thread(browser::destroyApplet));
        status.loginSucceeded();
        browser.mListener.listenToClients();
    }

    /**
     * Calls the Login Service as the user.
     *
     * @return the return parameters, the answer first
     */
    private Vector<Object> callLoginService(String method, String param) throws SSOException
    {
        return mLoginService.call(method, param);
    }

    private Locale getLoginServiceLocale() throws SSOException
    {
        return (Locale) callLoginService("getLocale", null).elementAt(0);
    }

    /** @return the Login Service URL, for which the session is recorded */
    public URL getSSODomain()
    {
        return mLoginServiceURL;
    }

    /** @return true while the Login Service accepts the user */
    public boolean isAlive()
    {
        try
        {
            getLoginServiceLocale();
            return true;
        }
        catch ( SSOException e )
        {
            log.warn("Session is not alive: " + e.getMessage());
            return false;
        }
    }

    /** @return the user's locale at the Login Service, null when it cannot be had */
    public Locale getLocale()
    {
        try
        {
            return getLoginServiceLocale();
        }
        catch ( SSOException e )
        {
            log.warn("getLocale: " + e.getMessage());
            return null;
        }
    }

    /** @return the tokens that the Login Service generates for the user agent */
    public SSOToken[] generateSSOTokens(String includeTags) throws SSOException
    {
        return (SSOToken[]) callLoginService("generateSSOTokens", includeTags).elementAt(0);
    }

    /** @return the application token that the Login Service generates for the application */
    public SSOAppToken generateSSOAppToken(String appTag) throws SSOException
    {
        return (SSOAppToken) callLoginService("generateSSOAppToken", appTag).elementAt(0);
    }

    /** @return true: the session is also recorded for the legacy (com.mivaren) clients */
    public boolean supportLegacy()
    {
        return true;
    }

    /** Sets the debug level of the applet's log. */
    public void setDebugMode(String debugModeValue)
    {
        AppletOsUtil.setDebug(debugModeValue);
    }

    /** @return the proxy authorization cookies that the Login Service gives the user */
    public HttpCookieToken[] getProxyAuthorizationCookie(String proxyServerUrl) throws SSOException
    {
        return (HttpCookieToken[]) callLoginService("getProxyAuthorizationCookie", proxyServerUrl).elementAt(0);
    }

    /**
     * Ends the applet: the recorded session is removed and the listener closed, which ends
     * <code>listenToClients</code> and so the browser stand-in.
     *
     * @return true when the session was removed
     */
    public boolean destroyApplet()
    {
        try
        {
            mListener.destroy();
            return true;
        }
        catch ( IOException e )
        {
            log.error("destroyApplet", e);
            return false;
        }
    }
}
