/*
 * Combines a Swing tree node, which supplies the parent and children, with a name and a map of
 * named fields. Field values live only in mFields. The Field views from getFields and getField
 * read and write through that map. getFieldData and getFieldDisplayData instead copy it into new
 * stores, so later changes show in the views but not in the copies.
 */
package com.teamcenter._ss.webtoolkit.util.datanode;

import com.teamcenter._ss.webtoolkit.util.collections.BasicObjectStore;
import com.teamcenter._ss.webtoolkit.util.collections.BasicStringStore;
import com.teamcenter.ss.webtoolkit.util.collections.ObjectStore;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;
import com.teamcenter.ss.webtoolkit.util.datanode.DataField;
import com.teamcenter.ss.webtoolkit.util.datanode.DataNode;
import com.teamcenter.ss.webtoolkit.util.datanode.MutableTreeDataNode;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A named tree node holding named fields, kept in the order they were first set.
 */
public class BasicTreeDataNode extends DefaultMutableTreeNode implements MutableTreeDataNode
{
    private static final long serialVersionUID = 6158927353021858244L;

    private String mName;
    /**
     * LinkedHashMap keeps first-insertion order, and putting an existing name again replaces its
     * value in place; null values are allowed and still count as fields.
     */
    private final Map<String, Object> mFields = new LinkedHashMap<String, Object>();

    /**
     * Creates an empty node.
     *
     * @param theName Name of the node.
     */
    public BasicTreeDataNode(String theName)
    {
        mName = theName;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    @Override
    public void setName(String theName)
    {
        mName = theName;
    }

    @Override
    public DataField[] getFields()
    {
        // One Field view per name, in insertion order; the array fixes the names, but each view
        // reads the live value.
        DataField[] fields = new DataField[mFields.size()];
        int i = 0;
        for( String name : mFields.keySet() )
        {
            fields[i++] = new Field(name);
        }
        return fields;
    }

    @Override
    public ObjectStore getFieldData()
    {
        ObjectStore data = new BasicObjectStore();
        mFields.forEach(data::setAttrValue);
        return data;
    }

    @Override
    public StringStore getFieldDisplayData()
    {
        StringStore data = new BasicStringStore();
        // A null value stays null rather than becoming the text null.
        mFields.forEach((name, value) -> data.setAttrValue(name, (value == null) ? null : value.toString()));
        return data;
    }

    @Override
    public DataField getField(String theName)
    {
        // containsKey tells a field set to null apart from an absent one: the first gets a view,
        // the second gets null.
        return mFields.containsKey(theName) ? new Field(theName) : null;
    }

    @Override
    public Object getFieldValue(String theFieldName)
    {
        // Returns null both for an absent field and for one set to null.
        return mFields.get(theFieldName);
    }

    @Override
    public void setField(String theName, Object theValue)
    {
        mFields.put(theName, theValue);
    }

    @Override
    public void populateFields(ObjectStore thePopulator)
    {
        // Copies by index in the populator's order; fields with the same name are overwritten, and
        // others are left as they are.
        for( int i = 0; i < thePopulator.getAttrCount(); i++ )
        {
            setField(thePopulator.getAttrName(i), thePopulator.getAttrValue(i));
        }
    }

    @Override
    public void deleteField(String theName)
    {
        mFields.remove(theName);
    }

    @Override
    public void deleteAllFields()
    {
        mFields.clear();
    }

    @Override
    public BasicTreeDataNode getChild(String theName)
    {
        for( int i = 0; i < getChildCount(); i++ )
        {
            // Every child must be a BasicTreeDataNode, or this cast throws ClassCastException; the
            // first child whose name matches wins, and a null name matches none.
            BasicTreeDataNode child = (BasicTreeDataNode)getChildAt(i);
            if( theName != null && theName.equals(child.getName()) )
            {
                return child;
            }
        }
        return null;
    }

    /**
     * A view of one field of this node.
     */
    private class Field implements DataField
    {
        private final String mFieldName;

        Field(String fieldName)
        {
            mFieldName = fieldName;
        }

        public Class<?> getType()
        {
            Object value = getValue();
            // Reports the class of the current value, or Object when the value is null or the
            // field is gone.
            return (value == null) ? Object.class : value.getClass();
        }

        public String getName()
        {
            return mFieldName;
        }

        public Object getValue()
        {
            return getFieldValue(mFieldName);
        }

        public void setValue(Object anObject)
        {
            // Writes through to the node, so setting a deleted field's view adds the field again,
            // at the end of the order.
            setField(mFieldName, anObject);
        }

        public String getDisplayName()
        {
            return mFieldName;
        }

        public String getDisplayValue()
        {
            Object value = getValue();
            return (value == null) ? null : value.toString();
        }

        public DataNode getDataNode()
        {
            return BasicTreeDataNode.this;
        }
    }
}
