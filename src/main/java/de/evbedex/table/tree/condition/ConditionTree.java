package de.evbedex.table.tree.condition;

import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.flat.FlatTuple;
import de.evbedex.table.tree.condition.intf.IAttributeNode;
import de.evbedex.table.tree.condition.iter.LeavesIterator;

import java.util.Iterator;
import java.util.Vector;

/**
 * tree of attribute nodes holding tuples, optionally split into a condition
 * part and an argument part.
 */
public class ConditionTree {

	/** tree type: tuple tree */
	public static final int TUPLE_TREE = 1;

	/** tree type: condition tree */
	public static final int CONDITION_TREE = 2;

	/** root node. */
	public IAttributeNode m_nodRoot = null;

	/** relation scheme which really makes up the condition part */
	private IRelationSchema m_scmCondition = null;

	/** relation scheme which really makes up the argument part */
	private IRelationSchema m_scmArgument = null;

	/** flag: does this tree have a condition part? */
	private boolean m_bHasCondition = false;

	/** flag: does this tree have an argument part? */
	private boolean m_bHasArgument = false;

	/**
	 * set the relation scheme specifying the tuple's condition part.
	 * 
	 * @param scm
	 *            scheme
	 */
	public void setConditionSchema(IRelationSchema scm) {
		m_scmCondition = scm;
		if (m_scmCondition == null) {
			m_bHasCondition = false;
		} else {
			// A schema without attributes counts as absent. This keeps attributes().get(0) from
			// being called on an empty list.
			m_bHasCondition = !m_scmCondition.attributes().isEmpty();
		}
	}

	/**
	 * set the relation scheme specifying the tuple's argument part.
	 * 
	 * @param scm
	 *            scheme
	 */
	public void setArgumentSchema(IRelationSchema scm) {
		m_scmArgument = scm;
		if (m_scmArgument == null) {
			m_bHasArgument = false;
		} else {
			m_bHasArgument = !m_scmArgument.attributes().isEmpty();
		}
	}

	/**
	 * construction. add tuple to this condition/tuple tree.
	 * 
	 * @param tuple
	 *            tuple
	 */
	public void addTuple(FlatTuple tuple) {

		// tree has no argument part, so don't bother
		if (!m_bHasArgument) {
			// Without an argument part nothing is stored, not even the condition part.
			return;
		}

		if (m_bHasCondition) {
			this.conditionalAddTuple(tuple);
		} else {
			this.simpleAddTuple(tuple);
		}
	}

	/**
	 * add tuple to this condition-less tuple tree.
	 * 
	 * @param tuple
	 *            tuple
	 */
	private void simpleAddTuple(FlatTuple tuple) {

		System.out.println("simpleAddTuple(" + tuple + ")");

		// The root is created lazily by the first tuple and takes the schema's first attribute.
		if (m_nodRoot == null) {
			m_nodRoot = new AttributeNode(m_scmArgument);
			m_nodRoot.setAttribute(m_scmArgument.attributes().get(0));
			System.out.println("first call, root node=" + m_nodRoot);
		}

		// The tuple must hold a value for every argument attribute, otherwise traverseSubTree
		// returns null here.
		AttributeNode leaf = (AttributeNode) m_nodRoot.traverseSubTree(tuple, true, TUPLE_TREE);

		// The weight is rounded before it is added: 2.5 adds 3, 0.4 adds 0.
		leaf.m_nWeight += Math.round(tuple.getWeight());
	}

	/**
	 * add tuple to this condition-full tuple tree.
	 * 
	 * @param tuple
	 *            tuple
	 */
	private void conditionalAddTuple(FlatTuple tuple) {

		if (m_nodRoot == null) {
			m_nodRoot = new AttributeNode(m_scmCondition);
			m_nodRoot.setAttribute(m_scmCondition.attributes().get(0));
		}

		// The tuple's condition values select a condition leaf, and that leaf owns a separate
		// argument subtree.
		AttributeNode node = (AttributeNode) m_nodRoot.traverseSubTree(tuple, true, CONDITION_TREE);
		AttributeNode argRoot = null;

		// check if there is already an argument part for this condition
		if (node.m_nodArgumentRoot != null) {
			argRoot = (AttributeNode) node.m_nodArgumentRoot;
		} else {
			argRoot = new AttributeNode(m_scmArgument);
			argRoot.setAttribute(m_scmArgument.attributes().get(0));
			node.m_nodArgumentRoot = argRoot;
		}

		// add argument part
		AttributeNode leaf = (AttributeNode) argRoot.traverseSubTree(tuple, true, TUPLE_TREE);
		int w = Math.round(tuple.getWeight());
		leaf.m_nWeight += w;

		// record argument part at the current tuple tree node
		node.m_nodArgumentRoot = argRoot;
		// A condition leaf sums the weights of all its argument tuples. Weights 1 and 2 under one
		// condition give 3.
		node.m_nWeight += w;
	}

	/**
	 * get iterator for condition tuples.
	 * 
	 * @return iterator
	 */
	public Iterator conditionIterator() {
		// Needs at least one added tuple, since the root is null until then. Without a condition
		// part this yields the tuple leaves.
		return new LeavesIterator(m_nodRoot);
	}

	/** get iterator for argument tuples */
	public Iterator tupleIterator() {
		if (!m_bHasCondition) {
			return new LeavesIterator(m_nodRoot);
		}

		// collect the argument leaves below every condition leaf
		Vector vecTuples = new Vector();
		// Leaves are collected eagerly, so the returned iterator is a snapshot that later
		// additions do not change.
		for (Iterator ite = conditionIterator(); ite.hasNext();) {
			Iterator iteArgs = ((IAttributeNode) ite.next()).getArgumentRoot().leavesIterator();
			while (iteArgs.hasNext()) {
				vecTuples.add(iteArgs.next());
			}
		}
		return vecTuples.iterator();
	}

	/** print tree */
	public void print() {
		System.out.println("+++Tree+++");
		m_nodRoot.print(0);
	}
}
