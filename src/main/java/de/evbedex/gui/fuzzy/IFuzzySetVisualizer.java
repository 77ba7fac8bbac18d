/*
 * Draws a fuzzy set through an ICoords mapping, locates its handles and is told when one moves.
 */
package de.evbedex.gui.fuzzy;

import de.evbedex.gui.drawing.anim.IVisualArtifact;

import java.awt.Graphics;
import java.awt.geom.Point2D;

public interface IFuzzySetVisualizer extends IVisualArtifact
{

	void paint(Graphics p_g, ICoords p_sc);


	Handle getHandleAt(Point2D p_ptEst, ICoords p_sc);


	void handleChanged();


}
