package com.teamcenter._ss.util;

import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

public class CharacterConverter {

    /**
     * This private Map map contains the tokens we are going
     * to do search and replace on.
     */

    private HashMap<String, String> tokenMap_;

    /**
     * This String contains the delimiter characters, i.e. the
     * keys of the token map.
     */

    private String delimiter_;


    /**
     * This constructor sets the tokenMap.
     */
    public CharacterConverter(HashMap<String, String> conversionMap) {

        // set up delimiter string
        StringBuffer buffy = new StringBuffer();
        Set<String> set = conversionMap.keySet();
        for( String token : set ) {
            buffy.append( token );
        }

        delimiter_ = buffy.toString();
        tokenMap_ = conversionMap; 
    }


    /**
     * This method converts an input String so that the special
     * characters that are described by the String Maps are handled
     * appropriately.
     */

    public String convert(String stringValue) {
        // If there is not need to do the conversion, bug out.
        if (stringValue == null || stringValue.length() == 0) {
            return stringValue;
        }

        StringTokenizer stringTokenizer = new StringTokenizer( stringValue, delimiter_, true );

        // Pre-size the output buffer based on the input length
        int inChars = stringValue.length();
        int bufferLength = inChars + inChars / 2 + 30;

        StringBuffer buffy = new StringBuffer( bufferLength );

        String token;

        while( stringTokenizer.hasMoreTokens() ) {

            // Retrieve the next token
            token = stringTokenizer.nextToken();

            // Do the substitution directly int output buffer
            if( tokenMap_.containsKey( token ) ) {
                buffy.append( tokenMap_.get( token ) );
            } else {
                buffy.append( token );
            }
        }
        return buffy.toString();
    }
    

    //--------------------------------------------------------------------------
    // Special character names and values:
    //--------------------------------------------------------------------------
    public static final String DOUBLE_QUOTE    = "\"";
    public static final String AMPERSAND       = "&";
    public static final String LESS_THAN       = "<";
    public static final String GREATER_THAN    = ">";
    public static final String SINGLE_QUOTE    = "'";
    public static final String LEFT_PAREN      = "(";
    public static final String RIGHT_PAREN     = ")";
    public static final String PIPE_CHAR       = "|";
    public static final String SEMICOLON       = ";";
    public static final String DOLLAR_SIGN     = "$";
    public static final String PERCENT_SIGN    = "%";
    public static final String AT_SIGN         = "@";
    public static final String PLUS_SIGN       = "+";
    public static final String COMMA           = ",";
    public static final String BACKSLASH       = "\\";
    public static final String CARRIAGE_RETURN = "\r";
    public static final String LINE_FEED       = "\n";

    public static final String AMPERSAND_HTML_NAME       = "&amp;";
    public static final String LESS_THAN_HTML_NAME       = "&lt;";
    public static final String GREATER_THAN_HTML_NAME    = "&gt;";
    public static final String APOSTROPHE_HTML_NAME      = "&apos;";
    public static final String DOUBLE_QUOTE_HTML_NAME    = "&quot;";

    public static final String LEFT_PAREN_HTML_NAME      = "&#40;";
    public static final String RIGHT_PAREN_HTML_NAME     = "&#41;";
    public static final String PIPE_CHAR_HTML_NAME       = "&#124;";
    public static final String SEMICOLON_HTML_NAME       = "&#59;";
    public static final String DOLLAR_SIGN_HTML_NAME     = "&#36;";
    public static final String PERCENT_SIGN_HTML_NAME    = "&#37;";
    public static final String AT_SIGN_HTML_NAME         = "&#64;";
    public static final String PLUS_SIGN_HTML_NAME       = "&#43;";
    public static final String COMMA_HTML_NAME           = "&#44;";
    public static final String BACKSLASH_HTML_NAME       = "&#92;";
    public static final String CARRIAGE_RETURN_HTML_NAME = "&#13;";
    public static final String LINE_FEED_HTML_NAME       = "&#10;";


    //--------------------------------------------------------------------------
    // Conversion Maps:
    //--------------------------------------------------------------------------
    private static CharacterConverter HTML_converter = null;



    //--------------------------------------------------------------------------
    // Public API 
    //--------------------------------------------------------------------------

    /**
     *  Convert the special characters from the given string to HTML
     *  equivalent special character names.
     */
    public static synchronized String convertHTML (String stringValue) {
        if( HTML_converter == null ) {
            HashMap<String,String> charMap = new HashMap<String,String>( 17 );
            charMap.put( DOUBLE_QUOTE, DOUBLE_QUOTE_HTML_NAME );
            charMap.put( AMPERSAND, AMPERSAND_HTML_NAME );
            charMap.put( LESS_THAN, LESS_THAN_HTML_NAME );
            charMap.put( GREATER_THAN, GREATER_THAN_HTML_NAME );
            charMap.put( SINGLE_QUOTE, APOSTROPHE_HTML_NAME );
            charMap.put( LEFT_PAREN, LEFT_PAREN_HTML_NAME );
            charMap.put( RIGHT_PAREN, RIGHT_PAREN_HTML_NAME );
            charMap.put( PIPE_CHAR, PIPE_CHAR_HTML_NAME );
            charMap.put( SEMICOLON, SEMICOLON_HTML_NAME );
            charMap.put( DOLLAR_SIGN, DOLLAR_SIGN_HTML_NAME );
            charMap.put( PERCENT_SIGN, PERCENT_SIGN_HTML_NAME );
            charMap.put( AT_SIGN, AT_SIGN_HTML_NAME );
            charMap.put( PLUS_SIGN, PLUS_SIGN_HTML_NAME );
            charMap.put( COMMA, COMMA_HTML_NAME );
            charMap.put( BACKSLASH, BACKSLASH_HTML_NAME );
            charMap.put( CARRIAGE_RETURN, CARRIAGE_RETURN_HTML_NAME );
            charMap.put( LINE_FEED, LINE_FEED_HTML_NAME );
            HTML_converter = new CharacterConverter( charMap );
        }
        return HTML_converter.convert(stringValue);
    }

}
