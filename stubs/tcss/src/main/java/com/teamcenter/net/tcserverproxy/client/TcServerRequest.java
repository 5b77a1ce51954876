package com.teamcenter.net.tcserverproxy.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for TCCS (Teamcenter client communication system), the desktop program that
 * <code>TccsUtil</code> reaches by reflection: it forwards the XML document to the TcSS Login
 * Service with the credentials of the user, which it takes from the environment variables
 * <code>TCSS_STANDIN_USER</code> and <code>TCSS_STANDIN_PASSWORD</code>. A system property of the
 * same name takes precedence over the variable (so that a test, which cannot change its JVM's
 * environment, can try another user or a wrong password).
 */
public final class TcServerRequest
{
    private TcServerRequest()
    {
    }

    /**
     * POSTs the document to the URL with HTTP Basic credentials and returns the response body.
     *
     * @param targetUrl the TcSS Login Service URL
     * @param inputXmlDoc the request document
     * @param appToken the id of the request (not used by the stand-in)
     * @param contentType the content type of the document
     * @param capability the kind of request (not used by the stand-in)
     * @return the response body
     * @throws IOException when the request fails
     */
    public static String TcServerSimpleRequest(String targetUrl, String inputXmlDoc, String appToken,
        String contentType, String capability) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(targetUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        String user = setting("TCSS_STANDIN_USER");
        if (user != null)
        {
            String pair = user + ":" + setting("TCSS_STANDIN_PASSWORD");
            connection.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
        }
        try (OutputStream out = connection.getOutputStream())
        {
            out.write(inputXmlDoc.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + targetUrl);
        }
        try (InputStream in = connection.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String setting(String name)
    {
        String value = System.getProperty(name);
        return (value != null) ? value : System.getenv(name);
    }
}
