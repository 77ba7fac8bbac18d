package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base class for all edges.
 */
public abstract class AbstractEdge implements Serializable {
	/** the edges parent object */
	protected Object objParent = null;
	
	/** the edges child object */
	protected Object objChild = null;
	
	/** the edges properties. Mapping Object -> Object */
	protected HashMap mapProps = null;
	
	/**
	 * Constructor.
	 * 
	 * @param objParent the edges parent
	 * @param objChild the edges child
	 * @param mapProps the edges properties
	 */
	public AbstractEdge(Object objParent, Object objChild, HashMap mapProps) {
		this.objParent = objParent;
		this.objChild = objChild;
		this.mapProps = mapProps;
	}
	
	/**
	 * Returns the parent of this edge. 
	 * 
	 * @return the parent.
	 */
	public Object getParent() {
		return objParent;
	}

	/**
	 * Returns the child of this edge. 
	 * 
	 * @return the child.
	 */
	public Object getChild() {
		return objChild;
	}
	
	/**
	 * Returns the property with the specified name of this edge. 
	 * 
	 * @param objPropName The name of the requested property. Can be any object. 
	 * @return the property or <code>null</code> if no property with the given name
	 * 		has been set.
	 */
	public Object getProperty(Object objPropName) {
		// A null map reads as "no property set" for every name.
		return mapProps == null ? null : mapProps.get(objPropName);	
	}

	/**
	 * Sets the property with the specified name to the given value.
	 * 
	 * @param objPropName The name of the property to set. Can be any object.
	 * @param objPropValue The new value of the property to set. Can be any object. 
	 */
	public void setProperty(Object objPropName, Object objPropValue) {
		// Writes into the map given to the constructor, so holders of that map see the change.
		mapProps.put(objPropName, objPropValue);
	}
	
	// hashCode must be implemented for sub classes
	public abstract boolean equals(Object obj); 
}
