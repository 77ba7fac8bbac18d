/*
 * Uses the right-hand support alone as the score and labels the axis rhs-supp(rhs name).
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class RhsSupportHeuristic implements IHeuristic {
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// The left-hand and joint supports are ignored, so every rule with the same right side
		// scores the same.
		return rhsSupport;
	}
	
	@Override
	public String getName() { return "RHS Support"; }
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		return "rhs-supp(" + rhsCondition.name() + ")";
	}
}
