/*
 * STAND-IN support: how the stand-in programs (the Session Agent and the browser with its applet)
 * ask the TcSS Login Service (stand-in) for one user's tokens, as those Teamcenter programs would.
 */
package com.teamcenter.standin.client;

import com.teamcenter._ss.server.XmlRpcHttpBinding;
import com.teamcenter._ss.util.Base64Encoder;
import com.teamcenter._ss.util.xml.XMLParseException;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.HttpHeaderToken;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * Calls the Login Service as one user (HTTP Basic authentication), in the project's own XML-RPC
 * encoding through <code>XmlRpcHttpBinding</code>, passing on the CSRF string it returned last.
 */
public final class LoginServiceClient
{
    private static final String SERVICE_FRAGMENT = "weblogin/sso_token_request";

    private final String mServiceURL;
    private final SSOToken[] mCredentials;
    private String mCsrfToken = null;

    /**
     * @param loginURL the Login Service URL
     * @param user     the user
     * @param password the user's password
     */
    public LoginServiceClient(String loginURL, String user, String password)
    {
        mServiceURL = loginURL + (loginURL.endsWith("/") ? "" : "/") + SERVICE_FRAGMENT;
        String basic = Base64Encoder.bytesToBase64((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        mCredentials = new SSOToken[] { new HttpHeaderToken("Authorization", "Basic " + basic) };
    }

    /**
     * @param method the Login Service method
     * @param param  its parameter, or null for none
     * @return the return parameters, the answer first
     * @throws SSOException the fault of the service, or SSOSystemException when it does not answer
     */
    public synchronized Vector<Object> call(String method, Object param) throws SSOException
    {
        Vector<Object> params = new Vector<Object>();
        if ( param != null )
        {
            params.add(param);
            if ( mCsrfToken != null )
            {
                params.add(mCsrfToken);
            }
        }
        XmlRpcHttpBinding binding = new XmlRpcHttpBinding();
        binding.init(mServiceURL, mCredentials);
        XmlRpcResponse response = null;
        try
        {
            response = binding.invoke(new XmlRpcRequest(method, params));
        }
        catch ( XMLParseException | IOException e )
        {
            throw new SSOSystemException(e);
        }
        Throwable fault = response.getFault();
        if ( fault != null )
        {
            throw fault instanceof SSOException ? (SSOException) fault : new SSOSystemException(fault);
        }
        Vector<Object> returned = response.getReturnParameters();
        if ( returned == null || returned.isEmpty() || returned.elementAt(0) == null )
        {
            throw new SSOSystemException("No answer from the Login Service to " + method);
        }
        if ( returned.size() > 1 && returned.elementAt(1) instanceof String )
        {
            mCsrfToken = (String) returned.elementAt(1);
        }
        return returned;
    }
}
