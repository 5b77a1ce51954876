package com.teamcenter._ss.client.session;

import java.io.IOException;
import java.io.PrintWriter;

/*
 * This is a broker class that talks with SessionStore which accesses files. 
 * This isolates the implementation logic from the session data entity. 
 */ 
@Deprecated
public final class SessionData {

    /**
	 * Flag values passed to SessionStore:
	 *  - IS_LEGACY - selects the legacy session file format.
	 *  - IS_AGENT  - marks the session as having an associated Session Agent.
	 */
	private static boolean IS_LEGACY = true;
	/**
	 * Passed as is or negated as SessionStore flags: reads use !IS_AGENT, and writes and deletes
	 * use IS_AGENT.
	 */
	private static boolean IS_AGENT = true;
	
    private String mLoginURL = null;
    private int mPortNo = 0;
    private String mSessionKey = null;

    /**
     * <code>true</code> to signify that we have to support the legacy SSO session.
     */
    private boolean mSupportLegacy = false;

    /**
     * Constructor of SessionData.
     *
     * @param loginURL      The SSO Login Application URL
     * @param portNo        The TcSSAgent's port number
     * @param sessionKey    The key to a session established by the agent
     */
    public SessionData(String loginURL, int portNo, String sessionKey) {
        mLoginURL = loginURL;
        mPortNo = portNo;
        mSessionKey = sessionKey;
    }

    /**
     * Reads session data from a standard location. Checks first for a
     * session file in the new format. If not found, checks for a session
     * file in the legacy format.
     *
     * @param loginURL non-null SSO login URL to look for.
     * @return Session data object.
     * @throws IOException If there is an error while reading the file.
     */
    public static SessionData detectSession(String loginURL) throws IOException {

        SessionData session;

        /*
            Read existing session from file. Try newer format first, fall back to legacy
            format if not found.
        */

        session = new SessionStore(!IS_LEGACY, !IS_AGENT).readSession(loginURL);
        // Legacy format is tried only when the new format gives null; null is returned when
        // neither has a session.
        if (session == null) {
            session = new SessionStore(IS_LEGACY, !IS_AGENT).readSession(loginURL);
            if (session != null) {
                // Marked so destroy also removes the legacy file.
                session.enableLegacySupport();
            }
        }
        return session;

    }

    /**
     * Creates session data and writes it to the session store.
     *
     * @param loginURL      Login URL for the SSO session.
     * @param portNo        The agent's port number.
     * @param sessionKey    The agent's session key.
     * @param supportLegacy Specify if we also need to write the legacy session file.
     * @return Session data object.
     * @throws IOException If there is an error while writing the file.
     */
    public static SessionData establishSession(String loginURL, int portNo, String sessionKey, boolean supportLegacy)
            throws IOException {

        SessionData session = new SessionData(loginURL, portNo, sessionKey);

        // save to session to new session file
        new SessionStore(!IS_LEGACY, IS_AGENT).writeSession(session);

        // if supportLegacy, save file in old format.
        if (supportLegacy) {
            // Set before the legacy write so a later destroy removes both files.
            session.enableLegacySupport();
            // save to legacy session file.
            new SessionStore(IS_LEGACY, IS_AGENT).writeSession(session);
        }

        return session;

    }

    public String getLoginURL() {
        return mLoginURL;
    }

    public int getPortNo() {
        return mPortNo;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

    /**
     * Deletes the stored session data for this session.
     *
     * @throws IOException If the session data cannot be deleted.
     */
    public void destroy() throws IOException {

        // process the new session file first.
        new SessionStore(!IS_LEGACY, IS_AGENT).deleteSession(this);

        // Runs after the new-format delete, so an exception there leaves the legacy file in place.
        if (mSupportLegacy) {
            // remove the legacy session file.
            new SessionStore(IS_LEGACY, IS_AGENT).deleteSession(this);
        }
    }

    /**
     * Marks this session as also stored in the legacy format.
     */
    private void enableLegacySupport() {
        mSupportLegacy = true;
    }

    /**
     * Writes a sessions object.
     *
     * @param out Where to send characters.
     * @throws IOException If there is an error during writing.
     */
    public void writeSessionObject(PrintWriter out) throws IOException {
        // Three lines in this order: URL, port as decimal text, key; a null value prints as
        // "null".
        out.println(this.getLoginURL());
        out.println(this.getPortNo());
        out.println(this.getSessionKey());
    }

}
