package evsazo.common;

import de.evbedex.graph.painters.AbstractEdgePainter;
import de.evbedex.graph.painters.AbstractPortPainter;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.painters.EmptyTaskNodePainter;

import java.awt.Graphics;

/**
 * Node painter for the <code>VertexTask</code> class of tasks.
 */
public class VertexTaskNodePainter extends EmptyTaskNodePainter
{
  /**
   * Constructor which takes the model this painter is responsible for and a
   * flag indicating whether the painter is used as a ghost or a true node
   * painter.
   * 
   * @param atskModel
   *            the model this painter is responsible for.
   * @param bGhost
   *            if <code>true</code>, the task painter is a
   *            contract-painter only that does not represent the true node
   *            but only indicates movements of the graph items.
   */
  public VertexTaskNodePainter(AbstractTask atskModel, boolean bGhost)
  {
    super(atskModel, false);
    // Fixed bounds at the origin. Because m_bSizeable is false, the node keeps this 10 by 10 size.
    m_x = 0.0;
    m_y = 0.0;
    m_w = 10.0;
    m_h = 10.0;
    
    // make this node unsizeable
    m_bSizeable = false;
  }

  /**
   * For description, please refer to the overridden method.
   */
  @Override
  public void paintNode(Graphics g)
  {
    AbstractPortPainter portPainterIn = m_vecPortPainter
        .get(0);

    AbstractPortPainter portPainterOut = m_vecPortPainter
        .get(1);
    
    // Drawing is left entirely to the base painter.
    super.paintNode(g);
  }

  /**
   * Adjusts the location of port painter <code>port</code> to the location
   * of edge painter <code>edge</code>.
   */
  private void adjustPortToEdge(AbstractPortPainter port, 
      AbstractEdgePainter edge)
  {
    AbstractPortPainter peer = edge.getSourcePort();
    double dX = port.getCenter().getX() - peer.getCenter().getX();
    // The sign is flipped because screen y grows downward, so a peer above the port gives a
    // positive dY.
    double dY = -(peer.getCenter().getY() - port.getCenter().getY());
    
    double dAngle = Math.atan((dY/dX));
    
    // The port is placed on a circle around the node from the angle. For example, dX = 10 and dY =
    // 10 give dAngle of about 0.785, so x is about 0.707 and y is about 0.707 - 0.5 = 0.207.
    port.setX((float) Math.sin(dAngle));
    port.setY((float) Math.cos(dAngle) - 0.5f);
    
    System.out.println(dAngle);
  }
}
