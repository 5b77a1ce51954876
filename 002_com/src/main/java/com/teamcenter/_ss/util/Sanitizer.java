package com.teamcenter._ss.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Utility class for sanitizing non-trusted inputs.
 * It provides the following static methods:
 * <ul><li><code>sanitizeCommand()</code> to prevent command injection.</li>
 * <li><code>sanitizePath()</code> to validate/canonicalize paths before opening files</li>
 * <li><code>sanitizePathWithWhitelist()</code> to validate/canonicalize paths and check for a whitelist
 * of allowable directories and/or file extensions. Strongly recommended for both server and oCP
 * application logic, but the application may prefer to implement its own variants of this method.</li>
 * </ul>
 */
public class Sanitizer
{
    /** List of "invalid" strings, e.g. unix commands to detect command injection or other attacks. */
    private static final List<String> invalidStringList = new ArrayList<String>();

    /**
     * Entries are compared against whole lowercased tokens, so each entry must be lowercase to
     * ever match.
     */
    static
    {
        //  This is a small subset of potential commands.
        //  Note that there could be a large number of valid strings, but in the worst case we could disallow
        //  any possible command as a token.
        //  We don't disallow commands, etc as sub-strings of other tokens since there are a lot
        //  of commands likely to appear as substrings of other text. Or, as a corollary,
        //  if you disallow "at", then you also disallow "mattress".
        invalidStringList.add("rsh");
        // Because a token must equal an entry exactly, "mail" does not cover "mailx", and "at"
        // does not cover "att". Each form that should be rejected needs its own entry.
        invalidStringList.add("mail");
        // ";" and "|" are themselves delimiters, so they always reach this list as
        // single-character tokens and are rejected wherever they appear.
        invalidStringList.add(";");    // This is a good one to sanitize.
        invalidStringList.add("cat");
        invalidStringList.add("su");
        invalidStringList.add("grep");
        invalidStringList.add("sleep");
        invalidStringList.add("mailx");
        invalidStringList.add("att");
        invalidStringList.add("stty");
        invalidStringList.add("chown");
        invalidStringList.add("mesg");
        invalidStringList.add("env");
        invalidStringList.add("groups");
        invalidStringList.add("at");
        invalidStringList.add("tail");
        invalidStringList.add("|");
        invalidStringList.add("\\..\\");
        // "/../" splits into "/", ".." and "/", so this entry catches a ".." step between slashes.
        invalidStringList.add("..");   // "/../": the slashes are delimiters, the step is the token
    }
    
    /** These are fail values returned from Sanitizer methods.
     * 
     */
    private static final int INVALID_INPUT_STRING = -1;
    /**
     * Each failure kind has its own negative code, which is passed to SanitizationException
     * together with the message key.
     */
    private static final int PATH_UNTRUSTED = -2;
    private static final int PATH_TRAVERSAL = -3;
    private static final int PATH_INVALID_INPUT_PATH = -4;    
    private static final int PATH_INVALID_CANONICAL_PATH = -5;    
    private static final int PATH_INVALID_CANONICAL_PATH_WHITELIST = -6;    
    private static final int PATH_INVALID_IN_WHITELIST = -7;    
    private static final int PATH_INVALID_IN_FILEEXTENSIONS = -8;       
    
    /** The default "token" delimiters. Delimiters are returned as "tokens" by sanitizeCommand(). */
    private static final String delimiters = "+*/(), ;|>#";


