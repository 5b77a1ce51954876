package com.teamcenter._ss.client.login;

import com.teamcenter._ss.client.session.SessionData;
import com.teamcenter._ss.util.AppletOsUtil;
import com.teamcenter._ss.util.xml.XMLParseException;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;
import com.teamcenter.ss.SSOException;
import com.teamcenter.ss.SSOInvalidSessionException;
import com.teamcenter.ss.SSOSystemException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Vector;

/**
 * SSOToken ListenerSocket.
 * There is only one thread of execution for each ListenerSocket.  
 * Multiple ClientSockets will be processed as they are connected by
 * the ListenerSocket in a single thread.
 */
@Deprecated
public class ClientListener
{
    private final SSOSessionAgent mTokenServiceAgent;
    private ServerSocket mListenerSocket = null;
    private Socket mClientSocket = null;
    private SessionData mSessionInfo = null;
    private boolean mDestroyed = false;


    /**
     * Creates a listener socket that will wait for commands from a client application.
     * @param agent the SSOSessionAgentApplet
     */
    public ClientListener( SSOSessionAgent agent )
        throws IOException, SSOException
    {
        if ( agent.isAlive() )
        {
        	AppletOsUtil.info("IsAlive called on SessionAgentApplet");
            mTokenServiceAgent = agent;
            establishClientSession( mTokenServiceAgent.getSSODomain() );
        }
        else
        {
            throw new SSOException("SSO Session agent is not available");
        }
    }


    /**
     * @return A new key for client-server socket communication.
     */
    private String generateClientSessionKey()
    {
        SecureRandom rand = new SecureRandom();
        long r = rand.nextLong();
        int i = rand.nextInt();
        int skips = i % 3;
        for ( int ii = 0; ii < skips; ii++ )
            r = rand.nextLong();

        String hash = ( r > 0 ? "p" : "n" ) + Long.toString( r & java.lang.Long.MAX_VALUE ) +
        			  Integer.toString( i & java.lang.Integer.MAX_VALUE );

        return hash;
    }


    /**
     * Establish a session with an SSO enabled application.
     */
    private void establishClientSession( URL ssoDomain )
        throws IOException
    {
        // client - server socket session key
        String sessionKey = generateClientSessionKey();

        // open the server
        AppletOsUtil.info("open ServerSocket");
        mListenerSocket = new ServerSocket( 0, 10, InetAddress.getByName( null ) );
        int portNo = mListenerSocket.getLocalPort();
        AppletOsUtil.info("ssoDomain: " + ssoDomain.toExternalForm() + " portNo: " + portNo);

        if ( mTokenServiceAgent == null )
        {
        	AppletOsUtil.warn("TokenServiceAgent is NULL");
            throw new IOException("TokenServiceAgent is NULL");
        }
        try
        {
        	mSessionInfo = SessionData.establishSession( ssoDomain.toExternalForm(), portNo, sessionKey, mTokenServiceAgent.supportLegacy() );
        }
        catch ( IOException ioe )
        {
            // clean up, just in case...
        	AppletOsUtil.error(ioe.getMessage());
            try
            {
                mListenerSocket.close();
            }
            catch ( IOException ioe1 )
            {
            	AppletOsUtil.error(" mListenerSocket.close():" + ioe1.getMessage());
            }
            mListenerSocket = null;
            throw ioe;
        }
    }
    
    
    /**
     * Listen to calls from client sockets.
     * @throws ClientSocketIOException Thrown when there is a connectivity issue with ListenerSocket
     */
    public synchronized void listenToClients()
        throws ClientSocketIOException, ServerSocketIOException, MaliciousClientException
    {
    	if(this.mDestroyed)
    	{
    		throw new IllegalStateException();
    	}
    	
        // listen on the ServerSocket 
        while ( !mDestroyed )
        {
            mClientSocket = null;
            try
            {
                mClientSocket = mListenerSocket.accept();
            }
            catch ( IOException ioe )
            {
                // destroy() closes mListenerSocket, which makes accept() fail
                if ( mDestroyed )
                {
                	// Normal termination, the accept fails with a 'socket closed' message
                	AppletOsUtil.debug("Normal termination with: " + ioe.getMessage());
                    break;
                }
                else
                {
                	AppletOsUtil.error("mListenerSocket.accept Error:" + ioe.getMessage());
                    throw new ClientSocketIOException( ioe );
                }
            }
            handleClientRequest();
        }
    }


