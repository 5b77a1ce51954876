/*
 * Checks I18n.getText against a test bundle: filling arguments, keeping apostrophes literal,
 * taking the locale as an object or as a string, and the text returned for an unknown id.
 */
package com.teamcenter._ss.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Job X2: I18n.getText formats a bundle's text with arguments. */
class I18nTest
{
    private static final String BUNDLE = "com.teamcenter._ss.util.TestMessages";

    @Test
    void fillsArgumentsKeepsApostrophesAndNamesAMissingId()
    {
        // The expected text shows a null second argument leaving nothing after the comma and
        // space.
        assertEquals("It's alice, ", I18n.getText(BUNDLE, new Object[] { "alice", null }, Locale.US, "greeting"));
        assertEquals("Es ist alice, 3", I18n.getText(BUNDLE, new Object[] { "alice", 3 }, "de_DE", "greeting"));
        assertTrue(I18n.getText(BUNDLE, Locale.US, "nothing").startsWith("undefined id \"nothing\""));
    }
}
