package com.teamcenter._ss.client.session;

import com.teamcenter._ss.client.login.InitialLoginHandler;
import com.teamcenter._ss.util.OsUtil;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.client.SSOLoginCancelledException;
import com.teamcenter.ss.client.SSOSession;
import com.teamcenter.ss.client.SSOSessionInitializer;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Properties;

/**
   * <p>
   * This class provides default auto-detection and login mechanisms
   * for the available Teamcenter Single Sign-On Service client
   * applications (using the TcSSO DLL/JAVA API).
   * </p>
   *
   *
*/
@Deprecated
public class SimpleSesInitializer
  extends AbstractSessionInitializer
  implements SSOSessionInitializer
{

  private String mSSOLoginURL = null;
  private Properties mConfig = null;

  // Default behaviour (implementation class names) for the Initializer
  private static final String DEFAULT_LOGIN_HANDLER = 
    "com.teamcenter._ss.client.login.BrowserBasedLogin";

  /**
   * Default initializer
   */
  public SimpleSesInitializer ()
  {
    super();
  }

  // ----------------------------------------------------------------
  // Login URL Methods  
  // ----------------------------------------------------------------

  /**
   * Set the URL that will be used for the seamless login when a new
   * session is required. This checks for this URL to determine
   * whether an existing session is valid.
   * @param url URL that will be used for the seamless login
   */
  @Override
  public void setLoginURL (String url)
  {
    mSSOLoginURL = url;
  }

  // ----------------------------------------------------------------
  // Configuration Methods  
  // ----------------------------------------------------------------

  @Override
  public void setConfig (Properties config)
  {
    mConfig = config;
  }

  // ----------------------------------------------------------------
  // Session Management Methods  
  // ----------------------------------------------------------------

  // Detect whether or not an already existing browser session is
  // available. If so then return it
  @Override
  public SSOSession getExistingSession()
    throws SSOConfigurationException, SSOSystemException, SSOException
  {
    ClientSession session = null;
    SessionData sessData = null;
    try
    {
      sessData = SessionData.detectSession(mSSOLoginURL);
    } catch (IOException e) {
      throw new SSOSystemException(e);
    }
    if( sessData != null )
    {
      session = new ClientSession(sessData);
      try
      {
        if( session.isValid() )
        {
          OsUtil.info ("Valid session found");
        }
        else
        {
          session = null;
          OsUtil.info ("Not valid session");
        }
      }
      catch (SSOSystemException e)
      {
        session = null;
        OsUtil.info("Exception: " + e.getMessage());
        if( !e.getCauseEx().getClass().equals(ConnectException.class))
        {
          throw e;
        }
      }
    }
    return session;
  }

  @Override
  public SSOSession startNewSession()
    throws SSOLoginCancelledException, SSOLoginFailureException,
      SSOConfigurationException, SSOSystemException, SSOException
  {
    OsUtil.debug("");
    InitialLoginHandler handler = getConfiguredLoginHandler(mConfig, DEFAULT_LOGIN_HANDLER);
    OsUtil.info("login called");
    handler.login(mSSOLoginURL, new Properties(mConfig));

    // Assuming, as a starting point that the user has completed a successful
    //  login for this webserver (defined by the URL), then read the local
    //  cache to find the session data for it.
    SessionData sessData  = null;
    try {
      sessData = SessionData.detectSession(mSSOLoginURL);
    } catch (IOException e) {
      OsUtil.error(e.getMessage());
      throw new SSOSystemException(e);
    }
    if (sessData == null) {
      OsUtil.error("Unable to detect SSO session for [" + mSSOLoginURL + "].");
      throw new SSOSystemException(
        "Unable to detect SSO session for [" + mSSOLoginURL + "].");
    }

    ClientSession clientSession = new ClientSession(sessData);

      return clientSession;
  }
}
