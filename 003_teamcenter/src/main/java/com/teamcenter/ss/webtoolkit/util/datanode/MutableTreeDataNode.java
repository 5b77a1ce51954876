package com.teamcenter.ss.webtoolkit.util.datanode;

import javax.swing.tree.MutableTreeNode;

/**
 * A TreeDataNode that is also a MutableTreeNode. <br>
 * <br>
 */

public interface MutableTreeDataNode extends TreeDataNode, MutableTreeNode
{
}
