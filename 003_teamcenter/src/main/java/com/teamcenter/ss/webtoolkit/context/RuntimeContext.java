package com.teamcenter.ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.util.collections.ObjectStore;

import java.util.Locale;

public interface RuntimeContext extends ObjectStore {
    
    /** Defines the scope name used for an entire execution. */
    public static final String EXECUTION_SCOPE = "execution";
    
    /** Defines the scope used for the current user context. */
    public static final String USER_SCOPE = "user";
    
    /** Defines the scope used for global values. */
    public static final String GLOBAL_SCOPE = "global";

	/**
     * Defines the symbol used to signify that a field is dynamic in nature.
     * This mechanism is used by the setAttrValue method to determine if
     * the actual attribute represents another attribute in the context.
     * i.e. Setting the value $save to $otherAttr will cause the revised
     * context value of $save to be that of $otherAttr.
     */
    public static final String DYNAMIC_ATTRIBUTE_SYMBOL = "$";
    
	/**
	 * Convenience method to return the scope of this context.
	 * 
	 * @return Scope will be defined as 'execution' or a user's ID.
	 */
    public String getScope();
    
	/**
	 * Retrieves the parent context that this context is child to.
	 *
	 * @return Parent context, or null if there is no parent for this
	 * 	       context.
	 */
	public RuntimeContext getParent();
	
	/**
	 * Defines the parent context that this context is child to.
	 *
	 * @param parent Parent context to set.
	 */
    public void setParent(RuntimeContext parent);
    
	/**
     * Provides the global context for this runtime context.  This
     * is tied to the process that this context is used in.
     * 
     * @return Global context for the runtime state, or null if the
     * promoted global context is NOT the application configuration.
     */
    public RuntimeContext getGlobalContext();
    
    /**
     * Retrieves a sub-context represented by the scope indicated.  The indicated
     * scope must be the name of scope within the parent context. 
     * 
     * @param scope Name of the context to retrieve.
     * 
     * @return RuntimeContext object, or null if it could not be found.
     */
    public RuntimeContext getContext(String scope);
    
    /**
     * Retrieves an attribute from a different scope within the parent context. 
     * This call is functionally the same as getAttrValue(scope + getDelim()
     * + attrName), however, it performs the translation internally to speed up
     * access.
     * 
     * @param scope Target scope to find the attribute.
     * @param attrName Name of the attribute to get the value for.
     * 
     * @return Value of the target attribute in the target scope, or null if the
     * 		   attribute was not found. Note that null is also returned if the
     * 		   attribute value was null within the specified scope.
     */
    public Object getContextAttrValue(String scope, String attrName);
    
    /**
     * Retrieves an attribute from a different scope within the parent context. 
     * This method should only be called if the fully qualified attribute name
     * is provided (scope.attr).
     * 
     * @param scopeAttrName Name of the target of the attribute to get (such as
     * 						'appcontext.value1').
     * @return Value of the target attribute in the target scope, or null if the
     * 		   attribute was not found. Note that null is also returned if the
     * 		   attribute value was null within the requested scope.
     */
    public Object getContextAttrValue(String scopeAttrName);
    
	/**
	 * Retrieves the value associated to the attribute name supplied.  If
	 * this context does not contain the requested attribute name, then the
	 * parent will be consulted.
	 *
	 * @param attrName Name of the attribute to retrieve.
	 *
	 * @return Object associated to the attribute name supplied, or null if
	 * 	       there is no match.
	 */
	public Object getAttrValue(String attrName);
	
	/**
	 * Retrieves the value at the specified position in the internal store.
	 * Note that the value returned can be null, and that a null value does not
	 * guarantee an unavailable entry. 
	 * 
	 * @param index 0-based index number to retrieve the value at.
	 * 
	 * @return Object stored at the position, or null if there is no available
	 * 		   entry.
	 */
	public Object getAttrValue(int index);
	
	/**
	 * Retrieves the attribute name at the specified position in the internal
	 * store.
	 * 
	 * @param index 0-based index number to retrieve the name at.
	 *
	 * @return Attribute name stored at the position.
	 */
	public String getAttrName(int index);
	
	/**
	 * Retrieves a copy of the attribute names registered as part of the
	 * internal store.  This method entails the entire allocation from the
	 * storage type, so performance may be best optimized by using 
	 * getAttrCount() and getAttrName(index) instead if performance is important.
	 * 
	 * @return Array of Strings that represent all attribute names within the given 
	 * 	       store.
	 */
	public String[] getAttrNames();
	
	/**
	 * Retrieves a copy of the context attribute names registered as part of the
	 * internal store.  This method entails the entire allocation from the
	 * storage type, so performance may be best optimized by using 
	 * getContextAttrCount() and getAttrName(index) instead if performance is 
	 * important.
	 * 
	 * @return Array of Strings that represent all context attribute names within 
	 * 	       this store.
	 */
	public String[] getContextAttrNames();
	
	/**
	 * Retrieves the number of attributes for use with getAttrName and
	 * getAttrValue(int).
	 * 
	 * @return Count of attributes.
	 */
	public int getAttrCount();
	
	/**
	 * Retrieves the number of context (non-local) attributes from the store.
	 * This is useful for retrieving all of the non-local attributes defined
	 * and/or configured for use outside of the current scope.
	 * 
	 * @return Count of context attributes.
	 */
	public int getContextAttrCount();
	
	/**
	 * Assigns a value to an attribute. If the value of the attribute starts
	 * with the DYNAMIC_ATTRIBUTE_SYMBOL, the remainder of the value is 
	 * treated as the name of an attribute in the context that the runtime
	 * context should use.
	 * 
	 * @param attrName Name of the attribute to set the value for.
	 * @param value Value to assign.
	 */
	public void setAttrValue(String attrName, Object value);
	
	/**
	 * Defines the working locale for this context.
	 * 
	 * @return Java Locale object.
	 */
	public Locale getLocale();
	
	/**
	 * Sets the working locale for this context.
	 * 
	 * @param l Java Locale to use.
	 */
	public void setLocale(Locale l);
	
	/**
	 * Performs resolution of a value to ensure that if it is at update
	 * from another context, that the other context's value is shown
	 * instead.
	 * 
	 * @param s String to resolve.
	 * @return Resolved string (or the original string).
	 */
	public String resolve(String s);
}
