package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter._ss.webtoolkit.util.collections.OrderedMap;
import com.teamcenter._ss.webtoolkit.util.string.StringArray;
import com.teamcenter.ss.webtoolkit.context.RuntimeContext;
import com.teamcenter.ss.webtoolkit.context.UserContext;

import java.io.Serializable;
import java.util.Locale;

/**
 * Basic implementation of a UserContext. There are parts of the UserContext that
 * can persist across sessions and parts that cannot.
 * 
 * @see UserContext
 */
public class BasicUserContext implements UserContext, Serializable {
	private static final long serialVersionUID = 5704666190208885459L;

	private OrderedMap mSerialAttrs = null;
	/**
	 * Transient fields are null after deserialization. That is why every access checks for null or
	 * calls the create methods first.
	 */
	private transient OrderedMap mNonSerialAttrs = null; // Anything that isn't serializable.
	/**
	 * The parent is not serialized and must be set again with setParent after deserialization.
	 */
	private transient RuntimeContext mParent = null;
	private String mScope = "user";
	
	/**
	 * Default constructor.
	 */
	public BasicUserContext() {
		
	}

	/**
	 * Creates an instance of this subclass of UserContext.
	 * 
	 * @param userName
	 *            Name of the user.
	 */
	public BasicUserContext(String userName) {
		setUserName(userName);
	}

	public void close() {
		
	}
	
	@Override
	public String getScope() {
		return mScope;
	}
	
	@Override
	public RuntimeContext getParent() {
		return mParent;
	}

	/**
	 * Sets the parent runtime context.
	 * 
	 * @param parent
	 *            The parent of this runtime context.
	 */
	public void setParent(RuntimeContext parent) {
		mParent = parent;
	}
	
	@Override
	public RuntimeContext getGlobalContext() {
		return getContext("global");
	}
	
	public RuntimeContext getContext(String scope) {
		// The search starts with this context and then walks the parent chain. It returns null if
		// no context has the requested scope.
		if (getScope().equals(scope)) {
			return this;
		} else {
			RuntimeContext parent = getParent();
			
			while (parent != null) {
				if (parent.getScope().equals(scope)) {
					return parent;
				} else {
					parent = parent.getParent();
				}
			}
			
			return null;
		}
	}

	@Override
	public Object getContextAttrValue(String scope, String name) {
		RuntimeContext context = getContext(scope);

		if (context != null) {
			return context.getAttrValue(name);
		} else {
			return null;
		}
	}

	@Override
	public Object getContextAttrValue(String name) {
		Object value = getAttrValue(name);

		// A null local value falls back to the parent chain, so a name set to null here does not
		// hide the parent's value.
		if (value == null && mParent != null) {
			return mParent.getContextAttrValue(name);
		} else {
			return value;
		}
	}

	public Object getAttrValue(String name){
		if(mNonSerialAttrs!=null && mNonSerialAttrs.containsKey(name)){
			return mNonSerialAttrs.getValue(name);
		}else if(mSerialAttrs!=null && mSerialAttrs.containsKey(name)){
			return mSerialAttrs.getValue(name);
		}else{
			return null;
		}
	}
	
	//
	// Warning -- may return null if the index is invalid. Non-serializable
	// attributes are indexed before serializable ones.
	//
	public Object getAttrValue(int index){
		createSerialAttrs();
		createNonSerialAttrs();

		// With 2 non-serializable and 3 serializable attributes, indexes 0-1 address the first
		// map, 2-4 map to serial indexes 0-2, and 5 returns null.
		int nsSize = mNonSerialAttrs.size();
		
		if(index<nsSize && index>=0){
			return mNonSerialAttrs.getValue(index);
		}
		
		int sIndex = index-nsSize;
		if(sIndex>=0 && sIndex<mSerialAttrs.size()){
			return mSerialAttrs.getValue(sIndex);
		}
		
		return null;
	}

	//
	// Warning -- may return null if the index is invalid. 
	//
	public String getAttrName(int index){
		createSerialAttrs();
		createNonSerialAttrs();

		int nsSize = mNonSerialAttrs.size();
		
		if(index<nsSize && index>=0){
			return mNonSerialAttrs.getName(index);
		}
		
		int sIndex = index-nsSize;
		if(sIndex>=0 && sIndex<mSerialAttrs.size()){
			return mSerialAttrs.getName(sIndex);
		}
		
		return null;
	}
	
