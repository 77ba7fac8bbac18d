package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.ruleview;

import de.evbedex.gui.drawing.NDrawingComponent;
import de.evbedex.rules.heuristics.ConfidenceHeuristic;
import de.evbedex.rules.heuristics.IHeuristic;
import de.evbedex.rules.heuristics.LhsSupportHeuristic;
import de.evbedex.rules.heuristics.SupportHeuristic;
import de.evbedex.table.flat.FlatRelation;
import de.evbedex.table.flat.FlatTuple;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTextArea;

/**
 * Shows association rules in a plane: x and y are heuristic values of each rule, the circle's area
 * the z heuristic; rules that cover fewer tuples of the table than the minimum are hidden.
 * Zoom (wheel) and pan (right drag) come from {@link NDrawingComponent}.
 */
public class JRuleView extends NDrawingComponent
{
	// distance of the axes' origin from the lower left corner
	private static final int		MARGIN		= 40;

	private FlatRelation			m_relation	= null;
	private Vector<Rule>			m_vecRules	= new Vector<Rule>();
	/**
	 * Weighted count of covered tuples per rule, filled by calcCutsets.
	 */
	private Map<Rule, Integer>		m_mapCutsets	= new HashMap<Rule, Integer>();
	private int						m_nMinCuts	= 0;
	private JTextArea				m_txtInfo	= null;

	private double m_dScaleX = 841, m_dScaleY = 400, m_dScaleZ = 36000; // as the form's sliders
	private IHeuristic m_heurX = new SupportHeuristic(), m_heurY = new ConfidenceHeuristic(), m_heurZ = new LhsSupportHeuristic();

	public void setFlatRelation(FlatRelation relation)
	{
		// a table that could not be read leaves the view as it was
		if (relation != null)
		{
			m_relation = relation;
		}
	}

	public FlatRelation getFlatRelation()
	{
		return m_relation;
	}

	public void addRule(Rule r)
	{
		r.setView(this);
		// The rule computes its probabilities from the relation set now; a relation set later does
		// not reach rules already added.
		r.setRelation(m_relation);
		m_vecRules.add(r);
		repaint();
	}

	/**
	 * counts for each rule the tuples (by weight) of the table it covers
	 */
	public void calcCutsets()
	{
		for (Rule r : m_vecRules)
		{
			int n = 0;
			for (Iterator it = m_relation.tupleIterator(); it.hasNext();)
			{
				FlatTuple t = (FlatTuple) it.next();
				if (r.covers(t.toITuple()))
				{
					// Each weight is truncated on its own, so a tuple of weight 2.7 adds 2.
					n += (int) t.getWeight();
				}
			}
			m_mapCutsets.put(r, n);
		}
		repaint();
	}

	private boolean isShown(Rule r)
	{
		Integer n = m_mapCutsets.get(r);
		// A rule with no count counts as 0, so it stays shown only while the minimum is 0 or less.
		return (n == null ? 0 : n) >= m_nMinCuts;
	}

	public void setMinCuts(int n)
	{
		m_nMinCuts = n;
		repaint();
	}

	public void setInfoComponent(JTextArea txt)
	{
		m_txtInfo = txt;
	}

	public void setScaleX(double d)
	{
		m_dScaleX = d;
		repaint();
	}

	public void setScaleY(double d)
	{
		m_dScaleY = d;
		repaint();
	}

	public void setScaleZ(double d)
	{
		m_dScaleZ = d;
		repaint();
	}

	@Override
	public double getScaleX()
	{
		return m_dScaleX;
	}

	@Override
	public double getScaleY()
	{
		return m_dScaleY;
	}

	public double getScaleZ()
	{
		return m_dScaleZ;
	}

	public IHeuristic getXAxisHeuristic()
	{
		return m_heurX;
	}

	public IHeuristic getYAxisHeuristic()
	{
		return m_heurY;
	}

	public IHeuristic getZAxisHeuristic()
	{
		return m_heurZ;
	}

	public AffineTransform getTransform()
	{
		return m_atZoomAndMove;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		// The origin now lies MARGIN from the lower left corner; y grows downward, so rules are
		// drawn at negative y.
		g2.translate(MARGIN, getHeight() - MARGIN);

		// axes, one unit of each heuristic long
		g2.setColor(Color.gray);
		g2.drawLine(0, 0, (int) m_dScaleX, 0);
		g2.drawLine(0, 0, 0, (int) -m_dScaleY);
		g2.drawString(m_heurX.getName(), (int) m_dScaleX, 15);
		g2.drawString(m_heurY.getName(), 5, (int) -m_dScaleY);

		for (Rule r : m_vecRules)
		{
			if (isShown(r))
			{
				r.paint(g2);
			}
		}
	}

	/**
	 * selects the topmost shown rule under the mouse and shows its information
	 */
	@Override
	protected void view_mouseClicked(MouseEvent e)
	{
		Point2D.Double pt = getUserCoordsFromScreenCoords(e.getPoint());
		// The same shift as in paintComponent, so the point is in the coordinates the rules are
		// drawn in.
		pt.setLocation(pt.getX() - MARGIN, pt.getY() - getHeight() + MARGIN);
		Rule hit = null;
		// The last matching rule wins, since it is painted last and so lies on top.
		for (Rule r : m_vecRules)
		{
			r.setSelected(false);
			if (isShown(r) && r.contains(pt))
			{
				hit = r;
			}
		}
		if (hit != null)
		{
			hit.setSelected(true);
		}
		// setInfoComponent must have been called before the first click.
		m_txtInfo.setText(hit == null ? "" : hit.getInfo());
		repaint();
	}
}
