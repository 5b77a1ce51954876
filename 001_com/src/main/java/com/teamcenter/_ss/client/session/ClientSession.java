/*
 * Acts as a client of a server on localhost, reached over XML-RPC at the port held in the session
 * data. Each method that contacts the server opens a fresh socket binding, sends one request named
 * after the operation with the session key as its first parameter, and reads one response. A fault
 * in that response is rethrown as an SSOException, the first return parameter is type-checked, and
 * the binding is shut down in a finally block. The only state besides the session data is the
 * cached user locale. Shutdown failures surface only when the call had otherwise succeeded, so
 * they never replace an exception already being thrown; getLocale ignores them entirely.
 */
package com.teamcenter._ss.client.session;

import com.teamcenter._ss.client.login.XmlRpcSocketBinding;
import com.teamcenter._ss.util.OsUtil;
import com.teamcenter._ss.util.xml.XMLParseException;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.SSOAppToken;
import com.teamcenter.ss.SSOAuthorizationException;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;
import com.teamcenter.ss.client.SSOSession;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Locale;
import java.util.Vector;

/**
 * ClientSession is the client counterpart of the SecureServer. It interacts (as a client)
 * with the secure server on localhost using XML-RPC 
 **/
@Deprecated
public class ClientSession implements SSOSession
{
    // Data members
    private SessionData mSessionInfo=null;
    /**
     * Cached result of getLocale; it stays null until the server returns a Locale, and once set it
     * is returned without contacting the server again.
     */
    private Locale mUserLocale=null;

    // Constructor
    public ClientSession(SessionData sessInfo)
    {
        // The reference is kept as given with no null check, so a null here only fails with a
        // NullPointerException at the first server call, when the port number is read.
        mSessionInfo = sessInfo;
    }

    /**
     * Asks the Secure Server to validate the session. Subsequent calls to this method
     * result in the server doing a fresh validation.
     * 
     * @return true if the session is valid, false otherwise
     * @throws SSOException if any error occurs while checking the session
     */ 
    public boolean isValid() throws SSOException
    {
        XmlRpcSocketBinding binding=null;
        Vector params=null;
        SSOException anEx=null;
        boolean result=false;
        // Stays true only while nothing has gone wrong; the finally block reads it to decide
        // whether an IOException from shutdown should be thrown or dropped, because throwing from
        // finally would discard the exception already in flight.
        boolean success = true;
        
        OsUtil.info("calling isAlive");

        try
        {
            binding = new XmlRpcSocketBinding("localhost", mSessionInfo.getPortNo());
            // The capacity is only an initial sizing hint; this request carries a single
            // parameter, the session key.
            params = new Vector(3);
            params.addElement(mSessionInfo.getSessionKey());
            // A new connection is made on every call, which is why repeated calls make the server
            // validate afresh rather than reuse an earlier answer.
            binding.sendXmlRpcRequest(new XmlRpcRequest("isAlive",params));
            XmlRpcResponse response = binding.getXmlRpcResponse();
            // A fault arrives as an exception object, which is rethrown unchanged so the caller
            // sees the server's own exception rather than a wrapped one.
            anEx = (SSOException)response.getFault();
            if (anEx != null)
            {
                success = false;
                // throw the exception
                throw anEx;
            }
            else // no fault string
            {
                Vector retParams = response.getReturnParameters();
                // Three separate checks follow (missing, null, non-Boolean first return value),
                // each raising an SSOSystemException with its own message so the failure can be
                // told apart.
                if (retParams == null || retParams.size() < 1)
                {
                    success = false;
                    throw new SSOSystemException("ClientSession::isValid: no return parameter");
                }
                Object retVal = retParams.elementAt(0);
                if (retVal == null) 
                {
                    success = false;
                    throw new SSOSystemException("ClientSession::isValid: null return parameter");
                }                
                if (!(retVal instanceof Boolean))
                {
                    success = false;
                    throw new SSOSystemException("ClientSession::isValid: invalid return type: "+retVal.getClass().getName());
                }
                // Reached only when every check above has passed; any failure path leaves the
                // method by an exception instead.
                result = ((Boolean)retVal).booleanValue();

            } // no fault string
        } // try
        catch (XMLParseException xpe) 
        {
            success = false;
            // Transport and parsing errors are wrapped so callers only need to handle the
            // SSOException family.
            throw new SSOSystemException(xpe);
        }
        catch (IOException ioe) 
        {
            success = false;
            throw new SSOSystemException(ioe);
        }
        finally
        {
            // The binding is null when its constructor threw, so there is nothing to shut down.
            if (binding != null)
            {
                try
                {
                    binding.shutdown();
                }
                catch (IOException ioe)
                {
                    // With success true, as when the response was read and checked, a shutdown
                    // failure still fails the call; otherwise it is dropped so the earlier
                    // exception propagates.
                    if (success) throw new SSOSystemException(ioe);
                }
            }
        }
        
        OsUtil.info("IsAlive value is "+result);
        return result;
    } // end of isValid()

