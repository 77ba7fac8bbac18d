/*
 * Holds a rubber-band edge while a new edge is dragged out: a fixed start point and an end point
 * moved by setEndPoint. getLine returns the current segment, and paint draws it as a red arrow.
 */
package de.evbedex.graph.misc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * A dummy candidate for drawing new edges.
 */
public class EdgeCandidate {
  private double m_x0;
  private double m_y0;
  private double m_x1;
  private double m_y1;

  public EdgeCandidate( Point2D pt0 ) {
    m_x0 = pt0.getX( );
    m_y0 = pt0.getY( );
    // The end starts on the start point, so paint draws nothing until setEndPoint moves it,
    // because ArrowLine skips equal points.
    m_x1 = m_x0;
    m_y1 = m_y0;
  }

  public void setEndPoint( Point2D pt1 ) {
    m_x1 = pt1.getX( );
    m_y1 = pt1.getY( );
  }

  public Line2D getLine( ) {
    return new Line2D.Double( m_x0, m_y0, m_x1, m_y1 );
  }

  public void paint( final Graphics g ) {
    Graphics2D g2 = (Graphics2D) g.create( );
    try {
      g2.setColor( Color.RED );
      ArrowLine line = new ArrowLine( new Point2D.Double( m_x0, m_y0 ),
              new Point2D.Double( m_x1, m_y1 ) );
      line.paint( g2 );
    } finally {
      g2.dispose( );
    }
  }

}
