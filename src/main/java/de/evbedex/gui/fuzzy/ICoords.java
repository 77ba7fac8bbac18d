package de.evbedex.gui.fuzzy;

import java.awt.Point;
import java.awt.geom.Point2D;

public interface ICoords
{

	/**
	 * Handle multiplies data coordinates by these factors to build its hit box, which is then
	 * tested against user coordinates.
	 */
	double getScaleX();

	double getScaleY();


	/**
	 * 
	 * @param p_ptScreen Screen-Koordinate (bezogen auf Screen, also absolut)
	 * @return user coords, d.h. die externe Repräsentation der eigentlichen
	 * 		Koordinaten.  Im Gegensatz zu den "Absolute Anti-Aliased Koordinaten (AA-Koordinaten)"
	 * 		ist die y-Achse nicht "gekippt"... hier bedeutet y=1 eben y=1
	 */
	Point2D.Double getUserCoordsFromScreenCoords(Point p_ptScreen);
	
	
	/**
	 * Handle moves itself to the x of this result while it is dragged.
	 */
	Point2D.Double getDataCoordsFromScreenCoords(Point p_ptScreen);
	


}
