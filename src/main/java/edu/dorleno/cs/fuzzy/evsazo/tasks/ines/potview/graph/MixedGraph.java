package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph;

import de.evbedex.OneToOneMapping;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors.EdgeAlreadyExistsException;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors.EdgeNotFoundException;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors.MixedGraphException;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors.NodeAlreadyExistsException;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.graph.errors.NodeNotFoundException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implements a mixed graph, that means, that there can be directed and
 * undirected edges. Supports additional properties to edges and nodes.
 * 
 */
public class MixedGraph implements Cloneable, Externalizable {
	/**
	 * Mapping Object -> HashMap of Objects. 
	 * The Objects in the HashMap are again mappings to HashMaps, whose content depends on the 
	 * DirectedEdge/UndirectedEdge deginitions. 
	 * 
	 * Each Node map will contain an entry to a HashMap under the key "NODEPROP". This map 
	 * will the extra properties of the node.
	 * The edges are then added under the object of the other end of the edge.
	 */
	private HashMap m_mapNodes = new HashMap();
	/** key for a nodes property map in a node's map */
	public static final String NODEPROP = "NODEPROP"; 
	
	/** key for the type of an edge in the same level map */
	public static final String EDGETYPE = "EDGETYPE"; 
	/** indicates directed edge */
	public static final Integer EDGE_DIRECTED = new Integer(1);
	/** indicates undirected edge */
	public static final Integer EDGE_UNDIRECTED = new Integer(2); 

	/** can be used to create a one-to-one mapping from temp objects (e.g. attributes from ATable)
	 * to nodes in the HashMap. external classes can choose to use this function and then can use
	 * e.g. some translation functions (also external) to make the entries in this mapping */
	private OneToOneMapping m_mapTempObjectToNode = null;
	
	/**
	 * Constructor
	 */
	public MixedGraph(){}
	
