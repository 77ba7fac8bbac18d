/*
 * Scores a rule by leverage, the joint support minus the product of the two separate supports, and
 * labels the axis leverage(rhs, lhs names).
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class LeverageHeuristic implements IHeuristic {
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// Example: joint 0.1, lhs 0.4, rhs 0.5 give 0.1 - 0.2 = -0.1, so the result can be
		// negative and has no division.
		double fLeverage = lhsAndRhsSupport-lhsSupport*rhsSupport;
		return fLeverage;
	}
	
	@Override
	public String getName() { return "Leverage"; }
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		return "leverage(" + rhsCondition.name() + ", " + AttributesHelper.toStringAttributeNames(lhsCondition) + ")";
	}
}
