package com.teamcenter._ss.client.session;

import com.teamcenter._ss.util.AppletOsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Vector;

/**
   * <p>
   * This class provides a legacy cache-management mechanism for the
   * available Teamcenter Single Sign-On (TcSSO) Service agents and
   * applets.
   * <br><br>
   * This class is protected and not part of any public API. It is an
   * internal cache mechanism under the generic cache management system
   * for SSO clients. The generic {@link SessionManager} is the primary
   * access point for cache management tasks.
 * @deprecated Use of this class has been superseded by
 *               <code>SSOSession</code>, <code>SimpleSesInitializer</code>,
 *               and <code>SessData.</code>
   */
  @Deprecated
  public final class SessionStore
  {
    /**
     * Base name used for the agent file, both hard-link names and the per-user non-agent file, so
     * all of them stay in one directory under related names.
     */
    private static String cmCacheFileBase = "tcsso_sessions";
        
    
    // Cached Path values 
    private String[] mCacheDirPath = {null,null};
    
  
    /**
     * For agents this is the shared fixed-name file; for non-agents it is a per-user file with no
     * links.
     */
    private File    mCacheFile  = null;
    
    private boolean mIsAgent    = false;
    
    private boolean mIsLegacy   = false;



    // Construction
    public SessionStore (boolean isLegacy, boolean isAgent) throws IOException
    {    
      // Both flags must be set before getCacheDirPath, which reads them to choose and fetch the
      // directory.
      mIsLegacy = isLegacy;
      mIsAgent = isAgent;
      String CacheDirPath = getCacheDirPath();
      File CacheDir = new File (CacheDirPath);
      if( isAgent )
      {
        mCacheFile = new File(CacheDir, cmCacheFileBase);
        if (!mCacheFile.exists())
        {
          /*
           * Make sure the session file exists
           */
          if( !mCacheFile.createNewFile() )
          {
            // Returning here leaves no links in place, but mCacheFile is still set, so later reads
            // just report the file as missing.
            AppletOsUtil.error("Unable to create TcSS Session file:  " + 
                            mCacheFile.getAbsolutePath());
            return;
          }
        }      
        //
        // Create hard links to the session file
        //
        Path path_to_CacheFiles = FileSystems.getDefault().getPath(CacheDirPath,cmCacheFileBase);
        AppletOsUtil.debug("Cache File Path: " + path_to_CacheFiles);
        // First and Second Links e.g.
        // application.dataFolder = C:\Users\00000000\tcsso\tcsso_sessions
        // secondary link = C:\Users\00000000\tcsso\WinNT_4667_tcsso_sessions
        // tertiary link = C:\Users\00000000\tcsso\00000000_tcsso_sessions
        String defaultUser = AppletOsUtil.getUserName();
        String linkName = "";
        Path path_to_Link=null;
        // The secondary link is named after AppletOsUtil.getUserName(), e.g. "jdoe" gives
        // "jdoe_tcsso_sessions". It is skipped when that name is null or empty.
        if( defaultUser != null && !defaultUser.isEmpty())
        {
          // Create secondary link for the application start time user name
          // C:\Users\00000000\tcsso\WinNT_4667_tcsso_sessions
          StringBuffer linkNameSB = new StringBuffer ();
          linkNameSB.append(defaultUser).append("_").append(cmCacheFileBase);
          linkName = linkNameSB.toString();        
          path_to_Link = FileSystems.getDefault().getPath(CacheDirPath,linkName);
          // Must delete link if target reference is bogus.
          // createLink will throw exception with file exists.
          if( Files.exists(path_to_Link,LinkOption.NOFOLLOW_LINKS) )
          {
            // A hard link shares the file's content. An existing entry that refers to some other
            // file is replaced so that every name reaches the same sessions.
            if( !Files.isSameFile(path_to_CacheFiles, path_to_Link) )
            {
              Files.deleteIfExists(path_to_Link); //Possibly dead link
              Files.createLink(path_to_Link,path_to_CacheFiles);
            }
          }
          else
          {
            // Nothing exists under this name here, so the delete does nothing and createLink
            // starts from an empty slot.
            Files.deleteIfExists(path_to_Link); // Possibly dead Link
            Files.createLink(path_to_Link,path_to_CacheFiles);
          }
          AppletOsUtil.debug("Secondary File Path: " + path_to_Link);
        }
        //
        // Have the same issue with a tertiary file if running on a Plug-in (Browser) or JVM
        // path e.g. C:\Users\00000000\tcsso\00000000_tcsso_sessions
        //
        String currentUser = null;
        // The tertiary link uses the user.name property and only applies under the plug-in or a
        // plain JVM. It is skipped when it equals the default user, because that name is already
        // linked.
        if( AppletOsUtil.isJavaPlugin() || AppletOsUtil.isJavaVM() )
        {
          currentUser = System.getProperty("user.name");
          if ( currentUser != null && !currentUser.isEmpty() && !(defaultUser != null && currentUser.equals(defaultUser)))
          {
            StringBuffer linkNameSB = new StringBuffer();
            linkNameSB.append(currentUser).append("_").append(cmCacheFileBase);
            linkName = linkNameSB.toString();
            path_to_Link = FileSystems.getDefault().getPath(CacheDirPath,linkName);
            if( Files.exists(path_to_Link,LinkOption.NOFOLLOW_LINKS) )
            {
              if( !Files.isSameFile(path_to_CacheFiles,path_to_Link) )
              {
                Files.deleteIfExists(path_to_Link);
                Files.createLink(path_to_Link,path_to_CacheFiles);
              }
            }
            else
            {
              Files.deleteIfExists(path_to_Link);
              Files.createLink (path_to_Link,path_to_CacheFiles);
            }
            AppletOsUtil.debug("Tertiary File Path: " + path_to_Link);
          }
        }
      }
      else
      {
        //
        // User cache file is not really important, only concern is keeping the
        // different versions seperate. Use the current user if at all 
        // possible.
        String CacheFile = getCacheFileName();  
        // Non-agent stores get a user-prefixed file and no hard links.
        mCacheFile  = new File(CacheDir, CacheFile);
      }
    }

  /**
   * Get the path to the Cache Directory. This is platform specific
   * but is used by the cache initialization, reading, writing
   * and updating tasks. The actual value is obtained via the
   * <code>AppletOsUtil.getAppDataDir()</code> method. These
   * values are all cached for efficiency.
   * @return Path to the app specific data directory for this platform
   * @throws IOException If required cache objects cannot be accessed
   */
  private String getCacheDirPath()
    throws IOException
  {
    // Slot 0 holds the legacy path and slot 1 the current one. mIsAgent is fixed for the instance,
    // so it need not be part of the key. The cache lives only as long as this instance.
    int m = (mIsLegacy ? 0 : 1);
    if (mCacheDirPath[m] == null)
    {
      mCacheDirPath[m] = AppletOsUtil.getAppDataDir(mIsLegacy, mIsAgent);
    }
    
    return mCacheDirPath[m];
  }

  /**
   * Get the name of the Cache File. This is platform specific
   * but is used by the cache initialization, reading, writing
   * and updating tasks. The user name is obtained via the
   * <code>AppletOsUtil.getUserName()</code> method.
   * @return Name of the cache file for this user, this platform
   * @throws IOException If required cache objects cannot be accessed
   */
  private static String getCacheFileName ()
    throws IOException
  {
    // "jdoe" gives "jdoe_tcsso_sessions". A null or empty name falls back to plain
    // "tcsso_sessions".
    String CurrentUser = AppletOsUtil.getUserName ();
    StringBuffer buffer = new StringBuffer();
    if( CurrentUser != null && !CurrentUser.isEmpty())
    {
      buffer.append(CurrentUser).append("_");
    }   
    buffer.append(cmCacheFileBase);
    return buffer.toString();
  }

  /**
   * Normalize an applet URL so that different formats, which represent
   * the same entity (host:port/file) generate the same format for
   * storage or comparison purposes.
   * @param urlStr String with URL for the Web Server
   * @return Normalized URL
   * @throws MalformedURLException If URL is malformed
   */
  private URL normalizeURL(String urlStr)
    throws MalformedURLException
  {
    URL URLobj2;
    if (urlStr.endsWith("/"))
    {
      URLobj2 = new URL(urlStr.substring(0, urlStr.length()-1));
    }
    else
    {
      URLobj2 = new URL(urlStr);
    }
    
    int portNo = URLobj2.getPort ();
    String access = URLobj2.getProtocol ();
    if( portNo == -1 )
    {
      if( access.equalsIgnoreCase("http") )
      {
        portNo = 80;
      }
      else if( access.equalsIgnoreCase("https"))
      {
        portNo = 443;
      }
    }
    
		// The host is lowercased with the default locale. getFile() keeps path and query, while
		// any reference part and user info are dropped.
		URLobj2 = new URL(access + "://"
        + URLobj2.getHost().toLowerCase(Locale.getDefault())
        + (portNo==-1 ? "" : ":" + portNo)
        + URLobj2.getFile());
    
    AppletOsUtil.debug("Raw URL: " + urlStr + " Normalized URL: " + URLobj2.toString ());

    return URLobj2;
  }

  /**
   * Read all session data from the configuration file. This list will
   * contain all sessions for this local user and security context
   * (web browser vs. applets)
   * @return List of all session data for local user and security context
   * @throws IOException If the current user session data cannot be read
   */
  private SessionData[] readAllSessions()
    throws IOException
  {
    // Null means the file is missing or holds no complete record. An empty array is never
    // returned.
    SessionData[] sessions = null;
    if (mCacheFile.exists())
    {
      Vector<SessionData> sessVector = new Vector<SessionData> (3);
      BufferedReader reader = null;
      try
      {
        reader = new BufferedReader(
            new InputStreamReader(
                new FileInputStream(mCacheFile), "UTF8"
                ));
  
        // Each record is three lines: login URL, agent port, session key.
        String loginURL = reader.readLine();
        String portNoStr = null;
        String sessionKey = null;
        int portNo = -1;
  
        // An incomplete trailing record is ignored.
        while (loginURL != null && 
               (portNoStr = reader.readLine()) != null &&
               (sessionKey = reader.readLine()) != null)
        {  
          AppletOsUtil.debug ("Read session data (loginURL=" + loginURL + ", portNo=" + portNoStr + ", sessionKey=" + sessionKey + ").");
          // A non-numeric port throws NumberFormatException out of this method.
          portNo = Integer.valueOf(portNoStr).intValue();
          // A port of zero or less ends reading, and all later lines are ignored.
          if( portNo > 0 )
          {
            sessVector.addElement(new SessionData(loginURL, portNo, sessionKey));
            loginURL = reader.readLine();
          }
          else
          {
            loginURL = null;
          }
        }
        
        if (sessVector.size() > 0)
        {
          sessions = new SessionData [sessVector.size()];
           for (int i=0; i < sessions.length; ++i)
          {
            sessions[i] = sessVector.elementAt (i);
          }
        }
      }
      finally
      {
        // Close failures are swallowed so they cannot replace the read result or its exception.
        if( reader != null )
        {
          try
          {
            reader.close();
          } catch (IOException e) {}
        }
      }
    }
    else
    {
      AppletOsUtil.info("cache file <" + mCacheFile.getPath() + "> does not exist.");
    }
    
    return sessions;
  }

  /**
   * Get the Session Data for the specified URL to this user on this
   * machine in this security context (web browser vs. applets)
   * @param loginURLStr URL to which the Session Data applies
   * @return Session Data for the specified URL
   * @throws IOException If current user session data is not available
   */
  public SessionData readSession (String loginURLStr)
    throws IOException
  {
    URL URLobj = normalizeURL(loginURLStr);
    
    SessionData[] sessions = readAllSessions();
    
    SessionData SessionResult = null;
    if( sessions != null )
    {
      for (int i=0; i < sessions.length; ++i)
      {
        SessionData matchSession = sessions [i];
        // Stored URLs are normalized on each comparison. One malformed stored URL aborts the whole
        // lookup with MalformedURLException.
        URL URLobj2 = normalizeURL (matchSession.getLoginURL ());

        if (URLobj.equals(URLobj2))
        {
          // The first matching entry wins, and later duplicates are never returned.
          SessionResult = matchSession;
          AppletOsUtil.info("(" + loginURLStr + ") MATCHES " + URLobj2);
          break;
        }
        AppletOsUtil.debug ("(" + loginURLStr + ") compared with : " + URLobj2);
      }
    }

    return SessionResult;
  }


  // <editor-fold defaultstate="collapsed" desc=" Operational Methods ">

  /**
   * Write a session to the configuration file. Signature is private, because
   * the external Session Manager supports separate create and update tasks
   * which it decomposes (single) to this service. Only the session identified
   * by the loginURL in the session data can be deleted.
   * @param sessionData Session data (login URL, agent port, session key) for
   *                    the URL that is being written or deleted
   * @param isDelete Whether this is a delete or write operation (if false)
   * @throws IOException If current user session data cannot be read/written
   */
  private void reWriteSession (SessionData sessionData, boolean isDelete) throws IOException
  {
    // Only agent instances write. Other callers get a log entry and no exception.
    if (mIsAgent )
    {
      String loginURLStr = sessionData.getLoginURL ();
      URL URLobjNew = normalizeURL(loginURLStr);
      
      PrintWriter writer = null;
      
      boolean isFound = false;
      try
      {
        // Read all sessions
        SessionData[] sessions = readAllSessions();
        
        AppletOsUtil.info("session file: " + mCacheFile.getPath());
        // The whole file is read before this stream opens, because FileOutputStream truncates it.
        // It is truncated in place rather than replaced, so the hard links see the new content.
        writer = new PrintWriter (
            new OutputStreamWriter(
                new FileOutputStream(mCacheFile), "UTF8"
                ));
  
        if( sessions != null )
        { 
          // Merge all but the one being updated and delete
          for (int i=0; i < sessions.length; ++i)
          {
            // Only the first match is replaced or dropped, keeping its position. Later duplicates
            // are copied unchanged.
            if( !isFound )
            { 
              SessionData matchSession = sessions [i];
              URL URLobjExist = normalizeURL (matchSession.getLoginURL ());
                
              AppletOsUtil.debug ("Compare URL " + URLobjNew.toString() + " with " + URLobjExist.toString());
              if (URLobjNew.equals (URLobjExist))
              {
                AppletOsUtil.info(" MATCHED and " + (isDelete==true ? "deleting" : "overwriting") + " session");
                isFound = true;
                if( !isDelete )
                {
                  sessionData.writeSessionObject(writer);
                }
                continue;
              }
            }
            AppletOsUtil.debug("Copying session " + sessions[i].getLoginURL ());
            sessions[i].writeSessionObject(writer);
          } 
        }
        // A new session is appended at the end. Deleting an unknown URL rewrites the file
        // unchanged.
        if( !isFound )
        {
          AppletOsUtil.debug("Write new session info " + URLobjNew.toString ());
          if( !isDelete )
          {
            sessionData.writeSessionObject(writer);
          }
        }
        // PrintWriter never throws on write failure; checkError() flushes and reports whether any
        // write failed.
        if( writer.checkError() )
        {
          throw new IOException("Unable to write session file " + mCacheFile.getPath());
        }
      }
      catch (Exception e)
      {
        AppletOsUtil.error(e.getMessage());
        // Rethrowing keeps the original IOException type for callers.
        throw e;
      }
      finally
      {
        if( writer != null )
        {
          writer.flush ();
          writer.close ();
        }
      }
    }
    else {
      AppletOsUtil.error("Attempt to write Session File by non-agent");
    }
  }

  /**
   * Write a session to the configuration file. This operation will 
   * update the session data if one already exists for the same URL.
   * This is managed by rewriting all session data and updating/writing
   * the appropriate value as necessary. This work is done by the private
   * method to this class <code>reWriteSession()</code>.
   * @param sessionData Session data (login URL, agent port, session key) for
   *                    the URL that is being written
   * @throws IOException If current user session data cannot be read/written
   */
  public void writeSession (SessionData sessionData) throws IOException
  {
    reWriteSession (sessionData, false);
  }

  /**
   * Delete a login/logout/cancel session from the configuration file. This
   * operation will delete a session specified by a loginURL from the session
   * list. The list could be empty.
   * This is managed by rewriting all session data except the one specified.
   * This work is done by the private method to this class
   * <code>reWriteSession()</code>.
   * @param sessionData Session data (login URL, agent port, session key) for
   *                    the URL that is being deleted
   * @throws IOException If current user session data cannot be read/written
   */
  public void deleteSession (SessionData sessionData) throws IOException
  {
    reWriteSession (sessionData, true);
  }

  /**
   * Delete the session cache file.
   * 
   * @throws IOException
   */
  public void delete() throws IOException {
    
    AppletOsUtil.info("");
    // This removes only this name. Content reachable through the hard links remains.
    if( !mCacheFile.delete() )
    {
      AppletOsUtil.warn("Cache file delete failed");
    }

  }
  // </editor-fold>
}
