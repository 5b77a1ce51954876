/*
 * Sends an XML-RPC request to an SSO service as an HTTP POST and reads back the decoded response,
 * acting as the client side of a binding. init must run first: it parses the target URL and stores
 * the tokens. sendXmlRpcRequest then opens a connection (up to three tries), attaches the header
 * and cookie tokens, and writes the UTF-8 encoded request. getXmlRpcResponse reads from that same
 * connection, so it must follow a send. The server-side operations throw IOException.
 */
package com.teamcenter._ss.server;

import com.teamcenter._ss.util.xml.RpcResponseDecoder;
import com.teamcenter._ss.util.xml.SimpleXMLReader;
import com.teamcenter._ss.util.xml.XMLEncoderUtil;
import com.teamcenter._ss.util.xml.XMLParseException;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.HttpCookieToken;
import com.teamcenter.ss.HttpHeaderToken;
import com.teamcenter.ss.SSOSystemException;
import com.teamcenter.ss.SSOToken;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The <code>XmlRpcHttpBinding</code> defines a simple http-based
 * binding for <code>XmlRpcRequests</code>.
 *
 */

public class XmlRpcHttpBinding extends XmlRpcBinding
{
	/**
	 * Stays null until init parses a URL; sendXmlRpcRequest refuses to run while it is null.
	 */
	private URL ssoServiceURL = null;
	/**
	 * Set by each sendXmlRpcRequest and read by getXmlRpcResponse, so one instance carries a
	 * single exchange at a time, and reading before any send fails on null.
	 */
	private HttpURLConnection connection = null;
	/**
	 * Only HttpHeaderToken and HttpCookieToken entries are used when sending; entries of any other
	 * type are ignored.
	 */
	private SSOToken[] httpTokens = null;
	private Logger log = null;
	
   /**
    * Default constructor
    *
    */
    public XmlRpcHttpBinding()
    {
    	log = LogManager.getLogger();
    	log.traceEntry();
    }

   /**
    * Initialize this XmlRpcHttpBinding object. Set-up the target URL string
    * needed to get a connection.
    *
    * @param targetURL  the target SSO service URL string
    * @param tokens     the tokens sent as HTTP headers and cookies
    */
	public void init(String targetURL, SSOToken[] tokens)
	{
		try
		{
			// Both catches turn any URL failure into IllegalArgumentException, and in that case
			// the tokens are not stored.
			ssoServiceURL = new URL(targetURL);
		}
		catch(MalformedURLException mue)
		{
			throw new IllegalArgumentException("Malformed URL.");
		}
		catch(Exception ex)
		{
			throw new IllegalArgumentException("Invalid URL.");
		}
		
		httpTokens = tokens;
	}

