package com.teamcenter.ss.webtoolkit.util.collections;

/**
 * A collection of string attributes.<br>
 * 
 */

public interface StringStore
{
    //
    //   StringStore Interface.
    //

    /**
     * Gets the string that the given key maps to.<br>
     * Null-value is returned if this StringStore doesn't have an attribute with the given name.<br>
     *
     *
     *   @param theName     Name of the attribute.<br>
     *
     * 
     */
    public String getAttrValue(String theName);
    
    /**
     * Gets the attribute value that is mapped at the given position.<br>
     * Null-value is returned if this StringStore is empty or specified position is larger than attribute count.<br>
     *
     *
     *   @param theIndex   Position of the attribute to be returned<br>
     *
     * 
     */
    public String getAttrValue(int theIndex);
    
    /**
     * Gets the name of the attribute at the given position.<br>
     * Null-value is returned if this StringStore is empty or specified position is larger than attribute count.<br>
     *
     *
     *   @param theIndex   Position of the attribute name to be returned<br>
     *
     * 
     */
    public String getAttrName(int theIndex);
    
    /**
     * Gets the names of the attributes mapped by this StringStore.<br>
     *
     *
     * 
     */
    public String[] getAttrNames();
    
    /**
     * Gets the number of the attributes mapped by this StringStore.<br>
     *
     *
     * 
     */
    public int getAttrCount();

    /**
     * Sets the attribute mapped by the given name to the given value. <br> 
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *   @param theName     Name of the attribute.<br>
     *   @param theValue    string value for the attribute that is to be set.<br>
     *
     */
    public void setAttrValue(String theName, String theValue);
    
	public String toString();
}
