/*
 * Serializable holder that calcCptDataset fills with the plotted data series, the per-condition
 * support markers and the right-hand-side value markers.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.model;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataset;

import java.io.Serializable;
import java.util.Vector;

public class CptAnalyzationResult implements Serializable
{
	public XyzDataset	dataset = null;
	public Vector		vecSupportMarkers = null;
	public Vector 		vecRhsSupportMarkers = null;

}
