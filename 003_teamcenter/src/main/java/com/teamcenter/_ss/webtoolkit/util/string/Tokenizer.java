package com.teamcenter._ss.webtoolkit.util.string;

import java.util.StringTokenizer;

/**
 * Splits a string on a single delimiter character.
 */
public class Tokenizer extends StringTokenizer
{
    /**
     * Creates a tokenizer for the string.
     *
     * @param text The string to split.
     * @param delimiter The character that separates the tokens.
     * @param returnDelimiters true to return each delimiter as a token of its own.
     */
    public Tokenizer(String text, char delimiter, boolean returnDelimiters)
    {
        super(text, String.valueOf(delimiter), returnDelimiters);
    }
}
