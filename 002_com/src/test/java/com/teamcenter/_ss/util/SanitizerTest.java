/*
 * Checks the three kinds of Sanitizer checks: command text, relative paths, and paths limited to
 * whitelisted directories and extensions. Each rejection is expected as SanitizationException.
 * Missing input, such as an empty command or null lists, is expected as IllegalArgumentException.
 */
package com.teamcenter._ss.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job X2: the rules of Sanitizer. */
class SanitizerTest
{
    @Test
    void commandTokensAreCheckedNotSubstrings() throws Exception
    {
        // The command comes back unchanged because, as the test name says, forbidden items are
        // matched as whole tokens rather than as substrings.
        assertEquals("firefox http://host/mattress", Sanitizer.sanitizeCommand("firefox http://host/mattress"));
        SanitizationException e = assertThrows(SanitizationException.class, () -> Sanitizer.sanitizeCommand("ls;cat x"));
        // The exception lists the offending pieces, here only the semicolon.
        assertEquals(List.of(";"), e.getSubstitutes());
        assertThrows(IllegalArgumentException.class, () -> Sanitizer.sanitizeCommand(""));
    }

    @Test
    void pathIsNormalizedAndMustStayRelative() throws Exception
    {
        // The .. step is resolved before the check, and the result uses the platform separator.
        assertEquals("a" + File.separator + "c", Sanitizer.sanitizePath("a/b/../c"));
        // Absolute paths are rejected, and so are paths whose normalization climbs above the
        // starting directory.
        assertThrows(SanitizationException.class, () -> Sanitizer.sanitizePath("/etc/passwd"));
        assertThrows(SanitizationException.class, () -> Sanitizer.sanitizePath("../secret"));
    }

    @Test
    void whitelistChecksDirectoryOnSeparatorAndExtension() throws Exception
    {
        File dir = Files.createTempDirectory("white").toFile();
        List<String> dirs = Arrays.asList(dir.getPath());
        List<String> pdf = Arrays.asList("PDF");
        String inside = new File(dir, "r.pdf").getPath();
        assertEquals(inside, Sanitizer.sanitizePathWithWhitelist(dirs, pdf, inside));
        // A sibling directory whose name begins with the whitelisted one is rejected, so the
        // directory prefix must end at a separator.
        assertThrows(SanitizationException.class,
            () -> Sanitizer.sanitizePathWithWhitelist(dirs, pdf, dir.getPath() + "x" + File.separator + "r.pdf"));
        // With the fourth argument false, the otherwise accepted path is rejected.
        assertThrows(SanitizationException.class,
            () -> Sanitizer.sanitizePathWithWhitelist(dirs, pdf, inside, false));
        // Since r.pdf passes with the entry PDF, the extension match ignores case; bat is not
        // listed, so this path fails.
        assertThrows(SanitizationException.class,
            () -> Sanitizer.sanitizePathWithWhitelist(dirs, pdf, new File(dir, "r.bat").getPath()));
        assertThrows(IllegalArgumentException.class, () -> Sanitizer.sanitizePathWithWhitelist(null, null, inside));
    }
}