    /**
     * This method sanitizes a command line to eliminate or mitigate security issues.
     * It accepts a normalized string.
     * Sanitizing a normalized string we might lead to a false pass result when there's no 
     * need to sanitize or to a false fail result when a token should be allowed.
     * 
     * This technique does not work if the standard command interpreter interprets Unicode
     * strings (e.g. as an alternate character set for the standard ASCII alphabet,
     * or if it uses UTF-8 encoding contains arbitrary Unicode characters, then it is possible 
     * that malformed strings could contain character sequences that produce invalid code/SQL/etc.
     * So this technique may not work in the general case for internationalized data. The only way to
     * do this safely is to determine what character set and/or subset is being used and to whitelist those characters.
     * 
     * It is generally safer to exclude potential invalid code by whitelisting valid characters. 
     * This API does NOT whitelist the characters in the command. 
     * But it does perform an approximation of whitelisting in that invalid commands are more
     * likely to be blacklisted. And it does absolutely blacklist strings such as ";" 
     * since these are never reasonable in the context of filenames or commands.
     * 
     * Note that this method will likely need to be modified to suit the language, command shell,
     * and alphabet(s) being used.
     * 
     * @param inputString the command to be sanitized.
     * @return the sanatized command, if valid. If invalid, a {#link SanitizationException} is thrown.
     * @throws IllegalArgumentException
     * @throws SanitizationException
     */
	public static String sanitizeCommand(String inputString) throws  SanitizationException
	{
	    //  If the input was null or empty, there's nothing to sanitize. (But we do throw at this point.)
	    if (inputString == null || inputString.isEmpty())
	        throw new IllegalArgumentException("Sanitizer.InputIllegalArguments");
	    
	    //  The default is to check for delimiters (returned as "tokens"), to avoid sneaky
	    //  values like ";/bin/sh" (the ";", not the "/bin/sh", gets blacklisted). But it finds
	    //  the ";" and is happy again.
	    //
	    //   So we convert delimiters that can be used to separate commands into normal
	    //   characters so that we can blacklist on them.
	    StringTokenizer st = new StringTokenizer(inputString, delimiters, true);
	    // With delimiters returned as tokens, "cat;ls" splits into "cat", ";" and "ls", and it is
	    // rejected at the first listed token. Only the characters in delimiters split the input,
	    // so any other character stays inside a token.
	    while (st.hasMoreTokens()) 
	    {
	        String key = st.nextToken();

	        //  Make the token all lowercase.
	        //  We err on the side of caution and compare case-insensitively.
	        String compareKey = key.toLowerCase();
	        // Matching is by whole token and ignores case, so "CAT" is rejected but "cats" and
	        // "concat" pass. The exception reports the token as it appeared in the input.
	        if (invalidStringList.contains(compareKey)) 
	        {
	            //  Deterministic error codes are convenient for transmitting errors across
	            //  client-server and between tiers or applications, but here we only use 
	            //  the string values for simplicity, and also it doesn't
	            //  seem worth the effort for a method that's unlikely to be very widely used.
	            throw new SanitizationException(
	                "Sanitizer.InvalidInputString", 
	                INVALID_INPUT_STRING, 
	                key);
	        }
	    }
        /**
         * We do not currently whitelist characters. Nor do we do use regular expression
         * pattern matching. Instead we blacklist tokens.
         * But neither would be a bad choice to the tokens within the command.
         */
	    
		return inputString;
	}	
	
