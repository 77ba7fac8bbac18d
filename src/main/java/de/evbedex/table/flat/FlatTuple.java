package de.evbedex.table.flat;

import de.evbedex.table.common.Attribute;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.tree.Tuple;
import de.evbedex.table.tree.intf.ITuple;

import java.util.Locale;

/**
 * Note how a tpl contains a weight *and* a probability.
 */
public class FlatTuple {
	/**
	 * Incremented per construction and decremented only when finalize runs, so it counts tuples
	 * that have not yet been finalized.
	 */
	private static long s_lInstanceCount = 0;
	public static long getInstanceCount() { return s_lInstanceCount; }

	private int[] m_data = null;

	// Cached data.
	private float m_dWeight = 1f;
	private float m_dProbability;
	private boolean m_bHasMissingValues = false;

	private IRelationSchema m_schema = null;

	/** Should this tuple be ignored? */
	private boolean m_bValid = true;

	/**
	 * a reference to a related hierarchical tuple.
	 * this way, changes to the 'auxiliary' data (weight,
	 * probability) get mirrored in the hierarchical tuple.
	 */
	private ITuple m_tPendant = null;
	
	/**
	 * Stores the value ids in schema order. A string not yet in the attribute's domain is added to
	 * it, which requires an Attribute. "?" marks the tuple as missing values but is still stored
	 * as a value.
	 */
	public FlatTuple(PreTuple tuple, IRelationSchema schema) {
		++s_lInstanceCount;

		m_tPendant = new Tuple();
		m_schema = schema;
		m_data = new int[schema.attributes().size()];
		for (int i=0; i<schema.attributes().size(); ++i) {
			IAttribute attr = schema.attributes().get(i);
			String strValue = tuple.getValue(attr);

			if (strValue.equals("?")) m_bHasMissingValues = true;
			IAttributeValue attrval = attr.value(strValue);
			if (attrval == null) {
				attrval = ((Attribute) attr).insertNewValue(strValue);
			}
			
			m_data[i] = attrval.getValue();
			try {
				m_tPendant.setValue(attr, attrval);
			} catch (Exception e) {
				e.printStackTrace();
			}
			setWeight( tuple.getWeight() );
		}
	}

	protected void finalize() throws Throwable {
		--s_lInstanceCount;
		super.finalize();
	}

	public boolean hasMissingValues() { return m_bHasMissingValues; }
	
	/** Depends on schema of the tuple. */
	public boolean equals(Object o) {
		if (o instanceof FlatTuple) {
			FlatTuple tpl = (FlatTuple) o;
			for (int i=0; i<m_data.length; ++i) {
				if (m_data[i] != tpl.m_data[i])
					return false;
			}
			return true;
		}
		return false;
	}

	public float getWeight() { return m_dWeight; }

	public void setWeight(float dWeight) {
		m_dWeight = dWeight;
		m_tPendant.setWeight(dWeight);
	}

	/**
	 * Looks up the column by the attribute's position in this tuple's schema.
	 */
	public IAttributeValue getValue(IAttribute attr) {
		return attr.value( m_data[m_schema.indexOf(attr)] );
	}

	/**
	 * Updates both the id array and the mirrored tuple, keeping the two in step.
	 */
	public void setValue(IAttribute attr, IAttributeValue value) throws Exception {
		final int nIndex = m_schema.indexOf(attr);
		m_data[nIndex] = value.getValue();
		m_tPendant.setValue(attr, value);
	}

	public float getProbability() { return m_dProbability; }

	public void setProbability(float dProbability) {
		m_dProbability = dProbability;
		m_tPendant.setProbability(dProbability);
	}

	/**
	 * returns a hierarchical twin of this tuple.
	 * the two objects are linked, thus - for example -
	 * the weight of the twin is always synchronized
	 * with the weight of the original.
	 */
	public ITuple toITuple() { return m_tPendant; }

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("< ( ");
		for (int i=0, max=m_data.length; i<max; ++i) {
			IAttribute attr = m_schema.attributes().get(i);
			IAttributeValue value = attr.value(m_data[i]);
			buffer.append( String.format(Locale.US, "%s=%-10s%s", attr.name(), value, (i==max-1) ? "" : ", ") );
		}
		buffer.append(
			String.format(Locale.US, "), w=%6.1f, p=%.4f >", m_dWeight, m_dProbability)
		);
		return buffer.toString();
	}

	/**
	 * @return
	 *      true if every value of this tuple equals the
	 *      corresponding value of the given tuple.
	 */
	public boolean isLessSpecificOrEqualThan(FlatTuple tuple) {
		int max = m_schema.attributes().size();
		for (int i=0; i<max; ++i) {
			IAttribute attr = m_schema.attribute(i);
			if (m_data[i] != tuple.getValue(attr).getValue())
				return false;
		}
		return true;
	}

	public void setValid(boolean b) { m_bValid = b; }
	public boolean isValid() { return m_bValid; }

	/**
	 * Increases the weight of this FlatTuple and of its
	 * mirrored hierarchical tuple.
	 */
	public void increaseWeight(float dWeight) {
		m_dWeight += dWeight;
		m_tPendant.setWeight(m_tPendant.getWeight() + dWeight);
	}
}
