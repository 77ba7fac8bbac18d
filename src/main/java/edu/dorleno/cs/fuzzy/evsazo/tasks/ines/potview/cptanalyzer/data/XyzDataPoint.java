package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data;

import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One point of the cpt chart: the rule "if condition instance then t" with its
 * probabilities and its current plot position.
 */
public class XyzDataPoint implements Serializable
{
	/** P(condition), P(t), P(condition and t) */
	public float dP_A, dP_C, dP_AC;
	
	/** plot position and bubble size, set before drawing */
	public double x, y, z;
	
	/**
	 * Set by the panel: 0 when lift is at most 1, otherwise the interestingness of the rule.
	 */
	public double dRelevance;
	
	/** value of the attribute whose cpt is shown */
	public IAttributeValue t = null;
	
	/** values of the condition (parent) attributes, in the order of vecCondSchema */
	public List<IAttributeValue> vecCondInst = null;
	/**
	 * Same length and order as vecCondInst, index i names the attribute of value i.
	 */
	public List<IAttribute> vecCondSchema = null;
	
	/** every attribute of the point mapped to its value */
	public Map<IAttribute,IAttributeValue> mapTuple = null;
}
