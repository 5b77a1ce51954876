package com.teamcenter.ss.webtoolkit.util.datanode;

import com.teamcenter.ss.webtoolkit.util.collections.ObjectStore;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

/**
 * A data structure made of DataFields. <br>
 * <br>
 * 
 * A DataNode contains a set of DataFields and methods for querying and updating<br>
 * the set.<br>
 * 
 */

public interface DataNode
{
    //
    //   DataNode Interface.
    //

    /**
     * Gets the name of the DataNode.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @return The name of the DataNode.<br>
     * 
     */
    public String getName();

    /**
     * Sets a new name for the DataNode.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @param  theName    The new name of the DataNode.<br>
     * 
     */
    public void setName(String theName);

    /**
     * Gets the DataFields inside this DataNode. <br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @return An array containing the DataFields in this node.<br>
     * 
     */
    public DataField[] getFields();

    /**
     * Gets the ObjectStore for the values of the DataFields. <br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @return An ObjectStore containing the values in this node.<br>
     *
     * see com.teamcenter.ss.webtoolkit.util.collections.ObjectStore
     * 
     */
    public ObjectStore getFieldData();

    /**
     * Gets the StringStore with the display contents of the fields in this node. <br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @return The stringStore with the values that should be used to display the contents
     *           of the DataNode.<br>
     * 
     */
    public StringStore getFieldDisplayData();

    /**
     * Gets the DataField with the given name. <br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *   @param  theName The Name of the DataField to get.<br>
     *
     *
     * @return The DataField that is associated with the given name.<br>
     * 
     */
    public DataField getField(String theName);

    /**
     * Gets the value of the given DataField within this DataNode. <br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *   @param  theFieldName   Name of the DataField whose value is returned.<br>
     *
     * @return The value of the DataField that is associated with the given name.<br>
     *
     * 
     */
    public Object getFieldValue(String theFieldName);

    /**
     * Sets the value of the given DataField within this DataNode. <br>
     * This will set the corresponding value for the supplied field name provided.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @param  theName   The Name of the DataField to be set.<br>
     *   @param  theValue  The Value of the DataField to be set.<br>
     * 
     */
    public void setField(String theName, Object theValue);

    /**
     * Populates the fields with name, value pairs.<br>
     * This will use this data object to populate the attributes in<br>
     * this data node.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @param  thePopulator    populator holding the name value pairs.<br>
     * 
     */
    public void populateFields(ObjectStore thePopulator);

    /**
     * Deletes the field with the given name from this DataNode. This will<br>
     * remove the given data field from this data node.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @param  theName   The name of the DataField to be removed.<br>
     * 
     */
    public void deleteField(String theName);

    /**
     * Deletes all the DataFields from this DataNode.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     * 
     */
    public void deleteAllFields();
}