    /**
     * Generates SSO tokens for the specified appId
     * 
     * @param appId the application Id
     * @return tokens
     */
    @Override
    public SSOToken[] generateSSOTokens(java.lang.String appId) 
        throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException
    {
        // Delegates with a null appUser, which is still sent to the server as the third request
        // parameter.
        return generateSSOTokens(appId, null);
    } // end of generateSSOTokens(String appId)

    @Override
    public SSOToken[] generateSSOTokens(java.lang.String appId, java.lang.String appUser)
        throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException
    {
        XmlRpcSocketBinding binding=null;
        Vector params=null;
        SSOToken result[] = null;
        SSOException anEx=null;
        boolean success=true;

        OsUtil.info("calling generateTokens");
        try 
        {
            binding = new XmlRpcSocketBinding("localhost", mSessionInfo.getPortNo()); 

            // Parameter order is fixed as session key, application id, application user; the
            // server reads them by position.
            params = new Vector(4);
            params.addElement(mSessionInfo.getSessionKey());
            params.addElement(appId);
            params.addElement(appUser);

            // Uses the same session key and port as every other call, so tokens are issued for the
            // user of this session.
            binding.sendXmlRpcRequest(new XmlRpcRequest("getSSOTokens",params));
            XmlRpcResponse response = binding.getXmlRpcResponse();
            anEx = (SSOException)response.getFault();
            if (anEx != null)
            {
                success = false;
                throw anEx;
            }
            else // no fault string
            {
                Vector retParams = response.getReturnParameters();
                if (retParams == null || retParams.size() < 1)
                {
                    success = false;
                    OsUtil.info("no return parameter");
                    throw new SSOSystemException("ClientSession::generateSSOAppTokens: no return parameter");
                }
                Object retVal = retParams.elementAt(0);
                if (retVal == null) 
                {
                    success = false;
                    OsUtil.info("null return parameter");
                    throw new SSOSystemException("ClientSession::generateSSOAppTokens: null return parameter");
                }                
                // Reflection is used because the element type of the returned array is not known
                // in advance; any array type passes this step, and a primitive array, for example,
                // is rejected in the loop below because its boxed elements are not SSOToken
                // instances.
                if (!retVal.getClass().isArray())
                {
                    success = false;
                    OsUtil.info("not a token array: "+retVal.getClass().getName());
                    throw new SSOSystemException("ClientSession::generateSSOAppTokens: not a token array: "+retVal.getClass().getName());
                }
				// Also checking if the arrays are empty
                if (Array.getLength(retVal) < 1)
                {
                    success = false;
                    OsUtil.info("empty token array");
                    throw new SSOSystemException("ClientSession::generateSSOAppTokens: empty token array");
                }
                // don't know which kind of SSOTokens we have, so only check for the least
                // specific object type
                final int arrLen = Array.getLength(retVal);
                // Only the general SSOToken type is required of each element; a null or any other
                // type stops the whole call with an SSOSystemException naming the element's class.
                for (int i=0; i<arrLen; i++)
                {
                    Object elem = Array.get(retVal,i);
                    if (elem == null)
                    {
                        success = false;
                        OsUtil.info("null object in token array");
                        throw new SSOSystemException("ClientSession::generateSSOAppTokens: null object in token array");
                    }
                    if (!(elem instanceof SSOToken))
                    {
                        success = false;
                        OsUtil.info("invalid type in token array: "+elem.getClass().getName());
                        throw new SSOSystemException("ClientSession::generateSSOAppTokens: invalid type in token array: "+elem.getClass().getName());
                    }
                }
                // The array object received from the response is returned as is, without copying.
                result = (SSOToken[])retVal;
                
            } //no fault string
        }
        catch (XMLParseException xpe)
        {
            success = false;
            OsUtil.error("XMLParse Ex " + xpe.getMessage());
            throw new SSOSystemException(xpe);
        }
        catch (IOException ioe)
        {
            success = false;
            OsUtil.error("IOE Ex " + ioe.getMessage());
            throw new SSOSystemException(ioe);
        }
        finally
        {
            if (binding != null)
            {
                try
                {
                    binding.shutdown();
                }
                catch (IOException ioe)
                {
                    if (success) throw new SSOSystemException(ioe);
                }
            }
            
        }
        
        return result;
    } // end of generateSSOTokens(String appId, String appUser)

