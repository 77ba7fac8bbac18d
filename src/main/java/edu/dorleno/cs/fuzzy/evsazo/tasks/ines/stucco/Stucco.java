/*
 * Tests, attribute by attribute, whether each column of a flat relation is independent of a chosen
 * class column using Pearson's chi-square test, and exposes the outcome as a read-only Swing table
 * model. The constructor only stores the relation, the class attribute name and the significance
 * level. runAnalysis must be called next, because it builds m_vecResults, which getRowCount and
 * getValueAt read. For each non-class attribute it adds one Properties row holding the name, the
 * summed chi-square and the critical value for 1-alpha. The table shows these as attribute,
 * chi-square value and a flag for exceeding the critical value.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.stucco;

import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.flat.FlatRelation;
import de.evbedex.table.tree.Tuple;
import de.evbedex.table.tree.errors.TupleNotFoundException;
import de.evbedex.table.tree.intf.IRelation;
import de.evbedex.table.tree.intf.ITuple;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.ChiSquaredDistribution;
import org.apache.commons.math.distribution.ChiSquaredDistributionImpl;
import org.apache.log4j.Logger;

/**
 * Algorithm STUCCO, implemented
 */

public class Stucco implements TableModel
{
    private static final Logger s_log = Logger.getLogger("im.tasks.ines");
    
    private FlatRelation m_relation = null;

    // der Name der Klasse
    private String m_strClassAtt;

    // Signifikanzniveau
    private double m_dAlpha;

    /**
     * One Properties per analysed attribute, in schema order, with keys name (String), chi2 and
     * chi2max (both Double); null until runAnalysis runs.
     */
    private Vector<Properties> m_vecResults = null;
    
    private NumberFormat m_nf = new DecimalFormat("#.##");

    public Stucco( FlatRelation relation, String strClassAtt, double p_dAlpha) {
        m_relation = relation;
        m_strClassAtt = strClassAtt;
        m_dAlpha = p_dAlpha;
    }

