package de.evbedex.table.tree.condition.intf;

import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.flat.FlatTuple;

/**
 * Term-Tree which contains attributes and attribute-values as nodes
 * 
 */
public interface IAttributeNode extends INode
{
    /**
     * @return Attribute Value
     */
	public IAttributeValue getValue();
	
	/**
	 * @return Attribute
	 */
	public IAttribute getAttribute();
	
	/**
	 * set Attribute
	 * @param attr
	 */
	public void setAttribute(IAttribute attr);
	
	/**
	 * Add a child attribute-node to the parent attribute-node
	 * @param val
	 * @param node
	 */
	public void addChild(IAttributeValue val, IAttributeNode node);
	
	/**
     * @param val Attribute Value
     * @return Node
	 */
	public IAttributeNode getChild(IAttributeValue val);

	/**
	 * Walk the subtree of the given node and traverse all nodes, which are hit by the given value for the school of attributes
	 * form the top to the bottom of the subtree<p/>
	 * After this method the tree i containing all Nodes which contains the data in node-arguments (leaves) and have been hit by the tuuple or will be created if not existo
	 * 
	 * @param tuple already projected by the attributes of the tree
	 * @param fColumnRemoveIfLeaf if this node I leaf, remove all values (of this) tuple in all relations of node-arguments
	 * @param nWeight weight to be applied
	 * @return the Node containing all information hit by the tuple
	 */
	public IAttributeNode traverseSubTree(FlatTuple tuple, boolean fColumnRemoveIfLeaf, int nWeight);
	
	/**
	 * Get the weight of the node
	 * @return weight of the node
	 */
	public int getWeight();
	
	/**
	 * Set the weight of the node (no leaves!)
	 * @param nWeight
	 */
	public void setWeight(int nWeight);

    /** inc the weight of all node-arguments
     * @param nWeight
     */
    public void incWeight(int nWeight);

	/**
     * return the root-node of a sub-tree of node-arguments to get all leaves of the node
     * @return a nodetree consisting of node-arguments
	 */
	public IAttributeNode getArgumentRoot();
}
