package com.teamcenter.ss.webtoolkit.util.datanode;

/**
 * A field inside of a DataNode. <br>
 * <br>
 * 
 * A DataField represents one field inside of one DataNode. It has a<br>
 * human-readable value in addition to an abstract value for internal<br>
 * manipulation. It consists of data with a name and a type.<br>
 * 
 */

public interface DataField
{
    //
    //   DataField Interface.
    //

    /**
     * Gets the one type that is associated with the abstract value of the data field. <br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @return The type of the data field.<br>
     * 
     */
    public abstract Class<?> getType();

    /**
     * Gets the constant name of the data field, suitable for programmatic access. <br>
     * 
     * @return The constant name of the data field.<br>
     * 
     */
    public abstract String getName();

    /**
     * Gets the current abstract value of this data field. <br>
     * 
     * @return The abstract value of the data field.<br>
     * 
     */
    public abstract Object getValue();

    /**
     * Sets the abstract value of this data field.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *   @param  anObject   An Object to be set as the value of datafield.<br>
     * 
     */
    public abstract void setValue(Object anObject);

    /**
     * Gets the human-readable name of the data field.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     * @return The human-readable name of the data field.<br>
     * 
     */
    public abstract String getDisplayName();

    /**
     * Gets the one human-readable representation of the abstract value of this data field.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @return The human-readable representation of the abstract value of the data field.<br>
     * 
     */
    public abstract String getDisplayValue();

    /**
     * Gets the DataNode to which this DataField belongs to.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @return The DataNode that controls this field.<br>
     * 
     */
    public abstract DataNode getDataNode();
}
