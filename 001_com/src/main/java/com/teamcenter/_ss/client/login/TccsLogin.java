/*
 * Checks that the TcSS login service can be reached through TCCS by sending it a "getLocale"
 * XML-RPC request through TccsUtil. The login succeeds only when a response comes back with no
 * fault and no protocol mismatch; in every other case it throws.
 */
package com.teamcenter._ss.client.login;

import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.SSOConfigurationException;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOLoginFailureException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.client.SSOLoginCancelledException;

import java.util.Properties;

/**
 * The TccsLogin provides a means to "log in" when TCCS is the Login Service
 * Client.
 * 
 *
 */
public class TccsLogin implements InitialLoginHandler
{
    /**
     * Used internally by the SSO client framework.
     */
    @Override
    public void login(String loginServiceUrl, Properties loginProperties)
         throws SSOLoginCancelledException, SSOLoginFailureException, SSOConfigurationException, 
            SSOSystemException, SSOException
    {
        XmlRpcRequest xmlRequest = new XmlRpcRequest("getLocale", null);
        XmlRpcResponse xmlResponse = TccsUtil.invokeTccs(loginServiceUrl, xmlRequest);
        
        if (xmlResponse != null)
        {
            // The fault is cast to SSOException and thrown as it is, so the caller gets the
            // service's own exception subtype.
            SSOException loginException = (SSOException)xmlResponse.getFault();
            if (loginException != null)
            {
                throw loginException;
            }
            else if (xmlResponse.getProtocolMismatch())
            {
                throw new SSOSystemException("TcSS deployment does not support Applet-free sessions");
            }
        }
        else
        {
            // invokeTccs turns an empty reply into a fault response, so this branch is reached
            // only when a non-empty reply decodes to no object.
            throw new SSOSystemException("Unexpected NULL XML-RPC response.");
        }
    }
}
