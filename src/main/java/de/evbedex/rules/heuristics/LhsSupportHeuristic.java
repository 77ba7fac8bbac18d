/*
 * Uses the left-hand support alone as the score, for ranking rules by how often their condition
 * holds, and labels the axis lhs-supp(lhs names).
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class LhsSupportHeuristic implements IHeuristic {
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// The right-hand and joint supports are ignored.
		return lhsSupport;
	}
	
	@Override
	public String getName() { return "LHS Support"; }
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		// The label names only the left-hand attributes because the score does not depend on the
		// right side.
		return "lhs-supp(" + AttributesHelper.toStringAttributeNames(lhsCondition) + ")";
	}
}
