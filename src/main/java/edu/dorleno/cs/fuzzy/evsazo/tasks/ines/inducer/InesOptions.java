/*
 * Holds the fixed code/description tables for the native program's search algorithms and
 * evaluation measures, and turns them into shared static Pair vectors. Slots and combo boxes offer
 * these vectors as their choices. Each instance also owns three combo box models built on those
 * vectors. Its mode flag picks which measure model is exposed: probabilistic when false,
 * possibilistic when true. isSymmetricEvalMeas lets callers reject measures that a given search
 * algorithm cannot use.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer;

import evsazo.core.tasks.slots.Pair;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public final class InesOptions {

   /**
    * Each row is {code, description}. The code is what gets passed to the native program and
    * compared in selections; the description is what users see.
    */
   private static final String[][] SEARCH_ALGS = {
      {"none",          "No search, only parameter estimation"},
      {"owst",          "Optimum Weight Spanning Tree Construction"},
      {"extst",         "Optimum Weight Spanning Tree Extension"},
      {"topord",        "Greedy Condition Selection on Topological Order"},
      {"noloop",        "Greedy Condition Selection Avoiding Loops"},
      {"unres",         "Greedy Condition Selection Without Restrictions"},
      {"ciheur1",       "Conditional Independence Tests (Heuristic 1)"},
      {"ciheur2",       "Conditional Independence Tests (Heuristic 2)"},
      {"cistrict",      "Conditional Independence Tests (strict)"},
      {"sian",          "Hypertree Simulated Annealing"}
   };
   
   private static final String[][] MEASURES_PROB = {
      {"none",          "No Measure"},
      {"infgain",       "Information Gain"},
      {"infgbal",       "Balanced Information Gain"},
      {"infgr",         "Information Gain Ratio"},
      {"infsgr1",       "Symmetric Information Gain Ratio 1"},
      {"infsgr2",       "Symmetric Information Gain Ratio 2"},
      {"qigain",        "Quadratic Information Gain"},
      {"qigbal",        "Balanced Quadratic Information Gain"},
      {"qigr",          "Quadratic Information Gain Ratio"},
      {"qisgr1",        "Symmetric Quadratic Informatino Gain Ratio 1"},
      {"qisgr2",        "Symmetric Quadratic Informatino Gain Ratio 2"},
      {"gini",          "Gini-Index"},
      {"ginisym",       "Symmetric Gini-Index"},
      {"ginimod",       "Modified Gini-Index"},
      {"relief",        "Relief-Measure"},
      {"wdiff",         "Sum of Weighted Differences"},
      {"chi2",          "Chi^2-Measure"},
      {"chi2nrm",       "Normalized Chi^2-Measure"},
      {"wevid",         "Weight of Evidence"},
      {"relev",         "Relevance"},
      {"bdm",           "Bayesian-Dirichlet / K2-Metric"},
      {"bdmod",         "Modified Bayesian-Dirichlet / K2-Metric"},
      {"rdlrel",        "Reduction of Description Length (rel. freq.)"},
      {"rdlabs",        "Reduction of Description Length (abs. freq.)"},
      {"stoco",         "Stochastic Complexity"}
   };
   
   /**
    * Several codes, "wdiff" and "chi2", also occur in MEASURES_PROB, but here they carry different
    * descriptions.
    */
   private static final String[][] MEASURES_POSS = {
      {"spcgain",       "specificity gain"},
      {"spcgbal",       "balanced specificity gain"},
      {"spcgr",         "specificity gain ratio"},
      {"spcsgr1",       "symmetric specificity gain ratio 1"},
      {"spcsgr2",       "symmetric specificity gain ratio 2"},
      {"wdiff",         "sum of weighted differences"},
      {"chi2",          "chi^2 measure"},
      {"mutspc",        "mutual specificity"}
   };
   
   /**
    * These lists must use exactly the codes from the measure tables, because isSymmetricEvalMeas
    * matches by string equality.
    */
   private static final String[] SYMM_MEAS_PROB = {
      "infgain", "infsgr1", "infsgr2", "qigain", "qisgr1", "qisgr2", "ginisym", "wdiff", "chi2",
      "chi2nrm"
   };
   
   private static final String[] SYMM_MEAS_POSS = {
      "spcgain", "spcsgr1", "spcsgr2", "wdiff", "chi2", "mutspc"
   };
   
   /**
    * The static vectors are filled once in the static block below, before any instance field
    * builds a combo box model from them.
    */
   private static Vector<Pair<String>> vecSearchAlgs = new Vector<Pair<String>>();
   
   private static Vector<Pair<String>> vecMeasuresProb = new Vector<Pair<String>>();
   
   private static Vector<Pair<String>> vecMeasuresPoss = new Vector<Pair<String>>();
   
   static {
      for (int i = 0; i < SEARCH_ALGS.length; ++i)
         vecSearchAlgs.add(new Pair<String>(SEARCH_ALGS[i][0], SEARCH_ALGS[i][1]));
      
      for (int i = 0; i < MEASURES_PROB.length; ++i)
         vecMeasuresProb.add(new Pair<String>(MEASURES_PROB[i][0], MEASURES_PROB[i][1]));
      
      for (int i = 0; i < MEASURES_POSS.length; ++i)
         vecMeasuresPoss.add(new Pair<String>(MEASURES_POSS[i][0], MEASURES_POSS[i][1]));
   }

   /**
    * Looks up the measure in the symmetric list for the chosen mode. For example, "chi2" counts as
    * symmetric in both modes, while "infgr" is never symmetric. The measure must be non-null,
    * since isElem calls equals on it.
    */
   public static boolean isSymmetricEvalMeas(boolean posses, String measure) {
      if (posses)
         return isElem(measure, SYMM_MEAS_POSS);
      else
         return isElem(measure, SYMM_MEAS_PROB);
   }

   /**
    * This is a linear scan with exact, case-sensitive matching. An empty array gives false.
    */
   private static boolean isElem(String name, String[] names) {
      for (int i = 0; i < names.length; ++i)
         if (name.equals(names[i]))
            return true;

      return false;
   }

   public static Vector<Pair<String>> getAlgorithms() {
      // Returns the shared static vector itself, so every caller sees the same instance.
      return vecSearchAlgs;
   }
   
   public static Vector<Pair<String>> getMeasuresProb() {
      return vecMeasuresProb;
   }
   
   public static Vector<Pair<String>> getMeasuresPoss() {
      return vecMeasuresPoss;
   }

   /**
    * Builds a new vector each call: the probabilistic entries first, then the possibilistic ones.
    * Codes found in both tables, such as "wdiff" and "chi2", appear twice. The result has 25 + 8 =
    * 33 entries.
    */
   public static Vector<Pair<String>> getMeasures() {
      Vector<Pair<String>> ret = new Vector<Pair<String>>(vecMeasuresProb);
      ret.addAll(vecMeasuresPoss);
      return ret;
   }

   /**
    * A combo box model over Pair items whose first element is the parameter code. It lets callers
    * select and read items by code instead of by item object.
    */
   public static class CustomComboBoxModel extends DefaultComboBoxModel {
      private static final long serialVersionUID = -1691537689452687830L;

      public CustomComboBoxModel(Vector<?> vector) {
         super(vector);
      }

      /**
       * Selects the first item whose code equals param. If no code matches, the current selection
       * stays as it was. The param must be non-null.
       */
      public void setSelectedParam(String param) {
         for (int i = 0; i < getSize(); ++i) {
            String value = ((Pair<String>)getElementAt(i)).getFirst();
            if (value.equals(param)) {
               super.setSelectedItem(getElementAt(i));
               break;
            }
         }
      }

      public String getSelectedParam() {
         // Assumes an item is selected and that it is a Pair, since the result is cast and
         // dereferenced.
         return ((Pair<String>)super.getSelectedItem()).getFirst();
      }
   }
   
   /**
    * These are per-instance models, so two InesOptions objects keep separate selections even
    * though they read the same static data.
    */
   private CustomComboBoxModel m_modelAlgs = new CustomComboBoxModel(vecSearchAlgs);
   
   private CustomComboBoxModel m_modelMeasuresProb = new CustomComboBoxModel(vecMeasuresProb);
   
   private CustomComboBoxModel m_modelMeasuresPoss = new CustomComboBoxModel(vecMeasuresPoss);
   
   /**
    * False means probabilistic measures and true means possibilistic ones. This matches the "-m"
    * flag that InesTaskOld adds when its mode slot is true.
    */
   private boolean m_bMode = false;
   
   public InesOptions() {
   }
   
   public CustomComboBoxModel getComboBoxModelAlgs() {
      return m_modelAlgs;
   }
   
   public CustomComboBoxModel getComboBoxModelMeasures() {
      // The measure model is picked on each call, so changing the mode switches which model
      // callers receive next.
      if (m_bMode)
         return m_modelMeasuresPoss;
      else
         return m_modelMeasuresProb;
   }

   public boolean getMode() {
      return m_bMode;
   }
   
   public void setMode(boolean mode) {
      m_bMode = mode;
   }
}
