package de.evbedex.graph.painters;

import java.awt.Graphics;
import java.awt.geom.Point2D;

/**
 * A port represents a connection between nodes (and edges).
 */
public abstract class AbstractPortPainter {

  /**
   * Size and position relative to the respective parent node.
   */
  public abstract float getWidth( );

  /**
   * All values are relative to the parent node. DefaultPortPainter reads x and y as fractions of
   * the parent's size.
   */
  public abstract float getHeight( );

  public abstract float getX( );

  public abstract void setX( float x );

  public abstract float getY( );

  public abstract void setY( float y );

  /**
   * "Get it right" for the nasty inner part so I do not have to care about
   * relative position and ports size in edge-calculation.
   */
  public abstract Point2D getCenter( );

  /**
   * Each port uses care about relative position and size by hisself.
   */
  public abstract void paintPort( final Graphics g );

  /**
   * Same here - don't mess with relative positions - only bother about
   * query point.
   */
  public abstract boolean contains( final Point2D ptClicked );

  /**
   * The respective parent node- mostly needed for edge-
   * positions-calculation.
   */
  protected AbstractNodePainter m_nodeParent = null;

  /**
   * The port registers itself with the parent here, so a null parent throws. The parent receives
   * the port before subclass fields are assigned.
   */
  public AbstractPortPainter( final AbstractNodePainter nodeParent ) {
    this.m_nodeParent = nodeParent;
    this.m_nodeParent.addChildPainter( this );
  }

  /**
   * Set focus on / off..
   */
  protected boolean m_bFocused = false;

  public void setFocused( final boolean b ) {
    this.m_bFocused = b;
  }

  public boolean isFocused( ) {
    return this.m_bFocused;
  }

  /**
   * The parent is fixed at construction; no setter exists.
   */
  public AbstractNodePainter getParentNode( ) {
    return this.m_nodeParent;
  }
}
