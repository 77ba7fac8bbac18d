/*
 * A static initializer builds four fuzzy partitions, for lift, confidence, recall and support,
 * each with five sets from much_decr to much_incr. It then defines eleven antecedents that each
 * name one or two sets from these partitions, stores them in a private vector in a fixed order,
 * and exposes that vector through a read-only ListModel. All of this runs once, when the class is
 * first initialized.
 */
package evsazo.temporal.rules;

import de.evbedex.fuzzy.FuzzyPartition;
import de.evbedex.fuzzy.sets.LeftOpenFuzzySet;
import de.evbedex.fuzzy.sets.RightOpenFuzzySet;
import de.evbedex.fuzzy.sets.TrapezoidFuzzySet;
import de.evbedex.rules.heuristics.ConfidenceHeuristic;
import de.evbedex.rules.heuristics.LiftHeuristic;
import de.evbedex.rules.heuristics.RecallHeuristic;
import de.evbedex.rules.heuristics.SupportHeuristic;

import evsazo.temporal.rules.fuzzy.FuzzyAntecedence;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;

/**
 * The fuzzy itemsets and its definitions for the prototype.
 * 
 * <ul>
 * <li>no condition</li>
 * <li>unchanged Lift, Conf incr</li>
 * <li>unchanged Lift</li>
 * <li>Lift, Conf incr</li>
 * <li>Lift incr</li>
 * <li>Lift muchincr</li>
 * <li>Lift, Supp incr</li>
 * <li>Recall incr</li>
 * <li>Support incr</li>
 * <li>Confidence decr</li>
 * <li>Lift &amp; Support decr</li>
 * </ul>
 */
