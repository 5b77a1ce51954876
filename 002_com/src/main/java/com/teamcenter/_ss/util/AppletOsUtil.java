package com.teamcenter._ss.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
   This static class contains operating system ({@link #isUnix()},
   {@link #isMac()}, {@link #isWindows()}) and virtual machine
   properties ({@link #isNetscapeNativeVM()}, {@link #isJavaPlugin()},
   {@link #isJavaVM()}) that distinguish between various platforms on
   which a Java applet may run or by which a SSO Java application may
   be launched.
   <p>
   <i>ABSTRACT CLASS</i>, so no instances will be built. All access is
   static.
*/
@Deprecated
abstract public class AppletOsUtil {

    //////////////////////////////////////////////////////////////////
    //// CONSTANTS
    //////////////////////////////////////////////////////////////////

    /** These are operating system codes for OS <em>categories</em> */
    private static final int OS_UNKNOWN = 0;
    private static final int OS_UNIX = 10;
    private static final int OS_MAC = 11;
    private static final int OS_WINDOWS = 20;
    /**
     * isWindows() treats OS_WINDOWS and OS_WINDOWS2000 alike.
     */
    private static final int OS_WINDOWS2000 = 22;

    /** 
       These are virtual machine codes for the VM in which the applet 
       is running. Applets run in different virtual machines based on
       context, and we have special provisions for some of these VMs.
       This code tells us which VM we are in.
    */
    private static final int JVM_UNKNOWN = 0;
    private static final int JVM_NE_NATIVE = 1;
    private static final int JVM_IE_NATIVE = 2;
    private static final int JVM_PLUGIN = 3;
    private static final int JVM_APPLICATION = 4;

    /**
     * Levels are ordered by verbosity. wouldLog() enables a level when cmDebug is at least its
     * code, so DEBUG (5) also enables INFO through FATAL. New levels must keep this order.
     */
    private static final int LOG_NONE   = 0;
    private static final int LOG_FATAL  = 1;
    private static final int LOG_ERROR  = 2;
    private static final int LOG_WARN   = 3;
    private static final int LOG_INFO   = 4;
    private static final int LOG_DEBUG  = 5;

    /**
     * When true, isNetscapeNativeVM() reports true whatever VM was detected.
     */
    private static final boolean LEGACY_CLIENT = false;


    //////////////////////////////////////////////////////////////////
    //// STATIC MEMBERS
    //////////////////////////////////////////////////////////////////

    /** 
       This is a code for the current operating system category, such
       as OS_WINDOWS or OS_UNIX.
    */ 
    private static int cmOSType = OS_UNKNOWN;

    /** 
       This is a code for the current VM within which the applet is
       running. It may have a value such as JVM_NE_NATIVE, JVM_IE_NATIVE
       or JVM_PLUGIN.
    */ 
    private static int cmJvmType = JVM_UNKNOWN;

    // Cached application data directory paths, indexed by the
    // userSpecific flag of getAppDataDir(boolean, boolean).
    private static String [] cmAppDataDirPath = { null, null };

    /** Implementation is a Hashtable */
    private static Map<String, String> cmEnvTable = null;

    /**
     * Shared by writefile and writeAuthFile; both are synchronized on the class, so only one uses
     * them at a time.
     */
    private static RandomAccessFile raf = null;
    private static File             outlogfile = null;

    // Returned by getUserNameEXE
    private static String cmUserName = null;

    /** Any non-zero error code is an error. */
    public static final int NO_ERRORCODE = 0;

    // If logDataDir is set by user then respect it. Otherwise use the
    // appdatadir. It is set lazily.
    private static String logDataDir = null;

    /**
     * Starts at 0 (LOG_NONE), so nothing is logged until setDebug is called.
     */
    private static int cmDebug;

    /**
     * When true, every log line and logged stack trace is also printed to System.out.
     */
    private static boolean inApplet = false;

    //////////////////////////////////////////////////////////////////
    //// PUBLIC METHODS
    //////////////////////////////////////////////////////////////////

    /**
       Method used for detecting what VM an applet is running inside.
       It assigns a value to {@link #cmJvmType}.

       @see #cmJvmType
    */
    private static synchronized void detectJvm() 
    {
        // If already set, don't even bother 
        if (cmJvmType != JVM_UNKNOWN) {
            return;
        }

        // The class name of the installed security manager identifies the browser VM. No security
        // manager, or an unknown one, falls through to a plain application.
        SecurityManager sec = System.getSecurityManager();
        if (sec != null) {
            String className = sec.getClass().getName();

            if (className.equals("com.ms.security.StandardSecurityManager")){
                // Internet Explorer native VM
                cmJvmType = JVM_IE_NATIVE;
            }
            else if (className.equals("netscape.security.AppletSecurity")) {
                // Netscape native VM
                cmJvmType = JVM_NE_NATIVE;
            }
            else if (className.startsWith("sun.plugin.")) {
                // Java plugin
                cmJvmType = JVM_PLUGIN;
            }
        }

        // Detection therefore always ends in a known value and runs only once.
        if (cmJvmType == JVM_UNKNOWN) {
            // Guess it's an application then, i.e., no plugin or
            // special environment, just launched with
            // 
            //   java -cp &lt;classpath&gt; [args...]
            //
            cmJvmType = JVM_APPLICATION;
        }

    }


    /**
       Method used for detecting the operating system family currently
       running the applet.  Value is retrieved from "os.name" system
       property.  The value is stored in {@link #cmOSType}. If the
       file separator is neither "/" nor "\", a RuntimeException is thrown.

       @see #isMac()
       @see #isUnix()
       @see #isWindows()
       @see #cmOSType
    */
    private static synchronized void detectOs() 
    {

        // If already set, don't even bother 
        if (cmOSType != OS_UNKNOWN) {
            return ;
        }

        // Locale.ENGLISH keeps the lower-casing independent of the default locale, so prefixes
        // like "windows" still match under locales with special rules for 'I'.
        String name = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);

        // On Unix and Mac we assume that "File.separator" is "/".
        // On Windows (all varieties), it takes values of "\".
               
        if ("/".equals(File.separator)) {
            if (name.startsWith("mac os x")) {
                cmOSType = OS_MAC;
            } else {
                cmOSType = OS_UNIX;
            }
        } else if ("\\".equals(File.separator)) {
            if (name.startsWith("windows 2000")) {
                cmOSType = OS_WINDOWS2000;
            } else {
                cmOSType = OS_WINDOWS;
            }
        } else {
            // Every isUnix, isMac and isWindows call goes through detectOs, so on such a platform
            // they all throw this RuntimeException instead of returning false.
            throw new RuntimeException("Unsupported platform");
        }
    }

    /**
       Used to set the global debug level.

       <p>
       @param debugLevel Either "false"/"true" or "fatal"/"error"/"warn"/"info"/"debug"
    */
    public static void setDebug(String debugLevel) {
        // Both null and unrecognised values select the most verbose level, DEBUG.
        if (debugLevel == null)
            cmDebug  = LOG_DEBUG;
        else if (debugLevel.equalsIgnoreCase("true"))
            cmDebug = LOG_INFO;
        else if (debugLevel.equalsIgnoreCase("false"))
            cmDebug = LOG_NONE;
        else if (debugLevel.equalsIgnoreCase("debug"))
            cmDebug = LOG_DEBUG;
        else if (debugLevel.equalsIgnoreCase("info"))
            cmDebug = LOG_INFO;
        else if (debugLevel.equalsIgnoreCase("warn"))
            cmDebug = LOG_WARN;
        else if (debugLevel.equalsIgnoreCase("error"))
            cmDebug = LOG_ERROR;
        else if (debugLevel.equalsIgnoreCase("fatal"))
            cmDebug = LOG_FATAL;
        else
            cmDebug  = LOG_DEBUG;
        // This is logged after the level changes, so the line only appears when the new level is
        // INFO or DEBUG ("true", "info", "debug", null or unknown).
        info("Debug level set to \"" + debugLevel + "\" (" + cmDebug + ")");
    }

    /**
       Used to set the global debug level and log the context root.

       <p>
       @param debugLevel Either "false"/"true" or "fatal"/"error"/"warn"/"info"/"debug"
       @param contextRoot The context root, which is only logged.
    */
    public static void setDebug(String debugLevel, String contextRoot) {
        setDebug(debugLevel);
        info("Context root is:  " + contextRoot);
    }

    /**
       Method gives access to Unix test.
       @see #detectOs()
    */
    public static boolean isUnix()
    {
        detectOs();
        return (cmOSType == OS_UNIX);
    }

    /**
       Method gives access to Mac test.
       @see #detectOs()
    */
    public static boolean isMac()
    {
        detectOs();
        return (cmOSType == OS_MAC);
    }

    /**
       Method gives access to Windows test. All varieties are included.
       @see #detectOs()
    */
    public static boolean isWindows()
    {
        detectOs();
        return (cmOSType == OS_WINDOWS || cmOSType == OS_WINDOWS2000);
    }

    /**
       Method gives access to Netscape test.
       @see #detectJvm()
    */
    public static boolean isNetscapeNativeVM() 
    { 
        detectJvm();
        return (LEGACY_CLIENT || cmJvmType == JVM_NE_NATIVE);
    }

    /**
       Method gives access to Java plugin test.
       @see #detectJvm()
    */
    public static boolean isJavaPlugin()
    {
        detectJvm();
        return (cmJvmType == JVM_PLUGIN);
    }

    /**
       Method gives access to real Java VM (i.e., non-plugin) test. In fact,
       even though it accesses {@link #detectJvm()} of VM in which this
       applet is running, this particular method also returns true when the
       code is NOT running in an applet, i.e., it is running in an 
       application.
       @see #detectJvm()
    */
    public static boolean isJavaVM()
    {
        detectJvm();

        // If no known applet security manager was found, we take
        // this to be a JVM_APPLICATION.
        return (cmJvmType == JVM_APPLICATION);
    }

    /**
       Returns user name associated with process. The user name may
       include a NT domain part. 
   
       @return user name associated with process, or <b>null</b> if
               the environment variable is not set

       @see #cmEnvTable
       @see #getEnv(String varName)
    */
    public static String getUserName() throws IOException
    {
        // On Windows "username" is looked up without regard to case; elsewhere "USER" must match
        // exactly.
        return getEnv(isWindows() ? "username" : "USER");
    }


    /**
       Returns the user name printed by the given executable.

       <p>
       The executable is run and its standard output lines are stored
       as the user name.

       @return user name printed by the executable

       @see #processHandler(String [], lineOperation) 
    */
    public static synchronized String getUserNameEXE(String exePath) throws IOException {
        String [] args = { exePath };
        try {
            // Each stdout line overwrites cmUserName, so the last line wins. If the executable
            // prints nothing or cannot be started, the value from an earlier call (or null) is
            // returned. The IOException is logged, not thrown.
            processHandler(args, lineOperation.USERNAME );
        } catch( IOException e ) {
            error("Received an IOException");
        }
        return cmUserName;
    }

    /** 
        Returns the home directory for the user. This is retrieved
        differently on UNIX versus Windows: the "APPDATA" variable on
        Windows and the "HOME" variable elsewhere. In general,
        this forms the parent directory of the Application Data
        Directory we use to store state data.
     
        <p>
        The work is outsourced to utility method {@link #getEnv(String)}.

        @see #cmEnvTable
        @see #getEnv(String varName)
        @see #getAppDataDir()
    */
    public static String getHomeDir() throws IOException {
        // getAppDataDir builds on this value, so a missing variable makes it throw
        // FileNotFoundException.
        return getEnv( isWindows() ? "APPDATA" : "HOME" );
    }


    /**
       The logDataDir can be set separately from the app data dir.
       In particular, the location for SSO_Authentication.log may differ
       from that of debug.log.
       <p>
       If the directory is not set, the app data dir is used. The
       directory is created if it does not exist.
    */   
    private static synchronized String getLogDataDir() throws IOException  {

        // Defaults lazily to the application data directory. setLogDataDir can still replace it
        // afterwards.
        if( logDataDir == null ) {
            logDataDir = getAppDataDir();
        }

        File home = new File( logDataDir );

        // Does the directory exist, or else can it be created?
        if( !home.exists() && !home.mkdirs() ) {
            throw new FileNotFoundException( home.getAbsolutePath() );
        }
        return logDataDir;
    }

    /**
       This is for use cases where the user will set the directory.
    */
    public static synchronized void setLogDataDir( String dir ) {
        // Null or empty input is ignored, and the previous directory is kept.
        if( (dir != null) && (dir.equals("") == false) ) {    
            logDataDir = dir;
        }
    }

    /** 
        Returns the path on disk where all data file artifacts are
        stored. This is always a subdirectory of the home directory
        returned by {@link #getHomeDir()} but the name has special
        characters preceding it on various platforms. On Windows, the
        result will be <tt>&lt;APPDATA&gt;/teamcenter/sso</tt>.
        On Unix, the result will be <tt>&lt;HOME&gt;/.teamcenter/sso</tt>.

        @see #cmAppDataDirPath
        @see #getEnv(String)
        @see #getHomeDir()
    */
    public static String getAppDataDir() throws IOException  {
        return getAppDataDir( true, true );
    }

    /**
        Returns the application data directory, creating it if needed.

        @param userSpecific selects which cached path entry is used
        @param appSpecific  currently not used
    */
    public static String getAppDataDir(boolean userSpecific, boolean appSpecific) throws IOException {

        // userSpecific true uses slot 0 and false uses slot 1. Both slots are built from the same
        // home directory, and appSpecific is ignored.
        int index = userSpecific ? 0 : 1;
        File home = null;

        // Only the path is cached. Existence is still checked on every call, so a deleted
        // directory is created again.
        if( cmAppDataDirPath[index] == null ) {

            String parent = getHomeDir();

            if( (parent != null) ) {
                home = new File( parent );

                // Does the home directory exist and be a directory?
                if( !home.exists() || !home.isDirectory() ) {
                    // The home directory itself is never created; only the teamcenter/sso part
                    // below it is.
                    throw new FileNotFoundException( parent );
                }

                StringBuffer subdir = new StringBuffer();
                if( isUnix() || isMac() ) {
                    subdir.append( "." );
                }

                // Suffix is component "teamcenter/sso"
                subdir.append("teamcenter");
                subdir.append( File.separator ).append( "sso" );

                // Create new home directory (absolute directory + subdir)
                home = new File( parent, subdir.toString() );
                cmAppDataDirPath[index] = home.getAbsolutePath();
            } else {
                throw new FileNotFoundException( "No home directory for user" );
            }
        }

        // Create the file object after full appdatadir known, otherwise 
        // call it above
        if( home == null ) {
            home = new File( cmAppDataDirPath[index] );
        }
        // Does the appdata directory exist, or else can it be created?
        if( !home.exists() && !home.mkdirs() ) {
            throw new FileNotFoundException( home.getAbsolutePath() );
        }
    
        return cmAppDataDirPath[index];
    }

    /** 
        Method wraps {@link System#getenv(String)} and caches the
        values found. On Windows the variable name is looked up in
        lower case. If the variable is not found, the method returns
        <b>null</b>; no NullPointerException or SecurityException
        from {@link System#getenv(String)} is passed on.
        
        <p>
        Useful variable names in this context include "USERNAME" and
        "APPDATA" (on Windows) and "USER" and "HOME" (on UNIX or
        Mac).
        
        <p>
        @param varName  Name of environment variable to return
        
        @return String   value of the environment variable or <b>null</b>

        @see #cmEnvTable
    */
    public static synchronized String getEnv(String varName) {
        if (cmEnvTable == null) {
            cmEnvTable = new Hashtable<String, String>();
        }

        String key = varName;

        // On Windows, variables are hashed in lower case
        if( isWindows() ) {
            // System.getenv is case-insensitive on Windows, so the lower-case key still finds the
            // variable, and "APPDATA" and "appdata" share one cache entry.
            key = varName.toLowerCase(Locale.ENGLISH);
        }

        // Check to see if it was not found earlier using 'key'
        if (!cmEnvTable.containsKey(key)) {
            // If not, go looking and cache result
            String value = null;
            try {

                // Call the Java method to retrieve environment setting,
                // and guard against an NPE or SecurityException occurring
                value = System.getenv( key );

            } catch( NullPointerException e1 ) {

                // Method getenv() throws an NPE if the varName is null.
                // As a matter of policy, we will not throw the exception.
                warn( e1.getMessage() );
            
            } catch( SecurityException e2 ) {

                // Method getenv() throws a SecurityException if
                // access to the variable is denied. The log file is found
                // through getEnv, so the warning goes to System.err.
                if( isWarnEnabled() ) {
                    System.err.println( e2.getMessage() );
                }
            } 

            // No variable found; nothing is cached
            if (value == null ) {
                // Missing variables are not cached, so each later call repeats the System.getenv
                // lookup.
                return null;
            }

            // Store value for future references
            cmEnvTable.put(key, value);
        } 

        return cmEnvTable.get(key);
    }



    ///////////////////////////////////////////////////////////////////////////////
    ///  The following methods provide debug logging support.
    ///////////////////////////////////////////////////////////////////////////////
    private static void writelog ( String level, String msg ) 
    {
        PrintWriter logStream = null;
        String outputMsg = null;

        // SimpleDateFormat is not thread-safe and writelog is not synchronized, so a new one is
        // built for each message.
        SimpleDateFormat fmt = new SimpleDateFormat("yy/MM/dd HH:mm:ss.SSS");
        String timestamp  = fmt.format(new Date());
        Throwable t1      = new Throwable();
        StringWriter sw1  = new StringWriter();
        PrintWriter  pw1  = new PrintWriter(sw1);
        t1.printStackTrace(pw1);  //compose a stack dump stream
        BufferedReader br = new BufferedReader(new StringReader(sw1.getBuffer().toString()));

        String line1=null,line=null;
        // The frame depth is fixed. The caller is only found when writelog is called straight from
        // a level method that the logged code called directly. Adding a wrapper layer shifts the
        // reported caller by one frame.
        try {
            line1 = br.readLine();  //first line is the Throwable itself
            line  = br.readLine();  //second line is writelog itself
            line  = br.readLine();  //third line is the logging method (debug, info, ...)
            line  = br.readLine();  //fourth line is the caller context
        }
        catch (IOException ioe)
        {
            if (isErrorEnabled())
            {
                System.err.println("IOException in writelog(msg): "+ioe.getMessage());
            }
            line = null;
        }

        String cName = null;
        String mName = null;
        String caller = null;

        //typical line: com.teamcenter.ssio.nt.GetSSIOGIFileReader2.startReading(GetSSIOGIFileReader2.java:273)
        //We want: timestamp level class:method(line) msg
        if (line != null)
        {
            // Example: "at com.a.Foo.bar(Foo.java:273)" gives caller "273", method "bar" and class
            // "Foo". For frames such as "(Native Method)" there is no ':', so the substring starts
            // at 0. That fails the integer test, and the line number is blanked.
            caller  = line.substring(line.indexOf(':')+1,line.indexOf(')'));
            line1 = line.substring(0,line.indexOf('('));
            if (!isParsableToInt(caller))
            {
                caller = "";
            }
            int mnLoc = line1.lastIndexOf('.');
            mName = line1.substring(mnLoc+1);
            cName = line1.substring(0,mnLoc);
            cName = cName.substring(cName.lastIndexOf('.')+1);
        }
        else 
        {
            caller = "";
            mName  = "";
            cName  = "";
        }

        // "%-8s" left-aligns and pads the level to eight characters, so "WARNING" (7) gets one
        // trailing space and the columns line up.
        outputMsg = timestamp+" "+
                    String.format("%-8s", level)+              // we'll guarantee 8 characters
                    cName+":"+mName+"("+caller+") "+
                    msg;

        if( inApplet == true ) {
            System.out.println( outputMsg );
        }

        try {
            // The debug file is opened in append mode and closed for every message, so no handle
            // is held between calls.
            logStream = new PrintWriter(
                          new OutputStreamWriter( new FileOutputStream(getDebugFileName(), true), "UTF8"), 
                          true);
            logStream.println(outputMsg);
            logStream.flush();
        } catch (UnsupportedEncodingException ue) {
            // if this happens, give up
            if (isErrorEnabled())
            {
                System.err.println("UnsupportedEncodingException in writelog(msg): "+ue.getMessage());
            }
        } catch (FileNotFoundException fnfe) {
            if (isErrorEnabled())
            {
                System.err.println("FileNotFoundException in writelog(msg): "+fnfe.getMessage());
            }
        } catch (IOException e) {
            if (isErrorEnabled())
            {
                System.err.println("IOException in writelog(msg): "+e.getMessage());
            }
        } finally {
            // Close writer stream; this will close the file handle.
            if (logStream != null)
                logStream.close();
        }  
    }

    private static boolean isParsableToInt(String s)
    {
        try
        {
            Integer.parseInt(s);
            return true;
        }
        catch (NumberFormatException nfe)
        {
        }
        return false;
    }

    private static String getDebugFileName() throws IOException {

        // debug.log always lives in the application data directory, never in the directory set by
        // setLogDataDir. The hard-coded separator matches File.separator, since detectOs accepts
        // only "/" and "\".
        return getAppDataDir() + ( (isUnix() || isMac())   ? "/" : "\\" ) + "debug.log";
    }

    /**
       Write message to the indicated file.  If file has a portion of
       path, the assumption is made that it exists and is writable.
       <p>
    */
    public static synchronized void writefile(String file,String msg) 
    {
        try
        {
            outlogfile = new File(file);
            raf= new RandomAccessFile(outlogfile,"rw");
            // Appends by seeking to the end. No newline is added, so msg must carry its own.
            raf.seek(raf.length());
            raf.write(msg.getBytes("UTF8"));
            raf.close();
        }
        catch (Exception e)
        {
            if (isErrorEnabled())
            {
                System.err.println("Exception in writefile(fileStr, msg): "+e.getMessage());
            }
            // a failed seek or write must not leave the file open
            try { if (raf != null) raf.close(); } catch (IOException x) { }
        }
    }


    /**
       Write message to the SSO log.   
       <p>
       Caches data dir for efficiency.
    */
    public static synchronized void writeAuthFile(String msg) {
        SimpleDateFormat fmt = new SimpleDateFormat("<MM/dd/yy HH:mm:ss.SSS>");

        String timestamp  = fmt.format(new Date());

        try
        {
            // Goes to the log data directory, which may differ from where debug.log is written.
            // Unlike writefile, a timestamp and a newline are added.
            outlogfile = new File(getLogDataDir() + ((isUnix() || isMac())   ? "/" : "\\") + "SSO_Authentication.log");

            raf= new RandomAccessFile(outlogfile,"rw");
            raf.seek(raf.length());
            raf.write((timestamp+" "+msg+"\n").getBytes("UTF8"));
            raf.close();
        }
        catch (Exception e)
        {
            if (isErrorEnabled())
            {
                System.err.println("Exception in writeAuthFile(msg): "+e.getMessage());
            }
            // a failed seek or write must not leave the file open
            try { if (raf != null) raf.close(); } catch (IOException x) { }
        }
    }

    /**
     * processLine returns false to report an unexpected line. readLine never passes null to it, so
     * USERNAME accepts every line as well.
     */
    private enum lineOperation {
        USERNAME { // Stores each output line as the user name
            public boolean processLine( String line ) {
                cmUserName = line;
                return line!=null;
            }
        },  
        IGNORE  { // Accepts any output line
            public boolean processLine(String line) {
                return true;
            }
        };

        abstract public boolean processLine( String line );        
    }

    /**
       This method does all the work for most of the Process handling. This
       method handles 

       (1) running a command line process, 
       (2) processing the process's stdout and stderr outputs and 
       (3) processing a process's return value

       Arguments passed is a String[] that contains all the arguments to
       exec.

         @param  args Array of command arguments to exec
         @param  op   Operation applied to each line of standard output
         @return      Return code from end of command execution

         @throw IOException     Thrown if the process cannot be created
    */
    private static int processHandler (String [] args, lineOperation op ) throws IOException {
      
        int returnInt = -1;

        class GetOutput extends Thread {
        
            private InputStream inStream = null;
            private boolean readyToAwaken = false;
            private boolean outputComplete = false;

            GetOutput( InputStream in ) {
                inStream = in;
            }

            public void setReadyToAwaken() {
                readyToAwaken = true;
            }

            public boolean getOutputComplete() {
                return outputComplete;
            }


            /**
             * The whole body holds this thread's monitor, and both flags are only touched while it
             * is held. The final wait() releases it so the caller can set readyToAwaken; notify()
             * then wakes the caller if it is already waiting for outputComplete.
             */
            public synchronized void run() {
                BufferedReader   errReader;
                String line;        

                try {
                
                    errReader = new BufferedReader( 
                                    new InputStreamReader( inStream, "UTF8") );
                
                    while( (line = errReader.readLine()) != null ) {
                        System.err.println( line );
                    }
                    errReader.close();
                    outputComplete = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    outputComplete = true;   // the caller waits for this, read or not
                }

                while (readyToAwaken == false ) {
                    try { wait(); } catch (InterruptedException ie) {} ;
                }

                notify();

            }
        } // end class GetOutput extends Thread
        
        //** Set up the process and start it.
        //**
        ProcessBuilder pb  = new ProcessBuilder( args );
        Process        proc = pb.start();

        if( proc == null ) {
            System.err.println( "Can't launch " + args[0] );
            return -1;
        }

        // We don't need to write anything to its STDIN.
        OutputStream stdin  = proc.getOutputStream();
        if( stdin != null ) {
            // Closing standard input gives the child end of input at once, so a child that reads
            // it cannot wait forever.
            stdin.close();
        }

        // Start thread to get the "standard error" out of the process 
        GetOutput splatStdErr = new GetOutput( proc.getErrorStream() );
        splatStdErr.start();

        // Handle STDOUT
        try {        
            BufferedReader   inReader = 
                new BufferedReader( 
                   new InputStreamReader( proc.getInputStream(), "UTF8" ) );
    
            // Standard output is read to its end before waitFor(), so the child is never left
            // blocked on a full output pipe.
            for( String line ; (line = inReader.readLine()) != null ; ) {
                if( op.processLine( line ) == false ) {
                    System.err.println( "Unexpected output:  " + line );
                }
            }

            inReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stderr thread holds its own monitor while it reads, so this block is entered either
        // before that thread starts or once it waits. Both orders end with outputComplete set and
        // this thread released.
        try {
            // Wake the stderr reader and wait until it has finished
            synchronized( splatStdErr ) {
                splatStdErr.setReadyToAwaken();
                splatStdErr.notify();
                while( splatStdErr.getOutputComplete() == false ) {
                    try { splatStdErr.wait(); } catch (InterruptedException ie) {} ;
                }
            }


            // RETURN (I.E., EXIT) CODE FROM PROCESS
            returnInt = proc.waitFor();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays -1 if the wait for the exit code failed or was interrupted.
        return returnInt;
    }


    private static boolean wouldLog( int which ) {
        return (cmDebug >= which);
    }

    public static boolean isDebugEnabled() {
        return wouldLog( LOG_DEBUG );
    }

    public static boolean isInfoEnabled() {     
        return wouldLog( LOG_INFO );
    }

    public static boolean isWarnEnabled() {
        return wouldLog( LOG_WARN );
    }

    public static boolean isErrorEnabled() {
        return wouldLog( LOG_ERROR );
    }

    public static boolean isFatalEnabled() {
        return wouldLog( LOG_FATAL );
    }

    public static void debug(String msg) {
        if( isDebugEnabled() ) {
            writelog("DEBUG", msg);
        }
    }

    public static void info(String msg) {
        if( isInfoEnabled() ) {
            writelog("INFO", msg);
        }
    }

    public static void warn(String msg) {
        if( isWarnEnabled() ) {
            writelog("WARNING", msg);
        }
    }

    public static void error( String msg ) {
        if( isErrorEnabled() ) {
            writelog("ERROR", msg);
        }
    }

    public static void fatal( String msg ) {
        if( isFatalEnabled() ) {
            writelog("FATAL", msg);
        }
    }

    public static void error( String message, Throwable t, int errorCode ) {
        OutputStreamWriter fileWriter = null;
        String errorText = message;

        // Only log when the error level is enabled
        if( isErrorEnabled() ) {
            // A null or empty message falls back to the Throwable's message.
            if( (message == null || message.length() == 0) && (t != null) ) {
                errorText = t.getMessage();
            }

            // Print the error message out
            writelog("ERROR", errorText);

            if( t != null ) {

                // Write out the stack trace to the logfile.
                try {
                    // The stack trace is appended to debug.log right after the ERROR line. If the
                    // file cannot be opened, the trace is not logged.
                    fileWriter = new OutputStreamWriter( new FileOutputStream( getDebugFileName(), true ), "UTF8" );

                } catch( IOException e1 ) {
                    e1.printStackTrace();
                    return;
                }

                PrintWriter    printer = new PrintWriter( fileWriter, true );
                t.printStackTrace( printer );
                printer.close();

                if( inApplet == true ) {
                    t.printStackTrace( System.out );
                }

                try {
                    fileWriter.close();
                } catch( IOException e2 ) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static void setInApplet( boolean inApplet ) {
        AppletOsUtil.inApplet = inApplet;
    }

}
