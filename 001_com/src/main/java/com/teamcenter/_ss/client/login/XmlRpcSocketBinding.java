package com.teamcenter._ss.client.login;

import com.teamcenter._ss.util.AppletOsUtil;
import com.teamcenter._ss.util.xml.RpcRequestDecoder;
import com.teamcenter._ss.util.xml.RpcResponseDecoder;
import com.teamcenter._ss.util.xml.SimpleXMLReader;
import com.teamcenter._ss.util.xml.XMLEncoderUtil;
import com.teamcenter._ss.util.xml.XMLParseException;
import com.teamcenter._ss.util.xml.XmlRpcRequest;
import com.teamcenter._ss.util.xml.XmlRpcResponse;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * The XmlRpcSocketBinding provides the binding for passing XML-RPC 
 * request and response messages over a TCP/IP communication pipe. 
 * 
 *
 */

public class XmlRpcSocketBinding
{
    private Socket mSocket = null;
    private DataInputStream mSocketIn = null;
    private DataOutputStream mSocketOut = null;


    /**
     * Constructor.  Use the specified already-connected socket.
     * 
     * @param socket the already-connected socket.
     * 
     * @throws IOException
     *          when Socket I/O streams cannot be created.
     */
    public XmlRpcSocketBinding(Socket socket) throws IOException
    {
        mSocket = socket;
        mSocketIn = new DataInputStream(socket.getInputStream());
        mSocketOut = new DataOutputStream(socket.getOutputStream());
    }
    
    
    /**
     * Constructor.  Connect to the specified host and port to create the XML-RPC 
     * communication pipe.
     * 
     * @param host the host to connect to.
     * @param port the port to connect to.
     * 
     * @throws IOException
     *          when Socket I/O streams cannot be created.
     */
    public XmlRpcSocketBinding(String host, int port) throws IOException
    {
        this(new Socket(host, port));
    }

    
    /**
     * Send the specified XML-RPC request on the socket.
     * 
     * @param xmlRequest the XML-RPC request.
     * 
     * @throws IOException
     *          when the I/O TCP/IP socket cannot be written to.
     */
    public void sendXmlRpcRequest(XmlRpcRequest xmlRequest) throws IOException
    {
        String xml = XMLEncoderUtil.objectToXML(xmlRequest);
        AppletOsUtil.info(xml);
        byte[] buffer = xml.getBytes("UTF8");
        mSocketOut.writeInt(buffer.length);
        mSocketOut.write(buffer);
        mSocketOut.flush();
    }

    
    /**
     * Get the received XML-RPC request on the socket.
     * 
     * @return XmlRpcRequest
     * 
     * @throws XMLParseException
     *          when the provided data cannot be parsed.
     * 
     * @throws IOException
     *          when the I/O TCP/IP socket cannot be read from.
     */
    public XmlRpcRequest getXmlRpcRequest() throws XMLParseException, IOException
    {
        XmlRpcRequest xmlRequest = null;
        
        int byteCount = mSocketIn.readInt();
        if (byteCount > 0)
        {
            byte[] buffer = readMessage(byteCount);
            
            String xml = new String(buffer, "UTF8");
            
            CharArrayReader parserInput = new CharArrayReader(xml.toCharArray());
            RpcRequestDecoder decoder = new RpcRequestDecoder();
            
            SimpleXMLReader.parse(parserInput, decoder);
        
            xmlRequest = (XmlRpcRequest)decoder.getDecodedObject();
            
            xml = XMLEncoderUtil.objectToXML(xmlRequest);
            AppletOsUtil.info(xml);
        }
        else
        {
            AppletOsUtil.info("no data");
        }

        return xmlRequest;
    }
    