public class FuzzyConcepts
    {
    /**
     * Filled only inside the static block; the list model reads from it, so list indices 0 to 10
     * follow the order of the add calls.
     */
    private static Vector<FuzzyAntecedence> s_vecConcepts = new Vector<FuzzyAntecedence>();
    
    /**
     * Stays null until class initialization has finished.
     */
    public static ListModel s_listConcepts = null;
    
    static
    	{
    	//
    	//	construct fuzzy partitions
    	//
    	
		FuzzyPartition ptnLift = new FuzzyPartition(LiftHeuristic.class);
		// Lift uses a 0.2 step between set peaks. Each inner set's two middle parameters are
		// equal, so it peaks at a single point; incr, for example, rises from 0 to its peak at 0.2
		// and falls back at 0.4. Neighbouring sets therefore overlap and meet at each other's
		// peaks.
		ptnLift.addSet(new LeftOpenFuzzySet("much_decr", -0.4, -0.2));
		ptnLift.addSet(new TrapezoidFuzzySet("decr", -0.4, -0.2, -0.2, 0));
		ptnLift.addSet(new TrapezoidFuzzySet("unchanged", -0.2, 0, 0, 0.2));
		ptnLift.addSet(new TrapezoidFuzzySet("incr", 0, 0.2, 0.2, 0.4));
		ptnLift.addSet(new RightOpenFuzzySet("much_incr", 0.2, 0.4));
		
		// Same five-set shape as lift, with the breakpoints halved to a 0.1 step.
		FuzzyPartition ptnConfidence = new FuzzyPartition(ConfidenceHeuristic.class);
		ptnConfidence.addSet(new LeftOpenFuzzySet("much_decr", -0.2, -0.1));
		ptnConfidence.addSet(new TrapezoidFuzzySet("decr", -0.2, -0.1, -0.1, 0));
		ptnConfidence.addSet(new TrapezoidFuzzySet("unchanged", -0.1, 0, 0, 0.1));
		ptnConfidence.addSet(new TrapezoidFuzzySet("incr", 0, 0.1, 0.1, 0.2));
		ptnConfidence.addSet(new RightOpenFuzzySet("much_incr", 0.1, 0.2));
		
		// The step halves again to 0.05.
		FuzzyPartition ptnRecall = new FuzzyPartition(RecallHeuristic.class);
		ptnRecall.addSet(new LeftOpenFuzzySet("much_decr", -0.1, -0.05));
		ptnRecall.addSet(new TrapezoidFuzzySet("decr", -0.1, -0.05, -0.05, 0));
		ptnRecall.addSet(new TrapezoidFuzzySet("unchanged", -0.05, 0, 0, 0.05));
		ptnRecall.addSet(new TrapezoidFuzzySet("incr", 0, 0.05, 0.05, 0.1));
		ptnRecall.addSet(new RightOpenFuzzySet("much_incr", 0.05, 0.1));
		
		// The narrowest partition, with a 0.025 step.
		FuzzyPartition ptnSupport = new FuzzyPartition(SupportHeuristic.class);
		ptnSupport.addSet(new LeftOpenFuzzySet("much_decr", -0.05, -0.025));
		ptnSupport.addSet(new TrapezoidFuzzySet("decr", -0.05, -0.025, -0.025, 0));
		ptnSupport.addSet(new TrapezoidFuzzySet("unchanged", -0.025, 0, 0, 0.025));
		ptnSupport.addSet(new TrapezoidFuzzySet("incr", 0, 0.025, 0.025, 0.05));
		ptnSupport.addSet(new RightOpenFuzzySet("much_incr", 0.025, 0.05));
		
		//
		// create fuzzy conditions
		//
		FuzzyAntecedence cnd1 = new FuzzyAntecedence();
			
		// cnd1 gets no condition at all and becomes the first list entry. The antecedents below
		// pair a partition with a set name, and those names refer to the names passed to addSet
		// above.
		FuzzyAntecedence cnd2 = new FuzzyAntecedence();
		cnd2.addCondition(ptnLift, "unchanged");
		cnd2.addCondition(ptnConfidence, "incr");
		
		FuzzyAntecedence cnd3 = new FuzzyAntecedence();
		cnd3.addCondition(ptnLift, "unchanged");
		
		FuzzyAntecedence cnd4 = new FuzzyAntecedence();
		cnd4.addCondition(ptnLift, "incr");
		cnd4.addCondition(ptnConfidence,"incr");
		
		FuzzyAntecedence cnd5 = new FuzzyAntecedence();
		cnd5.addCondition(ptnLift, "incr");
		
		FuzzyAntecedence cnd6 = new FuzzyAntecedence();
		cnd6.addCondition(ptnLift, "much_incr");
		
		FuzzyAntecedence cnd7 = new FuzzyAntecedence();
		cnd7.addCondition(ptnLift, "incr");
		cnd7.addCondition(ptnSupport,"incr");
		
		FuzzyAntecedence cnd8 = new FuzzyAntecedence();
		cnd8.addCondition(ptnRecall, "incr");

		FuzzyAntecedence cnd9 = new FuzzyAntecedence();
		cnd9.addCondition(ptnSupport, "incr");
		
		FuzzyAntecedence cnd10 = new FuzzyAntecedence();
		cnd10.addCondition(ptnConfidence, "decr");
		
		FuzzyAntecedence cnd11 = new FuzzyAntecedence();
		cnd11.addCondition(ptnLift, "decr");
		cnd11.addCondition(ptnSupport, "decr");
		
		//
		//	add items to the existing concepts
		//
		s_vecConcepts.add(cnd1);
		// This add order sets the list positions and matches the sequence in the class javadoc.
		s_vecConcepts.add(cnd2);
		s_vecConcepts.add(cnd3);
		s_vecConcepts.add(cnd4);
		s_vecConcepts.add(cnd5);
		s_vecConcepts.add(cnd6);
		s_vecConcepts.add(cnd7);
		s_vecConcepts.add(cnd8);
		s_vecConcepts.add(cnd9);
		s_vecConcepts.add(cnd10);
		s_vecConcepts.add(cnd11);
		
		//
		//	create concept list data source
		//
		s_listConcepts = new ListModel()
			{
				// The listener methods keep no listeners and send no events; the vector is
				// complete before the model is created and never changes afterwards.
				public void addListDataListener(ListDataListener listener)
					{
					}

				public Object getElementAt(int idx)
					{
					// An index outside 0 to 10 makes Vector.get throw
					// ArrayIndexOutOfBoundsException.
					return s_vecConcepts.get(idx);
					}

				public int getSize()
					{
					// Always 11, the number of antecedents added above.
					return s_vecConcepts.size();
					}

				public void removeListDataListener(ListDataListener listener)
					{
					}};
    	}
    }