    /**
     * Generates SSO token for the specified appId
     * 
     * @param appId the application Id
     * @return tokens
     */
    @Override
    public SSOAppToken generateSSOAppToken(String appId) 
    throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException
        {
        // Delegates with a null appUser, which is sent to the server as the third parameter.
        return generateSSOAppToken(appId, null);
    } // end of generateSSOAppToken(String appId)


    /**
     * Generates SSO App token for the specified appId
     * 
     * @param appId the application Id
     * @return app tokens
     */
    @Override
    public SSOAppToken generateSSOAppToken(String appId, String appUser) 
        throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException
    {
        XmlRpcSocketBinding binding=null;
        Vector params=null;
        SSOException anEx=null;
        boolean success=true;

        OsUtil.info("");
        try
        {
            binding = new XmlRpcSocketBinding("localhost", mSessionInfo.getPortNo());

            params = new Vector(4);
            params.addElement(mSessionInfo.getSessionKey());
            params.addElement(appId);
            params.addElement(appUser);

            // Parameters are the same as for getSSOTokens, but the server is asked for a single
            // application token rather than an array.
            binding.sendXmlRpcRequest(new XmlRpcRequest("getSSOAppToken",params));
            XmlRpcResponse response = binding.getXmlRpcResponse();
            anEx = (SSOException)response.getFault();
            if (anEx != null)
            {
                success = false;
                // throw the exception
                throw anEx;
            }
            else // no fault string
            {
                Vector retParams = response.getReturnParameters();
                if (retParams == null || retParams.size() < 1)
                {
                    success = false;
                    OsUtil.info("no return parameter");
                    throw new SSOSystemException("ClientSession::generateSSOAppToken: no return parameter");
                }
                Object retVal = retParams.elementAt(0);
                if (retVal == null) 
                {
                    success = false;
                    OsUtil.info("null return parameter");
                    throw new SSOSystemException("ClientSession::generateSSOAppToken: null return parameter");
                }                
                // The instanceof test would also reject null, but null is checked separately above
                // to give a distinct message.
                if (!(retVal instanceof SSOAppToken))
                {
                    success = false;
                    OsUtil.info("invalid return type: "+retVal.getClass().getName());
                    throw new SSOSystemException("ClientSession::generateSSOAppToken: invalid return type: "+retVal.getClass().getName());
                }
                // Returning from inside try still runs the finally block; because success is still
                // true there, a shutdown IOException replaces this return value with an
                // SSOSystemException.
                return (SSOAppToken)retParams.elementAt(0);
            }
        }
        catch (XMLParseException ex)
        {
            success = false;
            OsUtil.error("XMLParseException " + ex.getMessage());
            throw new SSOSystemException(ex);
        }
        catch (IOException ex)
        {
            success = false;
            OsUtil.error("IOE exception " + ex.getMessage());
            throw new SSOSystemException(ex);
        }
        finally
        {
            if (binding != null)
            {
                try
                {
                    binding.shutdown();
                }
                catch (IOException ioe)
                {
                    if (success) throw new SSOSystemException(ioe);
                }
            }
            
        }
        
    } // End of generateSSOAppToken(String appId, String appUser) 

