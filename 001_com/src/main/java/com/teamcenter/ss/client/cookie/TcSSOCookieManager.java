package com.teamcenter.ss.client.cookie;

import java.util.List;
import java.util.Map;

public interface TcSSOCookieManager {
    
    /**
     * Process a HTTP Form Login Challenge. This method is called when the SSO
     * server urls are HTTPS and the SSO Server requires forms login before all
     * requests are authorized. This occurs after a server response of HTTP
     * Error Code 302 with an "Location" header that matches
     * the SSO Framework pattern.
     * <p>
     * If the server response has HTTP Error Code 200 and this method returns
     * null, the invoking method will rethrow the original
     * <code>SSOSystemException</code> describing "Login Challenge" <br/>
     * If the server response has HTTP Error Code 200 and this method returns an
     * empty list, the invoking method will rethrow the original
     * <code>SSOSystemException</code> describing "Login Challenge" <br/>
     * If the server response has HTTP Error code 302, this method returns null
     * and the original call is starting over then the method will throw a
     * runtime error to catch a loop condition. <br/>
     * For any other HTTP error code, null should be returned.
     * </p>
     * <p/>
     * The example below can be added to a Servlet to mimic other Web
     * Applications in the SSO Client Distribution.
     * <p/>
     * 
     * <code>
     * 
     * import java.net.URL;
     * import java.util.ArrayList;
     * import java.util.Hashtable;
     * import java.util.List;
     * import java.util.Map;
     * 
     * public List processFormChallenge (String address, String sPayload,
     * Map rHeaders, Map cookies) 
     * </code>
     * 
     * <p>
     * { // This example strips the query argument from the User Rights //
     * location and then sends a "GET" request to resolve the authorization
     * failure +<br/>
     * int r = address.indexOf('?'); // Assume that the Client performed
     * addcookies properly // before this method is called String newAddress =
     * ((r==-1) ? address : address.substring(0,r)); URL url = new URL(newAddress)s;<br/>
     *
     * 
     * HttpURLConnection urlConnection = (HttpURLConnection)
     * url.openConnection(); urlConnection.connect();<br/>
     * <p>
     * int respCode = urlConnection.getResponseCode();<br/>
     * 
     * <br/>
     * if (respCode == NS_HTTP_SUCCESS) { <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;// Example uses first header encountered for new
     * cookie<br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;List headerFields = urlConnection.getHeaderFields();<br/>
     * 
     * <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;String [] firstHeader = urlConnection.getHeaderField(0)<br/>
     * 
     * <br/>
     * List result = new ArrayList(); <br/>
     * result.add(firstHeader); <br/>
     * Iterator it = headerFields.iterator(); <br/>
     * while (it.hasNext()) <br/>
     * { <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; List field = (List) it.next(); <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; String key = (String) field.get(0); <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; String value = (String) field.get(1); <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; int y1 = firstHeader[0].indexOf('=') ; <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; int y2 = firstHeader[0].indexOf(';') ; <br/>
     * <p>
     * &nbsp;&nbsp;&nbsp;&nbsp; String part = firstHeader[0].substring(y1, y2) <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; <p> <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; if (key.contains("cookie")) <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; { <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; cookies.put(key, value); <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp; } <br/>
     * } <br/>
     * <p>
     * return result; //Return all Set Cookie header fields as List of Strings <br/>
     * }<br/>
     * else <br/>
     * &nbsp;&nbsp;&nbsp;&nbsp;return null; // Unknown response -> error <br/>
     * <p/> } </code>
     * 
     * @param address
     *        The url which to send the payload
     * @param sPayload
     *        The String Payload to send to the specified address
     * @param rHeaders
     *        A Hashtable for which to place any response HTTP Headers
     * @param cookies
     *        A Hashtable for which to place any response Cookies.
     * @return A list of List of Strings where the first element is the name of
     *         the cookie and the second element is the actual cookie returned
     *         by the specified location.
     */
    List processFormChallenge (String address, String sPayload,
                                       Map rHeaders, Map cookies);
    
    public void setCookies(String url, List cookies);
    public List getCookies(String url);

}