	/**
     * This simple method attempts to sanitize a path string to prevent directory traversal attacks,
     * i.e. abuses of relative directory references like "../../" to gain access to illegitimate
     * paths on the server, infiltrate and extract or tamper with files, or modify access rights 
     * on sensitive directories.
     * 
     * A very simple check rejects paths containing "..". A path must, of course be canonicalized
     * before checking. Since this check could produce false positives in hypothetical cases where 
     * the path itself or a legitimate filename in the path contains the sequence "..", this alone 
     * is not robust enough and a different technique of path validation should be used.
     * 
     * This is suitable for use on the server side where the path that's opened is entirely 
     * constructed on the server and this method is used as a last resort.
     * 
     * This method should not be used client-side where the path is partially provided by a 
     * non-trusted source, e.g. a pathname supplied from the command line, Javascript, etc.
     * 
     * Warning: relying solely on this method for security is not particularly robust and 
     * safe.
     * @param inputPath
     * @return the sanitized path.
     * @throws SanitizationException if validation fails.
     */
    public static String sanitizePath(String inputPath) throws SanitizationException
    {
        // Missing input is a caller error, so it raises IllegalArgumentException rather than a
        // SanitizationException.
        if (inputPath == null || inputPath.isEmpty()) 
        {
            throw new IllegalArgumentException("Sanitizer.InputIllegalArguments");            
        }
        
        // Paths.get throws the unchecked InvalidPathException for strings that the default file
        // system cannot parse, and that exception is not converted to a SanitizationException.
        Path path = Paths.get(inputPath);
        if (path == null)
        {
            throw new SanitizationException("Sanitizer.PathInvalidInputPath", PATH_INVALID_INPUT_PATH, inputPath);                        
        }
        // normalize() is purely syntactic. It drops "." and cancels "name/.." pairs, but leading
        // ".." steps remain. For example, "a/b/../c" becomes "a/c" and "a/./b" becomes "a/b",
        // while "a/../../b" becomes "../b".
        Path normalizedPath = path.normalize();
        /**
         * Attempting to simply normalize() a path can indicate in some cases that a path is illegal
         * due to the path embedding illegal traversal sequences like "/tmp/..aTest", which does traverse up
         * into "/" and might be construed to violate security. On the other hand, inputs like "/tmp/notavalidpath...",
         * while an illegal path instead get normalized to "/tmp", and simply returning the normalized path
         * in this case would be a mistake.
         * 
         * The correct technique is to call normalize() but then check its output, e.g.
         * we might check that there is no ".." in the path and fail if there's no way to tell 
         * non-traversal paths from tricky attempts to bypass naive security checks
         */

        if (normalizedPath == null || normalizedPath.isAbsolute()) 
        {            
            // Only relative paths get past this point. For example, "/etc/passwd" is reported as
            // PATH_UNTRUSTED before any ".." check is made.
            throw new SanitizationException("Sanitizer.PathUntrusted", PATH_UNTRUSTED, inputPath);
        }
        // This check is a plain substring test on the normalized string, so a name such as "a..b"
        // is rejected as well as a real ".." step.
        String canonicalPath = normalizedPath.toString();
        
        // Check canonicalization to verify that user-provided data won't actually result in a path 
        // elsewhere on the file system.
        
        if (canonicalPath.contains(".."))     
            throw new SanitizationException("Sanitizer.PathTraversal", PATH_TRAVERSAL, canonicalPath);
                
        
        // If that worked, we return the canonicalized path, which can be used to safely open
        // the file.
        
        return canonicalPath;
    }  
    
    /**
     * This method is similar to {@link Sanitizer#sanitizePath(String)}, but it also checks for a whitelist
     * of allowed directories and/or filename extensions, rejecting any path that isn't contained in
     * one of the allowed directories, or that doesn't have an allowed filename extension.
     * 
     * This check is strongly recommended for both server and client code such as both client-side
     * and server-side plugins, but may not be used if the application supplies its own technique
     * for validation. Regardless, any application that attempts to access a file or open a stream
     * or otherwise call an operation based on path data should canonicalize first, then verify
     * that the path is to a legitimate object. Failure to do so could allow a hacker to bypass
     * application security to access system files or other binaries. 
     *  
     * @param whiteListDirectories Absolute pathnames to legitimate directories to check for being "under".
     *          The input path must be "under" one of these, e.g. if the path is "/my/test/dir", 
     *          then "/my/test" would be a valid directory but "/my/te" or "/tmp" would not.
     *          This list can be null if the application wants to check based on file extensions.
     * @param fileExtensions A list of allowed filename extensions, such as "pdf", "txt", etc.       
     *          The canonicalized file path must end in one of them. The comparison ignores case,
     *          meaning that "MYEXAMPLE.PDF", "MyExample.pdf", and "myexample.Pdf" all match "pdf".        
     *          This list can be null if the application wants to check based on directories.
     * @param path The input path to be validated.
     * @return the input path, if it is valid. If there was an error, a {#link SanitizationException}
     *      is thrown.
     * @throws {@link IllegalArgumentException} if the path or some required parameters were missing.
     * @throws {@link SanitizationException} if the path or some string in the path was rejected. 
     */
    public static String sanitizePathWithWhitelist(List<String> whiteListDirectories, 
            List<String> fileExtensions, String path) 
            throws SanitizationException
    {
        // Extension matching ignores case by default.
        return sanitizePathWithWhitelist(whiteListDirectories, fileExtensions, path, true);
    }
    