   /**
    * This method sends an  <code>XmlRpcRequest</code> to an HTTP connected
    * SSO gateway server.
    *
    * @param request the <code>XmlRpcRequest</code> object to be encoded and sent
    * @exception IOException an I/O exception has occurred
    */
  	public void sendXmlRpcRequest(XmlRpcRequest request) throws IOException
  	{
		try
		{
			// Reached when init was never called or failed; the outer catch rewraps this with
			// "{null}" in place of the URL.
			if (ssoServiceURL == null)
			{
				throw new IOException("Invalid URL.");
			}

			// openConnection is tried up to three times, sleeping 200 ms after the first failure
			// and 400 ms after the second; the third failure is logged and rethrown. An
			// interrupted sleep only shortens the wait.
			for(int nTries = 1;;nTries++)
			{
				try
				{
					connection = (HttpURLConnection) ssoServiceURL.openConnection();
					//Break out of for loop if the openConnection was successful.
					break;
				}
				catch (IOException iox)
				{
					if (nTries == 3)
					{
						log.warn(iox.getMessage());
						throw iox;
					}
					try
					{
						Thread.sleep(nTries*200);
					}
					catch(InterruptedException e)
					{
						// ignored; the next attempt follows
					}
					log.info("openConnection sleep after " + nTries + " retry attempts");
				}
			}

			StringBuffer logBuffer = new StringBuffer();
			// The method and all request properties must be set before getOutputStream below,
			// because the connection cannot be reconfigured once it is connected.
			connection.setRequestMethod("POST");
			logBuffer.append("\nset RequestMethod = 'POST'");

			connection.setRequestProperty("Content-Type", "application/xml");
			logBuffer.append("\nset Content-Type = 'application/xml'");
			connection.setDoOutput(true);
			logBuffer.append("\nset DoOutput = 'true'");
			connection.setDoInput(true);
			logBuffer.append("\nset DoInput = 'true'");

			if (httpTokens != null)
			{
				for(int nx = 0;nx < httpTokens.length;nx++)
				{
					// Header tokens are applied first, each as its own request property; a token
					// whose name or value is null is skipped.
					if (httpTokens[nx] instanceof HttpHeaderToken)
					{
						HttpHeaderToken token  = (HttpHeaderToken) httpTokens[nx];
						String strName = token.getName();
						String value = token.getValue();
						if (strName != null && value != null)
						{
							connection.setRequestProperty(strName, value);
						}
					}
				}

				// Stays null unless a cookie token has both a name and a value; in that case no
				// Cookie header is sent.
				StringBuffer cookieString = null;
				for(int nCount = 0;nCount < httpTokens.length;nCount++)
				{
					if (httpTokens[nCount] instanceof HttpCookieToken)
					{
						HttpCookieToken token  = (HttpCookieToken)httpTokens[nCount];
						String strName = token.getName();
						String value = token.getValue();
						if (strName != null && value != null)
						{
							if (cookieString == null)
							{
								cookieString = new StringBuffer("");
							}
							else
							{
								// Pairs are joined with ";" and no space, so tokens a=1 and b=2
								// give "a=1;b=2".
								cookieString.append(";" );
							}
							cookieString.append(strName + "=" + value);
						}
					}
				}

				if (cookieString != null)
				{
					logBuffer.append("\nCookie string set : " + cookieString);
					connection.setRequestProperty("Cookie", cookieString.toString());
				}
			}

			String	xmlText = XMLEncoderUtil.objectToXML(request);
			// Content-Length counts UTF-8 bytes, not characters, so each non-ASCII character adds
			// more than one to it.
			byte[] bytes = xmlText.getBytes("UTF8");

			connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
			logBuffer.append("\nsetRequestProperty : Content-Length = " + String.valueOf(bytes.length));
			log.debug(logBuffer.toString());

			OutputStream os = connection.getOutputStream();
			os.write(bytes);
			os.flush();
			os.close();
		}
		catch (IllegalArgumentException iae)
		{
			// An IllegalArgumentException raised while preparing the request reaches the caller as
			// an IOException.
			throw new IOException("Internal failure during encoding: " + iae.getMessage());
		}
		catch (IOException iox)
		{
			// Every IOException, including the final retry failure, is rewrapped so the message
			// names the target URL.
			throw new IOException("Unable to connect to the SSO Service at " +
								  ((ssoServiceURL != null) ? ssoServiceURL.toString() : "{null}") + " (" + iox.getMessage() + ")");

		}
	}

   /**
    * Receiving an <code>XmlRpcRequest</code> is not supported by this binding.
    *
    * @exception IOException always thrown
    */
	public XmlRpcRequest getXmlRpcRequest() throws XMLParseException, IOException
	{
		throw new IOException("Not implemented.");
	}

   /**
    * Sending an <code>XmlRpcResponse</code> is not supported by this binding.
    *
    * @param response the <code>XmlRpcResponse</code> object
    * @exception IOException always thrown
    */
	public void sendXmlRpcResponse(XmlRpcResponse response) throws IOException
	{
		throw new IOException("Not implemented.");
	}

