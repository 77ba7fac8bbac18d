/*
 * Paints a node as a gradient-filled box at an absolute position and size, with its ports and
 * eight resize grips on top. Hit testing goes through the same bounds rectangle. getClickedPort
 * and getGripAt return the first match in list order. Grips read and change this node's position
 * and size through its getters and setters when dragged.
 */
package de.evbedex.graph.painters;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Simplest node painting implementation: a sized box with some ports.
 */
public class DefaultNodePainter                         
        extends AbstractNodePainter
{
  /** absolute x position.     */
  protected double m_x = 0;
  /** absolute y position.     */
  protected double m_y = 0;
  /** absolute width of node.  */
  protected double m_w = 140;
  /** absolute height of node. */
  protected double m_h = 87;

  /**
   * The grips for resizing. Nodes that shall not be resized, just do not
   * have grips set.
   */
  public DefaultNodePainter( )
  {
    // The arguments after the node are relX and relY, then the fractions of a drag's dx and dy
    // added to x, y, width and height. For this NW grip, dragging by dx=10 adds 10 to x and takes
    // 10 from width, which keeps the right edge in place.
    this.m_vecSizeGrips.add( new SizeGrip(
            this, 0, 0, 1, 1, -1, -1, Cursor.NW_RESIZE_CURSOR ) );
    // The SE grip only grows width and height, so the top-left corner stays fixed.
    this.m_vecSizeGrips.add( new SizeGrip(
            this, 1, 1, 0, 0,  1,  1, Cursor.SE_RESIZE_CURSOR ) );
    this.m_vecSizeGrips.add( new SizeGrip(
            this, 0.5, 0, 0, 1,  0, -1, Cursor.N_RESIZE_CURSOR ) );
    this.m_vecSizeGrips.add( new SizeGrip(
            this, 0.5, 1, 0, 0,  0,  1, Cursor.S_RESIZE_CURSOR ) );
    this.m_vecSizeGrips.add( new SizeGrip(
            this, 0, 0.5, 1, 0, -1,  0, Cursor.W_RESIZE_CURSOR ) );
    this.m_vecSizeGrips.add( new SizeGrip(
            this, 1, 0.5, 0, 0,  1,  0, Cursor.E_RESIZE_CURSOR ) );
    this.m_vecSizeGrips.add( new SizeGrip(
            this, 0, 1, 1, 0, -1,  1, Cursor.SW_RESIZE_CURSOR ) );
    this.m_vecSizeGrips.add( new SizeGrip(
            this, 1, 0, 0, 1,  1, -1, Cursor.NE_RESIZE_CURSOR ) );
  }

  @Override
  public double getWidth( )
  {
    return m_w;
  }

  @Override
  public void setWidth(double w)
  {
    // Widths below 20 are clamped, so setWidth(5) stores 20. SizeGrip.translate then recomputes x
    // from the old right edge, so a west or north drag stops moving the node once the minimum is
    // reached.
    this.m_w = Math.max( w, 20 );
  }

  @Override
  public void setHeight(double h)
  {
    this.m_h = Math.max( h, 20 );
  }

  @Override
  public double getHeight( )
  {
    return m_h;
  }

  @Override
  public double getX( )
  {
    return m_x;
  }

  @Override
  public double getY( )
  {
    return m_y;
  }

  @Override
  public void setX(double x)
  {
    this.m_x = x;
  }

  @Override
  public void setY(double y)
  {
    this.m_y = y;
  }

  @Override
  public void paintNode( final Graphics g )
  {
    Graphics2D g2 = (Graphics2D)g.create( );
    try {
      Rectangle2D rct = this.getRectBounds( );

      GradientPaint gradient = null;
      // The cyclic gradient runs from the top-left to the bottom-right corner; selected nodes
      // start from yellow instead of white.
      if( this.m_bSelected ) {
        gradient = new GradientPaint(
                (float)m_x, (float)m_y, Color.YELLOW,
                (float)(m_x + m_w), (float)(m_y + m_h), Color.BLUE, true );
      } else {
        gradient = new GradientPaint(
                (float)m_x, (float)m_y, Color.WHITE,
                (float)(m_x + m_w), (float)(m_y + m_h), Color.BLUE, true );
      }
      g2.setPaint( gradient );
      g2.fill( rct );

      if( m_bFocussed )
        g2.setPaint( Color.RED );
      else g2.setPaint( Color.DARK_GRAY );
      g2.draw( rct );

      // ports on
      for( final AbstractPortPainter p : this.m_vecPortPainter ) {
        p.paintPort( g2 );
      }

      // and sizers - but only when focused! - and sizeable!
      if( m_bFocussed && m_bSizeable ) {
        for( final SizeGrip p : this.m_vecSizeGrips ) {
          p.paintGrip( g2 );
        }
      }
    } finally {
      g2.dispose( );
    }
  }

  @Override
  public boolean contains( final Point2D ptQuery )
  {
    return this.getRectBounds( ).contains( ptQuery );
  }

  @Override
  public void translate( double dx, double dy )
  {
    // Only the box moves here, yet ports follow because they are positioned as fractions of this
    // node.
    this.m_x += dx;
    this.m_y += dy;
  }

  @Override
  public AbstractPortPainter getClickedPort( final Point2D ptClicked )
  {
    // If ports overlap, the first one in the order they were added wins.
    for( final AbstractPortPainter p : this.m_vecPortPainter ) {
      if( p.contains( ptClicked ) ) return p;
    }
    return null;
  }

  @Override
  public Rectangle2D getRectBounds( )
  {
    // The rectangle is built through the getters, so a subclass overriding them changes painting
    // and hit testing alike.
    return new Rectangle2D.Double( this.getX( ), this.getY( ),
            this.getWidth( ), this.getHeight( ) );
  }

  @Override
  public boolean isStayingInBackground( )
  {
    return false;
  }

  @Override
  public SizeGrip getGripAt( final Point2D ptQuery )
  {
    // A non-sizeable node reports no grip even though its grips exist, matching paintNode, which
    // hides them.
    if( !this.m_bSizeable ) return null;
    for( final SizeGrip grip : this.m_vecSizeGrips ) {
      if( grip.contains( ptQuery ) ) return grip;
    }
    return null;
  }

}
