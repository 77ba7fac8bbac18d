/*
 * Scores a rule by interestingness, the squared joint support over right-hand support squared
 * times left-hand support, and labels the axis int(rhs, lhs names).
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class InterestingnessHeuristic implements IHeuristic {
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// Example: joint 0.1, lhs 0.4, rhs 0.5 give 0.01 / (0.25 * 0.4) = 0.1; a zero support in
		// the denominator gives Infinity or NaN.
		double fInterestingness = 
				(lhsAndRhsSupport*lhsAndRhsSupport)
				/
				(rhsSupport*rhsSupport*lhsSupport);
		
		return fInterestingness;
	}
	
	@Override
	public String getName() { return "Interestingness"; }
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		return "int(" + rhsCondition.name() + ", " + AttributesHelper.toStringAttributeNames(lhsCondition) + ")";
	}
}
