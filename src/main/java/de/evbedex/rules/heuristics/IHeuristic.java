/*
 * Contract for rule-scoring measures: each one maps three support values to a score and supplies a
 * display name and an axis label built from the rule's two sides.
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public interface IHeuristic {
	
	public String getName();
	
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport);
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition);
}
