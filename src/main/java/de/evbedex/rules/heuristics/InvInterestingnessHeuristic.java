/*
 * Mirror of the interestingness score with the sides swapped in the denominator: the squared joint
 * support over left-hand support squared times right-hand support, labelled invint(rhs, lhs
 * names).
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class InvInterestingnessHeuristic implements IHeuristic {
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// Example: joint 0.1, lhs 0.4, rhs 0.5 give 0.01 / (0.16 * 0.5) = 0.125; a zero support in
		// the denominator gives Infinity or NaN.
		double fInvInterestingness = 
				(lhsAndRhsSupport*lhsAndRhsSupport)
				/
				(lhsSupport*lhsSupport*rhsSupport);
		
		return fInvInterestingness;
	}
	
	@Override
	public String getName() { return "Inv. Interestingness"; }
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		return "invint(" + rhsCondition.name() + ", " + AttributesHelper.toStringAttributeNames(lhsCondition) + ")";
	}
}