   /**
    * Method getXmlRpcResponse is used to read the returned XML from 
    * the server and return the response contained therein.
    */
	public XmlRpcResponse getXmlRpcResponse() throws XMLParseException, IOException
	{
		XmlRpcResponse response = null;
		String xmlText = "";
		CharArrayReader in = null;

		try
		{
			// Uses the connection left by the last sendXmlRpcRequest.
			InputStream is = connection.getInputStream();
			String encoding = connection.getContentEncoding();
			int maxReads = connection.getContentLength();

			// The buffer is sized from the declared length, so a missing length (-1) or zero is
			// rejected before any read.
			if (maxReads <= 0)
			{
				throw new IOException("No XmlRpc response received.");
			}

			dumpHttpURLConnectionHeaders(connection);


			//Read the response
			byte[] barray = new byte[maxReads];
			int nRet = -1;
			int nTotal = 0;
			try
			{
				do{
					// The loop fills the buffer until maxReads bytes arrive or the stream ends.
					// For length 100, reads of 60 then 40 stop at 100; reads of 60 then -1 leave
					// 60 and trigger the mismatch below.
					nRet = is.read(barray, nTotal, maxReads - nTotal);
					if (nRet > 0)
					{
						nTotal += nRet;
					}
				}while (nTotal < maxReads && nRet > 0 );
			}
			finally
			{
				is.close();
			}

			if (nTotal < maxReads)
			{
                String errmsg = "Content length mismatch: received " + nTotal + " of " + maxReads + " bytes.";

                throw new IOException(errmsg);
            }

            // The Content-Encoding header value is used as the charset name for decoding.
            if (encoding == null || encoding.equals(""))
            {
                encoding = "UTF8"; //Default to UTF8
            }

            //Create a String using the correct encoding
            xmlText = new String(barray, 0, nTotal, encoding);

        }
        catch (IOException iox)
        {
            // The URL is not null here, because the connection could only exist after a send with
            // a parsed URL.
            throw new IOException("Cannot read the response received from the SSO service at " +
                    ssoServiceURL.toString() + ". " + iox.getMessage() + " Please verify that this " +
                    "is the SSO service URL and not the Login Service URL.");
        }

        // From here on, failures are not thrown: they come back as a response wrapping
        // SSOSystemException, so the caller sees them as the result of the call.
        if (xmlText.length() == 0)
        {
            response = new XmlRpcResponse(new SSOSystemException(
                  "Empty response received from SSO service at " + ssoServiceURL.toString()));
        }
        else
        {
            try
            {
                in = new CharArrayReader(xmlText.toCharArray());
                RpcResponseDecoder decoder = new RpcResponseDecoder();
                // The whole text goes through the decoder. If the decoded object is not an
                // XmlRpcResponse, the cast throws, and the generic catch wraps that exception.
                SimpleXMLReader.parse(in, decoder);
                response = (XmlRpcResponse) decoder.getDecodedObject();
            }
            catch(XMLParseException xpe)
            {
                response = new XmlRpcResponse(new SSOSystemException(
                        "Invalid response received from the SSO service at " +
                        ssoServiceURL.toString() + " (" + xpe.getMessage() +
                        "). " + "Please verify that this is the SSO service " +
                        "URL and not the Login Service URL."));
            }
            catch(Exception e)
            {
                response = new XmlRpcResponse(new SSOSystemException(e));
            }
        }

        return response;
    }

    /**
     * Logs the connection's settings and response header fields at debug level; it is called only
     * after the input stream is open, so these values come from the received response.
     */
    private void dumpHttpURLConnectionHeaders(URLConnection connection)
    {
    	StringBuffer logBuffer = new StringBuffer();
    	logBuffer.append(
    			"\n URL: " + connection.getURL() +
    			"\n ContentType: " + connection.getContentType() +
    			"\n ContentEncoding: " + connection.getContentEncoding() +
    			"\n ContentExpiration: " + connection.getExpiration() +
	    		"\n Date: " + connection.getDate() +
    			"\n DoInput: " + connection.getDoInput() +
    			"\n DoOutput: " + connection.getDoOutput() +
    			"\n AllowUserInteraction: " + connection.getAllowUserInteraction() +
    			"\n UseCaches: " + connection.getUseCaches() +
    			"\n XMLRPC_HEADER: " + connection.getHeaderField("XmlRpc") +
    			"\n Last-Modified: " + connection.getLastModified() +
    			"\n ContentLength: " + connection.getContentLength()
		);
    	log.debug(logBuffer.toString());
	}

}
