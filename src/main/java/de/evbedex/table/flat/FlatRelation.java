/*
 * Holds a table of rows whose values are integer codes, one per schema attribute, with each row
 * carrying a weight and a probability. Rows are added until seal(), which first turns weights into
 * probabilities (weight over total weight) and computes the Shannon entropy in bits. flatten()
 * sorts rows lexicographically by attribute order and merges identical rows by summing their
 * weights. marginalize() projects the rows onto the remaining attributes as a tree-based relation.
 * A MarginalsCache created in the constructor keeps 1st and 2nd order marginals, which
 * getMarginalUncertainty() looks up to get the probability of one or two attribute values.
 */
package de.evbedex.table.flat;

import de.evbedex.table.common.Attribute;
import de.evbedex.table.common.AttributeValue;
import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.RelationSchema;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.tree.TreeBasedRelation;
import de.evbedex.table.tree.Tuple;
import de.evbedex.table.tree.errors.TupleNotFoundException;
import de.evbedex.table.tree.intf.IRelation;
import de.evbedex.table.tree.intf.ITuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

public class FlatRelation {
	private static float ln2 = (float) Math.log(2);
	/**
	 * Base-2 logarithm; returns 0 for x <= 0, so a row with probability 0 adds nothing to the
	 * entropy sum.
	 */
	private static float ld(float x) { return (x>0) ? (float) (Math.log(x) / ln2) : 0; }

	private String m_strName;
	private boolean m_bSealed = false;
	private IRelationSchema m_schema = null;
	private ArrayList<FlatTuple> m_listRows = new ArrayList<FlatTuple>();
	private float m_dTotalWeight = 0f;
	/**
	 * Maps each schema attribute to its position in the schema's attribute list, filled in the
	 * constructor.
	 */
	public Map<IAttribute,Integer> m_mapAttributesToIndices = new HashMap<IAttribute,Integer>();
	private MarginalsCache m_cache = null;

	/**
	 * Stays -1 until recomputeEntropy() has run.
	 */
	private float m_dEntropy = -1f;

	public FlatRelation(String strName, IRelationSchema schema) {
		m_strName = strName;
		m_schema = schema;
		m_cache = new MarginalsCache(this);
		int max = schema.attributes().size();
		for (int i=0; i<max; ++i) {
			m_mapAttributesToIndices.put(schema.attributes().get(i),
					new Integer(i));
		}
	}

	/** Add a new row to this table. */
	public boolean add(FlatTuple tuple) {
		// Once sealed, new rows are refused and the caller gets false.
		if (m_bSealed) return false;

		m_listRows.add(tuple);

		// update total weight
		m_dTotalWeight += tuple.getWeight();
		// The running total kept here is what getTupleCount() reports before any recompute.
		return true;
	}

	/** Exact match on all attributes. */
	public FlatTuple find(FlatTuple tuple) {
		FlatTuple tupleMatch = null;
		int max = m_listRows.size();
		for (int i=0; i<max; ++i) {
			FlatTuple tuple1 = m_listRows.get(i);
			if (tuple1.equals(tuple)) {
				return tuple1;
			}
		}
		// Linear scan, which returns the first stored row whose codes equal the given tuple's
		// codes, or null if there is none.
		return null;
	}

	public void seal() {
		// Must run before the flag is set, because recomputeConvenienceData() does nothing on a
		// sealed relation.
		recomputeConvenienceData(true);
		// block future add()s
		m_bSealed = true;
	}

	public Iterator tupleIterator() {
		return m_listRows.iterator();
	}
	
	public int getTupleCount() {
		// This is the total weight cut to an int, not the number of rows; weights 1.5 and 2 give
		// 3.
		return (int) m_dTotalWeight;
	}
	
	public String name() {
		return m_strName;
	}
	
	public IRelationSchema schema() {
		return m_schema;
	}

	public void print(boolean bPrintAttributeNames, int nRows) {
		if (nRows > m_listRows.size()) nRows = m_listRows.size();
		// A negative count prints every row.
		if (nRows < 0) nRows = m_listRows.size();
		for (int i=0; i<nRows; ++i) {
			System.out.println(m_listRows.get(i));
		}
	}

	protected void recomputeEntropy() {
		m_dEntropy = 0f;
		Iterator iter = tupleIterator();
		while (iter.hasNext()) {
			FlatTuple row = (FlatTuple) iter.next();
			m_dEntropy += row.getProbability() * ld( row.getProbability() );
		}
		// Sums p * log2(p) over the rows and negates it; two rows with p = 0.5 each give -(0.5 *
		// -1 + 0.5 * -1) = 1 bit.
		m_dEntropy = -m_dEntropy;
	}	

	/**
	 * Recomputes the tuples' probabilities and the entropy,
	 * unless this relation is sealed.
	 */
	public void recomputeConvenienceData(boolean bCacheProbability) {
		if (m_bSealed) return;
		recomputeProbabilities();
		recomputeEntropy();
	}

