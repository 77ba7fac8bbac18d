/*
 * Square marker that a user drags sideways to edit a fuzzy set. Its location is kept in data units
 * and the drawn square in scaled units, using the ICoords given at construction. A left press
 * inside focuses it and a release unfocuses it. A drag while focused sets x to the pointer's data
 * x, then notifies the parent visualizer. The focus flag is the only state linking these events.
 */
package de.evbedex.gui.fuzzy;

import de.evbedex.gui.drawing.anim.IVisualArtifact;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class Handle implements IVisualArtifact
{

	public static final Color SELECTED_COLOR   = new Color(230, 0, 0);
	public static final Color UNSELECTED_COLOR = new Color(230, 230, 150);

	
	protected double m_x, m_y;	
	/**
	 * Half the side length of the square in scaled units, so the square is 6 wide.
	 */
	protected double m_s = 3;
	private boolean m_bFocused = false;
	private ICoords m_sc = null;

	private Rectangle2D.Double m_shape = null;
	private IFuzzySetVisualizer m_fsvisParent = null;
	

	public Handle(double p_x, double p_y, ICoords p_sc, IFuzzySetVisualizer p_fsvis) {
		m_sc = p_sc;
		m_fsvisParent = p_fsvis;
		// m_sc is assigned before setLocation because updateShape reads its scale factors.
		setLocation(p_x, p_y);
	}

	@Override
	public Point2D.Double getLocation() {
		return new Point2D.Double(m_x, m_y);
	}


	
	@Override
	public void setLocation(double p_x, double p_y) {
		m_x = p_x; m_y = p_y;
		updateShape();
	}

	@Override
	public void setX(double p_x) {
		m_x = p_x;
		updateShape();
	}

	@Override
	public void setY(double p_y) {
		m_y = p_y;
		updateShape();
	}

	@Override
	public void setLocation(Point2D p_pt) {
		setLocation(p_pt.getX(), p_pt.getY());
	}


	
	private void updateShape() {
			// Centred on the scaled point: with x=2, scaleX=10 and m_s=3, the square spans 17 to
			// 23.
			m_shape = new Rectangle2D.Double(
					m_x * m_sc.getScaleX() - m_s,  m_y * m_sc.getScaleY() - m_s,
					2*m_s,                         2*m_s);
	}

	
	@Override
	public void paint(Graphics p_g) {
		paint(p_g, null);		
	}



	@Override
	public double getX() {
		return m_x;
	}

	@Override
	public double getY() {
		return m_y;
	}



	public void paint(Graphics p_g, ICoords p_sc) {
		// draw on a copy so the caller's graphics state stays untouched
		Graphics2D g2 = (Graphics2D) p_g.create();

		if (p_sc == null)
		{
			p_sc = new UnityScaled();
		}
		
		try
		{
			g2.setColor(this.m_bFocused ? Color.RED : Color.BLACK);
			g2.draw(m_shape);
		}
		finally
		{
			g2.dispose();
		}
	}
	
	
	
	@Override
	public boolean contains(Point2D p_pt) {
		return m_shape.contains(p_pt);
	}

	
	
	public void setFocused(boolean p_bFocused) {

		m_bFocused = p_bFocused;
	}


	public void consumeMouseDraggedEvent(MouseEvent p_ev) {
		
	}
	
	@Override
	public boolean dispatchUiEvent(InputEvent p_e, boolean p_bConsumed) {

		if (p_e instanceof MouseEvent)
		{
			MouseEvent ev = (MouseEvent) p_e;
			
			if (SwingUtilities.isLeftMouseButton(ev))
			{
				// das hier ist für mousePressed, DragX und DragY
				Point2D.Double ptUser = m_sc.getUserCoordsFromScreenCoords(ev.getPoint());
		        // Hit testing uses user coordinates, while dragging writes data coordinates.
		        Point2D.Double ptData = m_sc.getDataCoordsFromScreenCoords(ev.getPoint());

		        switch (ev.getID())
		        {
		        case MouseEvent.MOUSE_PRESSED:
		        	// Every press re-evaluates focus, so pressing elsewhere drops it.
		        	setFocused(contains(ptUser));
		        	break;
		        
		        case MouseEvent.MOUSE_RELEASED:
		        	setFocused(false);
		        	break;
		        
		        case MouseEvent.MOUSE_DRAGGED:
		        	if (m_bFocused)
		        	{
		        		// y is left unchanged, so the handle only slides horizontally.
		        		setX(ptData.getX());
		        		m_fsvisParent.handleChanged();
		        	}
		        	break;
		        }
			}
		}
		// The incoming flag is returned as is; this handle never marks an event consumed.
		return p_bConsumed;
	}

	@Override
	public void setParentArtifact(IVisualArtifact p_va) {
		
	}

	@Override
	public void setParentComponent(JComponent p_c) {
		
	}


}
