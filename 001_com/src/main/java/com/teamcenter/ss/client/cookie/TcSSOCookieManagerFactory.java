/*
 * Lazily builds one shared cookie manager by loading an implementation class reflectively, then
 * returns that same instance on later calls.
 */
package com.teamcenter.ss.client.cookie;

public class TcSSOCookieManagerFactory
{
    static TcSSOCookieManager singleton = null;
    public synchronized static TcSSOCookieManager getTcSSOCookieManager() throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        if (singleton != null) return singleton;
        // If loading or construction throws, singleton stays null, so the next call tries again.
        singleton = (TcSSOCookieManager) Class.forName( "com.teamcenter._ss.client.cookie.BasicTcSSOCookieManager" ).newInstance();
        return singleton;
    }

}
