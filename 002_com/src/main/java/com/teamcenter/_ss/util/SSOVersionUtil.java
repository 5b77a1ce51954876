package com.teamcenter._ss.util;

public class SSOVersionUtil
{
	/**
	 * Utility method that compares release versions.
	 * <p>
	 * The method takes two version numbers and returns an integer key such that:
	 * <ul>
	 * <li> key &lt; 0 when (version1 &lt; version2),
	 * <li> key == 0 when (version1 == version2),
	 * <li> key &gt; 0 when (version1 &gt; version2).
	 * </ul>
	 * <p>
	 * For example, "9.0.0" &lt; "10.0.0" &lt; "10.1.0" &lt; "10.1.1". The absolute magnitude of the key is
	 * irrelevant, but the comparison for each field of the version number is a 
	 * character-by-character comparison, where the first integer values differ. 
	 * "10.1" &lt; "10.1.1", because "10.1" and "10.1.1" start with the same three characters and "10.1" is 
	 * shorter (i.e. has fewer integer fields) than "10.1.1", while, by the same rules, "10.1.0" &gt; "10.1".
	 * 
     * @param version1 one version number to be compared
     * @param version2 another version number to be compared
     * @return a key indicating the relative values of the numbers
     */
    public static int	compareVersions(String version1, String version2)
    {
    	// A null version on either side throws NullPointerException inside normalizedVersion;
    	// nulls are not ordered.
    	return normalizedVersion(version1).compareTo(normalizedVersion(version2));
    }
    
    /**
     * Utility method to create a normalized, shifted-character version string.
     * @param version the version to mangle for comparison
     * @return the normalized version
     */
    private static String	normalizedVersion(String version)
    {
    	/*
    	 * Slide each field over by the maximum (the field width - first field width),
    	 * simultaneously filling extra positions with spaces.
    	 */
    	StringBuffer normalized = new StringBuffer();	// final normalized version
    	// Each field is right-aligned in VERSION_FIELD_WIDTH characters and separators are
    	// dropped, so a plain string compare orders fields by value: "9.0.0" becomes "   9   0
    	// 0", which sorts below "  10   0   0" because a space sorts before '1'. An empty version
    	// gives "".
    	int stringLen = version.length();	// number of chars in string
    	int endIndex = stringLen - 1;	// index of last character in string
    	int fieldStart = 0;	// field start index; relative
    	int fieldEnd = 0;	// field end index; relative
    	int startIndex = 0;	// field start index; absolute
    	boolean isSeparator = false;

    	
    	for(int index = 0; index < stringLen; index++)
    	{
    		isSeparator = (version.charAt(index) == VERSION_FIELD_SEPARATOR) ? true : false;
    		// A trailing separator adds no empty field, because it is the last index and is never
    		// copied: "10." gives "  10".
    		if(isSeparator == true || index == endIndex)
    		{
    			// Field length: a separator ends the field before it, while a final non-separator
    			// character belongs to the field, hence the increment.
    			fieldEnd = index - fieldStart;
    			if(isSeparator == false)
    			{
    				fieldEnd++;
    			}
    			// compute the shift amount
    			for(int i = fieldEnd; i < VERSION_FIELD_WIDTH; i++)
    			{
    				// Fields of four or more characters get no padding.
    				normalized.append(' ');
    			}
    			
    			// acutally store the field characters
    			startIndex = fieldStart;
    			// Turn the relative length into an absolute end index.
    			fieldEnd = fieldStart + fieldEnd;
    			for(int i = startIndex; i < fieldEnd; i++)
    			{
    				normalized.append(version.charAt(i));
    			}
    			
    			fieldStart = index + 1;
    		}    		
    	}
    	
    	return normalized.toString();
    }

    private static final char VERSION_FIELD_SEPARATOR = '.';
    private static final int VERSION_FIELD_WIDTH = 4;
}
