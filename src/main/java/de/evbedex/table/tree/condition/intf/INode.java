package de.evbedex.table.tree.condition.intf;

import java.util.Iterator;

/**
 * Minimal-Interface for Nodes in a tree-structure
 * 
 */
public interface INode
{
    /**
     * append new child to the list of child-nodes
     * @param nodChild
     */
    public void addChild(INode nodChild);
    
    /**
     * get first child in list of all child-nodes
     * @return Node
     */
    public INode getFirstChild();
    
    /**
     * get the parent-node above this node
     * @return Node
     */
    public INode getParent();
    
    /** 
     * get the next sibling-node in the list of the parent's child-nodes
     * @return Node
     */
    public INode getNextSibling();
    
    /** 
     * get the previous sibling-node in the list of the parent's child-nodes
     * @return Node
     */
    public INode getPrevSibling();
    
    /**
     * get number of children
     * @return int
     */
    public int numberOfChildren();
    
    /**
     * get number of sibling-node in the list of the parent's child-nodes
     * @return number of sibling-node in the list of the parent's child-nodes
     */
    public int numberOfSiblings();
    
    /**
     * check, if the node is a leaf
     * @return true if node is a leaf
     */
    public boolean isLeaf();

    /**
     * Get iterator over the subtree of child-nodes beneath this node. It uses a preorder-tree-walk
     * @return an instance of the Iterator
     */
    public Iterator childrenIterator();

    /**
     * Get an iterator of all leaves of that node. It uses a preorder-tree-walk
     * @return an instance of the Iterator
     */
    public Iterator leavesIterator();

    /**
     * get first leaf beneath this node
     * @return Node
     */
    public INode getFirstLeaf();

    /**
     * get the closest sibling of an ancestor of this node, not going above nodParent
     * @param nodParent upper bound of the search
     * @return Node
     */
    public INode getClosestAncestorSibling(INode nodParent);

    /** pretty-print current node to standard-output
     * @param nLevel level of current node
     */
    public void print(int nLevel);

}
