package com.teamcenter._ss.client.session;

import com.mivaren.tc.sso.SSOConfigurationException;
import com.mivaren.tc.sso.SSOException;
import com.mivaren.tc.sso.SSOLoginFailureException;
import com.mivaren.tc.sso.SSOSystemException;
import com.mivaren.tc.sso.app.client.SSOLoginCancelledException;
import com.mivaren.tc.sso.app.client.SSOSession;
import com.mivaren.tc.sso.app.client.SSOSessionInitializer;

import java.util.Properties;

/**
   * <p>
   * This class is an initializer class for the legacy
   * <code>com.mivaren.tc.sso</code> interfaces. The functionality of this
   * initializer is delegated to the primary SimpleSesInitializer, and its
   * sessions and exceptions are converted to the legacy types.
   * </p>
   *
 * @deprecated Use of this class has been superseded by
 *               <code>SSOSession</code>, <code>SimpleSesInitializer</code>,
 *               and <code>SessData.</code>
   */
  @Deprecated
  public class SimpleSesInitializerLegacy
  implements SSOSessionInitializer
{
  private SimpleSesInitializer delegate = null;

  /**
   * Default constructor; creates the delegate initializer.
   */
  public SimpleSesInitializerLegacy ()
  {
    super();
    delegate = new SimpleSesInitializer();
  }

  // ------------------------------------------------------------
  // Login URL
  // ------------------------------------------------------------

  /**
   * Set the URL that will be used for the seamless login when a new
   * session is required. This checks for this URL to determine
   * whether an existing session is valid.
   * @param url URL that will be used for seamless to start a new
   *            session (login) if the current session is invalid
   */
  @Override
  public void setLoginURL (String url)
  {
    delegate.setLoginURL(url);
  }

  // ------------------------------------------------------------
  // Configuration
  // ------------------------------------------------------------

  /**
   * Set the config Properties object for the initializer. This
   * contains the configurable parameters for the overall seamless
   * login mechanism including log-in, log-out, etc. The enumerated
   * list of valid configuration values is dependent upon the specific
   * instance of the initializer.
   * @param config Configuration parameters
   */
  @Override
  public void setConfig(Properties config)
  {
    delegate.setConfig(config);
  }

  // ------------------------------------------------------------
  // Session Management
  // ------------------------------------------------------------

  /**
   * Get an already existing session with no side-effects on client,
   * server, etc. If a valid session is not found then no action is taken
   * and the method returns null.
   * @return Null if a valid session was not accessed; a valid SSOSession
   *            object if one was found
   * @throws SSOConfigurationException If the application configuration is
   *            not valid
   * @throws SSOSystemException If a system exception occurs
   * @throws SSOException If there is a general SSO exception of some kind
   */
  @Override
  public SSOSession getExistingSession()
    throws SSOConfigurationException, SSOSystemException, SSOException
  {
    ClientSession session = null;
    
    try
    {
      session = (ClientSession)delegate.getExistingSession();
    }
    catch (com.teamcenter.ss.SSOConfigurationException e)
    {
      throw new SSOConfigurationException (e.getMessage());
    }
    catch (com.teamcenter.ss.SSOSystemException e)
    {
      throw new SSOSystemException(e.getMessage());
    }
    catch (com.teamcenter.ss.SSOException e)
    {
      throw new SSOException (e.getMessage());
    }

    return session == null ? null
      : new ClientSessionLegacy (session);
  }


  /**
   * Start a new session through the delegate initializer.
   * @return A valid session if the seamless login succeeded
   * @throws SSOLoginCancelledException If the user manually cancelled
   *                   out of the login process
   * @throws SSOLoginFailureException If the authentication did not succeed
   * @throws SSOConfigurationException If there was a configuration error
   * @throws SSOSystemException If there was a non-recoverable error
   *                         (network I/O or resource access exception)
   * @throws SSOException If there is some other SSO exception of other kind
   */
  @Override
  public SSOSession startNewSession()
    throws SSOLoginCancelledException, SSOLoginFailureException,
      SSOConfigurationException, SSOSystemException, SSOException
  {
    ClientSession session = null;
    try
    {
      session = (ClientSession) delegate.startNewSession();
    }
    catch (com.teamcenter.ss.client.SSOLoginCancelledException e)
    {
      throw new SSOLoginCancelledException(e.getMessage());
    }
    catch (com.teamcenter.ss.SSOLoginFailureException e)
    {
      throw new SSOLoginFailureException ();
    }
    catch (com.teamcenter.ss.SSOConfigurationException e)
    {
      throw new SSOConfigurationException(e.getMessage());
    }
    catch (com.teamcenter.ss.SSOSystemException e)
    {
      throw new SSOSystemException(e.getMessage());
    }
    catch (com.teamcenter.ss.SSOException e)
    {
      throw new SSOException(e.getMessage());
    }
    catch (Exception e)
    {
      String message = e.getMessage();
      if( message != null )
      {
        throw new SSOSystemException(
            "Non-SSO exception while trying to start a new SSO session: "
            + message
        );
      }
      throw new SSOSystemException("Non-SSO exception while trying to start a new SSO session");
    }

    if( session == null )
    {
      throw new SSOSystemException(
          "Unable to start a new SSO session; cause unknown."
      );
    }

    return new ClientSessionLegacy(session);
  }
}
