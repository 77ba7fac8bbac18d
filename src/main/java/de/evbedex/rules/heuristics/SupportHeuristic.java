/*
 * Uses the joint support of both sides as the score, unchanged, and labels the axis supp(rhs, lhs
 * names).
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class SupportHeuristic implements IHeuristic {
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// The separate left and right supports play no part in the result.
		return lhsAndRhsSupport;
	}
	
	@Override
	public String getName() { return "Support"; }
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		return "supp(" + rhsCondition.name() + ", " + AttributesHelper.toStringAttributeNames(lhsCondition) + ")";
	}
}
