/*
 * Renders an edge as an arrow from the source port's center to the target port's center, red while
 * focused and black otherwise.
 */
package de.evbedex.graph.painters;

import de.evbedex.graph.misc.ArrowLine;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Simplest solution for rendering edges: simple result.
 */
public class DefaultEdgePainter                             
        extends AbstractEdgePainter           
{

  public DefaultEdgePainter(
          final AbstractPortPainter sourcePort,
          final AbstractPortPainter targetPort )
  {
    super( sourcePort, targetPort );
  }

  @Override
  public void paintEdge( final Graphics g )
  {
    Graphics2D g2 = (Graphics2D)g.create( );
    try {
      // The centers are read on every paint, so the arrow follows ports whose nodes have been
      // moved or resized.
      ArrowLine line = new ArrowLine(
              this.m_portSource.getCenter( ),
              this.m_portTarget.getCenter( ) );
      if( m_bFocused ) g2.setColor( Color.RED );
      else g2.setColor( Color.BLACK );
      line.paint( g2 );
    } finally {
      g2.dispose( );
    }
  }

}
