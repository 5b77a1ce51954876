package com.teamcenter.ss.webtoolkit.context;

public interface Nameable {
	/**
	 * Defines the name of this object. 
	 * @return Symbolic name for this object.
	 */
	public String getName();
	public void setName(String name);
}
