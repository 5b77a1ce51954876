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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static utilities for OS and JVM detection, cached environment lookup, per-user data directories,
 * launching a browser, running child processes, and a file logger gated by cmDebug. Detection
 * results are computed once and kept in static fields.
 */
public abstract class OsUtil
{
    //
    // Constants
    //
    private static final int OS_UNKNOWN = 0;
    private static final int OS_UNIX = 10;
    private static final int OS_MAC = 11;
    private static final int OS_WINDOWS = 20;
    private static final int OS_WINDOWS2000 = 22; // Windows 2000 definition
    private static final int JVM_UNKNOWN = 0;
    private static final int JVM_NE_NATIVE = 1;
    private static final int JVM_IE_NATIVE = 2;
    private static final int JVM_PLUGIN = 3;
    private static final int JVM_APPLICATION = 4;
    /**
     * Levels are ordered. A message is written when cmDebug is at least its level, so LOG_NONE (0)
     * writes nothing.
     */
    private static final int LOG_NONE = 0;
    private static final int LOG_FATAL = 1;
    private static final int LOG_ERROR = 2;
    private static final int LOG_WARN = 3;
    private static final int LOG_INFO = 4;
    private static final int LOG_DEBUG = 5;
    
    private static final boolean   LEGACY_CLIENT =
    false;

    //
    // Data
    //
    private static int cmOSType = OS_UNKNOWN;
    private static int cmJvmType = JVM_UNKNOWN;
    private static String[] cmAppDataDirPath = { null, null };  // [0] when preferring the independent dir, [1] otherwise
    private static Map<String, String> cmEnvTable = null;

    /**
     * raf and outlogfile are shared by writefile and writeAuthFile. Both methods are synchronized
     * on the class, so their writes do not interleave.
     */
    private static java.io.RandomAccessFile raf = null;
    private static File outlogfile = null;
    private static String cmUserName = null;
    public static final int NO_ERRORCODE = 0;

    //
    // These hold the path and options to the command shell used to launch the browser.
    //
    private static String cmOSShellName = null;
    private static String cmOSShellOption = null;
    private static String logDataDir = null;

    private enum lineOperation
    {
        USERNAME
        {
            public boolean processLine(String a_currLine)
            {
                cmUserName = a_currLine;
                return (a_currLine != null);
            }
        },
        IGNORE
        {
            public boolean processLine(String a_currLine)
            {
                return true;
            }
        };
        public abstract boolean processLine(String a_currLine);
    }

    private static int cmDebug;
    private static Logger log = null;

    /**
     * With the property unset the level is "error". If reading the property is denied, logging
     * falls back to debug.
     */
    static
    {
        log = LogManager.getLogger();
        try
        {
            setDebug(System.getProperty("com.teamcenter.ss.debug", "error"));
        }
        catch (SecurityException e)
        {
            cmDebug = LOG_DEBUG;
            log.error("Exception getting com.teamcenter.ss.debug system property", e, NO_ERRORCODE);
        }
    }
    
    //
    // The last command used to launch the browser, returned to external callers
    // by getBrowserLaunchCmd().
    //
    private static String cmBrowserLaunchCommand = "<empty>";
    private static final String UNIX_BROWSER = "firefox";

    // If true, log messages to System.out in addition to writing to file.
    private static boolean inApplet = false;

    /**
     * Detects the kind of JVM we run in from the installed security manager.
     */
    private static synchronized void detectJvm()
    {
        // Runs once. Without a security manager, or with one not listed below, the JVM counts as
        // an application.
        if (cmJvmType != JVM_UNKNOWN) return;

        SecurityManager mgr = System.getSecurityManager();
        if (mgr != null)
        {
            String mgrClass = mgr.getClass().getName();

            if (mgrClass.equals("com.ms.security.StandardSecurityManager"))
            {
                cmJvmType = JVM_IE_NATIVE;
            }
            else if (mgrClass.equals("netscape.security.AppletSecurity"))
            {
                cmJvmType = JVM_NE_NATIVE;
            }
            else if (mgrClass.startsWith("sun.plugin."))
            {
                cmJvmType = JVM_PLUGIN;
            }
        }
        if (JVM_UNKNOWN == cmJvmType)
        {
            cmJvmType = JVM_APPLICATION;
        }
    }

