package com.teamcenter.ss.webtoolkit.util.collections;

/**
 * A store for object attributes. <br>
 * <br>
 * 
 * A collection of mappings from Strings to objects. For example, this could<br>
 * be used to represent the value-attribute pairs of an object, where the<br>
 * attribute names are strings, and the attribute values are objects.
 */

public interface ObjectStore
{
    //
    //   ObjectStore Interface.
    //

    /**
     * Gets the object that the given key maps to.<br>
     * Null-value is returned if this ObjectStore doesn't have an attribute with the given name.<br>
     *
     *
     * Default Implementation: None, as this is an interface
     *   @param theName   Name of the attribute to be returned<br>
     *
     *@return The value of the attribute or null if
     * this object is not an attribute
     */
    public Object getAttrValue(String theName);
    
    /**
     * Gets the attribute value that is mapped at the given position.<br>
     * Null-value is returned if this ObjectStore is empty or specified position is larger than attribute count.<br>
     *
     *
     *   @param theIndex   Position of the attribute to be returned<br>
     *
     * 
     */
    public Object getAttrValue(int theIndex);
    
    /**
     * Gets the name of the attribute at the given position.<br>
     * Null-value is returned if this ObjectStore is empty or specified position is larger than attribute count.<br>
     *
     *
     *   @param theIndex   Position of the attribute name to be returned<br>
     *
     * 
     */
    public String getAttrName(int theIndex);
    
    /**
     * Gets the names of the attributes mapped by this ObjectStore.<br>
     *
     *
     *@return An array of the attribute names that are mapped by this
     *         ObjectStore.
     */
    public String[] getAttrNames();
    
    /**
     * Gets the number of the attributes mapped by this ObjectStore.<br>
     *
     *
     * 
     */
    public int getAttrCount();

    /**
     * Sets the attribute mapped by the given name to the given value.<br>
     *   @param theName     Name of the attribute.<br>
     *   @param theValue    value of the attribute that is to be set.<br>
     *
     */
    public void setAttrValue(String theName, Object theValue);
}
