package com.teamcenter._ss.webtoolkit.util.collections;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map from names to values that keeps the order in which the names were
 * first set, so that entries can also be read by position.
 */
public class OrderedMap implements Serializable
{
    private static final long serialVersionUID = -3080618052381936317L;

    /**
     * Each name is in mNames once, in the order first set, and mValues holds the same names. Reads
     * by position go through mNames.
     */
    private List<String> mNames = new ArrayList<String>();
    private Map<String, Object> mValues = new LinkedHashMap<String, Object>();

    /**
     * Tells whether a value is set under the name.
     *
     * @param name Name of the entry.
     * @return true if the name has been set.
     */
    public boolean containsKey(String name)
    {
        return mValues.containsKey(name);
    }

    /**
     * Gets the value set under the name.
     *
     * @param name Name of the entry.
     * @return The value, or null if the name is not set.
     */
    public Object getValue(String name)
    {
        return mValues.get(name);
    }

    /**
     * Gets the value at the position.
     *
     * @param index 0-based position.
     * @return The value, or null if there is no entry at the position.
     */
    public Object getValue(int index)
    {
        String name = getName(index);
        // A name set to null also gives null here, the same as a missing position.
        return (name == null) ? null : mValues.get(name);
    }

    /**
     * Gets the name at the position.
     *
     * @param index 0-based position.
     * @return The name, or null if there is no entry at the position.
     */
    public String getName(int index)
    {
        // Out-of-range positions, negative ones included, give null instead of throwing.
        return (index >= 0 && index < mNames.size()) ? mNames.get(index) : null;
    }

    /**
     * Gets the names in the order they were first set.
     *
     * @return A new array of the names, never null.
     */
    public String[] getNames()
    {
        return mNames.toArray(new String[mNames.size()]);
    }

    /**
     * Gets the number of entries.
     *
     * @return The number of entries.
     */
    public int size()
    {
        return mNames.size();
    }

    /**
     * Sets the value under the name. A name that is already set keeps its
     * position and gets the new value.
     *
     * @param name Name of the entry.
     * @param value The new value.
     */
    public void set(String name, Object value)
    {
        // Only a new name is appended, so overwriting keeps its place. Setting a, b, then a again
        // leaves the order a, b.
        if( !mValues.containsKey(name) )
        {
            mNames.add(name);
        }
        mValues.put(name, value);
    }

    /**
     * Removes the entry set under the name, if any; the later entries move up.
     *
     * @param name Name of the entry.
     */
    public void remove(String name)
    {
        mValues.remove(name);
        // Each name is in the list at most once, so removing the first equal element removes the
        // only one.
        mNames.remove(name);
    }

    /**
     * Lists the entries in order, as name=value pairs.
     */
    public String toString()
    {
        // LinkedHashMap prints in insertion order, the same as mNames, e.g. {a=3, b=2}.
        return mValues.toString();
    }
}
