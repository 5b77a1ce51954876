package com.teamcenter._ss.webtoolkit.util.string;

import java.text.MessageFormat;

/**
 * Fills the placeholders {0}..{n} of a message, as 002's I18n does:
 * apostrophes in the message are literal, and a message that cannot be
 * formatted is returned as it is.
 */
public final class MessageFormatter
{
    private MessageFormatter()
    {
    }

    /**
     * Formats a message with string parameters.
     *
     * @param message The message with placeholders.
     * @param parms The values of {0}, {1}, ...
     * @return The formatted message.
     */
    public static String format(String message, String... parms)
    {
        return format(message, (Object[]) parms);
    }

    /**
     * Formats a message with parameters.
     *
     * @param message The message with placeholders.
     * @param parms The values of {0}, {1}, ...; null leaves the placeholders as they are.
     * @return The formatted message, or the message itself if it cannot be formatted.
     */
    public static String format(String message, Object[] parms)
    {
        if( message == null )
        {
            return null;
        }

        try
        {
            return new MessageFormat(message.replace("'", "''")).format(parms);
        }
        catch( IllegalArgumentException e )
        {
            return message;
        }
    }
}
