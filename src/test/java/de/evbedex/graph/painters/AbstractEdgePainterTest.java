package de.evbedex.graph.painters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;

import org.junit.Test;

/**
 * The edge hit test: a corridor around the edge, also for axis-parallel edges.
 */
public class AbstractEdgePainterTest {

  private static DefaultEdgePainter edge( double x0, double y0, double x1, double y1 ) {
    return new DefaultEdgePainter( port( x0, y0 ), port( x1, y1 ) );
  }

  /** a port centred at (x, y): at the top left corner of its node */
  private static DefaultPortPainter port( double x, double y ) {
    DefaultNodePainter node = new DefaultNodePainter( );
    node.setX( x );
    node.setY( y );
    DefaultPortPainter p = new DefaultPortPainter( node );
    p.setX( 0 );
    p.setY( 0 );
    return p;
  }

  @Test
  public void axisParallelEdgesAreHitWithinTheCorridorOnly( ) {
    assertTrue( edge( 0, 50, 200, 50 ).contains( new Point2D.Double( 100, 54 ) ) );
    assertTrue( edge( 80, 0, 80, 300 ).contains( new Point2D.Double( 75, 150 ) ) );
    assertFalse( edge( 0, 50, 200, 50 ).contains( new Point2D.Double( 100, 70 ) ) );
    assertFalse( edge( 0, 50, 200, 50 ).contains( new Point2D.Double( 230, 50 ) ) );
  }

  @Test
  public void diagonalEdgeIsNotHitInTheEmptyCornerOfItsBounds( ) {
    assertTrue( edge( 0, 0, 200, 100 ).contains( new Point2D.Double( 100, 52 ) ) );
    assertFalse( edge( 0, 0, 200, 100 ).contains( new Point2D.Double( 180, 10 ) ) );
  }
}
