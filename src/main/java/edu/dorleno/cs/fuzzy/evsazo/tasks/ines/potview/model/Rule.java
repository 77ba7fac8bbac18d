/*
 * Builds a rule from a data point: its condition instance becomes the antecedent and its C value
 * becomes the consequent.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.model;

import de.evbedex.table.common.AttributesHelper;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataPoint;

/**
 * A rule of the form:
 * if A then c
 */
public class Rule
{
	private double 	m_dConfidence = 0.0f;
	private String 	m_strAntecedence;
	private String 	m_strConsequence;
	
	public Rule(XyzDataPoint dataPt)
	{
		m_strAntecedence = AttributesHelper.toStringConditionInstance(dataPt.vecCondInst);
		m_strConsequence = dataPt.t.getNominal();
		// Confidence is P(A,C)/P(A), the conditional P(c|A). For example, 0.1 / 0.2 gives 0.5.
		m_dConfidence = dataPt.dP_AC / dataPt.dP_A;
	}
		
	public String getAntecedence()
	{
		return m_strAntecedence;	
	}

	public String getConsequence()
	{
		return m_strConsequence;	
	}
	
	public double getConfidence()
	{
		return m_dConfidence;
	}
	
	@Override
	public String toString()
	{
		return m_strAntecedence + " --> " + m_strConsequence;
	}
}
