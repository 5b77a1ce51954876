/*
 * Checks that compareVersions orders dotted version strings as older, equal or newer.
 */
package com.teamcenter._ss.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job X2: SSOVersionUtil.compareVersions compares field by field. */
class SSOVersionUtilTest
{
    @Test
    void comparesOlderEqualAndNewer()
    {
        assertTrue(SSOVersionUtil.compareVersions("9.0.0", "10.0.0") < 0);
        assertEquals(0, SSOVersionUtil.compareVersions("10.1.1", "10.1.1"));
        // The expected results rank a missing trailing field below an explicit 0: 10.1.0 comes
        // after 10.1, and 10.1 comes before 10.1.1.
        assertTrue(SSOVersionUtil.compareVersions("10.1.0", "10.1") > 0);
        assertTrue(SSOVersionUtil.compareVersions("10.1", "10.1.1") < 0);
    }
}
