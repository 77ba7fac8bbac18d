/*
 * Identity mapping with scale 1 on both axes. The overload taking Point2D.Double returns its
 * argument unchanged; a java.awt.Point argument resolves to the interface method instead.
 */
package de.evbedex.gui.fuzzy;

import java.awt.Point;
import java.awt.geom.Point2D;

public class UnityScaled implements ICoords
{

	@Override
	public double getScaleX() {
		return 1;
	}

	@Override
	public double getScaleY() {
		return 1;
	}

	public Point2D.Double getUserCoordsFromScreenCoords(Point2D.Double p_ptScreen) {
		return p_ptScreen;
	}

	@Override
	public Point2D.Double getDataCoordsFromScreenCoords(Point p_ptScreen) {
		return null;
	}

	@Override
	public Point2D.Double getUserCoordsFromScreenCoords(Point p_ptScreen) {
		return null;
	}
	
}