	//
	// Non-serializable attribute names come first, then serializable ones,
	// as getAttrName(int) indexes them.
	//  
	public String[] getAttrNames(){
		createSerialAttrs();
		createNonSerialAttrs();

		return StringArray.concat(mNonSerialAttrs.getNames(), mSerialAttrs.getNames());
	}

	public String[] getContextAttrNames(){
		String[] localNames = getAttrNames();
		if(mParent != null){
			String[] parentNames = mParent.getContextAttrNames();
			// Names are concatenated without removing duplicates. A name set both here and in a
			// parent appears twice, which matches getContextAttrCount.
			return StringArray.concat(localNames, parentNames);
		}else{
			return localNames;
		}
	}
	
	public int getAttrCount(){
		int cnt = 0;
		if(mSerialAttrs!=null){
			cnt += mSerialAttrs.size();
		}
		
		if(mNonSerialAttrs!=null){
			cnt += mNonSerialAttrs.size();
		}
		
		return cnt;
	}
	
	public int getContextAttrCount(){
		int localCnt = getAttrCount();
		int parentCnt = mParent==null ? 0 : mParent.getContextAttrCount();
		return localCnt+parentCnt;
	}
	
	public void setAttrValue(String name, Object value){
		// Null is not an instance of Serializable, so null values go to the non-serializable map
		// and are lost on serialization. Removing the name from the other map keeps each name in
		// exactly one map.
		if(value instanceof Serializable){
			createSerialAttrs();
			mSerialAttrs.set(name, value);
			createNonSerialAttrs();
			mNonSerialAttrs.remove(name);
		}else{
			createNonSerialAttrs();
			mNonSerialAttrs.set(name, value);
			createSerialAttrs();
			mSerialAttrs.remove(name);
		}
	}

	protected void createNonSerialAttrs(){
		if(mNonSerialAttrs == null){
			mNonSerialAttrs = new OrderedMap();
		}
	}
	
	protected void createSerialAttrs(){
		if(mSerialAttrs == null){
			mSerialAttrs = new OrderedMap();
		}
	}
	
	/*
	 * Get the users name.
	 */
	@Override
    public String getUserName(){
    	// This throws ClassCastException if a non-String value was stored under this name.
    	return (String) getAttrValue("tcf.username");
    }
	
	/*
	 * Set the username.
	 * 
	 * @param String user_name
	 */
	@Override
    public void setUserName(String name){
    	setAttrValue("tcf.username", name);
    }
	
	/*
	 * Get the user Locale. null if not set.
	 * 
	 * @see com.teamcenter.ss.webtoolkit.context.UserContext#getLocale()
	 */
	@Override
    public Locale getLocale(){
		return (Locale) getAttrValue( "tcf.userlocale" );
    }

	/*
	 * Set the user Locale. 
	 * 
	 * @param Locale loc
	 * @see com.teamcenter.ss.webtoolkit.context.UserContext#setLocale(java.util.Locale)
	 */
	@Override
    public void setLocale( Locale loc){
		setAttrValue( "tcf.userlocale", loc );
    }
	
	/**
	 * Get the users full name. If null return the username.
	 */
	@Override
	public String getFullName(){
		String fname = (String) getAttrValue("tcf.userfullname");
		return  fname == null ? getUserName() : fname;
	}
	/**
	 * 
	 * @param name user FULL name. 
	 */
	@Override
	public void setFullName(String name){
		setAttrValue("tcf.userfullname", name);
	}

	@Override
	public String resolve(String format) {
		// Only strings starting with "$" are resolved. "$name" becomes the context attribute's
		// toString(), and an unset name yields "". For example, "$tcf.username" becomes the user
		// name, and "$" alone looks up the empty name.
		if (format == null) {
			return format;
		} else if (format.startsWith("$") == false) {
			return format;
		} else {
			Object value;
			String name = format.substring(1); // std substring can handle
												// last char is $ case
			if (name != null) {
				value = getContextAttrValue(name);

				if (value != null) {
					return value.toString();
				}
			}

			return "";
		}
	}
}
