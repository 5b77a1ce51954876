package com.teamcenter.ss.webtoolkit.util.datanode;

import javax.swing.tree.TreeNode;

/**
 * A DataNode that can contain TreeDataNodes. <br>
 * <br>
 * 
 * A TreeDataNode provides methods to access its children which are TreeDataNodes.<br>
 * 
 */

public interface TreeDataNode extends DataNode, TreeNode
{
    //
    //   TreeDataNode Interface.
    //

    /**
     * Gets the child DataNode with the given name from this DataNode.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *   @param  theName   Name of the DataNode to be returned.<br>
     *
     * @return DataNode with the given name.<br>
     *
     * see TreeDataNode.getChildAt
     * 
     */
    public TreeDataNode getChild(String theName);

    /**
     * Returns true if this node is allowed to have children.<br>
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *   @return true if this node is allowed to have children.<br>
     *
     */
    public boolean getAllowsChildren();

    /**
     * Gets the DataNode at the given index in the list of child DataNodes.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *   @param  theIndex  Position of the DataNode to be returned.<br>
     *
     *
     * @return DataNode at the given position.<br>
     *
     */
    public TreeNode getChildAt(int theIndex);

    /**
     * Gets the number of children nodes in the list within this DataNode.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     * 
     */
    public int getChildCount();

    /**
     * Gets the index value of the positon of a given DataNode within this<br>
     * DataNode.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *   @param  theLocator   TreeNode describing the DataNode whose index is required.<br>
     *
     *
     *@return The index of the given DataNode or -1 if such DataNode is not found.<br>
     *
     */
    public int getIndex(TreeNode theLocator);

    /**
     * Gets the parent of this DataNode if it exists.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     * 
     */
    public TreeNode getParent();

    /**
     * Returns true if this DataNode is a leaf.<br>
     *
     *
     * Default Implementation: None, as this is an interface.<br>
     *
     *
     * 
     */
    public boolean isLeaf();
}
