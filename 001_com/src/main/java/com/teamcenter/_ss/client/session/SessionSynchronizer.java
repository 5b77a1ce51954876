package com.teamcenter._ss.client.session;

import com.teamcenter._ss.client.login.LoginSocketProtocol;
import com.teamcenter._ss.util.OsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * This class provides a typeless synchronization/queueing mechanism
 * for multiple processes on the client system. Each individual
 * process requests access to a resource via the requestControl()
 * method. The resource is granted when the earlier process releases
 * control of the resource or its wait time expires.
 * <br><br>
 * Each waiting process listens on a local server socket and is
 * notified through it when control is passed on.
 * <br><br>
 * This class is protected and not part of any public API. It is a
 * internal cache mechanism under the generic cache management system
 * for SSO clients. The generic {@link SessionManager} is the primary
 * access point for cache management tasks.
 * </p>
 *
 */
public final class SessionSynchronizer
{
  /**
   * The lock file is the queue, two lines per entry: listening port, then expiry in epoch seconds.
   */
  private static String cmCacheFileName = "TcSSSession.lock";

  private File mCacheFile  = null;
  private Logger log = null;

  // Construction
	public SessionSynchronizer()
    throws IOException
  {
    // The directory does not depend on caller flags, so every instance shares one queue file.
    String CacheDirPath = OsUtil.getAppDataDir(false, false);
    File CacheDir = new File (CacheDirPath);
    
    mCacheFile = new File(CacheDir, cmCacheFileName);
    log = LogManager.getLogger();
  }
  
  /**
   * Queue this request in the session queue for the specified number
   * of seconds. Create a server socket in preparation to accept a
   * notification that this process is granted access. If this is the
   * first queued session (or all earlier queued request have timed out)
   * the process is immediately granted access and null is returned.
   * The returned server socket can be used by the calling process to
   * block until access is granted.
   * @param secsToLive Number of seconds to wait in queue
   * @return Server socket waiting for control to be granted to this 
   *            Process.
   * @throws IOException
   *            If the server socket cannot be created or if access
   *            to the session queue (cache) cannot be obtained
   */
  private ServerSocket enqueueSession (int secsToLive) throws IOException {
    ServerSocket serverSocket = null;
    int portNumber =0;
    
    long timeLimit = System.currentTimeMillis() / 1000;
    // Starting at now means that with no surviving entries the new entry expires secsToLive from
    // now, with port 0 and no socket.
    long oldestTimeLimit = timeLimit;
    
    List<SessionSyncData> sessions = readSessions();
    Iterator<SessionSyncData> it = sessions.iterator();
    
    while (it.hasNext() ) {
       SessionSyncData syncData = it.next();
       // Eliminate expired queue entry
       long newtime = syncData.getTimeStamp(); 
       // Entries expiring at or before now are dropped. oldestTimeLimit ends as the last
       // survivor's expiry. Each new entry expires at that value plus secsToLive, so expiries rise
       // along the file and this is the latest one.
       if ( newtime > timeLimit) {
          log.debug("Preserving Port " + syncData.getPortNumber() + 
             " Timeout " + newtime);
          oldestTimeLimit = newtime;
       }
       else {
          log.debug("Throwing out Port " + syncData.getPortNumber() + 
             " Timeout " + newtime);
         it.remove();
       } 
    }

    // There are other waiters. Create the socket
    if (!sessions.isEmpty()) {
      // Port 0 picks a free ephemeral port. getByName(null) binds to loopback only, and 10 is the
      // backlog.
      serverSocket = new ServerSocket(
            0,
            10,
            InetAddress.getByName (null) 
      );
      // If now is 1000 and the last survivor expires at 1060, the timeout is 60000 ms and the new
      // entry expires at 1090 when secsToLive is 30. It is always positive because survivors lie
      // after now, so it never becomes an unlimited wait.
      serverSocket.setSoTimeout((int)(oldestTimeLimit -  timeLimit)*1000);
      portNumber = serverSocket.getLocalPort();
      log.debug("Queueing portNum: " + portNumber + " Timeout: " + 
          (oldestTimeLimit - timeLimit));
    }
    
    // The TTL of the request
    sessions.add(new SessionSyncData(
    		portNumber, 
        oldestTimeLimit + secsToLive));

    // Write session Sychronization Data back to the file
    writeSessions(sessions);

    return serverSocket;  // Do not close the server socket. Will confuse client.
  }