    /**
     * Obtains the current user's zone-specific locale
     * 
     * @return Locale object representing the user's zone-specific locale;
     *          returns null, if not specified for the user or if an error occurs
     */
    @Override
    public Locale getLocale()
    {
        XmlRpcSocketBinding binding=null;
        Vector params=null;

        // Only a non-null cached locale short-circuits; while the cache is null, every call asks
        // the server again.
        if (mUserLocale != null) return mUserLocale;
        try
        {
            // Logs an empty message, marking only that the server is being contacted.
            OsUtil.info("");
            binding = new XmlRpcSocketBinding("localhost", mSessionInfo.getPortNo());
            params = new Vector(3);
            params.addElement(mSessionInfo.getSessionKey());
            binding.sendXmlRpcRequest(new XmlRpcRequest("getLocale",params));
            XmlRpcResponse response = binding.getXmlRpcResponse();
            SSOException anEx = (SSOException)response.getFault();
            // Unlike the other methods, a fault is not thrown; the method simply leaves the cache
            // unchanged and returns it, which may be null.
            if (anEx == null)
            {
                Vector retParams = response.getReturnParameters();
                if (retParams != null && retParams.size() > 0)
                {
                    Object retVal = retParams.elementAt(0);
                    // Anything other than a Locale, including null, is silently ignored, keeping
                    // the contract of returning null when no locale is available.
                    if (retVal != null && retVal instanceof java.util.Locale)
                    {
                        mUserLocale = (java.util.Locale) retVal;
                    }
                }
            }
        } // try
        catch (XMLParseException xpex)
        {
            // Parse and I/O errors are logged and swallowed so that this method never throws, as
            // its documentation promises.
            OsUtil.error("XML parse ignore");
        }
        catch (IOException ex)
        {
            OsUtil.error("IOE ignore");
        }
        finally
        {
            if (binding != null)
            {
                try
                {
                    // Shutdown errors are ignored here regardless of outcome, since this method
                    // has no exception to report them through.
                    binding.shutdown();
                }
                catch (IOException ioe)
                {
                }
            }
        }
        // Logs "null" instead of calling toString on a missing locale, which would throw a
        // NullPointerException.
        OsUtil.info("Locale returned " + ((mUserLocale == null)?("null"):(mUserLocale.toString())));
        return mUserLocale;
    }

    /** Sets the debug mode that will be picked up by the SecureServer
     */
    public void setDebugMode(boolean bset) 
        throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException 
    {
        XmlRpcSocketBinding binding=null;
        Vector params=null;
        SSOException anEx=null;
        boolean success=true;

        try
        {
            binding = new XmlRpcSocketBinding("localhost", mSessionInfo.getPortNo());
            params = new Vector(3);
            params.addElement(mSessionInfo.getSessionKey());
            // The flag travels boxed as the second request parameter after the session key.
            params.addElement(Boolean.valueOf(bset));
            // No return value is read; only a fault in the response makes this call fail.
            binding.sendXmlRpcRequest(new XmlRpcRequest("setDebugMode",params));
            XmlRpcResponse response = binding.getXmlRpcResponse();
            anEx = (SSOException)response.getFault();
            if (anEx != null)
            {
                success = false;
                // throw the exception
                throw anEx;
            }
        }
        catch (XMLParseException xmlpe)
        {
            success = false;
            throw new SSOSystemException(xmlpe);
        }
        catch (IOException ioe)
        {
            success = false;
            throw new SSOSystemException(ioe);
        }
        finally
        {
            if (binding != null)
            {
                try
                {
                    binding.shutdown();
                }
                catch (IOException ioe)
                {
                    if (success) throw new SSOSystemException(ioe);
                }
            }
            
        }
    } // end of setDebugMode()
    