    /**
     * Reads seconds from the environment. Unset, non-numeric, zero or negative values give 150;
     * for example "0" gives 150, and "abc" gives 150 with a warning.
     */
    public static int getHardTimeout()
    {
        int timeout = 0;
        String ts = getEnv("TCSSO_HARD_LOGIN_TIMEOUT_SECONDS");
        int defaultSeconds = 150;
        if (ts == null)
        {
            timeout = defaultSeconds;
        }
        else
        {
            try {
                timeout = Integer.parseInt(ts);
                if (timeout <= 0) {
                    timeout = defaultSeconds;
                }
            }
            catch(NumberFormatException nfe)
            {
                timeout = defaultSeconds;
                log.warn("Environment variable \"TCSSO_HARD_LOGIN_TIMEOUT_SECONDS\" does not contain a parseable integer");
            }
        }
        log.info("Hard Timeout value " + timeout);
        return timeout;
    }

    /**
     * Classifies first by File.separator, then by os.name. Any other separator throws a
     * RuntimeException, which propagates out of every isX method.
     */
    private static synchronized void detectOs()
    {
        if (cmOSType != OS_UNKNOWN) return;

        String os = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);

        if (File.separator.equals("/"))
        {
            //
            // These represent the name/path of the shell to use to run the browser and commands using this
            // shell.
            //
            cmOSShellName = "/bin/sh";
            cmOSShellOption = "-c";

            if (os.startsWith("mac os x"))
            {
                cmOSType = OS_MAC;
            }
            else // All other platforms are treated as UNIX
            {
                cmOSType = OS_UNIX;
            }
        }
        else if (File.separator.equals("\\"))
        {
            if (os.startsWith("windows 2000"))
            {
                cmOSType = OS_WINDOWS2000;
            }
            else
            {
                cmOSType = OS_WINDOWS;
            }
            //
            // On Windows the command shell is located below the system root,
            // which is retrieved via a call to getEnv().
            //
            String winRoot = getEnv("systemroot");
            cmOSShellName = winRoot + "\\system32\\cmd.exe";
            // Type cmd /c to run a command and terminate the command window
            cmOSShellOption = "/c";
        }
        else
        {
            throw new RuntimeException("Unsupported platform");
        }
    }

    /**
     * <pre>
     * Set debug level according to the specification.
     * level != "debug","info","warn","error","fatal" sets debug level to "debug"
     * level = null sets debug level to "debug"
     * level = "true" sets debug level to "info"
     * level = "false" sets debug level to "none" (turns off logging)
     * level = <other values> sets debug level to "debug".
     * </pre>
     * @param level                  String
     */
    public static void setDebug(String level)
    {
        if (level == null)
        {   // Set logging to "debug" value
            cmDebug = LOG_DEBUG;
        }
        else if (level.equalsIgnoreCase("true"))  // For backward compatibility
        {   // Set logging to "info" value
            cmDebug = LOG_INFO;
        }
        else if (level.equalsIgnoreCase("false"))  // For backward compatibility, "no logging"
        {   // Set log to "none" value - basically No loggings.
            cmDebug = LOG_NONE;
        }
        else if (level.equalsIgnoreCase("debug"))
        {
            cmDebug = LOG_DEBUG;
        }
        else if (level.equalsIgnoreCase("info"))
        {
            cmDebug = LOG_INFO;
        }
        else if (level.equalsIgnoreCase("warn"))
        {
            cmDebug = LOG_WARN;
        }
        else if (level.equalsIgnoreCase("error"))
        {
            cmDebug = LOG_ERROR;
        }
        else if (level.equalsIgnoreCase("fatal"))
        {
            cmDebug = LOG_FATAL;
        }
        else
        {   // Unknown values log at all levels
            cmDebug = LOG_DEBUG;
        }
        // This message obeys the new level, so it is written only when info or debug is now
        // enabled.
        OsUtil.info("Debug level set to \"" + level + "\" (" + cmDebug + ")");
    }
    public static void setDebug(String level, String contextRoot)
    {
        setDebug(level);
        OsUtil.info("Context root is:  " + contextRoot);
    }

    /**
     * Test for operationg system the application is running on.
     *
     * return  True if running on Unix.
     * */
    public static boolean isUnix()
    {
        detectOs();
        return (cmOSType == OS_UNIX);
    }
    /**
     * Test for operationg system the application is running on.
     *
     * return  True if running on Mac OS X.
     * */
    public static boolean isMac()
    {
        detectOs();
        return (cmOSType == OS_MAC);
    }
    /**
     * Test for operationg system the application is running on.
     *
     * return  True if running on Windows.
     * */
    public static boolean isWindows()
    {
        detectOs();
        return (cmOSType == OS_WINDOWS || cmOSType == OS_WINDOWS2000);
    }
    /**
     * Test for browser type the application is running under.
     *
     * return  True if running under Nectscape browser.
     * */
    public static boolean isNetscapeNativeVM()
    {
        detectJvm();
        return (cmJvmType == JVM_NE_NATIVE);
    }

    /**
     * Test for browser type the application is running from withing.
     *
     * return  True if running on within a JavaPlugin.
     * */
    public static boolean isJavaPlugin()
    {
        detectJvm();
        return (cmJvmType == JVM_PLUGIN);
    }
    /**
     * Test for browser type the application is running under.
     *
     * return  True if running under Pure Java Virtual Machine (JVM)
     * */
    public static boolean isJavaVM()
    {
        detectJvm();
        return (cmJvmType == JVM_APPLICATION);
    }

    public static String getUserName() throws IOException
    {
        // Returns null when the variable is unset. getEnv lowercases the key on Windows.
        return getEnv(isWindows() ? "username" : "USER");
    }

    // Alternate way to get the user name: run the given executable
    // and take the user name from its output.
    public static synchronized String getUserNameEXE(String exeFile)
    throws IOException
    {
        String[] params =
        {
            exeFile
        };

        try
        {
            // USERNAME stores each stdout line in turn, so the last line wins. If the executable
            // cannot be started, the value from an earlier call is returned.
            processHandler(params, lineOperation.USERNAME);
        }
        catch (IOException e)
        {
            error("Received an IOException");
        }
        return cmUserName;
    }

    private static String getHomeDir()
    {
        return getEnv(isWindows() ? "APPDATA" : "HOME");
    }

    /**
     * The variable must be set and must name an existing path, otherwise FileNotFoundException is
     * thrown.
     */
    public static String getSessionAgentPath() throws FileNotFoundException
    {
        File f = null;
        String hint = getEnv("TCSSO_SESSION_AGENT_PATH");
        if (hint == null)
        {
            throw new FileNotFoundException("Teamcenter Security Service Session Agent is not installed");
        }
        String result = (f = new File(hint)).getAbsolutePath();
        if (!f.exists())
        {
            throw new FileNotFoundException(
                "Teamcenter Security Service Session Agent is not installed");
        }
        return result;
    }
    
    /**
     * getIndependentSessionAgentWorkDirPath.
     *
     * return  File path to the Session Agent work directory below the home directory.
     * */
    public static String getIndependentSessionAgentWorkDirPath()
    {
        String OSHomeDir = getHomeDir();
        // For example HOME=/home/u gives /home/u/Siemens/Teamcenter/SA/work.
        File file = new File(OSHomeDir + File.separator + 
        		"Siemens" + File.separator + "Teamcenter" + File.separator + "SA" + File.separator + "work");
        return file.getAbsolutePath();
    }

    /**
     * getSessionAgentWorkDirPath.
     *
     * return  File path to the Session Agent work directory.
     * throws java.io.FileNotFoundException
     * */
    public static String getSessionAgentWorkDirPath() throws FileNotFoundException
    {
        // The result keeps ".." because getAbsolutePath does not normalise. For example agent path
        // /opt/t/bin gives /opt/t/bin/../SA/work.
        File file = new File(
            getSessionAgentPath() +
            File.separator + ".." +
            File.separator + "SA" +
            File.separator + "work");
        return file.getAbsolutePath();
    }

    // This is where we keep user specific information we need for things
    // like our log file.
    // This method will not return an empty string or a null value.
    private static synchronized String getLogDataDir() throws IOException
    {
        // Defaults to getAppDataDir() unless setLogDataDir ran first. The directory is created on
        // every call if it is missing.
        File dir = null;
        if (logDataDir == null)
        {
            logDataDir = getAppDataDir();
        }

        dir = new File(logDataDir);
        if (!dir.exists() && !dir.mkdirs())
        {
            throw new FileNotFoundException(dir.getAbsolutePath());
        }
        return logDataDir;
    }
    
    public static synchronized void setLogDataDir(String logDirPath)
    {
        // Null or empty paths are ignored, keeping the previous value.
        if (logDirPath != null && !logDirPath.equals("")) {
        	logDataDir = logDirPath;
        }
    }
    
    public static String getAppDataDir() throws IOException
    {
        return getAppDataDir(true, true);
    }

    /**
     * The path is cached per preferIndependent in slot 0 or 1. For example HOME=/home/u gives
     * /home/u/.teamcenter/sso on Unix and Mac, while Windows uses APPDATA and no leading dot.
     * Throws FileNotFoundException if home is unset, is not a directory, or the directory cannot
     * be created.
     */
    public static String getAppDataDir(boolean preferIndependent,
                                       boolean indeDotRedDir) throws IOException
    {
        File dir = null;
        int cachedIndex = preferIndependent ? 0 : 1;
        String homeDir;
        if (cmAppDataDirPath[cachedIndex] == null)
        {
            homeDir = getHomeDir();
            if (homeDir == null)
            {
                throw new FileNotFoundException("No home directory for user");
            }
            else
            {
                File testDir = new File(homeDir);
                if (!testDir.exists() || !testDir.isDirectory())
                {
                    throw new FileNotFoundException(homeDir);
                }
            }
            StringBuffer sb = new StringBuffer();
            if (OsUtil.isUnix() || isMac())
            {
                sb.append(".");
            }
            sb.append("teamcenter").append(File.separator).append("sso");
            dir = new File(homeDir, sb.toString());
            cmAppDataDirPath[cachedIndex] = dir.getAbsolutePath();
        }
        // On a cached call dir is rebuilt from the cached path, so the existence check and mkdirs
        // still run every time.
        if (dir == null)
        {
            dir = new File(cmAppDataDirPath[cachedIndex]);
        }
        if (!dir.exists() && !dir.mkdirs())
        {
            throw new FileNotFoundException(dir.getAbsolutePath());
        }
        return cmAppDataDirPath[cachedIndex];
    }

    /**
     * launchURL.
     *
     * param url                   String - location to link up to.
     * return  True if a browser process was started.
     * */
    public static boolean launchURL(String url)
    {
        boolean result = false;
        try
        {
            if (launchURLEx(url) != null)
            {
                result = true;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace(System.err);
        }
        return result;
    }
    public static Process launchURLEx(String url) throws IOException
    {
        return launchURLEx(url, null);
    }
    /**
     * The joined text is used only for logging and getBrowserLaunchCmd. It joins with single
     * spaces without quoting, and args must hold at least one element.
     */
    private static String concatenateString(String[] args)
    {
        StringBuffer buffer = new StringBuffer(args[0]);
        for (int i=1; i<args.length; i++) buffer.append(" "+args[i]);
        return buffer.toString();
    }
    /**
     * Returns null when the command line was handed to a running firefox through -remote, because
     * no new process is started then.
     */
    public static Process launchURLEx(String url, String target) throws IOException
    {
        Process pr = null;

        //
        // On Unix, send the URL to a running firefox instance; if that fails,
        // launch a new firefox with the URL.
        //
        if (isUnix())
        {
            // Because -remote takes the full path of the URL, we do not pass a target here.
            String command[] = { UNIX_BROWSER, "-remote", "openURL(" + url + ")" };
            cmBrowserLaunchCommand = concatenateString(command);
            log.info("Launch URL: " + cmBrowserLaunchCommand);
            // Blocks until the remote command exits. Any non-zero exit, including -1, starts a new
            // browser. An IOException from starting firefox propagates without this fallback.
            int readStatus = processHandler(command, lineOperation.IGNORE);
            if(readStatus != 0) // Here the process handler was unable to append or execute the URL in the existing firefox session.
            {                   // meaning either the browser is not open or this is a different user session/instance.
              String cmd[] = {UNIX_BROWSER, url};
              cmBrowserLaunchCommand = concatenateString(cmd);
              log.info("Launch Browser: "+cmBrowserLaunchCommand);
              ProcessBuilder procBuilder = new ProcessBuilder(cmd);
              pr = procBuilder.start();
            }
        }
        else if (isWindows())
        {
            // ProcessBuilder passes the URL as one argument, so spaces and '&' reach rundll32
            // unsplit.
            String command[] = {"rundll32", "url.dll,FileProtocolHandler", url};
            cmBrowserLaunchCommand = concatenateString(command);
            ProcessBuilder procBuilder = new ProcessBuilder(command);
            pr = procBuilder.start();
        }
        else if (isMac())
        {
            // Pass the URL as a separate argument to open
            String command[] = {"open", url };
            cmBrowserLaunchCommand = concatenateString(command);
            ProcessBuilder procBuilder = new ProcessBuilder(command);
            pr = procBuilder.start();
        }
        return pr;
    }

    /**
     * Returns "<empty>" until a launch has been attempted.
     */
    public static String getBrowserLaunchCmd()
    {
        return cmBrowserLaunchCommand; 
    }
    
    /**
     * Only non-null values are cached, so a missing variable is looked up again on every call. On
     * Windows the key is lowercased first; System.getenv is case-insensitive there.
     */
    public static synchronized String getEnv(String key)
    {
        if (null == cmEnvTable)
        {
            cmEnvTable = new Hashtable<String, String>();
        }
        String envKey = key;
        if (isWindows())
        {
            envKey = key.toLowerCase(Locale.ENGLISH);
        }
        if (!cmEnvTable.containsKey(envKey))
        {
            String val = null;
            try
            {
                val = System.getenv(envKey);
            }
            catch (NullPointerException e)
            {
                log.warn(e.getMessage());
            }
            catch (SecurityException e)
            {
                log.warn(e.getMessage());
            }
            if (val == null)
            {
                return null;
            }

            cmEnvTable.put(envKey, val);
        }
        return cmEnvTable.get(envKey);
    }

    // Log message body, prefixed with time, level and the calling class, method and line.
    private static void writelog(String logLevel,
                                 String msg)
    {
        PrintWriter pw = null;
        String timestamp = new SimpleDateFormat("yy/MM/dd HH:mm:ss.SSS").format(new Date());
        Throwable trace = new Throwable();
        StringWriter strw = new StringWriter();
        trace.printStackTrace(new PrintWriter(strw));
        BufferedReader reader = new BufferedReader(new StringReader(strw.getBuffer().toString()));
        String callerFrame = null;
        try
        {
            // Skip the exception line, this method and the level method to reach the caller's frame.
            reader.readLine();
            // A frame line looks like "\tat pkg.Foo.bar(Foo.java:42)". The parsing below yields
            // class "Foo", method "bar" and line "42".
            reader.readLine();
            reader.readLine();
            callerFrame = reader.readLine();
        }
        catch (IOException e)
        {
            if (isErrorEnabled())
                System.err.println("IOException in writelog(msg): " + e.getMessage());
        }
        int parenStartLoc = 0, parenEndLoc = 0;
        String clssStrPath = null, methodStringPath = null, lineNumberString = "";
        String methodName = "", clssName = "";
        if (callerFrame != null)
        {
            parenStartLoc = callerFrame.indexOf(":");
            parenEndLoc = callerFrame.indexOf(")");
            lineNumberString = callerFrame.substring(parenStartLoc + 1, parenEndLoc);
            methodStringPath = callerFrame.substring(0, callerFrame.indexOf("("));
            // Frames without a line number, such as "(Unknown Source)", produce a non-numeric
            // slice here, so the number is dropped.
            if (!isParsableToInt(lineNumberString))
            {
                lineNumberString = "";
            }
            int dotLocation = methodStringPath.lastIndexOf(".");
            methodName = methodStringPath.substring(dotLocation + 1);
            clssStrPath = methodStringPath.substring(0, dotLocation);
            dotLocation = clssStrPath.lastIndexOf(".");
            clssName = clssStrPath.substring(dotLocation + 1);
        }
        // The level is padded to 8 characters, so "INFO" is followed by four spaces before
        // "Class:method(line) message".
        msg = timestamp + " " + String.format("%-8s", logLevel) + clssName + ":" + methodName + "(" + lineNumberString + ") " + msg;
        if (inApplet) System.out.println(msg);
        try
        {
            // The file is opened in append mode and closed again for every message.
            pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(getDebugFileName(), true), "UTF8"), true);
            pw.println(msg);
            pw.flush();
        }
        catch (UnsupportedEncodingException e)
        {
            if (isErrorEnabled())
                System.err.println("UnsupportedEncodingException in writelog(msg): " + e.getMessage());
        }
        catch (FileNotFoundException e)
        {
            if (isErrorEnabled())
                System.err.println("FileNotFoundException in writelog(msg): " + e.getMessage());
        }
        catch (IOException e)
        {
            if (isErrorEnabled())
                System.err.println("IOException in writelog(msg): " + e.getMessage());
        }
        finally
        {
            if (pw != null) pw.close();
        }
    }

    private static boolean isParsableToInt(String s) {
        try
        {
            Integer.parseInt(s);
            return true;
        }
            catch(NumberFormatException nfe)
            {
            return false;
        }
    }

    /**
     * Get File Name
     *
     * @return  String - holding path to debug file.
     * */
    private static String getDebugFileName() throws IOException
    {
        // Always under getAppDataDir(), not logDataDir, so setLogDataDir does not move debug.log.
        StringBuffer sb = new StringBuffer();
        sb.append(getAppDataDir()).append(File.separator);
        sb.append("debug.log");
        return sb.toString();
    }


    /**
     * Append a message to a file.
     *
     * @param fileStr       The path of the file to append to.
     * @param msg           The data to write.
     * */
    public static synchronized void writefile(String fileStr, String msg)
    {
        try
        {
            // Mode "rw" creates the file if it is missing. Seeking to the end appends, and msg is
            // written as UTF-8 with no newline added.
            OsUtil.outlogfile = new File(fileStr);

            OsUtil.raf = new RandomAccessFile(OsUtil.outlogfile, "rw");
            OsUtil.raf.seek(OsUtil.raf.length());
            OsUtil.raf.write(msg.getBytes("UTF8"));
            OsUtil.raf.close();

        }
        catch (Exception e)
        {
            if (isErrorEnabled())
                System.err.println("Exception in writefile(fileStr, msg): " + e.getMessage());
            // a failed seek or write must not leave the file open
            try { if (OsUtil.raf != null) OsUtil.raf.close(); } catch (IOException x) { }
        }
    }

    public static synchronized void writeAuthFile(String msg)
    {
        SimpleDateFormat formatter = new SimpleDateFormat ("<MM/dd/yy HH:mm:ss.SSS>");
        String tstamp = formatter.format (new java.util.Date());

        try
        {
            // Written under getLogDataDir(), which honours setLogDataDir. Each entry ends with
            // "\n".
            OsUtil.outlogfile = new File(getLogDataDir() + File.separator + "SSO_Authentication.log");
            OsUtil.raf = new RandomAccessFile(OsUtil.outlogfile, "rw");
            OsUtil.raf.seek(OsUtil.raf.length());
            OsUtil.raf.write((tstamp + " " + msg + "\n").getBytes("UTF8"));
            OsUtil.raf.close();
        }
        catch (Exception e)
        {
            if (isErrorEnabled())
                System.err.println("Exception in writeAuthFile(msg): " + e.getMessage());
            // a failed seek or write must not leave the file open
            try { if (OsUtil.raf != null) OsUtil.raf.close(); } catch (IOException x) { }
        }
    }

