package com.teamcenter._ss.webtoolkit.util.string;

/**
 * Helpers for arrays of strings.
 */
public final class StringArray
{
    private StringArray()
    {
    }

    /**
     * Joins two arrays: the strings of the first, then those of the second.
     * Duplicates are kept; a null array counts as empty.
     *
     * @param first The leading strings.
     * @param second The trailing strings.
     * @return A new array, never null.
     */
    public static String[] concat(String[] first, String[] second)
    {
        String[] a = (first == null) ? new String[0] : first;
        String[] b = (second == null) ? new String[0] : second;
        String[] result = new String[a.length + b.length];

        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
