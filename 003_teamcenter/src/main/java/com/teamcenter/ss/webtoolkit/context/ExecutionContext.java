package com.teamcenter.ss.webtoolkit.context;

import java.util.List;
import java.util.Locale;

public interface ExecutionContext extends RuntimeContext {
    
	/**
	 * Returns the user context belonging to this execution context.
	 * 
	 * @return User context, or null if it is not available.
	 */
    public UserContext getUserContext();
    
	/**
	 * Convenience method to return the scope of this context.
	 * 
	 * @return Scope will be defined as 'execution' or a user's ID.
	 */
    public String getScope();
    
	public RuntimeContext getParent();
	public void setParent(RuntimeContext parent);
	public RuntimeContext getGlobalContext();
	public RuntimeContext getContext(String scope);
	public Object getContextAttrValue(String scope, String attrName);
	public Object getContextAttrValue(String attrName);
	public Object getAttrValue(String attrName);
	public Object getAttrValue(int index);
	public String getAttrName(int index);
	public String[] getAttrNames();
	public String[] getContextAttrNames();
	public int getAttrCount();
	public int getContextAttrCount();
	public void setAttrValue(String attrName, Object value);
	public void addError(String msg);
	public void addError(Throwable t);
	public boolean hasErrors();
	public List<String> getErrors();
	public Locale getLocale();
	public void setLocale(Locale l);
}
