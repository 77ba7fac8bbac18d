/*
 * Keeps 1st and 2nd order marginals of one FlatRelation in a nested map keyed first by one
 * attribute and then by the other. getMarginal() normalises null arguments, looks the pair up, and
 * on a miss computes the marginal through the relation's marginalize() and stores it. Entries are
 * never removed or recomputed, so a marginal reflects the rows as they were when it was first
 * requested.
 */
package de.evbedex.table.flat;

import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.tree.intf.IRelation;

import java.util.HashMap;
import java.util.Vector;

/**
 * Caches the 1st and 2nd order marginals of the fact table.
 */
public class MarginalsCache {
	// map(attribute, map(attribute, IRelation))
	private HashMap m_mapAttributesTo2ndOrderMarginals = new HashMap();
	private FlatRelation m_relFlat = null;
	
	public MarginalsCache(FlatRelation rel) {
		m_relFlat = rel;
	}
	
	private IRelation getMarginalHelper(IAttribute attr1, IAttribute attr2) {
		// A missing inner map means nothing involving attr1 has been cached yet.
		HashMap mapHelper = (HashMap) m_mapAttributesTo2ndOrderMarginals.get(attr1);
		if (mapHelper == null) return null;
		return  (IRelation) mapHelper.get(attr2);
	}
	
	/**
	 * Computes the marginal over all attributes except attributes
	 * attr1 and attr2.
	 * If attr1 == attr2, this is the 1st order marginal.
	 */
	private IRelation calcMarginal(IAttribute attr1, IAttribute attr2) {
		Vector vectAttr = new Vector(m_relFlat.schema().attributes() );
		vectAttr.remove(attr1);
		// When attr1 equals attr2 the second removal finds nothing, so just one attribute is kept.
		vectAttr.remove(attr2);
		
		return m_relFlat.marginalize(vectAttr);
	}
	
	private void cache(IRelation marginal, IAttribute attr1, IAttribute attr2) {
		HashMap mapHelper = null;
		
		// 1st order marginal
		if (attr1.equals(attr2)) {
			mapHelper = (HashMap) m_mapAttributesTo2ndOrderMarginals.get(attr1);
			if (mapHelper == null) {
				mapHelper = new HashMap();
				m_mapAttributesTo2ndOrderMarginals.put(attr1, mapHelper);
			}
			mapHelper.put(attr1, marginal);
		}

		// 2nd order marginal
		else {
			mapHelper = (HashMap) m_mapAttributesTo2ndOrderMarginals.get(attr1);
			if (mapHelper == null) {
				mapHelper = new HashMap();
				m_mapAttributesTo2ndOrderMarginals.put(attr1, mapHelper);
			}
			// A 2nd order marginal is stored under both key orders so either argument order finds
			// it.
			mapHelper.put(attr2, marginal);

			mapHelper = (HashMap) m_mapAttributesTo2ndOrderMarginals.get(attr2);
			if (mapHelper == null) {
				mapHelper = new HashMap();
				m_mapAttributesTo2ndOrderMarginals.put(attr2, mapHelper);
			}
			mapHelper.put(attr1, marginal);
		}

	}
	
	public IRelation getMarginal(IAttribute attr1, IAttribute attr2) {
		System.out.println("1");
		if (attr1 == null && attr2 == null) return null;
		System.out.println("2");
		// A single given attribute is copied into both slots, which asks for the 1st order
		// marginal.
		if (attr1 == null && attr2 != null)
			attr1 = attr2;
		System.out.println("3");
		if (attr2 == null && attr1 != null)
			attr2 = attr1;
		System.out.println("4");
		IRelation marginal = getMarginalHelper(attr1, attr2);
		System.out.println(attr1.name()+ "-" +attr2.name());
		if (marginal == null) {
			System.out.println("not in cache");
			marginal = calcMarginal(attr1, attr2);
			cache(marginal, attr1, attr2);
			System.out.println("cached now");
		} else {
			System.out.println("found in cache");
		}
		return marginal;
	}
}
