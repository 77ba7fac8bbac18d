package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.ruleview;

import de.evbedex.gui.GuiUtils;
import de.evbedex.table.common.AttributeValue;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.flat.FlatRelation;
import de.evbedex.table.tree.Tuple;
import de.evbedex.table.tree.errors.TupleNotFoundException;
import de.evbedex.table.tree.intf.IRelation;
import de.evbedex.table.tree.intf.ITuple;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * An association rule "antecedence -> consequence" with the probabilities read from the table,
 * drawn as a pie whose position and size come from the view's heuristics.
 */
public class Rule
{

	private FlatRelation m_flatrelation = null;

	/* consequence: value of consequence attribute */
	private IAttributeValue m_valConsequence = null;

	/* map: 
	 * attribute --> value */
	private HashMap<IAttribute, IAttributeValue>
			m_mapAntecedence = new HashMap<IAttribute, IAttributeValue>();

	/* various aggregations used for computation */
	public double m_dP_Ante; // prior probability for antecedence only
	public double m_dP_Cons; // prior probability for consequence only
	public double m_dP_AnteCons; // probability for antecedce and consequence
	public double m_dW_Ante; // weight for antecedence
	public double m_dW_Cons; // weight for consequence
	public double m_dW_AnteCons; // weight for antecedence and consequence

	// fixed information
	private double m_dFullRadius;

	// flags
	private boolean						m_bSelected		= false;

	// geometry constants
	private static final double		  RATIO_CONFIDENCE_INTERIOR = 0.8;


	private JRuleView m_ruleview = null;

	public Rule(Collection<IAttributeValue> antecedence,
			IAttributeValue consequence)
	{
		// store consequence
		m_valConsequence = consequence;

		// store antecedence
		for (IAttributeValue a : antecedence)
		{
			// Keyed by attribute, so a later value of the same attribute replaces an earlier one.
			m_mapAntecedence.put(a.getAttribute(), a);
		}
	}

	public void setRelation(FlatRelation relation)
	{
		m_flatrelation = relation;

		// The probabilities are only filled in here, so position, size and info are meaningful
		// only after a relation is set.
		gatherInformation();
	}
	
	public void setView(JRuleView view)
	{
		m_ruleview = view;
	}

	public IAttribute getConsequence()
	{
		return m_valConsequence.getAttribute();
	}

	public Set<IAttribute> getAntecendence()
	{
		return m_mapAntecedence.keySet();
	}

	public void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			// compute pixel position
			double x = getX();
			double y = getY();

			// compute circle radius
			m_dFullRadius = Math.sqrt(m_ruleview.getZAxisHeuristic()
					.getValue(m_dP_Ante, m_dP_Cons, m_dP_AnteCons)
					* m_ruleview.getScaleZ() / Math.PI);

			// create AffineTransform to undo zoom-/scroll transform
			AffineTransform at = m_ruleview.getTransform();
			AffineTransform at_inv = AffineTransform.getScaleInstance(
					1.0 / at.getScaleX(), 1.0 / at.getScaleY());

			// set new position
			g2.translate(x, y);

			// paint color circle
			g2.setColor(Color.black);

			// fill antecedence arcs
			Map<IAttributeValue, Arc2D> arcs_ante = getAntecedenceArcs(m_dFullRadius);
			for (IAttributeValue a : arcs_ante.keySet())
			{
				Arc2D arc = arcs_ante.get(a);
				g2.setPaint(a.getColor());
				g2.fill(arc);
				g2.setPaint(Color.black);
				g2.draw(arc);
			}

			// fill confidence arcs
			Vector<Arc2D> arcs_conf = getConfidenceArcs(m_dFullRadius);
			g2.setPaint(Color.blue);
			g2.fill(arcs_conf.get(0));
			g2.setPaint(Color.lightGray);
			g2.fill(arcs_conf.get(1));

			// draw line around
			g2.setStroke(new BasicStroke(1));

			// selection feedback - circle around { confidence , (1-confidence) }
			if (m_bSelected)
			{
				g2.setColor(Color.red);
				g2.draw(new Ellipse2D.Double(-m_dFullRadius, -m_dFullRadius,
						2.0 * m_dFullRadius, 2.0 * m_dFullRadius));
			}

