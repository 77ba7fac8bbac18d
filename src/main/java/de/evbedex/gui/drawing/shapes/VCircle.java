/*
 * Circle of radius 40 centred on the inherited m_x/m_y. With the centre at (0,0), updateShape
 * yields the box (-40,-40,80,80).
 */
package de.evbedex.gui.drawing.shapes;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class VCircle extends VBase
{
	private double m_r = 40;
	

	public boolean contains(Point2D p_pt) {
		return m_shape.contains(p_pt);
	}
	
	@Override
	protected void updateShape() {
		m_shape = new Ellipse2D.Double(m_x-m_r, m_y-m_r, 2*m_r, 2*m_r);
	}

	public VCircle() {
		updateShape();
	}


	
	
}
