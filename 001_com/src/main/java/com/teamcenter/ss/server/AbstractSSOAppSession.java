/*
 * Caches one session's SSO data (session handle, locale, credentials, application user id) for 60
 * seconds after each update. It also keeps a static table, shared by all instances, that maps
 * application id plus application handle to a session handle. changeAppHandle removes the old
 * entry and marks a non-empty new handle as unknown. updateCache then copies the session info,
 * classifies that handle and stores an entry only for mapped handles.
 */
package com.teamcenter.ss.server;

import com.teamcenter._ss.util.SSOSessionInfo;
import com.teamcenter.ss.SSOLoginInput;

import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

/*** Abstract class implementing the core functionality of the SSOAppSession. <br>
 ***/
@SuppressWarnings("javadoc")
public abstract class AbstractSSOAppSession implements SSOAppSession{
	
    protected static final boolean WILL_BIND = true;
    protected static final boolean WILL_NOT_BIND = false;

    /**
     * Only MAPPED handles are written to or removed from the shared table; UNKNOWN means a new
     * handle not yet classified.
     */
    protected static final int HANDLE_TYPE_UNKNOWN = 0;
    protected static final int HANDLE_TYPE_UNMAPPED = 1;
    protected static final int HANDLE_TYPE_MAPPED = 2;
    
    // Maps application id + application handle to the previously returned session handle
    private static Hashtable<String,String> handleMap = new Hashtable<String,String>();
    
    protected String mappId = null;
    protected String msessionHandle = null;
    protected String mappHandle = null;
    protected int mhandleType = HANDLE_TYPE_UNMAPPED;

    protected URL mssoServiceURL = null;
    
    protected boolean freshCache = false; // used to indicate that cache initialized
    // after creation
    protected long mTimeMilliseconds = 0;
    protected Locale mlocale = null;
	protected String mappUserId = null;
    protected SSOLoginInput mcredentials = null;
    
    
    // the cache stays valid for 60 seconds after the last update
    protected boolean validCache(){
		long currentTime = System.currentTimeMillis();
		// Example: a cache updated at 1000 ms stays valid through 60999 and is stale from 61000.
		return (mTimeMilliseconds + 60000 > currentTime);
    }
    protected String getMapping(String appId, String appHandle){
        String tcsessionHandle;
        synchronized(handleMap){
            // The key is appId and appHandle joined directly, the same form putMapping uses; null
            // means no entry.
            tcsessionHandle = handleMap.get(appId + appHandle);
        }
        return tcsessionHandle;
    }
    protected boolean isMapped(String appId, String appHandle){
        // A null or empty handle counts as unmapped without a table lookup.
        if(appHandle == null || appHandle.length() < 1){
            return false;
        }
        boolean value = false;
        synchronized(handleMap){
            value = (handleMap.get(appId + appHandle) != null);
        }
        return value;
    }
    protected synchronized void putMapping(){
        if(mappHandle != null && mhandleType == HANDLE_TYPE_MAPPED){
            synchronized(handleMap){
                handleMap.put(mappId + mappHandle, msessionHandle);
            }
        }
    }
    
    protected synchronized void removeMapping(){
        if(mappHandle != null && mhandleType == HANDLE_TYPE_MAPPED){
            synchronized(handleMap){
                handleMap.remove(mappId + mappHandle);
            }
        }
    }
    
    protected void changeAppHandle(String newHandle){
    	// The old entry must go first, while mappHandle and mhandleType still describe the old
    	// handle.
    	removeMapping();
        if(newHandle == null || newHandle.length() < 1){
	        mappHandle = null;
	        mhandleType = HANDLE_TYPE_UNMAPPED;
        }else{
            this.mappHandle = newHandle;
            // Classification is deferred to the next updateCache call.
            mhandleType = HANDLE_TYPE_UNKNOWN;
        }
    }
    // updates the cache without change in mappHandle 
    protected void updateCache(SSOSessionInfo sessionInfo, boolean appHandleWillBeBound){
        msessionHandle = sessionInfo.getHandle();
        mlocale = sessionInfo.getLocale();
        mcredentials = sessionInfo.getCredentials();
        mappUserId = sessionInfo.getAppUserId();
        mTimeMilliseconds = System.currentTimeMillis();
        freshCache = true;
        // Example: handle "A" that will be bound with session "S" becomes MAPPED; an unbound
        // handle, or one equal to the session handle, becomes UNMAPPED.
        if(mhandleType == HANDLE_TYPE_UNKNOWN){
            // determine if new handle
            if(mappHandle == null){
                mhandleType = HANDLE_TYPE_UNMAPPED;
            }else if(appHandleWillBeBound && !mappHandle.equals(msessionHandle)){
                mhandleType = HANDLE_TYPE_MAPPED;
            }else{
                mhandleType = HANDLE_TYPE_UNMAPPED;
            }
        }
        // This runs after classification, so a newly MAPPED handle is stored with the fresh
        // session handle.
        putMapping();
    }
    protected void clearCache(){
        freshCache = false;
        mlocale = null;
        mcredentials = null;
        mappUserId = null;
        mTimeMilliseconds = 0;
        // The session handle falls back to the application handle; the handle type and the table
        // entry are left unchanged.
        msessionHandle = mappHandle;
    }
}
