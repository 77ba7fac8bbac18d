/*
 * Scores a rule by recall, the joint support divided by the right-hand support, and labels the
 * axis rec(lhs names|rhs).
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class RecallHeuristic implements IHeuristic {
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// Example: joint 0.1 and rhs 0.5 give 0.2; a zero rhsSupport gives Infinity or NaN.
		return lhsAndRhsSupport/rhsSupport;
	}
	
	@Override
	public String getName() { return "Recall"; }
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		// The left side is written before the bar here, the reverse of the confidence label.
		return "rec(" + AttributesHelper.toStringAttributeNames(lhsCondition) + "|" + rhsCondition.name() + ")";
	}
}
