package de.evbedex.graph.painters;

import de.evbedex.graph.GraphPainter;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Vector;

/**
 * A node is what you would expect. Like a box or other component you want
 * to have drawn onto the graph-panel.
 */
public abstract class AbstractNodePainter {

  /**
   * Getters and setters for size and position in absolute values.
   */
  public abstract void setWidth( double width );

  public abstract double getWidth( );

  public abstract void setHeight( double height );

  public abstract double getHeight( );

  /**
   * Position and size are absolute. Ports place themselves relative to these values.
   */
  public abstract double getX( );

  public abstract void setX( double x );

  public abstract double getY( );

  public abstract void setY( double y );

  /**
   * Translate the complete node by the given values
   */
  public abstract void translate( double dx, double dy );

  /**
   * Set the parent's panel information as soon as the node has been added to
   * it. (At least once it is repainted. But this is lazy).
   */
  public void setGraphPainter( final GraphPainter p ) {
    // m_p may stay null until this is called, so code relying on it must not run before the node
    // is added.
    this.m_p = p;
  }

  /**
   * The graph panel - there are no nodes w/o panels.
   */
  protected GraphPainter m_p = null;

  /**
   * Does the provided location contain the node? It's a parameter as the
   * query may differ from <tt>getx()/gety()</tt> (for example the query
   * position is relative to the dragging start)
   */
  public abstract boolean contains( final Point2D ptQuery );

  /**
   * Paint the node to the provided graphics.
   */
  public abstract void paintNode( final Graphics g );

  /**
   * Ports relative positions shall be space-invariant, but it would be
   * interesting to have the possibility to disable a special port.
   */
  protected Vector<AbstractPortPainter> m_vecPortPainter =
          new Vector<AbstractPortPainter>( );

  /**
   * The grips for resizing the node.
   */
  protected Vector<SizeGrip> m_vecSizeGrips = new Vector<SizeGrip>( );

  /**
   * The AbstractPortPainter constructor already calls this. Calling it again for the same port
   * adds a duplicate entry.
   */
  public void addChildPainter( final AbstractPortPainter port ) {
    this.m_vecPortPainter.add( port );
  }

  /**
   * Replaces the whole list. Each port's own parent reference is not changed by this.
   */
  public void setChildPainters(
          final Collection<AbstractPortPainter> newchilds ) {
    this.m_vecPortPainter.clear( );
    this.m_vecPortPainter.addAll( newchilds );
  }

  /**
   * Selected drawns the node differently. In common it's a gradient.
   */
  protected boolean m_bSelected = false;

  /**
   * Selection and focus are separate flags. DefaultNodePainter shows selection with the gradient
   * and focus with the border and grips.
   */
  public void setSelected( final boolean selected ) {
    this.m_bSelected = selected;
  }

  public boolean isSelected( ) {
    return this.m_bSelected;
  }

  /**
   * Selectable (or not).
   */
  protected boolean m_bSelectable = true;

  public void setSelectable( final boolean b ) {
    this.m_bSelectable = b;
  }

  public boolean isSelectable( ) {
    return this.m_bSelectable;
  }

  /**
   * Whether the node is currently rendered 'focussed'.
   */
  protected boolean m_bFocussed = false;

  public void setFocused( final boolean b ) {
    this.m_bFocussed = b;
  }

  public boolean isFocussed( ) {
    return this.m_bFocussed;
  }

  /**
   * 'sizeable' is the default behaviour, but some nodes do not want
   * 'sizing'
   */
  protected boolean m_bSizeable = true;

  /**
   * When false, DefaultNodePainter neither paints grips nor returns one from getGripAt, even
   * though its grips exist.
   */
  public boolean isSizeable( ) {
    return this.m_bSizeable;
  }

  public void setSizeable( final boolean b ) {
    this.m_bSizeable = b;
  }

  /**
   * Some nodes are special, they stay 'in background' so many operations
   * have to be mended (like 'clicked', 'dragging', ...).
   */
  public abstract boolean isStayingInBackground( );

  /**
   * Convenience method for access to ports.
   */
  public Collection<AbstractPortPainter> getPorts( ) {
    // Returns the live vector, not a copy. Changes made through it change this node's ports.
    return m_vecPortPainter;
  }

  /**
   * Return the port if mouse (=given location) is above it, <tt>null</tt>
   * otherwise.
   */
  public abstract AbstractPortPainter getClickedPort(
          final Point2D ptClicked );

  /**
   * Return the node's bounds.
   */
  public abstract Rectangle2D getRectBounds( );

  /**
   * Return which SizeGrip (if any) is located at the provided position.
   */
  public abstract SizeGrip getGripAt( final Point2D ptQuery );
}
