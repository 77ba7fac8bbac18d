/*
 * Rectangle 100 wide and 50 high centred on the inherited location. At (0,0), updateShape yields
 * the box (-50,-25,100,50).
 */
package de.evbedex.gui.drawing.shapes;

import java.awt.geom.Rectangle2D;

public class VRect extends VBase
{
	private double m_w = 100, m_h = 50;
	
	
	
	
	public VRect() {
		super();
		updateShape();
	}





	@Override
	protected void updateShape() {
		m_shape = new Rectangle2D.Double(m_x - m_w/2d, m_y - m_h/2d, m_w, m_h);
	}

	

}