	/**
	 * Takes two passes: the first sums the weights, the second sets each probability to its weight
	 * over that sum; weights 1 and 3 give 0.25 and 0.75.
	 */
	public void recomputeProbabilities() {
		m_dTotalWeight = 0;
		Iterator iter = tupleIterator();
		while (iter.hasNext()) {
			FlatTuple tuple = (FlatTuple) iter.next();
			m_dTotalWeight += tuple.getWeight();
		}
		iter = tupleIterator();
		while (iter.hasNext()) {
			FlatTuple tuple = (FlatTuple) iter.next();
			tuple.setProbability( tuple.getWeight() / m_dTotalWeight );
		}
	}
	
	public IRelation marginalize(Collection colAttributesToMarginalizeOver) {
		Collection<IAttribute> colRetained =
			new Vector<IAttribute>(m_schema.attributes());
		// The attributes left after removal become the schema of the marginal.
		colRetained.removeAll(colAttributesToMarginalizeOver);
		if (colRetained.isEmpty()) {
			System.out.println("ERROR: cannot marginalize over all attributes!");
			// Removing every attribute would leave an empty schema, so null is returned instead.
			return null;
		}
		String strMargName =
			"marginalized_over_" +AttributesHelper.toStringAttributeNames(colAttributesToMarginalizeOver);
		IRelationSchema schema = new RelationSchema(strMargName, colRetained);
		IRelation relation = new TreeBasedRelation(m_strName, schema);
		for (Iterator iterRow=tupleIterator(); iterRow.hasNext(); ) {
			// Each source row is added as its own projected tuple, keeping its probability and
			// weight.
			FlatTuple row = (FlatTuple) iterRow.next();
			// create rows for marginal.
			ITuple tuple = new Tuple();
			int max = colRetained.size();
			for (int i=0; i<max; ++i) {
				IAttribute attr = schema.attributes().get(i);
				try {
					tuple.setValue(attr, row.getValue(attr) );
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			tuple.setProbability( row.getProbability() );
			tuple.setWeight( row.getWeight() );
			relation.add(tuple);
		}
		
		// Lets the tree-based relation refresh its own derived data once all tuples are in.
		relation.recomputeConvenienceData(false);
		return relation;
	}
	
	public float entropy() { return m_dEntropy; }

	/** Return is actual probability, not log2-ed. */
	public float getMarginalUncertainty(IAttribute attr1, IAttributeValue value1, IAttribute attr2, IAttributeValue value2) {
		if (attr2 == null) {
			// With no second attribute, both slots hold the first one, so the lookup uses the 1st
			// order marginal.
			attr2 = attr1;
			value2 = value1;
		}
		ITuple tuple = new Tuple();
		try {
			tuple.setValue(attr1, value1);
			tuple.setValue(attr2, value2);
		} catch (Exception e) { return -1f; }

		IRelation rel = getMarginal(attr1, attr2);
		if (rel == null) return -1f;

		ITuple tupleMatch = null;
		try {
			tupleMatch = rel.find(tuple);
		} catch (TupleNotFoundException e) {
			// A value pair absent from the marginal has probability 0; -1 signals that the tuple
			// or the marginal could not be built.
			return 0f;
		}

		return tupleMatch.getProbability();
	}

	/** Recursive method. Used in generateConditionInstances(Collection). */
	private void conditionHelper(ListIterator iter,
			Vector vectAtomic, Vector vectInstances)
	{
		if (iter.hasNext()) { // down
			Attribute attr = (Attribute) iter.next();
			// create all instances of attribute
			Vector vectValues = new Vector(attr.valuesAsList());
			int max = vectValues.size();
			for (int i=0; i<max; ++i) {
				vectAtomic.add((AttributeValue) vectValues.get(i));
				// Recurses with the iterator one attribute further on, then removes the value just
				// added, so vectAtomic always holds one value per attribute above the current
				// depth.
				conditionHelper(iter, vectAtomic, vectInstances);
				vectAtomic.remove(vectAtomic.size()-1);
			}
			// restore iterator
			iter.previous();
		}
		else {
			// Past the last attribute, a copy of the current combination is stored; the copy is
			// needed because vectAtomic keeps changing.
			vectInstances.add( new Vector(vectAtomic) );
		}
	}
	
	/**
	 * Takes a list of attributes and returns all
	 * combinations of their values.
	 */
	public Vector generateConditionInstances(Collection colAttributes) {
		// For attributes A {a1, a2} and B {b1, b2, b3} this yields 6 vectors, (a1, b1), (a1, b2),
		// ... (a2, b3); an empty collection yields one empty vector.
		ListIterator iter = new Vector(colAttributes).listIterator();
		Vector vectAtomic = new Vector();
		Vector vectInstances = new Vector();
		
		conditionHelper(iter, vectAtomic, vectInstances);
		return vectInstances;
	}

	/** Caches the marginals in 2nd order. */
	public IRelation getMarginal(IAttribute attr1, IAttribute attr2) {
		return m_cache.getMarginal(attr1, attr2);
	}
	
	public void flatten() {
		if (m_listRows.isEmpty()) return;
		int nOldCount = m_listRows.size();
		Object[] arrRows = m_listRows.toArray();
		// Needs at least one row, because arrRows[0] is read as the start of the first run.
		sortHelper( arrRows, 0, arrRows.length -1, 0);

		// ---- now arrRows is sorted. ----

		// uniquify rows and add up weight/probability
		// (we know that arrRows is sorted at this point. thus:)
		m_listRows = new ArrayList<FlatTuple>();
		FlatTuple tupleCurrent = (FlatTuple) arrRows[0];
		// The extra pass at i == length adds the last pending run, which no later row would
		// otherwise close.
		for (int i=1; i<=arrRows.length; ++i) {
			if (i == arrRows.length) {
				m_listRows.add(tupleCurrent);
				continue;
			}
			
			FlatTuple tuple = (FlatTuple) arrRows[i];
			if (tuple.equals(tupleCurrent)) {
				// Identical rows are adjacent after sorting, so each run is folded into its first
				// tuple; probabilities are left unchanged here.
				tupleCurrent.increaseWeight( tuple.getWeight() );
			}
			else {
				m_listRows.add(tupleCurrent);
				tupleCurrent = tuple;
			}
		}
		arrRows = null;
		System.gc();
		int nNewCount = m_listRows.size();
		System.out.println("# of tuples before: " +nOldCount);
		System.out.println("# of tuples after : " +nNewCount);
	}

	/** Recursive method used to sort all rows lexicograph. */
	protected void sortHelper(Object[] arrRows,
			int nIntervalStart,	int nIntervalEnd, int nAttributeNoCurrent) {		
		// Stops once every attribute has been used as a sort key.
		if (nAttributeNoCurrent >= m_schema.attributes().size()) return;
		if (nIntervalEnd == nIntervalStart) return;

		IAttribute attr = m_schema.attribute(nAttributeNoCurrent);
		System.out.println("sortiere [" +nIntervalStart
			+ ", " +nIntervalEnd + "] nach " +attr.name());

		Arrays.sort(arrRows, nIntervalStart, nIntervalEnd+1,
			new AttributeComparator(attr)
		);

		// find intervals that have all same values for attr
		// and recursively call sort/filter again.
		FlatTuple tuple = (FlatTuple) arrRows[ nIntervalStart ];
		int nStart = nIntervalStart;
		int nStop = -1;
		int nCurrentAttrValue = tuple.getValue(attr).getValue();
		int nAttrValue = -1;

		// Position nIntervalEnd + 1 gets the value -1 so the last run of equal values is closed
		// inside the loop.
		for (int i=nIntervalStart+1; i<=nIntervalEnd+1; ++i) {
			if (i < nIntervalEnd +1) {
				nAttrValue = ((FlatTuple) arrRows[i]).getValue(attr).getValue();
			}
			else {
				nAttrValue = -1;
			}
			if (nAttrValue == nCurrentAttrValue) continue;
			// a change in nAttrValue: sort+scan the interval, if size > 1
			nStop = i-1;
			if (nStop > nStart) {
				// Only runs of two or more rows sharing this attribute's value are sorted on the
				// next attribute; rows [2, 2, 5] recurse on [start, start+1] alone.
				sortHelper(arrRows, nStart, nStop, nAttributeNoCurrent+1);
			}
			nStart = i;
			nStop = -1;
			nCurrentAttrValue = nAttrValue;
		}
	}

	public void scramble() {
		Random rand = new Random(System.currentTimeMillis());
		// Makes as many random swaps as there are rows; drawing the same index twice skips that
		// swap.
		for (int nSwaps=0; nSwaps<m_listRows.size(); ++nSwaps) {
			int index1 = rand.nextInt(m_listRows.size());
			int index2 = rand.nextInt(m_listRows.size());
			if (index1 == index2) continue;
			FlatTuple tuple1 = m_listRows.get(index1);
			FlatTuple tuple2 = m_listRows.get(index2);
			m_listRows.set(index2, tuple1);
			m_listRows.set(index1, tuple2);
		}
	}

	class AttributeComparator implements Comparator {
		private IAttribute m_attr = null;
		public AttributeComparator(IAttribute attr) {
			m_attr = attr;
		}

		public int compare(Object o1, Object o2) {
			FlatTuple t1 = (FlatTuple) o1;
			FlatTuple t2 = (FlatTuple) o2;
			// Orders rows by the integer code of one attribute.
			return t1.getValue(m_attr).getValue() -t2.getValue(m_attr).getValue();
		}		
	}
	
}
