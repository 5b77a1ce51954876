/*
 * Checks that maskPassword replaces only the password inside the session info with asterisks and
 * rejects null input with IllegalArgumentException.
 */
package com.teamcenter._ss.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job X2: JsonSSOStringParser.maskPassword hides the password of the session info only. */
class JsonSSOStringParserTest
{
    @Test
    void masksTheSessionInfoPassword() throws Exception
    {
        String masked = JsonSSOStringParser.maskPassword(
            "{\"SSOSessionInfo\":{\"credentials\":{\"User\":\"alice\",\"Password\":\"secret\"}},\"x\":\"secret\"}");
        assertTrue(masked.contains("\"Password\":\"******\""));
        assertTrue(masked.contains("\"User\":\"alice\""));
        // The top-level x field holds the same text as the password yet must stay unchanged, so
        // masking cannot be a plain replace of that value.
        assertTrue(masked.contains("\"x\":\"secret\""));
        assertThrows(IllegalArgumentException.class, () -> JsonSSOStringParser.maskPassword(null));
    }
}