    /**
     * Destroy and close the socket.
     */
    public void destroy()
        throws IOException
    {
    	AppletOsUtil.info("ListenerSocket.destroy called");
        if ( mDestroyed )
        {
            return;
        }
        mDestroyed = true;

        IOException firstIOE = null;
        try
        {
            // destroy the session data
            if ( mSessionInfo != null )
            {
                mSessionInfo.destroy();
            }
        }
        catch ( IOException ioe )
        {
            firstIOE = ioe;
        }
        finally
        {
            try
            {
                if ( mListenerSocket != null )
                    mListenerSocket.close();
            }
            catch ( IOException ioe )
            {
                if ( firstIOE == null )
                    firstIOE = ioe;
            }
            finally
            {
                try
                {
                    if ( mClientSocket != null )
                        mClientSocket.close();
                }
                catch ( IOException ioe )
                {
                    if ( firstIOE == null )
                        firstIOE = ioe;
                }
            }
        }

        if ( firstIOE != null )
            throw firstIOE;
    }
    
    
    /**
     * Handle client request.
     * @throws MaliciousClientException when there are nullities or sizing differences during comparisons
     * @throws ClientSocketIOException Thrown when the client encounters an IOException
     */
    private void handleClientRequest()
        throws MaliciousClientException, ClientSocketIOException
    {
    	if(this.mDestroyed || this.mClientSocket == null)
    	{
    		throw new java.lang.IllegalStateException();
    	}
    	
        // we will be triming and formatting this raw input later
        XmlRpcRequest xmlRpcRequest;

        // some conditions require us to destroy the agent but
        // wait for response before destroy
        boolean destroyAgent = false;

        // we will be using these socket binders to translate our raw xml.rpc
        // method calls to useable data without mucking around at that level.
        XmlRpcSocketBinding binding = null;

        IOException firstIOE = null;
        try
        {
            // only communicate with processes whose address is that of the local host.
            if ( !mClientSocket.getInetAddress().equals( mClientSocket.getLocalAddress() ) )
            {               
                String local = "/" + InetAddress.getLocalHost().getHostAddress().trim();
                String client = mClientSocket.getInetAddress().toString().trim();
                if ( !client.equals( local ) )
                {
                   	AppletOsUtil.warn("Throwing MaliciousClientException : local == " 
                						+ local + " does not match mClientSocket == " + client);
                    // Throw the appropriately formatted malicious client exception
                    throw new MaliciousClientException(mClientSocket);
                }
            }

            try
            {
            	// get the method and arguments.
                binding = new XmlRpcSocketBinding( mClientSocket );           

                xmlRpcRequest = binding.getXmlRpcRequest();
                if ( xmlRpcRequest == null )
                {
                	AppletOsUtil.warn("Throwing MaliciousClientException : null xmlRpcRequest");
                    throw new MaliciousClientException(mClientSocket);
                }

                // pick up the method name.
                String xmlRpcMethod = xmlRpcRequest.getMethodName();

                // pick up the input arguments.
                Vector xmlRpcInput = xmlRpcRequest.getParameters();
                if ( xmlRpcInput == null || xmlRpcInput.size() < 1 )
                {
                	AppletOsUtil.warn("Throwing MaliciousClientException : null xmlRpcRequest input arguments");
                    // we don't know what to do with this...
                    throw new MaliciousClientException(mClientSocket);
                }

                // the input argument first element is the session key,
                // and if this is not matched the client is rejected.
                String clientSessionKey = xmlRpcInput.firstElement().toString();
                if ( !mSessionInfo.getSessionKey().equals( clientSessionKey ) )
                {
                	AppletOsUtil.info("client session key does not match");
                    throw new MaliciousClientException(mClientSocket);
                }

                // OK now we can do what is required.
                Vector returnArg = new Vector( 3 );
                String applicationId = null;
                AppletOsUtil.info("in [" + xmlRpcMethod + "] method call");
                
            	if ( xmlRpcMethod.equals( "isAlive" ) )
                {                	
                    boolean aliveIndicator = mTokenServiceAgent.isAlive();
                    returnArg.addElement( aliveIndicator );
                    if ( !aliveIndicator )
                    {
                        destroyAgent = true;
                    }
                }
	            else if ( xmlRpcMethod.equals( "getLocale" ) )
	            {
	                returnArg.addElement( mTokenServiceAgent.getLocale() );
	            }
	            else if ( xmlRpcMethod.equals( "getSSOAppToken" ) )
	            {
	            	// validate the appID string
		            if ( xmlRpcInput.size() > 1 )
		                applicationId = (String)xmlRpcInput.elementAt( 1 );
	            	// is the string null or empty?
	            	if ( applicationId == null || applicationId.length() < 1 )
	                {
	            		AppletOsUtil.info("Null or empty Application ID received from client.");
	            	    throw new SSOSystemException("Null or empty Application ID received from client.");
	                }

	                returnArg.addElement( mTokenServiceAgent.generateSSOAppToken( applicationId ) );	              
	            }
	            else if ( xmlRpcMethod.equals( "getSSOTokens" ) )
	            {
	            	// validate the appID string
		            if ( xmlRpcInput.size() > 1 )
		                applicationId = (String)xmlRpcInput.elementAt( 1 );
		            	// is the string null or empty?
	            	if ( applicationId == null || applicationId.length() < 1 )
	                {
	            		AppletOsUtil.info("Null or empty Application ID received from client.");
	            	    throw new SSOSystemException("Null or empty Application ID received from client.");
	                }

	                returnArg.addElement( mTokenServiceAgent.generateSSOTokens( applicationId ) );
	            }
	            else if ( xmlRpcMethod.equals( "setDebugMode" ) )
	            {
	                if ( xmlRpcInput.size() < 2 )
	                {
	                	// mode is mandatory
	                    throw new SSOSystemException("No debugMode received from client.");
	                }

	                // set the debug mode
	                mTokenServiceAgent.setDebugMode( xmlRpcInput.elementAt( 1 ).toString() );                    
	            }
	            else if ( xmlRpcMethod.equals( "getProxyAuthorizationCookie" ) )
	            {              	
	            	// validate the appID string
		            if ( xmlRpcInput.size() > 1 )
		                applicationId = (String)xmlRpcInput.elementAt( 1 );
		            	// is the string null or empty?
	            	if ( applicationId == null || applicationId.length() < 1 )
	                {
	            		AppletOsUtil.info("Null or empty Application ID received from client.");
	            	    throw new SSOSystemException("Null or empty Application ID received from client.");
	                }

	                returnArg.addElement( mTokenServiceAgent.getProxyAuthorizationCookie( applicationId ) );
	            }
                else if ( xmlRpcMethod.equals( "destroyApplet" ) )
                {
                	// the client asks for the agent to be shut down
                    destroyAgent = true;
                }
	            else
	            {
	            	// we don't know this 
	            	String s = "Unknown method call [" + xmlRpcMethod + "] received from client.";
	            	AppletOsUtil.info(s);
	            	throw new SSOSystemException( s );
	            }              

                // formulate response to client
                XmlRpcResponse response = new XmlRpcResponse( returnArg );
                binding.sendXmlRpcResponse( response );
                AppletOsUtil.info("ClientListener response " + response.getReturnParameters().toString());
            }
            catch ( XMLParseException xpe )
            {
                AppletOsUtil.error("XMLParseException.");
                // at least we can report an error...
                XmlRpcResponse response = new XmlRpcResponse( new SSOSystemException(xpe) );
                binding.sendXmlRpcResponse( response );               
            }
            catch ( SSOInvalidSessionException ssise )
            {
                AppletOsUtil.error("SSOInvalidSessionException.");
            	// at least we can report an error...
                 XmlRpcResponse response = new XmlRpcResponse( ssise );
                 binding.sendXmlRpcResponse( response );               
                 destroyAgent = true;
            }
            catch ( SSOException sse )
            {
            	AppletOsUtil.error("SSOException.");
                // at least we can report an error...
                 XmlRpcResponse response = new XmlRpcResponse( sse );
                 binding.sendXmlRpcResponse( response );           
            }
        }
        catch ( IOException ioe )
        {
        	AppletOsUtil.error("IOE exception");
            if ( !mDestroyed )
            {
                firstIOE = ioe;
            }
        }
        finally
        {
            // shutdown the socket to client application
            if ( !mDestroyed )
            {
                IOException subIOE = null;
                if ( binding != null )
                    try { binding.shutdown(); } catch ( IOException ioe ) { subIOE = ioe; }
                if ( firstIOE == null )
                    firstIOE = subIOE;
            }

            // destroy the agent once the response has been sent
            if ( destroyAgent )
            {
                mTokenServiceAgent.destroyApplet();
            }
        }

        // report error if occurs.
        if ( firstIOE != null )
        {
            throw new ClientSocketIOException( firstIOE );
        }
    }

}
