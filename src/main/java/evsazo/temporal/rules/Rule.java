/*
 * Models one rule, a set of antecedent attribute values implying one consequence value, and tracks
 * how it behaves over a series of integer time steps. Each setRelation call stores a per-step
 * relation in a RuleInfo, which computes the antecedent, consequence and joint probabilities and
 * weights. paint, contains and getInfo read two neighbouring steps around a fractional time and
 * interpolate between them. The axis heuristics and scales come from the JTrendView, so setView
 * must run before any of these. calcTemporalInfo fits a regression per heuristic across all steps,
 * and the dataset and HTML builders turn the stored numbers into charts and text.
 */
package evsazo.temporal.rules;

import de.evbedex.gui.GuiUtils;
import de.evbedex.html.CssStyles;
import de.evbedex.html.HtmlTag;
import de.evbedex.rules.heuristics.ConfidenceHeuristic;
import de.evbedex.rules.heuristics.IHeuristic;
import de.evbedex.rules.heuristics.LhsSupportHeuristic;
import de.evbedex.rules.heuristics.LiftHeuristic;
import de.evbedex.rules.heuristics.RecallHeuristic;
import de.evbedex.rules.heuristics.RhsSupportHeuristic;
import de.evbedex.rules.heuristics.SupportHeuristic;
import de.evbedex.table.common.AttributeValue;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.tree.Tuple;
import de.evbedex.table.tree.errors.TupleNotFoundException;
import de.evbedex.table.tree.intf.IRelation;
import de.evbedex.table.tree.intf.ITuple;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class Rule {
    /**
     * The value the rule predicts; its attribute is left out of the antecedent slices and the
     * antecedent tuple lookup.
     */
    private IAttributeValue m_valConsequence = null;
    /**
     * One antecedent value per attribute, so two values for the same attribute keep only the later
     * one.
     */
    private HashMap<IAttribute, IAttributeValue> m_mapAntecedence = new HashMap<IAttribute, IAttributeValue>();
    /**
     * Per-step statistics keyed by time step; the loops below walk keys 0 to size-1, so keys are
     * expected to run from 0 without gaps.
     */
    private HashMap<Integer, RuleInfo> m_mapData = new HashMap<Integer, RuleInfo>();
    /**
     * Regression result per heuristic class, filled by calcTemporalInfo and read by getInfo and
     * getHeuristicTrend.
     */
    private HashMap<Class, Double> m_mapHeuristicsTrend = new HashMap<Class, Double>();
    /**
     * Set on each paint call from the Z heuristic; contains and getRadius see the radius from the
     * most recent paint.
     */
    private double m_dFullRadius;
    private boolean m_bInvalid = false;
    private boolean m_bSelected = false;
    /**
     * Fill colour of the confidence slice; when it equals Color.GREEN, paint draws nothing at all.
     */
    private Color m_colConsequence = Color.blue;
    
    /**
     * Statistics of the rule for one time step: P are probabilities and W are weights (counts) for
     * the antecedent, the consequence and both together.
     */
    private class RuleInfo {

        public double m_dP_Ante;
        public double m_dP_Cons;
        public double m_dP_AnteCons;
        public double m_dW_Ante;
        public double m_dW_Cons;
        public double m_dW_AnteCons;
        public IRelation m_rel = null;
        public String m_strTime;
        /**
         * Fills the P and W fields from m_rel; if a step fails, the method returns early, so the
         * fields set after it keep their earlier values (0 for a fresh RuleInfo).
         */
        public void gatherInformation(String strTime) {
            m_strTime = strTime;
            IAttribute attrConsequence = m_valConsequence.getAttribute();
            Vector<IAttribute> vecAttrAntecedence = new Vector<IAttribute>();
            vecAttrAntecedence.addAll(m_mapAntecedence.keySet());
            // Starts from every schema attribute and removes the antecedent ones, so marginalizing
            // these away leaves a relation over the antecedent attributes only.
            Vector<IAttribute> vecAttrALLButAntecedence = new Vector<IAttribute>(m_rel.schema().attributes());
            vecAttrALLButAntecedence.removeAll(vecAttrAntecedence);
            IRelation relMarginalAntecedence = m_rel.marginalize(vecAttrALLButAntecedence);
            // Removing the consequence only after the first marginalize widens the second result
            // to antecedent plus consequence; swapping these steps would give the wrong marginal.
            vecAttrALLButAntecedence.remove(attrConsequence);
            IRelation relMarginalAntecedenceConsequence = m_rel.marginalize(vecAttrALLButAntecedence);
            IRelation relMarginalConsequence = m_rel.marginal(attrConsequence, attrConsequence);
            
            System.out.println(m_rel);

            m_dP_Cons = relMarginalConsequence.prob(attrConsequence, m_valConsequence, null, null);
            // The consequence weight is derived rather than looked up, e.g. P 0.2 over a relation
            // count of 500 gives W 100.
            m_dW_Cons = m_dP_Cons * m_rel.count();

            System.out.println("P(" + attrConsequence.name() + "=" + m_valConsequence.getNominal() + ") = " + m_dP_Cons);
            System.out.println("W(" + attrConsequence.name() + "=" + m_valConsequence.getNominal() + ") = " + m_dW_Cons);

            // Builds the lookup tuple; each value is re-resolved through its attribute by nominal
            // name, so the tuple holds the attribute's own value object.
            ITuple t = new Tuple();
            for (IAttribute attr : vecAttrAntecedence) {
                try {
                    IAttributeValue attrvalue = m_mapAntecedence.get(attr);
                    System.out.println(attr.name() + "=" + attrvalue.getNominal());
                    t.setValue(attr, attr.value(attrvalue.getNominal()));
                } catch (Exception ex) {
                    System.out.println("error: " + ex);
                    return;
                }
            }
            ITuple tupRet=null;
            try {
                // A missing antecedent combination ends the gathering here, before the antecedent
                // and joint fields are set.
                tupRet = relMarginalAntecedence.find(t);
            } catch (TupleNotFoundException ex) {
                System.out.println(ex);
                return;
            }

            m_dP_Ante = tupRet.getProbability();
            m_dW_Ante = tupRet.getWeight();
            System.out.println("P(antecedence) = " + m_dP_Ante);
            System.out.println("W(antecedence) = " + m_dW_Ante);
            
            
            try {
                // Reuses the antecedent tuple with the consequence value added, so this finds the
                // joint row in the antecedent-plus-consequence marginal.
                t.setValue(attrConsequence, m_valConsequence);
                tupRet = relMarginalAntecedenceConsequence.find(t);
            } catch (Exception ex) {
                System.out.println(ex);
                return;
            }

            m_dP_AnteCons = tupRet.getProbability();
            m_dW_AnteCons = tupRet.getWeight();
            System.out.println("P(antecedence,consequence) = " + m_dP_AnteCons);
            System.out.println("W(antecedence,consequence) = " + m_dW_AnteCons);

            System.out.println("P(consequence|antecedence) = " + m_dP_AnteCons / m_dP_Ante);
        }
    }
    private JTrendView m_ruleview = null;
    private IRelation m_rel = null;

    /**
     * Keys each antecedent value by its own attribute; the relation kept here supplies the schema
     * for the antecedent slices in paint.
     */
    public Rule(IRelation rel, Collection<IAttributeValue> vecValAntecedence, IAttributeValue valConsequence) {
        m_rel = rel;
        m_valConsequence = valConsequence;
        Iterator<IAttributeValue> itAtt = vecValAntecedence.iterator();

        while (itAtt.hasNext()) {
            IAttributeValue valAtt = itAtt.next();
            m_mapAntecedence.put(valAtt.getAttribute(), valAtt);
        }
        
    }
    /**
     * Reuses the RuleInfo already stored for this step, if there is one, then swaps in the new
     * relation and recomputes all of its statistics.
     */
    public void setRelation(int nYear, String strTime, IRelation rel){
        System.out.println("setRelation(" + nYear + ")");
        RuleInfo ri = m_mapData.get(nYear);
        if (ri == null) {
            ri = new RuleInfo();
        }
        ri.m_rel = rel;
        m_mapData.put(nYear, ri);
        ri.gatherInformation(strTime);
    }
    public void setView(JTrendView ruleview) {
        m_ruleview = ruleview;
    }

    public IAttribute getConsequence() {
        return m_valConsequence.getAttribute();
    }
    public IAttributeValue getConsequenceValue() {
        return m_valConsequence;
    }

    public Set<IAttribute> getAntecendence() {
        return m_mapAntecedence.keySet();
    }

    /**
     * Draws the first three steps in trail mode: each is an outline joined to the step before it,
     * and only step 2 gets the centre dot.
     */
    public void paint(Graphics g) {
        
        for(int ii=0; ii<3; ii++){
            paint(g, ii, false, ii==2);

        }
        
    }

    /**
     * dTime selects two neighbouring steps; bDrawFull picks the pie glyph over the outline trail;
     * bDrawCircle adds a centre dot in trail mode.
     */
    public void paint(Graphics g, double dTime, boolean bDrawFull, boolean bDrawCircle) {

        if (m_colConsequence.equals(Color.GREEN)) {
            return;
        }
        // A fractional time is split into its two neighbouring steps, e.g. 1.25 gives nA 1, nB 2
        // and dDiff 0.25; a whole number gives nA equal to nB and dDiff 0.
        int  nA=(int)(Math.floor(dTime )), nB=(int)Math.ceil(dTime);
        double dDiff = dTime - nA;
        RuleInfo riA = m_mapData.get(nA);
        RuleInfo riB = m_mapData.get(nB);
        // Both neighbouring steps need gathered data, or nothing is drawn.
        if(riA == null) {
            System.out.println("riA is null");
            return;
        }
        if(riB == null) {
            System.out.println("riB is null");
            return;
        }

        // Draws on a copy so the translation, paint and stroke changes here do not leak into the
        // caller's Graphics; the copy is disposed in the finally block.
        Graphics2D g2d = (Graphics2D) g.create();

        try {
            double dX=0, dY=0, dZ=0;
            dX = getX(riA, riB, dDiff);
            dY = getY(riA, riB, dDiff);
            dZ = getZ(riA, riB, dDiff);
            // the z value is used as the circle's area
            m_dFullRadius = Math.sqrt(dZ / Math.PI);

            // After this translation every shape is drawn around the origin, which becomes the
            // rule's position.
            g2d.translate(dX, dY);
            g2d.setColor(Color.black);
            if (bDrawFull) {
                // Full mode: antecedent slices fill the whole radius first, then the confidence
                // pies are painted over the inner 80 percent, so the slices show only as an outer
                // ring.
                Map<IAttributeValue, Arc2D> mapAntecArcs = getAntecedenceArcs(m_dFullRadius);

                Iterator<IAttributeValue> itAtt = mapAntecArcs.keySet().iterator();
                while (itAtt.hasNext()) {
                    IAttributeValue val = itAtt.next();
                    Arc2D arc = mapAntecArcs.get(val);
                    g2d.setPaint(val.getColor());
                    g2d.fill(arc);
                    g2d.setPaint(Color.black);
                    g2d.draw(arc);
                }
                // Element 0 is the confidence share and element 1 the remainder.
                Vector vecArcs = getConfidenceArcs(m_dFullRadius, riA, riB, dDiff);
                g2d.setPaint(m_colConsequence);
                g2d.fill((Arc2D) vecArcs.get(0));
                g2d.setPaint(Color.lightGray);
                g2d.fill((Arc2D) vecArcs.get(1));

                g2d.setStroke(new BasicStroke(1.0f));
                if (m_bSelected) {
                    g2d.setColor(Color.red);
                    // The selection ring uses the full radius, the same circle that contains tests
                    // against.
                    g2d.draw(new Ellipse2D.Double(-m_dFullRadius, -m_dFullRadius, 2.0 * m_dFullRadius, 2.0 * m_dFullRadius));
            }
            } else {
                g2d.setColor(Color.black);

                // Trail mode draws only the outline at the interior radius, the size the
                // confidence pies use in full mode.
                double dStandardRadius = m_dFullRadius * RATIO_CONFIDENCE_INTERIOR;
                g2d.setStroke(new BasicStroke(1.0f));
                g2d.draw(new Ellipse2D.Double(-dStandardRadius, -dStandardRadius, 2.0 * dStandardRadius, 2.0 * dStandardRadius));
                if (bDrawCircle) {
                    g2d.fill(new Ellipse2D.Double(-2.0, -2.0, 4.0, 4.0));
                }


                // Joins this glyph to the previous step's position; since the origin is now this
                // rule's position, the earlier point is given relative to it.
                RuleInfo riLast = m_mapData.get(nA - 1);
                if (riLast != null) {
                    double dXLast = getX(riLast, riA, 0);
                    double dYLast = getY(riLast, riA, 0);
                    g2d.setStroke(new BasicStroke(1.0f));
                    g2d.draw(new Line2D.Double(dXLast - dX, dYLast - dY, 0, 0));
                }
            }
            g2d.translate(-dX, -dY);

        } finally {
            g2d.dispose();
        }

    }
    private static final double RATIO_CONFIDENCE_INTERIOR = 0.8;
    /**
     * Interpolates confidence P(a,c)/P(a) between both steps, e.g. 0.3 and 0.5 at dDiff 0.25 give
     * 0.35: the first pie spans 0 to 126 degrees and the second the remaining 234.
     */
    private Vector<Arc2D> getConfidenceArcs(double dFullRadius, RuleInfo riA, RuleInfo riB, double dDiff) {
        Vector vecArcs = new Vector();
        double dConfidenceA = riA.m_dP_AnteCons / riA.m_dP_Ante;
        double dConfidenceB = riB.m_dP_AnteCons / riB.m_dP_Ante;
        double dConfidence = dConfidenceA + dDiff * (dConfidenceB - dConfidenceA);
        double dRadius = dFullRadius * RATIO_CONFIDENCE_INTERIOR;
        Arc2D.Double arcInterior = new Arc2D.Double(-dRadius, -dRadius, 2.0 * dRadius, 2.0 * dRadius, 0, dConfidence * 360.0, Arc2D.PIE);
        Arc2D.Double arcExterior = new Arc2D.Double(-dRadius, -dRadius, 2.0 * dRadius, 2.0 * dRadius, dConfidence * 360.0, (1.0 - dConfidence) * 360.0, Arc2D.PIE);

        vecArcs.add(arcInterior);
        vecArcs.add(arcExterior);
        return vecArcs;
    }

    /**
     * Gives one equal pie slice to every schema attribute except the consequence, e.g. five
     * attributes give four 90 degree slices, in schema order from angle 0.
     */
    private Map<IAttributeValue, Arc2D> getAntecedenceArcs(double dFullRadius) {
        Map<IAttributeValue, Arc2D> map = new HashMap<IAttributeValue, Arc2D>();

        double dAngleNext = 0;
        // The divisor counts every schema attribute but the consequence, matching the slices the
        // loop creates.
        double dAngleStep = 360.0 / (m_rel.schema().attributes().size() - 1);
        List<IAttribute> vecSchemAtts = m_rel.schema().attributes();
        Iterator<IAttribute> itAtt = vecSchemAtts.iterator();
        while (itAtt.hasNext()) {
            IAttribute att = itAtt.next();
            if (att == m_valConsequence.getAttribute()) {
                continue;
            }

            Arc2D.Double arc = new Arc2D.Double(-dFullRadius, -dFullRadius, dFullRadius * 2.0, dFullRadius * 2.0, dAngleNext, dAngleStep, Arc2D.PIE);
            // The angle advances for every non-consequence attribute, whether or not it is in the
            // antecedent, so slice positions are fixed by the schema.
            dAngleNext += dAngleStep;
            if (!m_mapAntecedence.keySet().contains(att)) {
                // Attributes outside the antecedent get a new white placeholder value; its fresh
                // id keeps each one a separate map key.
                AttributeValue val = new AttributeValue(GuiUtils.nextId());
                val.setColor(Color.white);
                map.put(val, arc);
            } else {
                map.put(m_mapAntecedence.get(att), arc);
            }
        }

        return map;
    }

    /**
     * A tuple is covered only if it holds the consequence value and every antecedent value,
     * compared with equals; with an empty antecedent only the consequence is checked.
     */
    public boolean covers(ITuple tup) {

        if (tup == null) {
            System.out.println("ERROR: tuple is null");
            return false;
        }
        Object obj = tup.getValue(m_valConsequence.getAttribute());
        if (!obj.equals(m_valConsequence)){
            return false;
        }

        Collection<IAttributeValue> collAttVal = m_mapAntecedence.values();
        Iterator<IAttributeValue> itAttVal = collAttVal.iterator();
        while (itAttVal.hasNext()) {
            IAttributeValue  valRule = itAttVal.next();
            
            if (!tup.getValue(valRule.getAttribute()).equals(valRule)) {
                return false;
            }
        }
        return true;
    }

    // linear interpolation between the two time steps, dB being the fraction towards riB
    public double getX(RuleInfo riA, RuleInfo riB, double dB) {
        double dA = m_ruleview.getXAxisHeuristic().getValue(riA.m_dP_Ante, riA.m_dP_Cons, riA.m_dP_AnteCons);
        dA = dA * m_ruleview.getScaleX();
        return dA + dB * (m_ruleview.getXAxisHeuristic().getValue(riB.m_dP_Ante, riB.m_dP_Cons, riB.m_dP_AnteCons) * m_ruleview.getScaleX() - dA);
    }

    /**
     * Same as getX but negated, so larger heuristic values move up on screen, where Java2D's y
     * axis grows downward.
     */
    public double getY(RuleInfo riA, RuleInfo riB, double dB) {
        double dA = m_ruleview.getYAxisHeuristic().getValue(riA.m_dP_Ante, riA.m_dP_Cons, riA.m_dP_AnteCons);
        dA = -dA * m_ruleview.getScaleY();
        return dA + dB * (-m_ruleview.getYAxisHeuristic().getValue(riB.m_dP_Ante, riB.m_dP_Cons, riB.m_dP_AnteCons) * m_ruleview.getScaleY() - dA);
    }

    /**
     * The interpolated Z value is used by paint as the glyph's area, not its radius.
     */
    public double getZ(RuleInfo riA, RuleInfo riB, double dB) {
        double dA = m_ruleview.getZAxisHeuristic().getValue(riA.m_dP_Ante, riA.m_dP_Cons, riA.m_dP_AnteCons);
        dA = dA * m_ruleview.getScaleZ();
        return dA + dB * (m_ruleview.getZAxisHeuristic().getValue(riB.m_dP_Ante, riB.m_dP_Cons, riB.m_dP_AnteCons) * m_ruleview.getScaleZ() - dA);
    }

    public double getRadius() {
        return m_dFullRadius;
    }

    public boolean isSelected() {
        return m_bSelected;
    }

    public void setSelected(boolean bSelected) {
        m_bSelected = bSelected;
    }

    /**
     * Hit test at the view's current time, using the full-radius circle; the radius comes from the
     * last paint, so a rule not yet painted has radius 0.
     */
    public boolean contains(Point2D pt) {
        double dTime = m_ruleview.getTime();
        int  nA=(int)(Math.floor(dTime )), nB=(int)Math.ceil(dTime);
        double dDiff = dTime - nA;
        System.out.println(m_mapData.size());
        RuleInfo riA = m_mapData.get(nA);
        RuleInfo riB = m_mapData.get(nB);
        if(riA == null) {
            System.out.println("riA is null");
            return false;
        }
        if(riB == null) {
            System.out.println("riB is null");
            return false;
        }
        double dX = getX(riA, riB, dDiff);
        double dY = getY(riA, riB, dDiff);
        Ellipse2D el = new Ellipse2D.Double(dX - m_dFullRadius, dY - m_dFullRadius, 2.0 * m_dFullRadius, 2.0 * m_dFullRadius);
        return el.contains(pt);
    }

    /**
     * Text summary at the view's current time, using the nearer of the two neighbouring steps
     * rather than interpolated values.
     */
    public String getInfo() {
        StringBuffer sbInfo = new StringBuffer();
        double dTime = m_ruleview.getTime();
        int  nA=(int)(Math.floor(dTime )), nB=(int)Math.ceil(dTime);
        double dDiff = dTime - nA;
        System.out.println(m_mapData.size());
        RuleInfo riA = m_mapData.get(nA);
        RuleInfo riB = m_mapData.get(nB);
        if(riA == null) {
            System.out.println("riA is null");
            return "";
        }
        if(riB == null) {
            System.out.println("riB is null");
            return "";
        }
        RuleInfo ri = null;
        // Rounds to the nearer step, e.g. time 1.4 reads step 1 and 1.5 reads step 2.
        if (dDiff < 0.5) {
            ri = riA;
        } else {
            ri = riB;
        }
        sbInfo.append("Antecedence: \n");
        Iterator<IAttributeValue> itAtt = m_mapAntecedence.values().iterator();
        while (itAtt.hasNext()) {
            IAttributeValue valAntec = itAtt.next();
            sbInfo.append(valAntec.getAttribute().name() + "\t\t=" + " " + valAntec.getNominal() + "\n");
        }
        sbInfo.append("Consequence: " + m_valConsequence.getAttribute().name() + " = " + m_valConsequence.getNominal());
        sbInfo.append("\n\n");
        // Locale.US keeps a decimal point in the numbers whatever the default locale is; counts
        // are weights rounded to whole numbers.
        sbInfo.append(String.format(Locale.US, "P(c)   = %.04f\t#: %5d\n", ri.m_dP_Cons, Math.round(ri.m_dW_Cons)));
        sbInfo.append(String.format(Locale.US, "P(c|a) = %.04f\n", ri.m_dP_AnteCons / ri.m_dP_Ante));
        sbInfo.append(String.format(Locale.US, "P(a)   = %.04f\t#: %5d\n", ri.m_dP_Ante, Math.round(ri.m_dW_Ante)));
        sbInfo.append(String.format(Locale.US, "P(a,c) = %.04f\t#: %5d\n\n", ri.m_dP_AnteCons, Math.round(ri.m_dW_AnteCons)));
        sbInfo.append("\n\n");

        // A heuristic is instantiated only to read its name, so each class needs a public
        // no-argument constructor; a failure is printed and that line is left out.
        Iterator<Class> itClass = m_mapHeuristicsTrend.keySet().iterator();
        while (itClass.hasNext()) {
            Class cls = itClass.next();
            double dTrend = 0;
            try {
                dTrend = m_mapHeuristicsTrend.get(cls);
                IHeuristic heuristic = (IHeuristic) cls.newInstance();
                sbInfo.append("\n" + heuristic.getName()+ ":\t " + dTrend);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        sbInfo.append("\n\n");
        return sbInfo.toString();
    }

    /**
     * For each of the six heuristic classes, fits a regression of heuristic value against step
     * index over all steps and stores the first coefficient as that heuristic's trend.
     */
    public void calcTemporalInfo() {
        Class[] arrClasses = {LiftHeuristic.class, RecallHeuristic.class, ConfidenceHeuristic.class, SupportHeuristic.class, LhsSupportHeuristic.class, RhsSupportHeuristic.class};
        try {
            for (int nC = 0; nC < arrClasses.length; nC++) {
                Class cls = arrClasses[nC];
                IHeuristic heuristic = (IHeuristic) cls.newInstance();
                try {
                    Regression regression = new Regression(2, 1);
                    int nCount = 0;
                    // Points are weighted 1.0 each, with the step index as x; only steps whose
                    // joint weight is positive are added and counted.
                    for (int ii = 0; ii < m_mapData.size(); ii++) {
                        RuleInfo ri = m_mapData.get(ii);
                        if (ri.m_dW_AnteCons > 0) {
                            regression.aggregate(new double[]{ii, heuristic.getValue(ri.m_dP_Ante, ri.m_dP_Cons, ri.m_dP_AnteCons)}, 1.0);
                            nCount++;
                        }
                    }
                    // a rule missing in any time step gets no trend
                    if (nCount != m_mapData.size()) {
                        setInvalid(true);
                        return;
                    }
                    regression.evaluate();
                    // A regression failure for one heuristic is printed and the loop moves on to
                    // the next class.
                    m_mapHeuristicsTrend.put(cls, regression.getCoeffs()[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void setInvalid(boolean bInvalid) {
        m_bInvalid = bInvalid;
    }

    public boolean isValid() {
        return !m_bInvalid;
    }

    public void setConsequenceColor(Color col) {
        m_colConsequence = col;
    }

    /**
     * The map value is a Double that is unboxed into the return value, so call this only for a
     * class calcTemporalInfo has stored.
     */
    public double getHeuristicTrend(Class cls) {
        return m_mapHeuristicsTrend.get(cls);
    }

    /**
     * One point per step: the rule's joint weight against the consequence weight; x is the step
     * index plus a constant offset, and steps without data are skipped.
     */
    public XYDataset getSupportDataset() {
        XYSeries series1 = new XYSeries("Current Rule");
        XYSeries seriesTotal = new XYSeries("Total");

        
        for (int nYear = 0; nYear < m_mapData.size(); nYear++) {
            RuleInfo riA = m_mapData.get(nYear);
            if (riA == null) {
                continue;
            }
            series1.add(nYear + 2005, riA.m_dW_AnteCons);
            seriesTotal.add(nYear + 2005, riA.m_dW_Cons);
        }

        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(series1);
        dataset.addSeries(seriesTotal);

        return dataset;
    }

    /**
     * Confidence P(a,c)/P(a) per step, on the same x offset as the support dataset.
     */
    public XYDataset getConfidenceDataset() {
        XYSeries series1 = new XYSeries("Confidence");

        
        for (int nYear = 0; nYear < m_mapData.size(); nYear++) {
            RuleInfo riA = m_mapData.get(nYear);
            if (riA == null) {
                continue;
            }
            series1.add(nYear + 2005, riA.m_dP_AnteCons / riA.m_dP_Ante);
        }

        XYSeriesCollection dataset = new XYSeriesCollection(series1);

        return dataset;
    }

    /**
     * Builds an HTML page in German: a Wenn/Dann table of antecedent and consequence values, a
     * per-step table and a legend of its columns.
     */
    public String getExplanation() {
        HtmlTag tagHtml = new HtmlTag("HTML");
        HtmlTag tagBody = new HtmlTag("BODY");
        tagBody.getStyle().set("font-family", "Tahoma, sans-serif");
        tagBody.getStyle().set("font-size", "12pt");
        

        HtmlTag tagTable = new HtmlTag("TABLE");
        tagTable.getStyle().set("background-color", "lightgray");
        tagTable.addStyle(CssStyles.createBasicFontStyle("Tahoma, sans-serif", "12pt", "normal", "black"));
        tagTable.setAttribute("width", "100%");

        HtmlTag tagHeader = new HtmlTag("TR");
        tagHeader.getStyle().set("background-color", "gray");
        tagHeader.getStyle().set("color", "white");
        tagHeader.getStyle().set("font-weight", "bold");
        // The header row and the consequence row each hold one cell, and there is one row per
        // antecedent value between them.
        tagHeader.addChildTag(new HtmlTag("TD", "Wenn"));
        tagTable.addChildTag(tagHeader);

        Iterator<IAttributeValue> itAttVal = m_mapAntecedence.values().iterator();
        while (itAttVal.hasNext()) {
            IAttributeValue attval = itAttVal.next();
            HtmlTag tagRow = new HtmlTag("TR");
            tagRow.addChildTag(new HtmlTag("TD", attval.getAttribute().name() + " = " + attval.getNominal()));
            tagTable.addChildTag(tagRow);
        }
        HtmlTag tagHeaderConsq = new HtmlTag("TR");
        tagHeaderConsq.getStyle().set("background-color", "gray");
        tagHeaderConsq.getStyle().set("color", "white");
        tagHeaderConsq.getStyle().set("font-weight", "bold");
        tagHeaderConsq.addChildTag(new HtmlTag("TD", "Dann"));
        tagTable.addChildTag(tagHeaderConsq);

        HtmlTag tagRowConsq = new HtmlTag("TR");
        tagRowConsq.addChildTag(new HtmlTag("TD", m_valConsequence.getAttribute().name() + " = " + m_valConsequence.getNominal()));
        tagTable.addChildTag(tagRowConsq);

        tagBody.addChildTag(tagTable);


        tagBody.addChildTag(new HtmlTag("p"));
        tagBody.addChildTag(new HtmlTag("p"));
        tagBody.addChildTag(new HtmlTag("p", "Development:"));

        HtmlTag tagRuleTemporalTable = new HtmlTag("table");
        tagRuleTemporalTable.getStyle().set("background-color", "lightgray");
        tagRuleTemporalTable.addStyle(CssStyles.createBasicFontStyle("Tahoma, sans-serif", "12pt", "normal", "black"));
        tagRuleTemporalTable.setAttribute("width", "100%");

        HtmlTag tagRowHeader = new HtmlTag("tr");
        tagRowHeader.getStyle().set("background-color", "silver");
        tagRowHeader.getStyle().set("color", "white");
        tagRowHeader.getStyle().set("font-weight", "bold");
        HtmlTag tagTdTime = new HtmlTag("td", "Zeit");
        tagTdTime.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
        tagRowHeader.addChildTag(tagTdTime);
        HtmlTag tagTdVertraege = new HtmlTag("td", "Verträge");
        tagTdVertraege.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
        tagRowHeader.addChildTag(tagTdVertraege);
        HtmlTag tagTdWkeit = new HtmlTag("td", "Gültigkeits-W'keit");
        tagTdWkeit.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
        tagRowHeader.addChildTag(tagTdWkeit);
        HtmlTag tagTdLift = new HtmlTag("td", "Lift");
        tagTdLift.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
        tagRowHeader.addChildTag(tagTdLift);
        HtmlTag tagTdAbdeckung = new HtmlTag("td", "Abdeckung");
        tagTdAbdeckung.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
        tagRowHeader.addChildTag(tagTdAbdeckung);
        tagRuleTemporalTable.addChildTag(tagRowHeader);

        // The time column shows the label stored by setRelation, not the loop index.
        for (int nYear = 0; nYear < m_mapData.size(); nYear++) {
            
            HtmlTag tagRow = new HtmlTag("tr");
            int nCurYear = 2005+nYear;
            RuleInfo ri = m_mapData.get(nYear);
            if (ri == null) {
                continue;
            }

            HtmlTag tag_td0 = new HtmlTag("td", ri.m_strTime);
            tag_td0.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
            tagRow.addChildTag(tag_td0);
            // Joint weight rounded, the number of covered cases for that step.
            HtmlTag tag_td1 = new HtmlTag("td", "" + String.format(Locale.US, "%d", Math.round(ri.m_dW_AnteCons)));
            tag_td1.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
            tag_td1.setAttribute("align", "right");
            tagRow.addChildTag(tag_td1);
            // Worked example for the next three cells: P(a) 0.4, P(c) 0.2 and P(a,c) 0.12 give
            // confidence 30.00%, lift 1.5x and coverage 60.00%.
            HtmlTag tag_td2 = new HtmlTag("td", "" + String.format(Locale.US, "%.02f%%", 100 * ri.m_dP_AnteCons / ri.m_dP_Ante));
            tag_td2.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
            tagRow.addChildTag(tag_td2);
            // Lift is P(a,c) divided by P(a) times P(c), so a value of 1.0x means the antecedent
            // and consequence are independent.
            HtmlTag tag_td3 = new HtmlTag("td", "" + String.format(Locale.US, "%.01fx", ri.m_dP_AnteCons / (ri.m_dP_Ante * ri.m_dP_Cons)));
            tag_td3.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
            tagRow.addChildTag(tag_td3);
            // Coverage is the share of consequence cases the rule covers, P(a,c) divided by P(c).
            HtmlTag tag_td4 = new HtmlTag("td", "" + String.format(Locale.US, "%.02f%%", 100 * ri.m_dP_AnteCons / ri.m_dP_Cons));
            tag_td4.addStyle(CssStyles.createBorderStyle("1px", "solid", "gray"));
            tagRow.addChildTag(tag_td4);

            tagRuleTemporalTable.addChildTag(tagRow);
            
        }
        tagBody.addChildTag(tagRuleTemporalTable);

        tagBody.addChildTag(new HtmlTag("p"));
        tagBody.addChildTag(new HtmlTag("p"));
        tagBody.addChildTag(new HtmlTag("p"));

        // The legend has one row per derived column, with the column name in italics and aligned
        // to the top.
        HtmlTag tagExplanationAttribTable = new HtmlTag("table");
        HtmlTag tagRowExpl = new HtmlTag("tr");
        HtmlTag tagRowExpl0 = new HtmlTag("td", "<i>Verträge</i>");
        tagRowExpl0.setAttribute("valign", "top");

        tagRowExpl.addChildTag(tagRowExpl0);
        tagRowExpl.addChildTag(new HtmlTag("td", "Anzahl abgedeckter Verträge"));

        tagExplanationAttribTable.addChildTag(tagRowExpl);

        HtmlTag tagRowWkeit = new HtmlTag("tr");
        HtmlTag tagRowWkeit0 = new HtmlTag("td", "<i>Gültigkeits-W'keit</i>");
        tagRowWkeit0.setAttribute("valign", "top");
        tagRowWkeit.addChildTag(tagRowWkeit0);
        tagRowWkeit.addChildTag(new HtmlTag("td", "Regelgenauigkeit"));
        tagExplanationAttribTable.addChildTag(tagRowWkeit);

        HtmlTag tagRowLift = new HtmlTag("tr");
        HtmlTag tagRowLift0 = new HtmlTag("td", "<i>Lift</i>");
        tagRowLift0.setAttribute("valign", "top");
        tagRowLift.addChildTag(tagRowLift0);
        tagRowLift.addChildTag(new HtmlTag("td", "Verhältnis Regelgenauigkeit/Intensivquote"));
        tagExplanationAttribTable.addChildTag(tagRowLift);

        HtmlTag tagRowAbdeckung = new HtmlTag("tr");
        HtmlTag tagRowAbdeckung0 = new HtmlTag("td", "<i>Abdeckung</i>");
        tagRowAbdeckung0.setAttribute("valign", "top");
        tagRowAbdeckung.addChildTag(tagRowAbdeckung0);
        tagRowAbdeckung.addChildTag(new HtmlTag("td", "Verhältnis der durch Regel abgedeckten Verträge / Gesamtanzahl Intensiv-1-Verträge"));
        tagExplanationAttribTable.addChildTag(tagRowAbdeckung);


        tagBody.addChildTag(tagExplanationAttribTable);
        tagHtml.addChildTag(tagBody);
        StringBuffer sb = new StringBuffer();
        tagHtml.toBuffer(sb);
        return sb.toString();

    }
}
