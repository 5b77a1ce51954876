/*
 * Keeps attributes for one named scope in an object store and links to a parent context, forming a
 * chain. Lookups by attribute name check this context first and then each parent in turn. Lookups
 * by scope walk the chain until a context with that scope name is found. resolve uses the
 * name-based lookup to expand "$name" references.
 */
package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter._ss.webtoolkit.util.collections.BasicObjectStore;
import com.teamcenter._ss.webtoolkit.util.string.StringArray;
import com.teamcenter.ss.webtoolkit.context.RuntimeContext;
import com.teamcenter.ss.webtoolkit.util.collections.ObjectStore;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

import java.util.Locale;

public class BasicRuntimeContext implements RuntimeContext {
	private ObjectStore mData = null;
	private RuntimeContext mParent = null;
	private Locale mLocale = null;
	/**
	 * The constructor always overwrites this initial value with the scope it is given.
	 */
	private String mScope = "execution";
	
	public BasicRuntimeContext(RuntimeContext parent, String scope) {
		mData = new BasicObjectStore();
		setParent(parent);
		mScope = scope;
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

	@Override
	public RuntimeContext getContext(String scope) {
		// For a chain execution -> user -> global, getContext("global") from the execution context
		// returns the third link, and an unknown scope returns null.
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
	public  Locale getLocale() {
		if (mLocale == null)
			mLocale = Locale.getDefault();
		return mLocale;
	}

	/**
	 * Sets this context's locale to the specified locale.
	 * 
	 * @param locale The new default locale for this context.
	 */
	public void setLocale(Locale locale) {
		mLocale = locale;		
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

		// A local null counts as missing, so the search continues up the parent chain.
		if (value == null && mParent != null) {
			return mParent.getContextAttrValue(name);
		} else {
			return value;
		}
	}
	
	@Override
	public Object getAttrValue(String name){
		return mData.getAttrValue(name);
	}
	
	@Override
	public Object getAttrValue(int index){
		return mData.getAttrValue(index);
	}
	
	public String getAttrName(int index){
		return mData.getAttrName(index);
	}
	
	public String[] getAttrNames(){
		return mData.getAttrNames();
	}

	public String[] getContextAttrNames(){
		String[] localNames = getAttrNames();
		if(mParent != null){
			// Local names come first, then the parent's; a name set at both levels appears twice.
			String[] parentNames = mParent.getContextAttrNames();
			return StringArray.concat(localNames, parentNames);
		}else{
			return localNames;
		}
	}
	
	public int getAttrCount(){
		return mData.getAttrCount();
	}

	public int getContextAttrCount(){
		int localCnt = getAttrCount();
		// This is the sum over every level, so a name set at two levels is counted twice, matching
		// getContextAttrNames.
		int parentCnt = mParent==null ? 0 : mParent.getContextAttrCount();
		return localCnt+parentCnt;
	}
	
	@Override
	public void setAttrValue(String name, Object value){
		mData.setAttrValue(name, value);
	}

	public void setAttrValues(StringStore ss){
		if(ss!=null){
			int attrCnt = ss.getAttrCount();
			for(int i=0;i<attrCnt;i++){
				String name = ss.getAttrName(i);
				setAttrValue(name, ss.getAttrValue(i));
			}
		}
	}
	
	@Override
	public String resolve(String format) {
		if (format == null) {
			// A null input is returned as null, and text not starting with "$" is returned
			// unchanged.
			return format;
		} else if (format.startsWith("$") == false) {
			return format;
		} else {
			Object value;
			// For "$title" the name is "title"; a lone "$" yields the empty name.
			String name = format.substring(1); // std substring can handle
												// last char is $ case
			if (name != null) {
				value = getContextAttrValue(name);

				if (value != null) {
					return value.toString();
				}
			}

			// An unresolved or null-valued reference becomes the empty string, not the original
			// text.
			return "";
		}
	}
}