  /**
   * Request control of the session queue. Allow secsToWait amount of time 
   * between competing waiters for this control. Control is also released
   * if the wait time has expired and the prerequisite waiters have not
   * released control (by crashing or exiting their hold periods).
   * 
   * @param secsToWait Time to wait for control
   * @throws IOException
   */
  public void requestControl(int secsToWait)
    throws IOException
  {
    boolean retry = false;
    do
    {
      retry = false;
      // The server socket is the place holder in the queue
      ServerSocket serverSocket = enqueueSession(secsToWait);

      // If more than one process is competing for control
      if (serverSocket != null) {
      	int portNo = serverSocket.getLocalPort();

        Socket clientSocket = null;
        try   {
          // This blocks until releaseControl connects or the timeout passes.
          // SocketTimeoutException is an InterruptedIOException.
          clientSocket = serverSocket.accept();
        } catch (InterruptedIOException e)   {
          log.info("Socket accept Exception:" + e.getMessage ());
          // Timed out waiting for release.  Remove ourselves from the list
          // and queue again.
          removeSession(portNo);
          // Re-enqueueing drops entries whose time has passed, so a holder that never releases is
          // eventually skipped.
          retry = true;
        } catch (IOException e) {
          log.error("Socket accept Error:" + e.getMessage ());
          throw e;
        } finally {
          if (clientSocket != null) {
            clientSocket.close ();
          }
          // The socket is closed in every case. The entry for this process remains in the file
          // until releaseControl or removeSession drops it.
          serverSocket.close ();
        }
      }
    } while (retry);
  }

  /**
   * Release control of the session queue by transferring it to the
   * next queued session in the session queue. This will remove the
   * current process from the session queue.
   * 
   * @throws IOException
   *             If cannot access the session queue (cache)
   */
  public void releaseControl() throws IOException 
  {
    // Must be called by the current holder: it removes whichever entry is first, with no port
    // check.
    List<SessionSyncData> sessions = readSessions();
    boolean found = false;

    Iterator<SessionSyncData> it = sessions.iterator();

    if (it.hasNext()) {
      it.next();
      it.remove();
    } else {
      log.error("No current entry in the TcSS Lock file");
    }

    // The file is written before notifying, so the next holder already sees the queue without the
    // released entry.
    writeSessions(sessions);
    
    while (it.hasNext() && !found) {
    	SessionSyncData syncData = it.next();
      // Port 0 entries have no listening socket and are skipped. Only the first entry with a real
      // port is notified.
      if( syncData.getPortNumber() != 0 ) {
        found = true;
        LoginSocketProtocol sessionProtocol = new LoginSocketProtocol(syncData.getPortNumber ());
        log.debug("Relinquishing control to " + syncData.getPortNumber ());
        sessionProtocol.loginSucceeded ();
      }
    }
    
  }

 /**
  * Remove the specified port number from the session queue will be 
  * waiting for control to be passed to it. If this does not exist 
  * in the queue no entry is removed; this session may have been
  *  removed by a call to releaseControl().
  * 
  * @param portToRemove Port number to remove
  * @throws IOException If session queue (cache) cannot be accessed
  */
  private void removeSession (int portToRemove)
    throws IOException
  {
    boolean found = false;
    
    List<SessionSyncData> sessions = readSessions ();
    
    Iterator<SessionSyncData> it = sessions.iterator();
    
    while (it.hasNext() && !found) 
    {
      SessionSyncData syncData = it.next();
      
      // Only the first entry with this port is removed. The file is rewritten even when none
      // matches.
      if( syncData.getPortNumber() == portToRemove )
      {
        found = true;
        it.remove();
      }
    }
    
    writeSessions (sessions);
 }
  
  /**
   * Read one entry from the sync session queue file
   * @param reader Reader to read from
   * @return Session object created from the data
   * @throws IOException If unable to read from the file
   */
  private SessionSyncData readSession (BufferedReader reader) throws IOException
  {
    String portNumber = reader.readLine();
    SessionSyncData sessionData = null;
    if (portNumber != null)
    {
      // A port line without its timestamp ends reading.
      String timestamp = reader.readLine();
      
      if (timestamp != null)
      {
        log.debug ("Session synchronizer Port = " + portNumber +
            ", timeStamp = " + timestamp);
        sessionData = new SessionSyncData(portNumber, timestamp);
      }
    }
    return sessionData;
  }

