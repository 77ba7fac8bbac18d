package de.evbedex.table.tree.condition;

import de.evbedex.gui.GuiUtils;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.flat.FlatTuple;
import de.evbedex.table.tree.condition.intf.IAttributeNode;
import de.evbedex.table.tree.condition.intf.INode;

import java.util.Iterator;

/**
 * graph node, which corresponds to an attribute of some table.
 */
public class AttributeNode extends Node implements IAttributeNode {

	/** attribute associated with this node */
	protected IAttribute m_att = null;

	/** attribute value associated with this node */
	protected IAttributeValue m_attval = null;

	/** relation schema which specifies candidates for argument attribute */
	protected IRelationSchema m_scmRelation = null;

	/** reference to this node's argument subtree */
	protected INode m_nodArgumentRoot = null;

	/** weight */
	protected int m_nWeight = 0;

	/**
	 * constructor.
	 * 
	 * @param scmRelation
	 *            relation schema which specifies candidates for attribute
	 *            nodes
	 */
	public AttributeNode(IRelationSchema scmRelation) {
		// Node() has already drawn an id before this line runs; m_nID ends up holding the value
		// drawn here.
		super();
		m_nID = GuiUtils.nextId();

		m_scmRelation = scmRelation;
	}

	/**
	 * set the attribute which is to be associated with this node.
	 * 
	 * @param att
	 *            attribute
	 */
	@Override
	public void setAttribute(IAttribute att) {
		m_att = att;
	}

	/**
	 * get the attribute which is associated with this node.
	 * <p>
	 * If no attribute is associated with this node, <code>null</code> is
	 * returned.
	 * 
	 * @return attribute
	 */
	@Override
	public IAttribute getAttribute() {
		return m_att;
	}

	/**
	 * get the value of the attribute which is associated with this node.
	 * 
	 * @return value
	 */
	@Override
	public IAttributeValue getValue() {
		return m_attval;
	}

	/**
	 * add node as successor of this node. assign 'val' as new node's association
	 * value.
	 * 
	 * @param val
	 *            associated value, for which the new child node is added.
	 * @param node
	 *            attribute node
	 */
	@Override
	public void addChild(final IAttributeValue val, final IAttributeNode node) {
		((AttributeNode) node).m_attval = val;
		// Node.addChild puts the child at the head of the sibling list, so getChild checks the
		// newest child first. The value lives on the child, so a node carries only one association
		// value.
		this.addChild(node);
	}

	/**
	 * get a child node corresponding associated with the specified value.
	 * 
	 * @param val
	 *            value
	 * @return a matching child node, if any, <code>null</code> otherwise
	 */
	@Override
	public IAttributeNode getChild(final IAttributeValue val) {
		if (this.m_nodFirstChild == null) {
			return null;
		}

		// Walks the sibling chain one by one, so the cost grows with the number of children.
		// Children without a value never match.
		IAttributeNode node = (IAttributeNode) m_nodFirstChild;
		while (node != null) {
			IAttributeValue nodVal = node.getValue();
			if (nodVal != null && nodVal.equals(val)) {
				return node;
			}
			node = (IAttributeNode) node.getNextSibling();
		}

		return null;
	}

	/**
	 * traverse subtree, matching a series of attribute values where specified in
	 * tuple argument. if create option is set, nodes are added where no matching
	 * successor node can be found.
	 * 
	 * @param tuple
	 *            tuple to be added
	 * @param create
	 *            option switch determines the behaviour of the traversion
	 * @param TYPE
	 *            tree type
	 * @return the matching leaf node, or <code>null</code> if none was found
	 */
	@Override
	public IAttributeNode traverseSubTree(final FlatTuple tuple, final boolean create, final int TYPE) {
		IAttributeNode node = null;
		IAttribute nextAtt = null;

		// get the attribute value associated with this node's attribute
		IAttributeValue val = tuple.getValue(m_att);
		// A tuple with no value for this node's attribute cannot be placed. Null is returned even
		// when create is set, and nothing is added.
		if (val == null) {
			return null;
		}

		// get successor attribute node, matching that attribute value
		node = this.getChild(val);
		if (node != null) {
			// An existing leaf is returned as is. Its weight is updated by the caller, not here.
			if (node.isLeaf()) {
				return node;
			}
			node = node.traverseSubTree(tuple, create, TYPE);
			return node;
		}

		if (create) {
			// The schema's attribute order fixes the levels. With schema A,B,C a root on A creates
			// a child on B, that one a child on C, and the C node adds a leaf.
			if (m_scmRelation.successor(m_att) != null) {
				node = new AttributeNode(m_scmRelation);
				nextAtt = m_scmRelation.successor(m_att);
				node.setAttribute(nextAtt);
				this.addChild(val, node);

				// recursively add nodes for the remaining attributes
				node = node.traverseSubTree(tuple, create, TYPE);

			} else {
				// Last attribute reached. The leaf gets no attribute, only the value of the edge
				// leading to it.
				node = new AttributeNode(m_scmRelation);
				this.addChild(val, node);
			}
		}

		// Without create, a value that has no matching child yields null.
		return node;
	}

	/**
	 * string representation.
	 * 
	 * @return string representation
	 */
	@Override
	public String toString() {
		String buf = super.toString() + ": ";

		if (m_attval != null) {
			buf += m_attval.getNominal() + " / ";
		}

		if (m_att != null) {
			buf += m_att.name();
		}

		buf += " w=" + m_nWeight;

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

		// print argument subtree
		if (m_nodArgumentRoot != null) {
			m_nodArgumentRoot.print(nTabs + 1);
		}

		Iterator ite = this.childrenIterator();
		while (ite.hasNext()) {
			INode node = (INode) ite.next();
			node.print(nTabs + 1);
		}
	}

	/**
	 * get weight.
	 * 
	 * @return weight
	 */
	@Override
	public int getWeight() {
		return m_nWeight;
	}

	/**
	 * set weight.
	 * 
	 * @param w
	 *            weight
	 */
	@Override
	public void setWeight(int w) {
		m_nWeight = w;
	}

	/**
	 * get argument root node.
	 * 
	 * @return argument root node
	 */
	@Override
	public IAttributeNode getArgumentRoot() {
		return (IAttributeNode) m_nodArgumentRoot;
	}

	/** increment weight */
	@Override
	public void incWeight(int amount) {
		m_nWeight += amount;
	}

}