			// debug
			AffineTransform at2 = AffineTransform.getScaleInstance(
					at.getScaleX(), at.getScaleY());
			g2.translate(-x, -y);
			g2.drawRect(0, 0, 10, 10);

		} finally
		{
			// free graphics context
			g2.dispose();
		}
	}

	/**
	 * gather important probabilities from Table and salvage temp data for later
	 * graphical rep
	 */
	private void gatherInformation()
	{
		IAttribute df = m_valConsequence.getAttribute();
		
		// remove unused attributes
		Vector<IAttribute> ante = new Vector<IAttribute>(m_mapAntecedence
				.keySet());
		Vector<IAttribute> aw = new Vector<IAttribute>(
				m_flatrelation.schema().attributes());
		// tw keeps only the antecedence attributes; t below also keeps the consequence.
		aw.removeAll(ante);
		IRelation tw = m_flatrelation.marginalize(aw);

		// marginalize away unused attributes, keeping the consequence
		aw.remove(df);
		IRelation t = m_flatrelation.marginalize(aw);

		// retrieve information
		m_dP_Cons = m_flatrelation.getMarginal(df, df).prob(df,
				m_valConsequence, null, null);
		// The consequence weight is derived from its probability, not read from a tuple.
		m_dW_Cons = m_dP_Cons * m_flatrelation.getTupleCount();
		System.out.println("P(" + df.name() + "=" + m_valConsequence.getNominal() + ") = " + m_dP_Cons);
		System.out.println("W(" + df.name() + "=" + m_valConsequence.getNominal() + ") = " + m_dW_Cons);

		// create a tuple holding attributes and values used for the
		// antecedence
		ITuple m = new Tuple();
		for (IAttribute u : ante)
		{
			try
			{
				m.setValue(u, m_mapAntecedence.get(u));
			} catch (Exception e)
			{
				System.out.println("error: " + e);
				// An early return leaves the remaining probabilities at their previous values, 0
				// on a new rule.
				return;
			}

		}

		// look up the antecedence tuple in the marginalized relation
		ITuple match = null;
		try
		{
			match = tw.find(m);
		} catch (TupleNotFoundException e)
		{
			System.out.println(e);
			return;
		}

		// retrieve some more information
		m_dP_Ante = match.getProbability();
		m_dW_Ante = match.getWeight();
		System.out.println("P(antecedence) = " + m_dP_Ante);
		System.out.println("W(antecedence) = " + m_dW_Ante);

		try
		{
			// The antecedence tuple is extended by the consequence to look up the joint.
			m.setValue(df, m_valConsequence);
			match = t.find(m);
		} catch (Exception e)
		{
			System.out.println(e);
			return;
		}
		m_dP_AnteCons = match.getProbability();
		m_dW_AnteCons = match.getWeight();
		System.out.println("P(antecedence,consequence) = " + m_dP_AnteCons);
		System.out.println("W(antecedence,consequence) = " + m_dW_AnteCons);

		System.out.println("P(consequence|antecedence) = " + (
				m_dP_AnteCons / m_dP_Ante));
	}

	/**
	 * @param diametermin
	 * @return [0] = inside arc 
	 * 			[1] = outside arc
	 */
	private Vector<Arc2D> getConfidenceArcs(double diametermin)
	{
		Vector<Arc2D> arcs = new Vector<Arc2D>();

		// compute P(c|a) 
		double confidence = m_dP_AnteCons / m_dP_Ante;

		// compute radius
		double radius = diametermin * RATIO_CONFIDENCE_INTERIOR;

		Arc2D.Double interior = new Arc2D.Double(-radius, -radius,
				2 * radius, 2 * radius, 0,
				360 * confidence, Arc2D.PIE);
		Arc2D.Double exteriror = new Arc2D.Double(-radius, -radius,
				2 * radius, 2 * radius, 360
						* confidence, 360 * (1 - confidence), Arc2D.PIE);

		arcs.add(interior);
		arcs.add(exteriror);

		return arcs;
	}

	private Map<IAttributeValue, Arc2D> getAntecedenceArcs(double diametermin)
	{
		HashMap<IAttributeValue, Arc2D> arcs = new HashMap<IAttributeValue, Arc2D>();

		Arc2D.Double arc_current;
		// calculate number of antecedence attributes
		int div = m_flatrelation.schema().attributes().size() - 1;

		// angles where the arc starts and its span
		double angle_start = 0;
		double angle_arc = 360.0 / div;

		// create for each attribute the appropriate arc
		for (IAttribute a : m_flatrelation.schema().attributes())
		{

			// skip consequence
			if (a == m_valConsequence.getAttribute())
			{
				continue;
			}

			// fitting arc, all arcs are created even if the do not contain a
			// color
			arc_current = new Arc2D.Double(-diametermin,
					-diametermin, 2 * diametermin, 2 * diametermin,
					angle_start, angle_arc, Arc2D.PIE);

			// increment angle
			angle_start = angle_start + angle_arc;

			// paint arc if necessary
			if (m_mapAntecedence.keySet().contains(a))
			{
				arcs.put(m_mapAntecedence.get(a), arc_current);
			}
			else
			{
				// no antecedence is formulated on this attribute
				AttributeValue v = new AttributeValue(GuiUtils.nextId());
				// A fresh value per unconditioned attribute keeps the map keys distinct, so each
				// gets its own white slice.
				v.setColor(Color.white);
				arcs.put(v, arc_current);
			}
		}

		return arcs;
	}

	public boolean covers(ITuple t)
	{
		// TODO: how to deal with missing values - throw exception?
		if (t == null)
		{
			System.out.println("ERROR: tuple is null");
			return false;
		}

		// Both the consequence and every antecedence value must match; a tuple matching only the
		// antecedence is not covered.
		if (t.getValue(m_valConsequence.getAttribute()).equals(
				m_valConsequence) == false)
		{
			return false;
		}

		for (IAttributeValue av : m_mapAntecedence.values())
		{
			if (t.getValue(av.getAttribute()).equals(av) == false)
			{
				return false;
			}
		}

		return true;
	}

	public double getX()
	{
		return m_ruleview.getXAxisHeuristic().getValue(m_dP_Ante,
				m_dP_Cons, m_dP_AnteCons)
				* m_ruleview.getScaleX();
	}

	public double getY()
	{
		// Negated because the view's y axis points downward.
		return -m_ruleview.getYAxisHeuristic().getValue(m_dP_Ante,
				m_dP_Cons, m_dP_AnteCons)
				* m_ruleview.getScaleY();
	}

	public double getRadius()
	{
		return m_dFullRadius;
	}

	public boolean isSelected()
	{
		return m_bSelected;
	}

	public void setSelected(boolean selected)
	{
		m_bSelected = selected;
	}

	/**
	 * Returns true if this rule contains the specified {@link Point2D}
	 * @param m
	 * @return
	 */
	public boolean contains(Point2D m)
	{
		// Same centre and radius as the painted circle.
		return new Ellipse2D.Double(getX() - m_dFullRadius, getY()
				- m_dFullRadius, 2 * m_dFullRadius, 2 * m_dFullRadius)
				.contains(m);
	}

	/**
	 * Builds an information string to be presented in the information area
	 * @return
	 */
	public String getInfo()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("Antecedence: \n");
		for (IAttributeValue a : m_mapAntecedence.values())
		{
			sb.append(a.getAttribute().name() + "\t\t= " + a.getNominal()
					+ "\n");
		}

		sb.append("Consequence: " + m_valConsequence.getAttribute().name()
				+ " = " + m_valConsequence.getNominal());

		sb.append("\n\n");

		sb.append("P(c)   = " + m_dP_Cons + ", \t#: " + (int) m_dW_Cons);
		// Ratios of doubles, so a zero denominator yields NaN or Infinity rather than an
		// exception.
		sb.append("\nP(c|a) = " + m_dP_AnteCons / m_dP_Ante);
		sb.append("\nP(a)   = " + m_dP_Ante + ", \t#: " + (int) m_dW_Ante);
		sb.append("\nP(a|c) = " + m_dP_AnteCons / m_dP_Cons);
		sb.append("\nP(a,c) = " + m_dP_AnteCons + ", \t#: " + (int) m_dW_AnteCons);

		return sb.toString();
	}
}
