/*
 * Provides the ines search algorithm codes and descriptions as a static Pair vector, and combo box
 * models that select and report entries by code. The table holds the same ten rows as the search
 * algorithm table in InesOptions.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer;

import evsazo.core.tasks.slots.Pair;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

final public class InesSearchAlgorithms {

	final private static String[][] search_algorithms = { 
		{ "none", "No search, only parameter estimation" }, 
		{ "owst", "Optimum Weight Spanning Tree Construction" }, 
		{ "extst", "Optimum Weight Spanning Tree Extension" }, 
		{ "topord", "Greedy Condition Selection on Topological Order" },
		{ "noloop", "Greedy Condition Selection Avoiding Loops" }, 
		{ "unres", "Greedy Condition Selection Without Restrictions" },
		{ "ciheur1", "Conditional Independence Tests (Heuristic 1)" }, 
		{ "ciheur2", "Conditional Independence Tests (Heuristic 2)" },
		{ "cistrict", "Conditional Independence Tests (strict)" },
		{ "sian", "Hypertree Simulated Annealing" } 
		};

	/**
	 * This vector is filled once by the static block and shared by getAlgorithms and every model
	 * that getComboBoxModel creates.
	 */
	private static Vector<Pair<String>> s_vecSearchAlgs = new Vector<Pair<String>>();

	static {
		for (int i = 0; i < search_algorithms.length; ++i) {
			s_vecSearchAlgs.add(new Pair<String>(search_algorithms[i][0], search_algorithms[i][1]));
		}
	}

	public static Vector<Pair<String>> getAlgorithms() {
		return s_vecSearchAlgs;
	}
	
	public static ComboBoxModel getComboBoxModel() {
		// Creates a fresh model on each call, so each caller gets its own selection over the
		// shared vector.
		return new CustomComboBoxModel(s_vecSearchAlgs);
	}
	
	public static class CustomComboBoxModel extends DefaultComboBoxModel {
		public CustomComboBoxModel(Vector<?> vector) {
			super(vector);
		}
		
		/**
		 * Selects the first entry whose code equals the argument. An unknown code leaves the
		 * selection unchanged.
		 */
		public void setSelectedAlgorithm(String algorithm) {
			for (int i = 0; i < getSize(); ++i) {
				String value = ((Pair<String>)getElementAt(i)).getFirst();
				if (value.equals(algorithm)) {
					super.setSelectedItem(getElementAt(i));
					break;
				}
			}
		}
		
		public String getSelectedAlgorithm() {
			// Requires a selected Pair item and returns its code, not its description.
			return ((Pair<String>)super.getSelectedItem()).getFirst();
		}
	}
}
