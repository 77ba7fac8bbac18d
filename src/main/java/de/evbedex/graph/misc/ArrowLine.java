/*
 * Draws a straight line between two points with a filled, notched arrowhead at the end point. The
 * head is built in local coordinates with its tip at the origin, pointing along positive x. It is
 * then placed by translating to the end point and rotating by the line's angle. Drawing happens on
 * a copy of the graphics context, so the caller's transform is untouched and its color is
 * inherited.
 */
package de.evbedex.graph.misc;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Helper class to represent an arrow-line.
 */
public class ArrowLine                                        
{
  /**
   * Multiplying degrees by this factor gives radians.
   */
  private static final double TORAD = Math.PI/180;

  /** startpoint. */
  private Point2D m_pt0 = null;
  /** endpoint.   */
  private Point2D m_pt1 = null;

  /**
   * The outer length runs from the tip to each barb and the inner length from the tip to the
   * notch; alpha is the angle between the shaft and each barb.
   */
  private double m_dHeadOuterLength = 8;
  private double m_dHeadInnerLength = 5;
  private double m_dAlpha = 30 * TORAD;

  public ArrowLine( Point2D pt0, Point2D pt1 )
  {
    this.m_pt0 = pt0;
    this.m_pt1 = pt1;
  }

  public void paint( final Graphics g )
  {
    // Equal points give no direction, so nothing is drawn, not even the line.
    if( this.m_pt0.equals( this.m_pt1 ) ) return;
    Graphics2D g2 = (Graphics2D)g.create( );
    try {
      g2.draw( new Line2D.Double( m_pt0, m_pt1 ) );

      // head points relative to the tip, pointing along the positive x-axis

      Point2D ptCenter = new Point2D.Double(
              -m_dHeadInnerLength,
              0 );

      // With the defaults, the left barb lands at about (-6.93, 4), the right barb at (-6.93, -4)
      // and the notch at (-5, 0).
      Point2D ptLeft = new Point2D.Double(
              m_dHeadOuterLength * Math.cos( Math.PI - m_dAlpha ),
              m_dHeadOuterLength * Math.sin( Math.PI - m_dAlpha ) );

      Point2D ptRight = new Point2D.Double(
              m_dHeadOuterLength * Math.cos( Math.PI + m_dAlpha ),
              m_dHeadOuterLength * Math.sin( Math.PI + m_dAlpha ) );

      // the head itself
      GeneralPath gp = new GeneralPath( );
      gp.moveTo( 0, 0 );
      gp.lineTo( (float)ptLeft.getX( ), (float)ptLeft.getY( ) );
      gp.lineTo( (float)ptCenter.getX( ), (float)ptCenter.getY( ) );
      gp.lineTo( (float)ptRight.getX( ), (float)ptRight.getY( ) );
      gp.closePath( );

      // the arrows' angle
      double dAngle = Math.atan( (this.m_pt1.getY( ) - this.m_pt0.getY( )) /
              (this.m_pt1.getX( ) - this.m_pt0.getX( )) );

      // atan only yields -90° to 90°, so lines running left need a half turn. For example, (10,0)
      // to (0,0) gives 0 plus PI, so the head points left. A vertical line divides by zero, and
      // atan of the resulting infinity gives ±90°.
      if( this.m_pt1.getX( ) < this.m_pt0.getX( ) ) dAngle = dAngle + Math.PI;

      // and transform
      g2.translate( this.m_pt1.getX( ), this.m_pt1.getY( ) );
      g2.rotate( dAngle );
      g2.fill( gp );
      g2.draw( gp );

    } finally {
      g2.dispose( );
    }
  }

}