 /**
  * Read all pending session queue data (waiting for control) from
  * the cache mechanism. Implemented as a list of SessionSyncData
  * entries. The caller is responsible for managing the list object.
  * @return List of pending sessions
  * @throws IOException If cache cannot be accessed
  */
  private List<SessionSyncData> readSessions () throws IOException 
  {
  	List<SessionSyncData> sessions = new ArrayList<SessionSyncData>();
  	
    try 
    {
      if (mCacheFile.exists())
      {
        BufferedReader reader = null;
        try
        {
          reader = new BufferedReader(
              new InputStreamReader(
                  new FileInputStream(mCacheFile), "UTF8"
                  ));
          
          SessionSyncData sessionData = null;
          do
          {
            // A non-numeric line throws here and is caught below. It is logged only, and the list
            // keeps the entries read before it.
            sessionData = readSession(reader);
            
            if (sessionData != null)
            {
              sessions.add (sessionData);
            }
          } while (sessionData != null);
        } 
        catch (Exception e)
        {
          log.error("Unhandled Exception", e);
        }
        finally
        {
          if (reader != null)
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
        log.debug("Session lock file <" + mCacheFile.getPath() + 
            "> does not exist.");
      }
    } catch (SecurityException e) {
      log.error("Security Exception", e);
      throw e;
    }

    return sessions;
  }
  
  /**
   * Rewrite or create all session data into the cache queue db.
   * The existing queue db file is used if it exists. The contents 
   * are updated using the content passed through the sessions list.
   * @param sessions List of session data to be written to file
   * @throws IOException If file write operation fails 
   */
  private void writeSessions (List<SessionSyncData> sessions)
    throws IOException
  {
    PrintWriter writer = null;
    
    try
    {
      log.debug("session file: " + mCacheFile.getPath());
      // This truncates the file. An empty list leaves an empty file, which means the next
      // requester gets control at once.
      writer = new PrintWriter (
          new OutputStreamWriter(
              new FileOutputStream(mCacheFile), "UTF8"
              ));
      
      Iterator<SessionSyncData> it = sessions.iterator();
      
      while (it.hasNext() )
      {
        SessionSyncData session = it.next();
        session.writeSessionObject(writer);
        log.debug("Wrote session " + session.getPortNumber());
      }
    }
    catch (Exception e)
    {
      log.error(e.getMessage());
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

  /**
  * Delete the session lock file.
  * 
  * @throws IOException
  */
 public void delete() throws IOException {
   
   log.info("");
   if( !mCacheFile.delete() )
   {
     log.warn("Cache file delete failed");
   }
 }

  /**
   * Small structure that represent the data items for each entry
   * in the synchronized session queue.
   */
  private final static class SessionSyncData 
  {
    private int     mPortNumber = 0;
    private long   mTimeStamp = 0;
    
    /**
     * Convenience constructor taking string objects as parameter source
     * @param portNumberStr Port number as a String
     * @param timeStampStr Timestamp as a String
     */
    public SessionSyncData (String portNumberStr, String timeStampStr)
    {
      // Non-numeric text throws NumberFormatException.
      this(Integer.parseInt(portNumberStr), 
          Long.parseLong(timeStampStr));
    }
    
    /**
     * Constructor with basic Java object parameters.
     * @param portNumber Port number to which this process listens
     * @param timeStamp Timeout period in epoch seconds
     */
    public SessionSyncData (int portNumber, long timeStamp)
    {
      mPortNumber = portNumber;
      mTimeStamp = timeStamp;
    }

    /**
     * Get the port number to which this queue entry listens
     * @return Port number on localhost
     */
    public int getPortNumber ()
    {
      return mPortNumber;
    }

    /**
     * Get the queue entry's expiration timestamp (seconds)
     * @return Expiration timestamp in epoch seconds
     */
    public long getTimeStamp ()
    {
      return mTimeStamp;
    }
    
    /**
     * Write the session data to the file; this is multi-line data.
     * @param writer Writer open for writing
     * @throws IOException If session data cannot be written
     */
    public void writeSessionObject (PrintWriter writer)
      throws IOException
    {
      writer.println(Integer.toString(mPortNumber));
      writer.println(Long.toString(mTimeStamp));
    }
  }

  /**
   * Does nothing.
   * 
   * @param args Not used
   */
  public static void main (String[] args)
  {
  }
}
