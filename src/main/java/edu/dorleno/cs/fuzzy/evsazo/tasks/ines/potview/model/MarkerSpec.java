/*
 * Axis marker pairing a float position with a text label; calcCptDataset sets positions to
 * probabilities.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.model;

import java.io.Serializable;

public class MarkerSpec implements Serializable
{
	public float	fPosition;
	public String 	strLabel;

	public MarkerSpec( float fPosition, String strLabel )
	{
		this.fPosition = fPosition;
		this.strLabel = strLabel;
	}
}