    /**
     * Send the specified XML-RPC response on the socket.
     * 
     * @param xmlResponse the XML-RPC response.
     * 
     * @throws IOException
     *          when the I/O TCP/IP socket cannot be written to.
     */
    public void sendXmlRpcResponse(XmlRpcResponse xmlResponse) throws IOException
    {
        String xml = XMLEncoderUtil.objectToXML(xmlResponse);
        AppletOsUtil.info(xml);
        byte[] buffer = xml.getBytes("UTF8");
        mSocketOut.writeInt(buffer.length);
        mSocketOut.write(buffer);
        mSocketOut.flush();
    }

    
    /**
     * Get the received XML-RPC response on the socket.
     * 
     * @return XmlRpcResponse
     * 
     * @throws XMLParseException
     *          when the provided data cannot be parsed.
     * 
     * @throws IOException
     *          when the I/O TCP/IP socket cannot be read from.
     */
    public XmlRpcResponse getXmlRpcResponse() throws XMLParseException, IOException
    {
        XmlRpcResponse xmlResponse = null;
        
        int byteCount = mSocketIn.readInt();
        if (byteCount > 0)
        {
            byte[] buffer = readMessage(byteCount);
            
            String xml = new String(buffer, "UTF8");
            
            CharArrayReader parserInput = new CharArrayReader(xml.toCharArray());
            RpcResponseDecoder decoder = new RpcResponseDecoder();
            
            SimpleXMLReader.parse(parserInput, decoder);
        
            xmlResponse = (XmlRpcResponse)decoder.getDecodedObject();
            
            xml = XMLEncoderUtil.objectToXML(xmlResponse);
            AppletOsUtil.info(xml);
        }
        else
        {
            AppletOsUtil.info("no data");
        }
        
        return xmlResponse;
    }
    
    
    private byte[] readMessage(int byteCount) throws IOException
    {
        byte[] chunk = new byte[Math.min(byteCount, 8192)];
        ByteArrayOutputStream message = new ByteArrayOutputStream(chunk.length);
        int remaining = byteCount;
        while (remaining > 0)
        {
            int count = mSocketIn.read(chunk, 0, Math.min(remaining, chunk.length));
            if (count < 0)
            {
                throw new EOFException();
            }
            message.write(chunk, 0, count);
            remaining -= count;
        }
        return message.toByteArray();
    }
    
    
    /**
     * Cleanly shutdown only the socket I/O streams.
     * 
     * @throws IOException
     *          when the I/O TCP/IP socket cannot be cleanly
     *          shutdown.
     */
    public void shutdownIO() throws IOException
    {
        if (mSocket == null)
        {
            return;
        }

        IOException finalException = null;

        if (mSocketIn != null)
        {
            try
            {
                mSocketIn.close();
                mSocketIn = null;
            }
            catch (IOException ex)
            {
                finalException = ex;
            }
        }

        if (mSocketOut != null)
        {
            try
            {
                mSocketOut.close();
                mSocketOut = null;
            }
            catch (IOException ex)
            {
                finalException = ex;
            }
        }

        if (finalException != null)
        {
            throw finalException;
        }
    }
    
    
    /**
     * Cleanly shutdown the socket I/O streams and socket.
     * 
     * @throws IOException
     *          when the I/O TCP/IP socket cannot be cleanly
     *          shutdown.
     */
    public void shutdown() throws IOException
    {
        Socket socketRef = mSocket;
        mSocket = null;  // set socket to null so we do not shutdown this object more than once
        
        if (socketRef == null)
        {
            return;
        }

        IOException finalException = null;

        if (mSocketIn != null)
        {
            try
            {
                mSocketIn.close();
            }
            catch (IOException ex)
            {
                finalException = ex;
            }
        }
            
        if (mSocketOut != null)
        {
            try
            {
                mSocketOut.close();
            }
            catch (IOException ex)
            {
                finalException = ex;
            }
        }

        try
        {
            socketRef.close();
        }
        catch (IOException ex)
        {
            finalException = ex;
        }

        if (finalException != null)
        {
            throw finalException;
        }
    }
}
