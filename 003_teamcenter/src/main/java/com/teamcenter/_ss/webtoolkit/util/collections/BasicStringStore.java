package com.teamcenter._ss.webtoolkit.util.collections;

import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

/**
 * A StringStore that keeps its attributes in the order they were first set.
 * It is an ObjectStore whose values are all strings.
 */
public class BasicStringStore extends BasicObjectStore implements StringStore
{
    @Override
    public String getAttrValue(String theName)
    {
        return (String) super.getAttrValue(theName);
    }

    @Override
    public String getAttrValue(int theIndex)
    {
        return (String) super.getAttrValue(theIndex);
    }

    @Override
    public void setAttrValue(String theName, String theValue)
    {
        super.setAttrValue(theName, theValue);
    }

    /**
     * Sets the attribute to a value that must be a String.
     *
     * @throws ClassCastException if the value is not a String.
     */
    @Override
    public void setAttrValue(String theName, Object theValue)
    {
        setAttrValue(theName, (String) theValue);
    }
}
