/*
 * Gathers one row's raw string values by attribute, plus an integer weight, before FlatTuple's
 * constructor turns them into value codes. A "?" value marks the row as having missing values.
 */
package de.evbedex.table.flat;

import de.evbedex.table.common.intf.IAttribute;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Auxiliary class that holds the string values of a single row,
 * keyed by attribute, before it is turned into a FlatTuple.
 */
public class PreTuple {
	private Map<IAttribute,String> m_mapValues = new HashMap<IAttribute,String>();
	private boolean m_bHasMissingValues = false;
	/**
	 * Each row counts once unless a weight is set.
	 */
	private int m_nWeight = 1;
	
	public PreTuple() {}
	
	public void setValue(IAttribute attr, String strValue) {
		// The flag stays set even if that attribute later gets another value.
		if (strValue.equals("?")) m_bHasMissingValues = true;
		m_mapValues.put(attr, strValue);
	}
	
	public String getValue(IAttribute attr) {
		// Returns null for an attribute that was never set.
		return m_mapValues.get(attr);
	}
	
	public boolean hasMissingValues() { return m_bHasMissingValues; }
	
	public void setWeight(int nWeight) { m_nWeight = nWeight; }
	public int  getWeight() { return m_nWeight; }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");

        // Values come out in the hash map's iteration order, not in schema order.
        Iterator iterKeys = m_mapValues.keySet().iterator();
        while (iterKeys.hasNext()) {
            IAttribute attr = (IAttribute) iterKeys.next();
            String value = m_mapValues.get(attr);
            buffer.append(attr.name()+ "=" +value);
            if (iterKeys.hasNext()) buffer.append(", ");
        }

        buffer.append("]");
        return buffer.toString();
    }
}
