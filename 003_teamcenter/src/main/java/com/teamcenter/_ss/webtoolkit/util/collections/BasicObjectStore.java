/*
 * Forwards every ObjectStore call to one OrderedMap, so name lookups, index lookups, the name list
 * and the count all describe the same entries, and an attribute's index follows the order that map
 * keeps.
 */
package com.teamcenter._ss.webtoolkit.util.collections;

import com.teamcenter.ss.webtoolkit.util.collections.ObjectStore;

/**
 * An ObjectStore that keeps its attributes in the order they were first set.
 */
public class BasicObjectStore implements ObjectStore
{
    private final OrderedMap mAttrs = new OrderedMap();

    @Override
    public Object getAttrValue(String theName)
    {
        return mAttrs.getValue(theName);
    }

    @Override
    public Object getAttrValue(int theIndex)
    {
        return mAttrs.getValue(theIndex);
    }

    @Override
    public String getAttrName(int theIndex)
    {
        return mAttrs.getName(theIndex);
    }

    @Override
    public String[] getAttrNames()
    {
        return mAttrs.getNames();
    }

    @Override
    public int getAttrCount()
    {
        return mAttrs.size();
    }

    @Override
    public void setAttrValue(String theName, Object theValue)
    {
        // The only mutator here, so the count and indexes see a new attribute as soon as it is
        // set.
        mAttrs.set(theName, theValue);
    }

    @Override
    public String toString()
    {
        return mAttrs.toString();
    }
}
