package com.teamcenter.ss.webtoolkit.servlet;

import com.teamcenter.ss.webtoolkit.context.ApplicationContext;
import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.i18n.ResourceLookup;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * TextLookup utility class used for all the getText..., methods.<br>
 * This <tt>TextLookup</tt> class is used for looking up resources that are being used on the WEB page for display. <br>
 * 
 */
public class   TextLookup
{
    //
    //   TextLookup Attributes.
    //
    /**
     * Module for which resources will be looked up for.<br>
     */
    private ApplicationContext mModule; 
    /**
     * Locale for which resources will be looked up for.<br>
     */
    private Locale mLocale; 
    
    //
    //   TextLookup Methods.
    //
    /**
     * Gets the <tt>TextLookup</tt> object from the Servlet HTTP request.<br>
     *
     *
     *    @param  request HTTP Servlet request object.<br>
     * 
     * @return  <tt>TextLookup</tt> object instantiated from the parts of request.<br>
     * 
     */
    public static TextLookup getTextLookup( HttpServletRequest request )
    {
        // A missing attribute leaves the module null, and it is passed on as is. An attribute of
        // another type fails the cast.
        ApplicationContext module = (ApplicationContext)request.getAttribute( ServletConstants.GLOBAL_NAMESPACE );
        ExecutionContext context = (ExecutionContext)request.getAttribute( ServletConstants.EXECUTION_CONTEXT );
        // Without an execution context on the request, text is looked up in the JVM default
        // locale.
        Locale loc = Locale.getDefault();
        if ( context != null )
        {
            loc = context.getLocale();
        }

        // A new instance is built on every call, so no lookup state is shared between requests.
        return ( new TextLookup( module, loc ) );        
    }
    
    /**
     * Constructs a <tt>TextLookup</tt> object from given module and locale objects.<br>
     *
     *
     *    @param  module ApplicationContext object for looking up application specific resources.<br>
     *    @param  locale Locale for which resources will be looked up.<br>
     * 
     */
    public TextLookup( ApplicationContext module, Locale locale )
    {
        mModule = module;
        mLocale = locale;    
    }
    
    /**
     * Gets text string matching the key from the given resource bundle for the ApplicationContext and Locale.<br>
     *
     * @param  theBundle       resourceBundle Name.<br>
     * @param  key             Name of the key whose value is needed.<br>
     * 
     * @return  Localized String.<br>
     * 
     */
    public String getText(String theBundle, String key)
    {
    	return ResourceLookup.getText(mModule, theBundle, mLocale, key);
    }
    
    /**
     * Gets text string matching the key from the given resource bundle for the ApplicationContext and Locale, but escapes single quotes to avoid javascript error.<br>
     *
     * @param  theBundle       resourceBundle Name.<br>
     * @param  key             Name of the key whose value is needed.<br>
     * 
     * @return  Localized String to avoid Java Script error.<br>
     * 
     */
    public String getEscapedText(String theBundle, String key)
    {
    	// A null lookup result is passed through as null rather than escaped.
    	return escapeStr(ResourceLookup.getText(mModule, theBundle, mLocale, key));
    }
    
    /**
     * Gets text string matching the key from the given resource bundle for the ApplicationContext and Locale and performs a static replacement with the supplied argument.<br>
     *
     * @param  theBundle       resourceBundle Name.<br>
     * @param  key             Name of the key whose value is needed.<br>
     * @param  arg1            replacment value.<br>
     * 
     * @return  Localized String.<br>
     * 
     */
    public String getText(String theBundle, String key, String arg1)
    {
    	return ResourceLookup.getText(mModule, theBundle, mLocale, key, arg1);
    }
        
    /**
     * Gets text string matching the key from the given resource bundle for the ApplicationContext and Locale and performs two static replacements with the supplied arguments.<br>
     *
     * @param  theBundle       resourceBundle Name.<br>
     * @param  key             Name of the key whose value is needed.<br>
     * @param  arg1            replacment value.<br>
     * @param  arg2            replacment value.<br>
     * 
     * @return  Localized String.<br>
     * 
     */
    public String getText(String theBundle, String key, String arg1, String arg2)
    {
    	return ResourceLookup.getText(mModule, theBundle, mLocale, key, arg1, arg2);
    }
    
    /**
     * Gets text string matching the key from the given resource bundle for the ApplicationContext and Locale and performs three static replacements with the supplied arguments.<br>
     *
     * @param  theBundle       resourceBundle Name.<br>
     * @param  key             Name of the key whose value is needed.<br>
     * @param  arg1            replacment value.<br>
     * @param  arg2            replacment value.<br>
     * @param  arg3            replacment value.<br>
     * 
     * @return  Localized String.<br>
     * 
     */
    public String getText(String theBundle, String key, String arg1, String arg2, String arg3)
    {
    	return ResourceLookup.getText(mModule, theBundle, mLocale, key, arg1, arg2, arg3);
    }
    
    /**
     * Gets text string matching the key from the given resource bundle for the ApplicationContext and Locale and performs four static replacements with the supplied arguments.<br>
     *
     * @param  theBundle       resourceBundle Name.<br>
     * @param  key             Name of the key whose value is needed.<br>
     * @param  arg1            replacment value.<br>
     * @param  arg2            replacment value.<br>
     * @param  arg3            replacment value.<br>
     * @param  arg4            replacment value.<br>
     * 
     * @return  Localized String.<br>
     * 
     */
    public String getText(String theBundle, String key, String arg1, String arg2, String arg3, String arg4)
    {
    	return ResourceLookup.getText(mModule, theBundle, mLocale, key, arg1, arg2, arg3, arg4);
    }
     
    /**
     * Gets text string matching the key from the given resource bundle for the ApplicationContext and Locale and performs static replacements with the array of supplied arguments.<br>
     *
     * @param  theBundle       resourceBundle Name.<br>
     * @param  key             Name of the key whose value is needed.<br>
     * @param  argv            array of replacment values.<br>
     * 
     * @return  Localized String.<br>
     * 
     */
    public String getText(String theBundle, String key, Object[] argv)
    {
    	return ResourceLookup.getText(mModule, theBundle, mLocale, key, argv);
    }
    
    /**
     * Escapes the Apostrophe Single quote to avoid javascript error.<br>
     *
     *
     * Accepts the text string provided and escapes the Apostrophe Single quote<br>
     * to avoid Java script error.<br>
     *    @param  aString Source text String.<br>
     * 
     * @return  String with the Apostrophe Single quotes escaped.<br>
     * 
     */
    private String escapeStr( String aString ) 
    {
        // Null input gives null back, so callers see the same null the lookup returned.
        if ( aString == null ) 
        {
            return null;            
        } 
        
        // When the text has no single quote, the original string is returned unchanged.
        String escaped = aString;
        char escapeChar = 0x5c; // Backslash is the escape character
        int index = aString.indexOf( "'" );
        // Inserts accumulate in the buffer, so each insert shifts every later quote one place to
        // the right.
        StringBuffer temp = new StringBuffer( aString );   
        
        while ( index != -1 ) 
        {
            // The backslash goes at the quote's position, which pushes the quote itself to
            // index+1.
            temp.insert( index, escapeChar );
            escaped = temp.toString();
            // The search restarts at index+2, just past the quote that was escaped, so that quote
            // is not found again. For example, "it's" has its quote at 2; after the insert it
            // reads "it\'s", the quote sits at 3, and the next search starts at 4.
            index = escaped.indexOf( "'", index+2 );
        }        
        
        // Only single quotes are escaped. A backslash already in the text is left as it is.
        return escaped;
    }
}
