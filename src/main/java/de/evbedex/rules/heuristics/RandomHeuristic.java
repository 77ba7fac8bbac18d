/*
 * Baseline measure that ignores the rule entirely and returns a random score with a fixed axis
 * label.
 */
package de.evbedex.rules.heuristics;

import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public class RandomHeuristic implements IHeuristic {
	
	@Override
	public String getAxisDescription(Vector<IAttribute> lhsCondition, IAttribute rhsCondition) {
		return "random value";
	}
	
	@Override
	public String getName() { return "Random"; }
	
	@Override
	public double getValue(double lhsSupport, double rhsSupport, double lhsAndRhsSupport) {
		// Math.random gives a value in [0, 1), so repeated calls for the same rule return
		// different scores.
		return Math.random();
	}
}