    /**
     * Sends a "destroyApplet" request carrying only the session key; like setDebugMode, it reads
     * no return value and fails only on a fault or a transport error.
     */
    public void destroyApplet() 
        throws SSOConfigurationException, SSOAuthorizationException, SSOSystemException, SSOException 
    {
        XmlRpcSocketBinding binding=null;
        Vector params=null;
        SSOException anEx=null;
        boolean success=true;

        try
        {
            binding = new XmlRpcSocketBinding("localhost", mSessionInfo.getPortNo());
            params = new Vector(3);
            params.addElement(mSessionInfo.getSessionKey());
            binding.sendXmlRpcRequest(new XmlRpcRequest("destroyApplet",params));
            XmlRpcResponse response = binding.getXmlRpcResponse();
            anEx = (SSOException)response.getFault();
            if (anEx != null)
            {
                success = false;
                // throw the exception
                throw anEx;
            }
        }
        catch (XMLParseException xmlpe)
        {
            success = false;
            throw new SSOSystemException(xmlpe);
        }
        catch (IOException ioe)
        {
            success = false;
            throw new SSOSystemException(ioe);
        }
        finally
        {
            if (binding != null)
            {
                try
                {
                    binding.shutdown();
                }
                catch (IOException ioe)
                {
                    if (success) throw new SSOSystemException(ioe);
                }
            }
            
        }
    } // end of destroyApplet()

    /**
     * Requests proxy authorization cookies for one application; unlike generateSSOTokens, the
     * returned array is not checked element by element, and a wrong type is detected only through
     * the cast below.
     */
    @Override
    public HttpCookieToken[] getProxyAuthorizationCookie(String appId) throws SSOException
    {
        XmlRpcSocketBinding aBind=null;
        Vector params=null;
        boolean success=true;
        HttpCookieToken[] result=null;

        OsUtil.info("");
        try
        {
            aBind = new XmlRpcSocketBinding("localhost", mSessionInfo.getPortNo());
            params = new Vector(3);
            params.addElement(mSessionInfo.getSessionKey());
            // The application id is the second positional parameter after the session key.
            params.addElement(appId);

            aBind.sendXmlRpcRequest(new XmlRpcRequest("getProxyAuthorizationCookie", params));
            XmlRpcResponse response = aBind.getXmlRpcResponse();
            SSOException anEx = (SSOException)response.getFault();
            if (anEx != null)
            {
                success = false;
                // throw the exception
                throw anEx;
            }
            else // no fault string
            {
                Vector retParams = response.getReturnParameters();
                if (retParams == null || retParams.size() < 1)
                {
                    success = false;
                    OsUtil.info("No return parameter");
                    throw new SSOSystemException("No return parameter");
                }
                Object retObj = retParams.elementAt(0);
                if (retObj == null)
                {
                    success = false;
                    OsUtil.info("Null return parameter");
                    throw new SSOSystemException("Null return parameter");
                }
                // This direct cast is where a response of another type is detected; the resulting
                // ClassCastException is converted below into an SSOSystemException, and an empty
                // array is accepted and returned.
                result = (HttpCookieToken[])retParams.elementAt(0);
            } // no fault string
        }
        catch (XMLParseException xpe) 
        {
            success = false;
            OsUtil.error(xpe.getMessage());
            throw new SSOSystemException(xpe);
        }
        catch (IOException ioe) 
        {
            success = false;
            OsUtil.error(ioe.getMessage());
            throw new SSOSystemException(ioe);
        }
        catch (ClassCastException cce) 
        {
            // success is cleared so that a later shutdown failure cannot replace this more
            // informative exception.
            success = false;
            OsUtil.error("Invalid return type: Expected a HttpCookieToken[]");
            throw new SSOSystemException("Invalid return type: Expected a HttpCookieToken[]");
        }
        finally
        {
            if (aBind != null)
            {
                try
                {
                    aBind.shutdown();
                }
                catch (IOException ioe)
                {
                    if (success) throw new SSOSystemException(ioe);
                }
            }
        }
        
        // Non-null here, since every path that leaves result unset ends in an exception.
        return result;
    } // end of getProxyAuthorizationCookie()

} // end of ClientSession
