package de.evbedex.graph.misc;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Visualize a selection / drag.
 */
public class Selection {
  private double m_x;
  private double m_y;
  private double m_w;
  private double m_h;

  /**
   * The start point stays fixed as the anchor. Width and height are measured from it and go
   * negative when dragging up or left.
   */
  public Selection( Point2D startPoint ) {
    this.m_x = startPoint.getX( );
    this.m_y = startPoint.getY( );
    this.m_w = 0;
    this.m_h = 0;
  }

  /**
   * The point may lie on any side of the anchor. For example, start (10,10) and point (4,20) give
   * w=-6, h=10.
   */
  public void setBottomRight( Point2D br ) {
    this.m_w = br.getX( ) - this.m_x;
    this.m_h = br.getY( ) - this.m_y;
  }

  /**
   * Always returns a non-negative width and height. The example above becomes (4,10,6,10). A
   * Rectangle2D with a negative size would count as empty.
   */
  public Rectangle2D getRect( ) {
    // there are four cases:
    // w/h both >= 0 : x,y,w,h
    // w >= 0, h < 0 : x, y+h, w, -h
    // w < 0, h < 0 : x+w, y+h, -w, -h
    // w < 0, h >= 0 : x+w, y, -w, h
    if( m_w < 0 ) {
      if( m_h < 0 ) {
        return new Rectangle2D.Double(
                this.m_x + this.m_w, this.m_y + this.m_h,
                -this.m_w, -this.m_h );
      } else {
        return new Rectangle2D.Double(
                this.m_x + this.m_w, this.m_y,
                -this.m_w, this.m_h );
      }
    } else if( m_h < 0 ) {
      return new Rectangle2D.Double(
              this.m_x, this.m_y + this.m_h,
              this.m_w, -this.m_h );
    } else { // both >= 0
      return new Rectangle2D.Double(
              this.m_x, this.m_y,
              this.m_w, this.m_h );
    }
  }

  public void paint( final Graphics g ) {
    Graphics2D g2 = (Graphics2D) g.create( );
    try {
      // Half transparent so nodes under the selection stay visible.
      g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER,
              0.5f ) );
      g2.setPaint( new Color( 230, 230, 230 ) );
      g2.fill( getRect( ) );

      // Dash 8 units on, then 4 units off.
      final float[] pattern = { 8, 4 };
      // cap = CAP_ROUND / CAP_BUTT / CAP_SQUARE
      // join = JOIN_ROUND / JOIN_MITER / JOIN_BEVEL
      // miterlimit >= 1.0f
      g2.setStroke( new BasicStroke( 2, BasicStroke.CAP_ROUND,
              BasicStroke.JOIN_ROUND, 1, pattern, 0 ) );
      g2.setPaint( Color.DARK_GRAY );
      g2.draw( getRect( ) );

    } finally {
      g2.dispose( );
    }
  }

}
