package de.evbedex.gui.drawing.shapes;

import de.evbedex.gui.drawing.NSandbox;
import de.evbedex.gui.drawing.anim.IVisualArtifact;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public abstract class VBase implements IVisualArtifact
{

	
	protected NSandbox 	m_compParent 	= null;
	protected IVisualArtifact m_vaParent		= null;
	
	/**
	 * Position of the shape's centre; every setter rebuilds m_shape from it through updateShape().
	 */
	protected double m_x, m_y;
	/**
	 * Stays null until a subclass calls updateShape(), and contains() and paint() need it to be
	 * set.
	 */
	protected Shape m_shape = null;
	protected boolean m_bSelected = false;
	
	/**
	 * Both are set together when a press selects this shape, and read back while it is dragged.
	 */
	private Point2D.Double m_ptPressed = null;
	private Point2D.Double m_ptOrigLoc = null;
	

	public VBase() {
		m_x = m_y = 0d;
	}
	
	
	
	/*
	 * 	evaluate "m_x / m_y / width / height"-members and set shape accordingly
	 * 
	 */
	protected abstract void updateShape();


	
	@Override
	public Point2D.Double getLocation() {
		
		return new Point2D.Double(m_x, m_y);
	}

	@Override
	public double getX() {

		return m_x;
	}

	@Override
	public double getY() {

		return m_y;
	}



	@Override
	public boolean contains(Point2D p_pt) {
		
		return m_shape.contains(p_pt);
	}
	
	
	
	@Override
	public void paint(Graphics p_g) {
		// draw on a copy so the caller's graphics state stays untouched
		Graphics2D g2 = (Graphics2D) p_g.create();

		try
		{
			g2.setColor(Color.BLUE);
			g2.fill(m_shape);
			g2.setColor(this.m_bSelected ? Color.RED : Color.BLACK);
			g2.draw(m_shape);
		}
		finally
		{
			g2.dispose();
		}
	}

	
	

	@Override
	public void setLocation(Point2D p_pt) {
		m_x = p_pt.getX();
		m_y = p_pt.getY();
		updateShape();
	}

	@Override
	public void setLocation(double p_x, double p_y) {
		m_x = p_x;
		m_y = p_y;
		updateShape();
	}

	@Override
	public void setParentArtifact(IVisualArtifact p_va) {
		m_vaParent = p_va;
	}

	/**
	 * The component must be an NSandbox, otherwise the cast throws ClassCastException. Left-button
	 * events need it to be set.
	 */
	@Override
	public void setParentComponent(JComponent p_c) {
		m_compParent = (NSandbox) p_c;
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

	/**
	 * Returns true once this shape has taken the press, so artifacts handled after it see the
	 * event as consumed.
	 */
	@Override
	public boolean dispatchUiEvent(InputEvent p_e, boolean p_bConsumed) {
		
		if (p_e instanceof MouseEvent)
		{
			// ---- mouse specific
			MouseEvent ev = (MouseEvent) p_e;
			
			if (SwingUtilities.isLeftMouseButton(ev))
			{
				Point2D.Double ptUser = m_compParent.getUserCoordsFromScreenCoords(ev.getPoint());
				
				switch (ev.getID())
				{
				case MouseEvent.MOUSE_DRAGGED:
					if (this.m_bSelected)
					{
						// dx und dy bestimmen!
						final double dx = ptUser.getX() - (m_ptPressed.getX() - m_ptOrigLoc.getX());
						final double dy = ptUser.getY() - (m_ptPressed.getY() - m_ptOrigLoc.getY());
						this.setLocation(new Point2D.Double(dx, dy));
					}
					break;
					
				case MouseEvent.MOUSE_PRESSED:
					
					if (this.contains(ptUser))
					{
						// The press counts for only one artifact, so this shape stays deselected
						// even when hit.
						if (p_bConsumed)
						{
							// it has been consumed by someone else... other component wins.
							this.m_bSelected = false;
						}
						else
						{
							// ------ we received the mouse pressed event, although we were not selected...
							// ------ but the user has clicked on us... we're gonna be the selected
							// ------ object then
							this.m_bSelected = true;
							
							p_bConsumed = true;
							m_ptPressed = ptUser;
							m_ptOrigLoc = this.getLocation();
							
							// ------ notify our parent that it should take us to the
							// ------ foreground
							m_compParent.scheduleBringToFront(this);
						}
					}
					else
					{
						// ------ we still received the mouse pressed event, and
						// ------ we must be deselected, because the user clicked 
						// ------ outside of us
						this.m_bSelected = false;
					}
					break;
					
				case MouseEvent.MOUSE_RELEASED:
					break;
					
				}
			}
		}
		return p_bConsumed;
	}
	
}