    /**
     * leitet die STUCCO-Analyse ein, die Resultate
     * werden im internen Vector gespeichert
     */
    public void runAnalysis() {
        // Replaced on every call, so a second run does not append to the rows of an earlier one.
        m_vecResults = new Vector<Properties>();
                
        IAttribute attClass = m_relation.schema().attribute(
                m_strClassAtt);
        // Class marginal: each tuple carries one class value, and its weight is used as that
        // value's count, giving the rows of the contingency table.
        IRelation relMarC   = m_relation.getMarginal( attClass,
                attClass);

        // Attributes are compared to the class by reference, so only the class attribute itself is
        // skipped.
        for (IAttribute attrAtt : m_relation.schema().attributes()) {
            if (attrAtt == attClass)
                continue;
            s_log.info("- " + attrAtt.name() + " ----------------------------------------------------------");

            // joint A & C
            Vector<IAttribute> vecAtts = new Vector<IAttribute>();
            vecAtts.addAll(m_relation.schema().attributes());
            vecAtts.remove(attrAtt);
            vecAtts.remove(attClass);

            // Removing every attribute except the current one and the class leaves their joint
            // counts, which are the observed cells.
            IRelation relJM = m_relation.marginalize(vecAtts);
            
            vecAtts.clear();
            vecAtts.add(attClass);
            // Removing the class from that joint leaves the current attribute's own counts, which
            // are the columns of the contingency table.
            IRelation relMar = relJM.marginalize(vecAtts);
            
            // chi2 = sum((obs(i, j) - exp(i, j))^2 / exp(i, j))
            double dChi2 = 0.0;
            for (Iterator iA = relMarC.tupleIterator(); iA.hasNext();) {
               final ITuple tupleA = (ITuple)iA.next();
               for (Iterator iB = relMar.tupleIterator(); iB.hasNext();) {
                     final ITuple tupleB = (ITuple)iB.next();
                     // Produkt der Einzelwahrscheinlichkeiten in Bezug zur Gesamtzahl
                     // ist Grundlage fuer die erwartete Zahl (weights, nicht ganzzahlig)
                     double dExp = tupleA.getWeight()*tupleB.getWeight() / m_relation.getTupleCount();
                     // Expected count under independence is class count times attribute count over
                     // the number of tuples, e.g. 30 * 20 / 100 = 6; a cell below 1 is only logged
                     // and still enters the sum.
                     if (dExp < 1) {
                        // erwartete Zahl muss >= 1 sein, sonst kann sie nicht benutzt werden
                        s_log.warn(attrAtt.name() + "=" + tupleB.getValue(attrAtt).getNominal() + 
                              ", " + attClass.name() + "=" + tupleA.getValue(attClass).getNominal() + " " + 
                              "have an expected value < 1");
                     }
                     // beobachtete Zahl wird ueber die Merkmale bestimmt
                     double dObs = 0.0;
                     // The observed count is looked up in the joint by a tuple holding just this
                     // class value and this attribute value.
                     ITuple tupleObs = new Tuple();
                     try {
                        tupleObs.setValue(attClass, tupleA.getValue(attClass));
                        tupleObs.setValue(attrAtt, tupleB.getValue(attrAtt));
                        try {
                            // A combination absent from the joint throws TupleNotFoundException
                            // and leaves dObs at 0, so the cell still adds (0 - 6)^2 / 6 = 6 for
                            // an expected count of 6.
                            dObs = relJM.find(tupleObs).getWeight();
                            // Observed counts below 10 are logged as a warning but still used in
                            // the sum.
                            if (dObs < 10) {
                                // beobachtete Zahl muss >= 10 sein, sonst kann sie nicht benutzt werden
                                s_log.warn(attrAtt.name() + "=" + tupleB.getValue(attrAtt).getNominal() + 
                                      ", " + attClass.name() + "=" + tupleA.getValue(attClass).getNominal() + " " + 
                                      "have an absolute value < 10");
                            }
                        } catch (TupleNotFoundException e) {
                            // 0 wird dann schon zur Berechnung benutzt...
                        }
                        // obs(i,j)-exp(i,j)
                        dChi2 += (dObs - dExp)*(dObs - dExp)/dExp;
                     } catch (Exception e) {
                        // Any other failure while building or reading the cell is logged, and that
                        // cell is left out of the sum.
                        s_log.error(e);
                     }
               }
         }
         
         Properties proResults = new Properties();
         proResults.put("name", attrAtt.name());
         proResults.put("chi2", dChi2);
         
         // Freiheitsgrade ergeben sich aus (r-1)*(c-1)
         // wobei r die Zahl der Zeilen = Anzahl der Auspraegungen der class Var sind
         // und c die Zahl der Attribut Auspraegungen
         double dDegFreedom = 
            (attClass.card()-1)*(attrAtt.card()-1);
         
         // Degrees of freedom are computed in int and then widened, e.g. 2 class values and 3
         // attribute values give (2-1)*(3-1) = 2.
         ChiSquaredDistribution chi2 = new ChiSquaredDistributionImpl(dDegFreedom);
         
         double dChi2Max;
        try {
            // The critical value is the 1-alpha quantile; with alpha 0.05 and 2 degrees of freedom
            // it is about 5.99.
            dChi2Max = chi2.inverseCumulativeProbability(1-m_dAlpha);
            s_log.info("chi2(" + dDegFreedom + ";1-" + m_dAlpha + ")=" + dChi2Max);
            proResults.put("chi2max", dChi2Max);
        } catch (MathException e) {
            e.printStackTrace();
            // When the quantile cannot be computed, the attribute gets no row at all, so the table
            // can have fewer rows than there are attributes.
            continue;
        }
         
         s_log.info("chi2=" + dChi2);
         
         // Exceeding the critical value rejects independence at level alpha; here it is only
         // logged, and getValueAt derives the same flag itself.
         if (dChi2 > dChi2Max) {
            // Merkmal nicht unabhaengig von class
            s_log.info(attrAtt.name() + " not independent from class, chi2=" + dChi2);
         }
         
         m_vecResults.add(proResults);    
      }

   }

   /**
    * The listener methods do nothing and the model fires no events, so runAnalysis has to finish
    * before a JTable reads the model.
    */
   public void addTableModelListener(TableModelListener l) {
   }

   /**
    * Column types match what getValueAt returns, so sorting and rendering treat column 1 as
    * numbers and column 2 as check boxes.
    */
   public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
         case 0:
            return String.class;
         case 1:
            return Double.class;
         case 2:
            return Boolean.class;
         default:
            return String.class;
      }
   }

   public int getColumnCount() {
      return 3;
   }

   public String getColumnName(int columnIndex) {

      switch (columnIndex) {
         case 0:
            return "Attribute";
         case 1:
            return "Chi^2 value";
         case 2:
            return "Chi^2 threshold";
         default:
            return "";
      }

   }

   /**
    * Throws NullPointerException until runAnalysis has run.
    */
   public int getRowCount() {
      return m_vecResults.size();
   }

   public Object getValueAt(int rowIndex, int columnIndex) {
      Properties proResult = m_vecResults.get(rowIndex);
      
      switch (columnIndex) {
         case 0:
            return proResult.get("name");
         case 1:
            return proResult.get("chi2");
         case 2:
            // True when the chi-square exceeds the critical value, i.e. the attribute is not
            // independent of the class; both casts rely on the entries being Double.
            return (Double)proResult.get("chi2max") < (Double)proResult.get("chi2");
         default:
            return "";
      }

   }

   public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
   }

   public void removeTableModelListener(TableModelListener l) {
   }

   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // not implemented
   }

    

}
