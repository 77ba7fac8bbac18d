package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph;

import de.evbedex.table.common.intf.IAttribute;

import java.util.HashMap;

/**
 * Implements directed edges for the MixedGraph class.
 */
public class DirectedEdge extends AbstractEdge {
	/**
	 * Constructor with no property map. The property map of this edge is <code>null</code>.
	 * 
	 * @param objParent The edges parent
	 * @param objChild The edges child
	 */
	public DirectedEdge(Object objParent, Object objChild) {
		super(objParent, objChild, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param objParent The edges parent
	 * @param objChild The edges child
	 * @param mapProps The edges property map
	 */
	protected DirectedEdge(Object objParent, Object objChild, HashMap mapProps) {
		super(objParent, objChild, mapProps);
	}

	/**
	 * @see edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.AbstractEdge#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Direction counts: an edge from a to b never equals one from b to a.
		if (obj instanceof DirectedEdge) {
			DirectedEdge other = (DirectedEdge) obj;
			return other.getParent().equals(getParent()) && other.getChild().equals(getChild());  
		}
		return false;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (objParent instanceof IAttribute && objChild instanceof IAttribute) {
			String s = "";
			String sArrow;
			// A fixed edge prints as "--->", an edge without the FIXED property as "-?->".
			if (getProperty("FIXED") != null) {
				sArrow = "--->";
			} else {
				sArrow = "-?->";
			}
			return "(" + ((IAttribute)objParent).name() + sArrow + ((IAttribute)objChild).name() + ")";
		}		
		return "(" + objParent + "--->" + objChild + ")";
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		if (objParent instanceof IAttribute && objChild instanceof IAttribute) {
			// Packs the parent id into the upper 16 bits and the child id into the lower, e.g.
			// parent 3 and child 5 give 3 << 16 | 5 = 196613.
			return (((IAttribute)objParent).id()) << 16 | (((IAttribute)objChild).id());
		}		
		// The factor 31 keeps the parent-child order in the hash, matching the directed equals.
		return objParent.hashCode() * 31 + objChild.hashCode();
	}
}