    /**
     * This method is similar to {@link Sanitizer#sanitizePathWithWhitelist(List, List, String)},
     * but allows the caller to indicate whether or not to ignore case when checking whitelisted
     * file extensions. Note that there is a potential danger in ignoring case, e.g. if paths
     * are compared in a case-insensitive manner and a file recorded as "Password.txt" that has
     * been identified as a known security risk by the application, but a second file "password.txt"
     * that is not a known security risk can be "shadowed" by coming later and 
     * overwriting the contents of the other. By accident or by malicious design, it is possible
     * to hide one file behind another. 
     * The application must consider the possibility of file "shadowing" and protect against it.
     * @param whiteListDirectories Absolute pathnames to legitimate directories to check for being "under".
     * @param fileExtensions A list of allowed filename extensions.         
     * @param path The input path to be validated.
     * @param ignoreCase Indicates if the file extension check should be case-insensitive.
     * @return the input path, if it is valid. If there was an error, a {#link SanitizationException}
     *      is thrown.
     * @throws {@link IllegalArgumentException} if the path or some required parameters were missing.
     * @throws {@link SanitizationException} if the path or some string in the path was rejected. 
     */
    public static String sanitizePathWithWhitelist(List<String> whiteListDirectories, 
            List<String> fileExtensions, String path, boolean ignoreCase) 
            throws SanitizationException
    {
        // Empty lists count as absent, so at least one of the two lists must have entries. This is
        // checked before the path, so missing lists are reported first even when the path is also
        // null.
        if ((whiteListDirectories == null || whiteListDirectories.isEmpty()) && 
                (fileExtensions == null || fileExtensions.isEmpty())) 
        {
            // If whiteListDirectories and an extension whitelist are both null, then there is
            // never any way to validate or reject a filename or reason to call this API.
            throw new IllegalArgumentException("Sanitizer.PathIllegalArguments");            
        } 
        
        if (path == null || path.isEmpty())
        {
            throw new IllegalArgumentException("Sanitizer.InputIllegalArguments");
        }
        
        /**
         * The first vital step in performing a check for a path being inside allowed directories,
         * or having an allowed filename extension, is to canonicalize the path.
         * Note that the path need not correspond a real file if we only want to do a pathname-based
         * check, e.g. if that is what the application is doing with the inputPath itself. So,
         * the file may not even exist on disk. However, canonicalization is still the right thing
         * to do and will still work in this case.
         */
        File f = new File(path);
        // This placeholder is always overwritten or the method throws before it is read.
        String canonicalPath = " ";
        try 
        {
            // Relative paths are resolved against the current working directory, and "." and ".."
            // are removed, so the file need not exist. For example, with working directory
            // "/srv/app", "data/../x.pdf" becomes "/srv/app/x.pdf". Symbolic links may also be
            // resolved.
            canonicalPath = f.getCanonicalPath();
        } 
        catch (IOException e) 
        {
            // The IOException is kept as the cause of the SanitizationException.
            throw new SanitizationException("Sanitizer.PathInvalidCanonicalPath", 
                    PATH_INVALID_CANONICAL_PATH, e);
        }

        // This starts true so that the directory check is a no-op when only extensions are given.
        // It is set false below only when there are entries to match.
        boolean canonicalPathInWhitelistDirectory = true;

        if(whiteListDirectories!=null && !whiteListDirectories.isEmpty()){
            canonicalPathInWhitelistDirectory = false;
            for (String whiteListDir : whiteListDirectories) {
                // Empty entries are skipped. If every entry is empty, the flag stays false and the
                // path is rejected.
                if (whiteListDir.isEmpty()) {
                    continue;
                }

                //  1. First we canonicalize the whiteListDir.
                //  2. To make sure whiteListDir is on a separator, e.g. to avoid
                //      accepting /foo, when /foo/bar was intended to be whitelisted, 
                //      we require either:
                //      - a) the canonicalPath == the whiteListDir, or
                //      - b) the char in the canonicalPath after the whiteListDir length is the same 
                //              as the File.separatorChar, or 
                //      - c) the last char of the whiteList canonicalDir is the File.separatorChar.
                File whiteListDirFile = new File(whiteListDir);
                String whitelistCanonicalPath;
                try {
                    // Whitelist entries are canonicalized the same way, so a relative entry is
                    // also resolved against the working directory.
                    whitelistCanonicalPath = whiteListDirFile.getCanonicalPath();

                    //  Does the whitelist canonicalized directory match the canonicalized path, 
                    //  at least as much of the root path as we can?
                    if (canonicalPath.startsWith(whitelistCanonicalPath)) 
                    {
                        // Order matters here. charAt(length) is read only when the lengths differ,
                        // and startsWith has already shown the path to be longer, so the index is
                        // always in range. For example, with whitelist "/my/test", the path
                        // "/my/test/dir" has '/' at index 8 and passes, but "/my/testing" has 't'
                        // there and fails on this entry.
                        if ((canonicalPath.length() == whitelistCanonicalPath.length())
                                || (canonicalPath.charAt(whitelistCanonicalPath.length()) == File.separatorChar)
                                || (whitelistCanonicalPath.charAt(whitelistCanonicalPath.length() - 1)) == File.separatorChar) 
                        {
                            //  Break from the loop, indicating success.
                            canonicalPathInWhitelistDirectory = true;
                            // The first matching entry is enough, so later entries are not
                            // canonicalized.
                            break;
                        }
                    }
                } catch (IOException e) {
                    // If any entry fails to canonicalize, the whole check stops at that point,
                    // even if a later entry would have matched.
                    throw new SanitizationException("Sanitizer.PathInvalidCanonicalPathWhiteList", 
                            PATH_INVALID_CANONICAL_PATH_WHITELIST, e, whiteListDir);                
                }
            }
        }

        if (!canonicalPathInWhitelistDirectory) 
        {
        	/**
        	 * If the canonicalPath isn't in a whitelist directory, then reject the path.
        	 *
        	 * If there was a whitelist of accepted directories, then any path not in an accepted
        	 * (whitelisted) directory is rejected.
        	 */
            throw new SanitizationException("Sanitizer.PathInvalidInWhiteList", 
                    PATH_INVALID_IN_WHITELIST); 
        }
     /*
     *  A file extension whitelist restricts the application to only legal files it's allowed
     * to access, e.g. a stored report must end in ".pdf" and isn't allowed to end in ".bat",
     * ".exe", etc.
     *
     * If a whitelist of accepted extensions is supplied, the path must end in one of them.
     * Note that such a check only looks at the last extension, so a file like ".bat.txt" or
     * ".exe.xls" passes a whitelist of { "txt", "xls" }.
     */

        boolean hasLegalFileExtension = true;

        // Extensions are listed without the dot, as in "pdf". An entry ".pdf" would need a path
        // ending in "..pdf". The test is made on the canonical path, not on the caller's string.
        if(fileExtensions!=null && !fileExtensions.isEmpty()){
            hasLegalFileExtension = false;
            for (String extension : fileExtensions) {    
                if (ignoreCase) 
                {
                    //  If we're applying a case-insensitive check, we make the canonical 
                    //  pathname and the extension being compared both lowercase.
                    extension = extension.toLowerCase();
                    // Lowercasing on every pass is harmless because it is idempotent. With
                    // ignoreCase false, "REPORT.PDF" does not match "pdf".
                    canonicalPath = canonicalPath.toLowerCase();
                }
                if (canonicalPath.endsWith("." + extension)) 
                {
                    hasLegalFileExtension = true;
                    break;
                }
            }        
        }
        // This is reached with the flag still true when no extension list was given.
        if (! hasLegalFileExtension) {
            throw new SanitizationException(
                    "Sanitizer.PathInvalidInFileExtensions", PATH_INVALID_IN_FILEEXTENSIONS);
        }
        // The caller's original string is returned, not canonicalPath, which may have been
        // lowercased during the extension check.
        return path;
    }
}