	/**
	 * Constructor.
	 * 
	 * @param nodes Collection of the nodes which shall be used for this mixed graph. 
	 * If the nodes shall be names or IAttribute(s) the according classes must implement 
	 * hashCode() and equals suitable to identify that names resp. that id's in the IAttributes
	 * are only equal when the nodes are equal.
	 */
	public MixedGraph(Collection nodes) {
		// Duplicates in the collection are printed to stdout and skipped, so the first occurrence
		// is kept and construction never fails on them.
		Iterator it = nodes.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			try {
				this.insertNode(obj);
			} catch (NodeAlreadyExistsException e) {				
				System.out.println(e.getMessage());
			}
		}
	}
	
	/**
	 * checks if the specified node is in the graph
	 * 
	 * @throws NodeNotFoundException if the node is not in the graph
	 */
	protected void checkIfThere(Object objNode) throws NodeNotFoundException {
		// Presence is decided by equals and hashCode of the key, so any object equal to a stored
		// node counts as present.
		if (!m_mapNodes.keySet().contains(objNode)) throw new NodeNotFoundException(objNode);
	} 


	/** get all the nodes which are added to that graph.
	 * @return Returns a vector of Objects of all nodes which are added to the graph 
	 */
	public Vector getNodes() {
		// The Vector is built from the key set, so adding to or removing from it does not change
		// the graph. Order follows HashMap iteration and can change after inserts.
		return new Vector(m_mapNodes.keySet());
	}
	
	
	/**
	 * get all the edges 
	 * 
	 * @return a vector of AbstractEdges which currently form the graph
	 */
	public Vector getEdges() {
		// Each edge is stored once, in the map of its child node and keyed by the parent, so one
		// pass over all node maps yields every edge exactly once.
		Vector edges = new Vector();
		Iterator it0 = m_mapNodes.keySet().iterator();
		Iterator it1;
		while (it0.hasNext()) {
			Object objCurrent = it0.next();
			HashMap mapToParents = (HashMap) m_mapNodes.get(objCurrent);
			it1 = mapToParents.keySet().iterator();
			while (it1.hasNext()) {
				Object objTemp = it1.next();
				// An identity test is enough because insertNode always uses the NODEPROP constant
				// itself as the key, and clone reuses the same key objects.
				if (objTemp == NODEPROP) continue; // special case of the node-map
				HashMap mapProps = (HashMap) mapToParents.get(objTemp);
				Integer intType = (Integer)mapProps.get(EDGETYPE);
				AbstractEdge edge; // make instances only of the sub classes
				if (intType.equals(EDGE_DIRECTED)) {
					// Storage convention: the key is the parent and the node owning the map is the
					// child.
					edge = new DirectedEdge(objTemp, objCurrent, mapProps);
					edges.add(edge);
				} else if (intType.equals(EDGE_UNDIRECTED)) {
					// Undirected edges come out with their roles swapped relative to storage: the
					// node owning the map becomes the parent. writeExternal writes them this way,
					// so a write and read stores them in the other node's map.
					edge = new UndirectedEdge(objCurrent, objTemp, mapProps);
					edges.add(edge);
				} else {
					System.out.println("unknown edge type!");
				}
			}
		}
		return edges;
	}

	/**
	 * get a directed edge specified by its parent and child
	 * 
	 * @param objParentNode Object identifying the parent node. Must equal the 
	 * 	Object which identifies that node. 
	 * @param objChildNode Object identifying the child node. Must equal the 
	 * 	Object which identifies that node. 
	 * @return the requested DirectedEdge, if a directed edge from parent to child exists
	 * @throws NodeNotFoundException if one of the two nodes can not be found
	 * @throws EdgeNotFoundException if no directed edge between the two nodes
	 * 	could be found.
	 */
	public DirectedEdge getDirectedEdge(Object objParentNode, Object objChildNode) 
				throws NodeNotFoundException, EdgeNotFoundException {
		// legend: objFrom -> objTo
		checkIfThere(objParentNode); // throws exception if not
		// Both checks must come first, because a missing child would make the map lookup below
		// return null.
		checkIfThere(objChildNode); // throws exception if not

		HashMap mapToParents = (HashMap) m_mapNodes.get(objChildNode);
		// Only the child's map is consulted, so an edge stored in the opposite direction is not
		// found here.
		HashMap map = (HashMap) mapToParents.get(objParentNode);
		if (map == null) throw new EdgeNotFoundException(); // doesn't exist
		Integer intType = (Integer) map.get(EDGETYPE);
		if (intType.equals(EDGE_DIRECTED)) {
            return new DirectedEdge(objParentNode, objChildNode, map);
		} 
		// Reached when the stored entry is undirected.
		throw new EdgeNotFoundException();// edge exists but is no directed edge
	}

	/**
	 * get an undirected edge specified by its parent and child
	 * 
	 * @param objParentNode Object identifying the parent node. Must equal the 
	 * 	Object which identifies that node. 
	 * @param objChildNode Object identifying the child node. Must equal the 
	 * 	Object which identifies that node. 
	 * @return the requested UndirectedEdge, if an undirected edge
	 * 	between the nodes exists
	 * @throws NodeNotFoundException if one of the two nodes can not be found
	 * @throws EdgeNotFoundException if no undirected edge between the two nodes
	 * 	could be found.
	 */
	public UndirectedEdge getUndirectedEdge(Object objParentNode, Object objChildNode) 
				throws NodeNotFoundException, EdgeNotFoundException {
		// legend: objFrom -> objTo
		checkIfThere(objParentNode); // throws exception if not
		checkIfThere(objChildNode); // throws exception if not

		// The arguments are tried as given first. If an entry exists here but is directed, the
		// reverse orientation is not tried and the method throws.
		HashMap mapToParents = (HashMap) m_mapNodes.get(objChildNode);
		HashMap map = (HashMap) mapToParents.get(objParentNode);
		if (map != null) {
			Integer intType = (Integer) map.get(EDGETYPE);
			if (intType.equals(EDGE_UNDIRECTED)) {
				return new UndirectedEdge(objParentNode, objChildNode, map);
			}			
		} else {
			// There is no entry in the child's map, so try the reverse orientation: the parent's
			// map, keyed by the child.
			mapToParents = (HashMap) m_mapNodes.get(objParentNode);
			map = (HashMap) mapToParents.get(objChildNode);
			if (map == null) throw new EdgeNotFoundException(); // doesn't exist
			Integer intType = (Integer) map.get(EDGETYPE);
			if (intType.equals(EDGE_UNDIRECTED)) {
				// The returned edge keeps the stored orientation, so its parent is the argument
				// that was passed as the child.
				return new UndirectedEdge( objChildNode, objParentNode, map);
			}	
		}
		throw new EdgeNotFoundException();// edge exists but is no undirected edge
	}

	/**
	 * insert a node into the graph
	 * 
	 * @param objNode the node to insert into the graph
	 * @throws NodeAlreadyExistsException if an node with the specified name is
	 * 	already inserted
	 */	
	public void insertNode(Object objNode) throws NodeAlreadyExistsException  {
		// Values in m_mapNodes are never null, so a non-null get is the same as containsKey here.
		if (m_mapNodes.get(objNode) != null)
			throw new NodeAlreadyExistsException();
		HashMap mapNode = new HashMap();
		// Every node map starts with its own empty property map. getNodeProperties returns it, and
		// the edge loops have to skip it.
		mapNode.put(NODEPROP, new HashMap());
		m_mapNodes.put(objNode, mapNode);		
	}


	/**
	 * insert a directed edge into the graph. The edge is represented
	 * by two nodes
	 * 
	 * @param objParentNode Object identifying the parent node. Must equal the 
	 * 	Object which identifies that node. 
	 * @param objChildNode Object identifying the child node. Must equal the 
	 * 	Object which identifies that node. 
	 * @throws NodeNotFoundException if one of the two nodes can not be found
	 * @throws EdgeAlreadyExistsException if an edge between the two nodes already
	 * 	exists
	 */
	public DirectedEdge insertDirectedEdge(Object objParentNode, Object objChildNode) 
				throws NodeNotFoundException, EdgeAlreadyExistsException {
		// legend: objFrom -> objTo
		checkIfThere(objParentNode); // throws exception if not
		checkIfThere(objChildNode); // throws exception if not
		HashMap mapToParents = (HashMap) m_mapNodes.get(objChildNode);
		// Only this direction is checked. An entry in the parent's map keyed by the child does not
		// block the insert, so edges parent->child and child->parent can coexist.
		if (mapToParents.keySet().contains(objParentNode))  
			throw new EdgeAlreadyExistsException(); // already exists
		HashMap map = new HashMap();
		map.put(EDGETYPE, EDGE_DIRECTED);
		// The same map object is stored here and handed to the returned edge. insertUndirectedEdge
		// and readExternal write edge properties through the returned edge into this map.
		mapToParents.put(objParentNode, map);
		
		return new DirectedEdge(objParentNode, objChildNode, map);
	}	

	/**
	 * insert an undirected edge into the graph. The edge is represented
	 * by two nodes. As in undirected graphs, (x,y) and (y,x) are the same edges,
	 * if we insert (x,y) afterwards we insert (y,x) resp. a second edge with
	 * two ends x and y will be inserted. 
	 * 
	 * @param objParentNode Object identifying the parent node. Must equal the 
	 * 	Object which identifies that node. 
	 * @param objChildNode Object identifying the child node. Must equal the 
	 * 	Object which identifies that node. 
	 * @throws NodeNotFoundException if one of the two nodes can not be found
	 * @throws EdgeAlreadyExistsException if an edge between the two nodes already
	 * 	exists
	 */
	public UndirectedEdge insertUndirectedEdge(Object objParentNode, Object objChildNode) 
			throws NodeNotFoundException, EdgeAlreadyExistsException {
		// legend: objFrom -> objTo
		// can 'misuse' the directed edge insertion for that
		DirectedEdge edge = insertDirectedEdge(objParentNode, objChildNode);
		// This overwrites EDGETYPE in the stored map, which turns the entry just inserted into an
		// undirected one. Apart from this value, storage is identical to a directed parent->child
		// edge.
		edge.setProperty(EDGETYPE, EDGE_UNDIRECTED);
		// convert to undirected
		return new UndirectedEdge(edge);
	}	
	
	/**
	 * gets a reference to the node property

	 * @param objNode an object identifying the node.
	 * @return the HashMap of the properties. Manipulations on the property map
	 * 	are possible.
	 * @throws NodeNotFoundException if the specified node can not be found
	 */
	public HashMap getNodeProperties(Object objNode) throws NodeNotFoundException {
		if (!m_mapNodes.keySet().contains(objNode))
			throw new NodeNotFoundException(objNode);
		HashMap nodeMap = (HashMap) m_mapNodes.get(objNode); 
		// The live map is returned, so writes go straight into the graph and are serialized by
		// writeExternal.
		return (HashMap) nodeMap.get(NODEPROP);
	}


	/**
	 * returns the answer to the question: Is the graph acyclic? 
	 *
	 * @return always <code>true</code>; no cycle detection is done. 
	 */
	public boolean isAcyclic() {
		return true;
	}


	/**
	 * returns a Vector of the predessesser sequence of a given node. 
	 *
	 * @param objNode the node whose predecessor set shall be returned. 
	 * @return returns a Vector of all nodes which are predecessor of the given 
	 * node in an ordered sequence.
	 */
	public Vector getPredecessors(Object objNode) {
		Vector vctPreds = new Vector(); 
		// The walk is depth-first: each parent is followed directly by its own ancestors. For
		// example, with a->b->c and d->c the predecessors of c are [b, a, d] or [d, b, a],
		// depending on HashMap order.
		predHelper(objNode, vctPreds);
		return vctPreds;
	}
	private void predHelper(Object objCurrentNode, Vector vctList) {
		// objNode must be a node of the graph, because getParents dereferences its map.
		Vector vctParents = getParents(objCurrentNode); 
		for (int i = 0; i < vctParents.size(); i++) {
			Object e = vctParents.get(i);
			// The contains check stops the recursion on cycles and keeps each node once. On a
			// cycle through the start node, the start node itself ends up in the list.
			// Vector.contains is linear, so the walk is quadratic in the number of ancestors.
			if (!vctList.contains(e)) {
				vctList.add(e);
				predHelper(e, vctList);
			}
		}
	}

	/**
	 * Returns a Vector of all descendants of a given node.
	 *
	 * @param objName the node whose descendant set shall be returned. 
	 * @return returns a Vector of all nodes which are descendants of the given 
	 * node.
	 */
	public Vector getDescendants(Object objName) {
		Vector vctChilds = new Vector(); 
		descHelper(objName, vctChilds);
		return vctChilds;
	} 
	/** @see #predHelper(Object, Vector) */
	private void descHelper(Object objCurrentNode, Vector vctList) {
		// getChildren ignores edge types, so this walk also follows undirected edges from the side
		// stored as the parent.
		Vector vctChildren = getChildren(objCurrentNode); 
		for (int i = 0; i < vctChildren.size(); i++) {
			Object e = vctChildren.get(i);
			if (!vctList.contains(e)) {
				vctList.add(e);
				descHelper(e, vctList);
			}
		}		
	}


	/**
	 * removes an edge from the mixed graph
	 *  
	 * @param edgeToRemove the edge to remove. For undirected edges the roles of parent
	 * and child may have been swapped. 
	 */
	public void removeEdge(AbstractEdge edgeToRemove) 
				throws EdgeNotFoundException {
		// Edges of any other AbstractEdge subclass match neither branch, and nothing is removed.
		if (edgeToRemove instanceof DirectedEdge) {
			// A missing child node raises EdgeNotFoundException. An absent parent key is removed
			// silently, and an existing entry is dropped whatever its stored type.
			HashMap mapToParents = (HashMap) m_mapNodes.get(edgeToRemove.getChild());
			if (mapToParents == null) throw new EdgeNotFoundException();
			mapToParents.remove(edgeToRemove.getParent());
		} else if (edgeToRemove instanceof UndirectedEdge) {
			HashMap mapToParents = (HashMap) m_mapNodes.get(edgeToRemove.getChild());
			// Either orientation may be stored, so the child's map is searched first and then the
			// parent's.
			if (mapToParents.keySet().contains(edgeToRemove.getParent())) {
				mapToParents.remove(edgeToRemove.getParent());
			} else {
				mapToParents = (HashMap) m_mapNodes.get(edgeToRemove.getParent());
				if (mapToParents.keySet().contains(edgeToRemove.getChild())) {
					mapToParents.remove(edgeToRemove.getChild());
				} else {
					throw new EdgeNotFoundException();
				}
			}
		}
	}

	/**
	 * reverses the edge, i.e. turns roles of parent and child in that edge.
	 * 
	 * @param edge the edge to reverse.
	 */
	public void reverseEdge(DirectedEdge edge) {
		// The same property map object moves to the new position, so properties and EDGETYPE carry
		// over unchanged.
		HashMap mapToParents = (HashMap) m_mapNodes.get(edge.objChild);
		mapToParents.remove(edge.objParent); // remove old edge

		mapToParents = (HashMap) m_mapNodes.get(edge.objParent);
		// put replaces any entry already stored there, that is, an existing edge from the child to
		// the parent.
		mapToParents.put(edge.objChild, edge.mapProps);

		// swap references of edge
		Object tmp = edge.objChild;
		// Swapping the fields keeps the caller's edge object consistent with its new storage
		// position.
		edge.objChild = edge.objParent;
		edge.objParent = tmp;
	}


	/**
	 * checks, wether the graph contains a given directed edge
	 * 
	 * @return <code>true</code> if the edge is in the graph, <code>false</code>
	 * 	otherwise.
	 */
	public boolean containsDirectedEdge(Object objParentNode, Object objChildNode) {
		// Missing nodes also yield false, because NodeNotFoundException and EdgeNotFoundException
		// are both caught as MixedGraphException.
		try {
			getDirectedEdge(objParentNode, objChildNode);
		} catch (MixedGraphException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * checks, wether the graph contains a given undirected edge
	 * 
	 * @return <code>true</code> if the edge is in the graph, <code>false</code>
	 * otherwise.
	 * 
	 * Note: It doesn't matter, if this method is called with parent and child 
	 * objects swapped, because both directions are checked for an undirected edge. 
	 */
	public boolean containsUndirectedEdge(Object objParentNode, Object objChildNode) {
		try {
			getUndirectedEdge(objParentNode, objChildNode);
		} catch (MixedGraphException e) {
			return false;
		}
		return true;
	}


	/**
	 * get the in degree number of a given node.
	 *  
	 * @param objNode The object representing the node
	 * @return Returns the number of the in degree. This is always a value >= 0.
	 */
	public int inDegree(Object objNode) {
		int j = 0; 
		HashMap mapToParents = (HashMap) m_mapNodes.get(objNode);
		// The NODEPROP entry is a node property map, not an edge; the null EDGETYPE check is what
		// keeps it out of the count. Undirected edges are not counted.
		Iterator it1 = mapToParents.keySet().iterator();
		while (it1.hasNext()) {
			Object objTemp = it1.next();
			HashMap mapProps = (HashMap) mapToParents.get(objTemp);
			Integer intType = (Integer)mapProps.get(EDGETYPE);
			if (intType != null && intType.equals(EDGE_DIRECTED)) 
				j++; 
		} 
		return j; 
	}
	

	/**
	 * get the out degree number of a given node
	 *  
	 * @param objNode The object representing the node
	 * @return Returns the number of the out degree. This is always a value >= 0.
	 */
	public int outDegree(Object objNode) {
		int j = 0; 
		// Out-edges are not stored at the node itself, so every node's map is scanned for objNode
		// as a parent key. The cost grows with the number of nodes.
		Iterator it0 = m_mapNodes.keySet().iterator();
		while (it0.hasNext()) {
			Object objCurrent = it0.next();
			HashMap mapToParents = (HashMap) m_mapNodes.get(objCurrent);
			if (mapToParents.keySet().contains(objNode)) {
				HashMap mapProps = (HashMap) mapToParents.get(objNode);
				Integer intType = (Integer)mapProps.get(EDGETYPE);
				if (intType != null && intType.equals(EDGE_DIRECTED)) 
					j++;
			}
		} 
		return j; 
	}

	/**
	 * get the parents of a given node as vector.
	 * 
	 * @param objNode represents the node of which the parental nodes shall
	 * 	be returned
	 * @return a Vector of objects representing the parents of the given node -> 
	 * that means a Vector of objects which are followed by the given node on directed
	 * edges.
	 * Will be an <b>empty</b> Vector if no parents found.
	 */
	public Vector getParents(Object objNode) {
		// Parents are the keys of the node's own map whose entry is directed, so undirected
		// neighbours are left out. objNode must be a node of the graph.
		HashMap mapToParents = (HashMap) m_mapNodes.get(objNode);

		if (mapToParents == null) System.out.println("ERROR: parent map is null: " + objNode.hashCode());
		
		Vector vctParents = new Vector();
		Iterator it1 = mapToParents.keySet().iterator();
		while (it1.hasNext()) {
			Object objTemp = it1.next();
			HashMap mapProps = (HashMap) mapToParents.get(objTemp);
			Integer intType = (Integer)mapProps.get(EDGETYPE);
			if (intType != null && intType.equals(EDGE_DIRECTED)) 
				vctParents.add(objTemp); 
		}
		return vctParents;		
	} 

	/**
	 * get the children of a given node as vector.
	 * 
	 * @param obj represents the node for which the child nodes shall
	 * 	be returned
	 * @return a Vector of objects representing the children of the given node -> 
	 * that means a Vector of nodes whose edge map contains the given node.
	 * Will be an <b>empty</b> Vector if no children found.
	 */
	public Vector getChildren(Object obj) {
		Vector vctChildren = new Vector(); 
		
		Iterator it0 = m_mapNodes.keySet().iterator();
		Iterator it1;
		while (it0.hasNext()) {
			Object objCurrent = it0.next();
			HashMap mapToParents = (HashMap) m_mapNodes.get(objCurrent);
			it1 = mapToParents.keySet().iterator();
			while (it1.hasNext()) {
				Object objTemp = it1.next();
				// Unlike getParents, there is no edge type check here. Nodes joined by an
				// undirected edge stored with obj as the parent also count as children. obj must
				// not be null.
				if (obj.equals(objTemp)) {
					if (!vctChildren.contains(objCurrent)) vctChildren.add(objCurrent);
				}
			}
		}
		return vctChildren;		
	} 

	/**
	 * Print as String representation of this graph on stdout.
	 * Nodes a printed in no significant sequence. Edges are printed as mathematical
	 * sets in form (parent-edge-child). For directed edges '--->' and undirected edges
	 * '---' are used.   
	 */
	public void print() {
		System.out.println("graph {");
		System.out.println("\tnodes {");
		Vector vctNodes = getNodes();
		for (int i = 0; i < vctNodes.size(); i++) {
			System.out.println("\t\t" + vctNodes.get(i));
		}
		System.out.println("\t}");
		System.out.println("\tedges {");
		Vector vctEdges = getEdges();
		for (int i = 0; i < vctEdges.size(); i++) {
			AbstractEdge edge = (AbstractEdge) vctEdges.get(i);
			System.out.println("\t\t" + edge.toString());
		}
		System.out.println("\t}");
		System.out.println("}");	
	}

	/**
	 * Clones the current MixedGraph.
	 * 
	 * @return an entire copy of the current MixedGraph. Copies all nodes, edges and properties. 
	 */
	public Object clone() {
		// m_mapTempObjectToNode is not copied and stays null in the clone.
		MixedGraph mxNew = new MixedGraph();
		// copy node map
		Iterator it0 = m_mapNodes.keySet().iterator();
		while (it0.hasNext()) {
			Object obj = it0.next();
			HashMap map = (HashMap) m_mapNodes.get(obj);
			HashMap mapNew = new HashMap();
			mxNew.m_mapNodes.put(obj, mapNew);
			Iterator it1 = map.keySet().iterator();
			while (it1.hasNext()) {
				Object obj2 = it1.next();
				// The copy is one level deep: the NODEPROP and edge property maps are new
				// HashMaps, but nodes, property keys and values are shared with the original.
				// Edges obtained from the original still point at the original's maps.
				HashMap map2New = (HashMap) ((HashMap)map.get(obj2)).clone();
				mapNew.put(obj2, map2New); 
			}
		}
		return mxNew; 
	}

	/**
	 * Returns a Vector of Objects identifying the nodes which are connected via an
	 * undirected edge to the given node.
	 * 
	 * @param objNode the identifying object of the node. uses equals() method of passed
	 * parameter
	 * @return the objects identifying the nodes connected the the given node
	 */ 
	public Vector getUndirectedNeighbors(Object objNode) {
		Vector vctObjects = new Vector();
		// This goes through getEdges, so each call scans all edges. A pair joined by two stored
		// undirected edges, one per orientation, is listed twice.
		Vector vctEdges = getEdges();
		for (int i = 0; i < vctEdges.size(); i++) {
			AbstractEdge abstractEdge = (AbstractEdge)vctEdges.get(i);
			if (abstractEdge instanceof UndirectedEdge) {
				UndirectedEdge edgeUndirected = (UndirectedEdge) abstractEdge;
				if (edgeUndirected.objChild.equals(objNode)) {
					vctObjects.add(edgeUndirected.getParent());
				} else if (edgeUndirected.objParent.equals(objNode)) {
					vctObjects.add(edgeUndirected.getChild());
				}
			}
		}
		return vctObjects;
	}

	/**
	 * Removes all edges from a node, i.e. the child and reverse connections are
	 * removed from the underlying data structure.
	 * 
	 * @param objNodeToRemoveAll the node to remove all from (by the equals method of
	 * the handed obect)
	 */
	public void removeNodesEdges(Object objNodeToRemoveAll) {
		// The edges are collected first, so the node maps are not modified while being iterated.
		// The node itself stays in the graph.
		Vector vctEdges = getEdges();
		AbstractEdge edge;
		for (int i = 0; i < vctEdges.size(); i++) {
			edge = (AbstractEdge) vctEdges.get(i);
			if (!(edge.getParent().equals(objNodeToRemoveAll)
					|| edge.getChild().equals(objNodeToRemoveAll))) continue;
			try {
				removeEdge(edge);
            } catch (EdgeNotFoundException e2) {
            	// ignored, the edge is already gone
            }
		}
	}


	/**
	 * Returns the Node object whose hashCode() is equal to the passed number or null 
	 * if that Node isn't member of the current MixedGraph.
	 * 
	 * @param code The hashCode. 
	 * @return the Node referenced with the given code
	 */
	private Object getNodeByHashCode(int code) {
		// hashCode values may collide, in which case the first match in HashMap iteration order is
		// returned.
		Object obj = null;
		Iterator it = m_mapNodes.keySet().iterator();
		while (it.hasNext()) {
			obj = it.next();
			if (obj.hashCode() == code) {
			    return obj;  
			}
		}
		return null; 
    }

	/* (non-Javadoc)
	 * 
	 * Note to implementation:
	 * 		Nodes are written first, then the edges, each with the positions of its
	 * 		two nodes in the written node sequence.  
	 * 
	 * 
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput inputStream) throws IOException, ClassNotFoundException {
		// read nodes
		int intAnzNodes = inputStream.readInt();
		// Position in this vector is the index that edge records refer to, so nodes are added in
		// stream order.
		Vector vctNodes = new Vector();
		for (int i = 0; i < intAnzNodes; i++) {
		    Object objNode = inputStream.readObject();
		    vctNodes.add(objNode);
		    HashMap nodeProps = null;
		    try {
		    	// Nodes are inserted into this instance, so reading into a graph that already
		    	// holds one of them fails with IOException. Deserialization through Externalizable
		    	// uses the public no-arg constructor, so the graph starts empty there.
		    	insertNode(objNode);
            } catch (Exception e3) {
				throw new IOException(e3.getMessage());
            }
		    try {
				nodeProps = getNodeProperties(objNode);
            } catch (NodeNotFoundException e2) {
    			throw new IOException(e2.getMessage());
            }
            // Stream layout per node: the node object, a property count, then that many key/value
            // object pairs.
            int intAnzNodeProps = inputStream.readInt();
			for (int j = 0; j < intAnzNodeProps; j++) {
			    Object objKey = inputStream.readObject();
			    Object objValue = inputStream.readObject();
			    nodeProps.put(objKey, objValue);				    
			}
		}

		// read edges
		int intAnzEdges = inputStream.readInt();
		for (int i = 0; i < intAnzEdges; i++) {
			// Stream layout per edge: parent index, child index, property count, then key/value
			// pairs. An index outside 0..size-1 makes Vector.get throw
			// ArrayIndexOutOfBoundsException rather than IOException.
			Object objParentNode = vctNodes.get(inputStream.readInt());
			Object objChildNode = vctNodes.get(inputStream.readInt());
			if (objParentNode == null || objChildNode == null)
				throw new IOException("At least one node of the current edge was not found in the graph!"); 
			
			int intAnzEdgeProps = inputStream.readInt();
			HashMap mapEdgeProps = new HashMap();
			
			for (int k = 0; k < intAnzEdgeProps; k++) {
			    Object objProperty = inputStream.readObject();
				Object objValue = inputStream.readObject();
				mapEdgeProps.put(objProperty, objValue);
			}

            // insert edge
            Integer intEdgeType = (Integer)mapEdgeProps.get(EDGETYPE);
            // EDGETYPE travels as an ordinary edge property and decides which insert is used. The
            // comparison uses equals, so a deserialized Integer matches the constants.
            if (intEdgeType == null) throw new IOException("Input stream did not contains " + EDGETYPE + " edge property.");
            if (intEdgeType.equals(EDGE_DIRECTED)) {
				DirectedEdge newEdge = null;
				try {
	                newEdge = insertDirectedEdge(objParentNode, objChildNode);
                } catch (Exception e1) {
        			throw new IOException(e1.getMessage());
                }
                // putAll writes into the map stored in the graph, restoring all properties,
                // including the EDGETYPE that is already set.
                newEdge.mapProps.putAll(mapEdgeProps);
            } else if (intEdgeType.equals(EDGE_UNDIRECTED)) {
				UndirectedEdge newEdge = null;
				try {
	                newEdge = insertUndirectedEdge(objParentNode, objChildNode);
                } catch (Exception e2) {
        			throw new IOException(e2.getMessage());
                }
                newEdge.mapProps.putAll(mapEdgeProps);
            } else {
                throw new IOException("unknown edge type: " + intEdgeType);
            }
		}
	    
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// output nodes
		Vector vctNodes = getNodes();
		// The node count is written first, then the nodes in getNodes order. vctNodes must stay
		// the same Vector until the edges are written, because edge records refer to positions in
		// it.
		out.writeInt(vctNodes.size());
		for (int i = 0, nodeCount = vctNodes.size(); i < nodeCount; i++) {
			Object objNode = vctNodes.get(i);
			// Nodes, property keys and property values must be Serializable, or writeObject throws
			// NotSerializableException.
			out.writeObject(objNode);
			HashMap mapNodeProps = null;
			try {
				mapNodeProps = getNodeProperties(objNode);
            } catch (NodeNotFoundException e) {
				throw new IOException(e.getMessage());
            }
			out.writeInt(mapNodeProps.size());
			Iterator itProps = mapNodeProps.keySet().iterator();  
			while (itProps.hasNext()) {
				Object obj = itProps.next();
				out.writeObject(obj);
				out.writeObject(mapNodeProps.get(obj));	
			}    
		}
		
		// output edges
		Vector vctEdges = getEdges();
		out.writeInt(vctEdges.size());
		AbstractEdge edge;
		for (int i = 0; i < vctEdges.size(); i++) {
			edge = (AbstractEdge) vctEdges.get(i);
			// Endpoints are written as positions in vctNodes. For example, an edge from the third
			// node to the first is written as 2, 0. Undirected edges go out in the orientation
			// getEdges gives them.
			out.writeInt(vctNodes.indexOf(edge.getParent()));
			out.writeInt(vctNodes.indexOf(edge.getChild()));
			// mapProps always includes EDGETYPE, which readExternal requires for every edge.
			out.writeInt(edge.mapProps.size());
			Collection col = edge.mapProps.keySet();
			Iterator itProps = col.iterator();
			while (itProps.hasNext()) {
				Object obj = itProps.next();
				out.writeObject(obj);
				out.writeObject(edge.mapProps.get(obj));
			}
		}
						
	}
}
