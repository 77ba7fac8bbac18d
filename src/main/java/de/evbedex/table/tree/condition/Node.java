package de.evbedex.table.tree.condition;

import de.evbedex.gui.GuiUtils;
import de.evbedex.table.tree.condition.intf.INode;
import de.evbedex.table.tree.condition.iter.LeavesIterator;
import de.evbedex.table.tree.condition.iter.SiblingsIterator;

import java.util.Iterator;

/**
 * tree node linked to its parent, first child and siblings.
 */
public class Node implements INode {

	/** parent node */
	protected INode m_nodParent = null;

	/** first child node */
	protected INode m_nodFirstChild = null;

	/** previous sibling node */
	protected INode m_nodPrevSibling = null;

	/** next sibling node */
	protected INode m_nodNextSibling = null;

	/** number of children */
	protected int m_nNumberOfChildren = 0;

	/** ID */
	protected int m_nID = -1;

	/** label */
	protected String m_strID = "";

	/**
	 * constructor.
	 * 
	 * @param s
	 *            node identifier
	 */
	public Node(String s) {
		super();
		// Every node draws a fresh id, which toString shows next to the label.
		m_nID = GuiUtils.nextId();
		m_strID = s;
	}

	/** standard constructor */
	public Node() {
		super();
		m_nID = GuiUtils.nextId();
	}

	/** is this node a leaf node? */
	@Override
	public boolean isLeaf() {
		return (m_nodFirstChild == null);
	}

	/**
	 * get an iterator which traverses all leaves owned by this node.
	 * 
	 * @return iterator
	 */
	@Override
	public Iterator leavesIterator() {
		return new LeavesIterator(this);
	}

	/**
	 * string representation.
	 * 
	 * @return string representation
	 */
	@Override
	public String toString() {
		String buf = "";

		if (m_strID.length() > 0) {
			buf = "(" + m_strID + "/" + Integer.toString(m_nID) + ")";
		} else {
			buf = "(" + Integer.toString(m_nID) + ")";
		}

		return buf;
	}

	/**
	 * print tree.
	 * 
	 * @param nTabs
	 *            number of tabs to prepend
	 */
	@Override
	public void print(int nTabs) {
		String tabs = "";
		for (int i = 0; i < nTabs; i++) {
			tabs += "\t";
		}

		System.out.println(tabs + this);

		Iterator ite = this.childrenIterator();
		while (ite.hasNext()) {
			INode node = (INode) ite.next();
			node.print(nTabs + 1);
		}
	}

	/**
	 * add node as direct successor. i.e. add node to the children list of this
	 * node.
	 * 
	 * @param child
	 *            node to be added
	 */
	@Override
	public void addChild(final INode child) {
		// The child must be a Node, otherwise the cast throws.
		Node subject = (Node) child;
		subject.m_nodParent = this;

		// Children are prepended, so iteration runs in reverse insertion order: adding A, B, C
		// gives C, B, A.
		if (m_nodFirstChild != null) {
			((Node) m_nodFirstChild).m_nodPrevSibling = subject;
			subject.m_nodNextSibling = (Node) m_nodFirstChild;
		}

		m_nodFirstChild = subject;
		m_nNumberOfChildren += 1;
	}

	/**
	 * get parent node.
	 * 
	 * @return parent node
	 */
	@Override
	public INode getParent() {
		return m_nodParent;
	}

	/**
	 * get next sibling node.
	 * 
	 * @return next sibling
	 */
	@Override
	public INode getNextSibling() {
		return m_nodNextSibling;
	}

	/**
	 * get previous sibling node.
	 * 
	 * @return prev sibling
	 */
	@Override
	public INode getPrevSibling() {
		return m_nodPrevSibling;
	}

	/**
	 * get number of children this node has.
	 * 
	 * @return number of children
	 */
	@Override
	public int numberOfChildren() {
		return m_nNumberOfChildren;
	}

	/**
	 * get number of siblings this node has.
	 * 
	 * @return number of siblings
	 */
	@Override
	public int numberOfSiblings() {
		if (m_nodParent == null) {
			return 0;
		}
		// The parent's child count includes this node, so it is subtracted.
		return m_nodParent.numberOfChildren() - 1;
	}

	/**
	 * get an iterator iterating the children nodes of this node.
	 * 
	 * @return children iterator
	 */
	@Override
	public Iterator childrenIterator() {
		return new SiblingsIterator((Node) m_nodFirstChild);
	}

	/**
	 * get first child node.
	 * 
	 * @return first child
	 */
	@Override
	public INode getFirstChild() {
		return m_nodFirstChild;
	}

	/**
	 * get first leaf found in this nodes subtree.
	 * 
	 * @return first leaf node.
	 */
	@Override
	public INode getFirstLeaf() {
		// Returns null for a node that is itself a leaf, not the node. LeavesIterator relies on
		// this case.
		if (m_nodFirstChild == null) {
			return null;
		} else if (((Node) m_nodFirstChild).m_nodFirstChild == null) {
			return m_nodFirstChild;
		} else {
			return m_nodFirstChild.getFirstLeaf();
		}
	}

	/**
	 * get closest ancestor sibling.
	 * 
	 * @param root
	 *            node at which the upward search stops
	 * @return ancestor sibling
	 */
	@Override
	public INode getClosestAncestorSibling(final INode root) {
		// Climbs until some ancestor has a next sibling. The search stops below root, so nodes
		// outside root's subtree are never returned.
		if (m_nodParent == null) {
			return null;
		} else if (m_nodParent == root) {
			return null;
		} else if (m_nodParent.getNextSibling() != null) {
			return m_nodParent.getNextSibling();
		} else {
			return m_nodParent.getClosestAncestorSibling(root);
		}
	}

}
