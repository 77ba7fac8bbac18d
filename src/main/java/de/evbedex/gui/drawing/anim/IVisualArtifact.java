package de.evbedex.gui.drawing.anim;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * Drawn by NSandbox, which keeps its artifacts in a front-to-back list.
 */
public interface IVisualArtifact {

	public Point2D.Double getLocation();

	public double getX();

	public double getY();

	public void setLocation(Point2D pt);

	public void setLocation(double x, double y);

	public void setX(double x);

	public void setY(double y);

	public void paint(Graphics g);

	public boolean contains(Point2D ptUserClickCoords);

	/**
	 * returns true if the event was consumed.
	 * @param e the event to handle
	 * @param b a boolean flag which indicates if the event was consumed before.
	 * @return true if the event was consumed (by this artifact)
	 */
	public boolean dispatchUiEvent(InputEvent e, boolean b);
	
	/**
	 * set the parent (= the visual artifact that owns this artifact).
	 * @param va the owning artifact
	 */
	public void setParentArtifact(IVisualArtifact va);
	
	
	/**
	 * set the parent (= the component that owns this artifact).
	 * this method is called (e.g.) by the "add()" method of 
	 * NSandbox
	 * @param comp the owning component
	 */
	public void setParentComponent(JComponent comp);
	
	

}