// Common code for processing external processes
    private static int processHandler(String[] params, lineOperation op) throws IOException
    {
        int exitVal = -1;
        ProcessBuilder procBuilder = new ProcessBuilder(params);
        Process proc = procBuilder.start();
        if (proc == null)
        {
            System.err.println("Can't launch " + params[0]);
            return exitVal;
        }

        // Don't allow child process to inherit our stdin
        OutputStream outs = proc.getOutputStream();
        if (outs != null)
        {
            outs.close();
        }

        // Consume all process output.
        // The error stream is drained in a separate thread so that the
        // child process cannot block on a full error pipe.
        class GetOutput extends Thread
        {
            private InputStream inStream = null;
            private boolean readyToAwaken = false;
            private boolean outputComplete = false;
            GetOutput(InputStream inStream)
            {
                this.inStream = inStream;
            }

            public void setReadyToAwaken()
            {
                this.readyToAwaken = true;
            }

            public boolean getOutputComplete()
            {
                return this.outputComplete;
            }
            /**
             * run holds this thread's monitor for its whole body. The main thread therefore enters
             * synchronized(go) only before run starts or while run is inside wait(). Both sides
             * loop on their flags, so a notify sent before the other side waits is not lost.
             */
            public synchronized void run()
            {
                try
                {
                    // Drain error stream.
                    BufferedReader rdr = new BufferedReader(new InputStreamReader(this.inStream, "UTF8"));
                    String line = null;
                    while ((line = rdr.readLine()) != null)
                    {
                        System.err.println(line);
                    }
                    rdr.close();
                    this.outputComplete = true;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    this.outputComplete = true;   // the main thread waits for this, read or not
                }
                // Wait until the main thread is ready to be notified.
                while (!this.readyToAwaken)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                        // Intentionally empty.  We will try again.
                    }
                }
                notify();

            }
        }

        // stderr is read on its own thread while this thread reads stdout, so neither pipe can
        // fill and stall the child.
        GetOutput go = new GetOutput(proc.getErrorStream());
        go.start();

        // Drain input stream.
        try
        {
            BufferedReader rdr = new BufferedReader(new InputStreamReader(proc.getInputStream(), "UTF8"));
            String line = null;
            while ((line = rdr.readLine()) != null)
            {
                // A line the operation rejects is echoed to stderr as unexpected output.
                if (!op.processLine(line))
                {
                    System.err.println("Unexpected output:  " + line);
                }
            }
            rdr.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            // Tell the error reader we are done and wait for it to finish.
            synchronized (go)
            {
                go.setReadyToAwaken();
                go.notify();
                while (!go.getOutputComplete())
                {
                    try
                    {
                        go.wait();
                    }
                    catch (InterruptedException e)
                    {
                        // Intentionally empty.  We will try again.
                    }
                }
            }   // End of synchroinzed(go)

            // Called only after both streams are drained. It returns the child's exit code, which
            // stays -1 if anything above throws.
            exitVal = proc.waitFor();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return exitVal;
    }

    /**
     * For example cmDebug LOG_WARN (3) passes warn, error and fatal but not info (4) or debug (5).
     */
    private static boolean wouldLog(int level)
    {
        return (cmDebug >= level);
    }

    public static boolean isDebugEnabled()
    {
        return wouldLog(LOG_DEBUG);
    }
    public static boolean isInfoEnabled()
    {
        return wouldLog(LOG_INFO);
    }
    public static boolean isWarnEnabled()
    {
        return wouldLog(LOG_WARN);
    }
    public static boolean isErrorEnabled()
    {
        return wouldLog(LOG_ERROR);
    }
    public static boolean isFatalEnabled()
    {
        return wouldLog(LOG_FATAL);
    }

    public static void debug(String msg)
    {
        if (isDebugEnabled())
            writelog("DEBUG", msg);
    }

    public static void info(String msg)
    {
        if (isInfoEnabled())
            writelog("INFO", msg);
    }

    public static void warn(String msg)
    {
        if (isWarnEnabled())
            writelog("WARNING", msg);
    }
    
    public static void error(String msg)
    {
        if (isErrorEnabled())
            writelog("ERROR", msg);
    }

    public static void fatal(String msg)
    {
        if (isFatalEnabled())
            writelog("FATAL", msg);
    }

    /**
     * If msg is null or empty, the throwable's message is used. The stack trace is appended to
     * debug.log through a second open; if that open fails, the trace goes to stderr and the method
     * returns.
     */
    public static void error(String msg, Throwable throwable, int errcode)
    {
        if (isErrorEnabled())
        {
            String errMsg = msg;

            if ((msg == null || msg.isEmpty()) && throwable != null)
            {
                errMsg = throwable.getMessage();
            }
            writelog("ERROR", errMsg);
            PrintWriter pw = null;
            if (throwable != null)
            {
                OutputStreamWriter osw = null;
                try
                {
                    osw = new OutputStreamWriter(new FileOutputStream(getDebugFileName(), true), "UTF8");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return;
                }
                pw = new PrintWriter(osw, true);
                throwable.printStackTrace(pw);
                pw.close();

                // Also print the stack trace to stdout when running in an applet.
                if (inApplet) throwable.printStackTrace(System.out);

                try
                {
                    osw.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * When true, log lines and stack traces are also echoed to System.out.
     */
    public static void setInApplet(boolean inApplet)
    {
        OsUtil.inApplet = inApplet;
    }

}
