/*
 * Scores a rule by lift, the joint support over the product of both separate supports, and labels
 * the axis lift(rhs, lhs names).
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class LiftHeuristic implements IHeuristic {
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// Example: joint 0.1, lhs 0.4, rhs 0.5 give 0.1 / 0.2 = 0.5; a zero support gives Infinity
		// or NaN.
		return lhsAndRhsSupport/(lhsSupport*rhsSupport);
	}
	
	@Override
	public String getName() { return "Lift"; }
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		return "lift(" + rhsCondition.name() + ", " + AttributesHelper.toStringAttributeNames(lhsCondition) + ")";
	}
}
