/*
 * Paints a port as a small gray circle placed on its parent node by fractions of the node's size,
 * so it tracks the node's moves and resizes. Painting, hit testing and the center all come from
 * getShape, which is recomputed from the parent on each call.
 */
package de.evbedex.graph.painters;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Connector of a Node.
 */
public class DefaultPortPainter
        extends AbstractPortPainter
{
  /**
   * m_x and m_y are fractions of the parent's width and height: 0.5 is the middle, and 0 or 1 are
   * the node's edges.
   */
  protected float m_x = 0.5f;
  protected float m_y = 0.5f;
  protected float m_w = 6;
  protected float m_h = 6;

  public DefaultPortPainter(AbstractNodePainter parent)
  {
    // The super constructor adds this port to the parent's port list, so creating a port is enough
    // to have it painted and hit-tested; the parent must not be null.
    super( parent );
  }

  @Override
  public float getWidth()
  {
    return m_w;
  }

  @Override
  public float getHeight()
  {
    return m_h;
  }

  @Override
  public float getX()
  {
    return m_x;
  }

  @Override
  public float getY()
  {
    return m_y;
  }

  @Override
  public void setX(float x)
  {
    this.m_x = x;
  }

  @Override
  public void setY(float y)
  {
    this.m_y = y;
  }


  protected Shape getShape( )
  {
    // For example, a parent at (100,50) sized 140 by 87 with fractions 0.5 puts the center at
    // (170, 93.5). The ellipse's top-left then lands at (167, 90.5).
    double x = this.m_nodeParent.getX( ) + this.m_nodeParent.getWidth( ) *
            this.getX( ) - this.m_w / 2.0;
    double y = this.m_nodeParent.getY( ) + this.m_nodeParent.getHeight( ) *
            this.getY( ) - this.m_h / 2.0;
    return new Ellipse2D.Double( x, y, this.m_w, this.m_h );
  }

  @Override
  public void paintPort( final Graphics g )
  {
    Graphics2D g2 = (Graphics2D)g.create( );
    try {
      Shape shape = this.getShape( );

      g2.setColor( Color.GRAY );
      g2.fill( shape );
      if( m_bFocused )
        g2.setPaint( Color.RED );
      else g2.setPaint( Color.BLACK );
      g2.draw( shape );

    } finally {
      g2.dispose( );
    }
  }

  @Override
  public boolean contains( final Point2D ptClicked )
  {
    return this.getShape( ).contains( ptClicked );
  }

  @Override
  public Point2D getCenter( )
  {
    // The bounds center is the same point getShape computed before subtracting half the size,
    // which is where edges attach.
    Rectangle2D rct = this.getShape( ).getBounds2D( );
    return new Point2D.Double( rct.getCenterX( ), rct.getCenterY( ) );
  }
  
}
