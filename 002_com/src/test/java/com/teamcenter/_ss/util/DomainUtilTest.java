/*
 * Checks how DomainUtil splits a qualified user name, both for a nested domain and for a name
 * without any backslash.
 */
package com.teamcenter._ss.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Job X2: DomainUtil splits DOMAIN\\user at the last backslash. */
class DomainUtilTest
{
    @Test
    void splitsAtTheLastBackslash()
    {
        // With two backslashes only the last one separates, so the domain keeps CORP\\EU whole.
        assertEquals("alice", DomainUtil.extractUserID("CORP\\EU\\alice"));
        assertEquals("CORP\\EU", DomainUtil.extractDomain("CORP\\EU\\alice"));
        assertEquals("alice", DomainUtil.extractUserID("alice"));
        assertEquals("", DomainUtil.extractDomain("alice"));
    }
}
