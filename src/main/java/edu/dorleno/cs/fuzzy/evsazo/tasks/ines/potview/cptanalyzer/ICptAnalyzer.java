/*
 * Contract for a CPT analyzer view: setters supply the child attribute, parents, class values,
 * minimum coverage, heuristics and display options, and the two update methods redraw from them.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer;

import de.evbedex.rules.heuristics.IHeuristic;
import de.evbedex.table.common.intf.IAttribute;

import java.util.Vector;

public interface ICptAnalyzer {

	public void setAttribute(IAttribute attr);

	public void setParentsAttributes(Vector parents);

	public void setClassValues(Vector binaryClassValues);

	public void setMinimumCoverage(int minimumCoverage);

	public void setShowBubbles(boolean showBubbles);

	public void setRangeHeuristic(IHeuristic range);

	public void setDomainHeuristic(IHeuristic domain);

	public void setDataPointSize(double dataPointSize);

	public void setTitle(String title);
	
	/**
	 * A full update should follow setter changes; a selective update works on the current data.
	 */
	public void updateFull();

	public void updateSelective();
	
	public void setBubbleHeuristic(IHeuristic bubbleP);

	public void setAntialiased(boolean antialiased);
	
	public void setTransparent(boolean transparent);

}
