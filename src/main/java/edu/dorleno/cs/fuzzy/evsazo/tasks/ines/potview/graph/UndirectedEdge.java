package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph;

import de.evbedex.table.common.intf.IAttribute;

import java.util.HashMap;

/**
 * Implements undirected edges for the MixedGraph class.
 */
public class UndirectedEdge extends AbstractEdge {
	/**
	 * Constructor.
	 * 
	 * @param objParent The edges parent -> isn't this really parent in that case.
	 * @param objChild The edges child -> isn't this really child in that case. 
	 * @param mapProps The edges property map. Cannot be <code>null</code>.
	 */
	public UndirectedEdge(Object objParent, Object objChild, HashMap mapProps) {
		super(objParent, objChild, mapProps);
	}
	
	/** Converts a directed edge to an undirected edge. Shares the property map.
	 * @param childEdge the childEdge which shall be converted. */
	public UndirectedEdge(DirectedEdge childEdge) {
		// The property map is shared, not copied, so the EDGETYPE set on the directed edge before
		// conversion is seen here.
		super(childEdge.objParent, childEdge.objChild, childEdge.mapProps);
	}
	
	/**
	 * @see edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.AbstractEdge#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Orientation does not matter, so (x,y) equals (y,x). Only another UndirectedEdge can be
		// equal.
		if (obj instanceof UndirectedEdge) {
			UndirectedEdge other = (UndirectedEdge) obj;
			if (other.getParent().equals(this.getParent()) && other.getChild().equals(this.getChild())) {
				return true;
			} else {
				if (other.getParent().equals(this.getChild()) && other.getChild().equals(this.getParent())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if (objParent instanceof IAttribute && objChild instanceof IAttribute) {
			return "(" + ((IAttribute)objParent).name() + "---" + ((IAttribute)objChild).name() + ")";
		}		
		return "(" + objParent + "---" + objChild + ")";
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		if (objParent instanceof IAttribute && objChild instanceof IAttribute) {
			// bring in an unique hash order 
			int i1 = ((IAttribute)objParent).id();
			int i2 = ((IAttribute)objChild).id();
			if (i1 < i2) 
				return i1 << 16 | i2;
			else
				return i2 << 16 | i1;			
		}
		// The sum is symmetric, so swapped ends give the same hash.
		return objParent.hashCode() + objChild.hashCode();
	}
}
