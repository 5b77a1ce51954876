/*
 * Writes debug-level diagnostics for an SSO application token: the combined length of its user ID
 * and session key, the user ID itself, and whether a session key exists, without printing the key.
 */
package com.teamcenter._ss.util;

import com.teamcenter.ss.SSOAppToken;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DumpToken
{

  private static Logger log = LogManager.getLogger(); 

  /**
   * Only the static method is usable, so no instance is ever created.
   */
  private DumpToken() {}

    /**
     * The token must be non-null, or the first getter call throws NullPointerException.
     */
    public static void dumpState(SSOAppToken ssoToken) {
        String appUserId   = ssoToken.getAppUserId();

        String ssoSessionKey = ssoToken.getSSOSessionKey();

        // A null part counts as zero, so user ID "abc" with a null key logs length 3.
        log.debug("Token length: " + 
                 ( ((appUserId == null)?0:appUserId.length())
                  +
                  ((ssoSessionKey == null)?0:ssoSessionKey.length()))
        );

        log.debug("          Application User ID: " + ((appUserId == null)?
                                                       "null"
                                                       :
                                                       appUserId)
        );
        // The session key is a secret; only its presence is logged
        log.debug("          SSO Session Key: " + ((ssoSessionKey == null)?
                                                "null"
                                                :
                                                "<hidden>")
        );
    }
}
