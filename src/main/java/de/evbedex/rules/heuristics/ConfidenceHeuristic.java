/*
 * Scores a rule by confidence, the joint support divided by the left-hand support, and labels the
 * chart axis as conf(rhs|lhs names).
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class ConfidenceHeuristic implements IHeuristic {
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// Example: lhs 0.4 and joint 0.1 give 0.25; a zero lhsSupport gives Infinity or NaN under
		// double division, not an exception.
		return lhsAndRhsSupport/lhsSupport;
	}
	
	@Override
	public String getName() { return "Confidence"; }
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		return "conf(" + rhsCondition.name() + "|" + AttributesHelper.toStringAttributeNames(lhsCondition) + ")";
	}
}
