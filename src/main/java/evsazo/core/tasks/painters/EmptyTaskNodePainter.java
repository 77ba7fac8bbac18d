/*
 * Draws a task as a rounded box in a graph editor and keeps one port painter per input and output
 * slot of the task. The constructor places input ports on the left edge and output ports on the
 * right edge, spaced evenly from top to bottom. paintNode asks the current session's TaskManager
 * for the task's state, progress, lock and location on every repaint, so the picture follows the
 * manager without this class storing any of it. The node's position goes to and from the task's
 * XML element as x and y attributes.
 */
package evsazo.core.tasks.painters;

import de.evbedex.NUtils;
import de.evbedex.graph.painters.AbstractPortPainter;
import de.evbedex.graph.painters.DefaultNodePainter;

import evsazo.core.SessionManager;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.core.tasks.slots.painters.TaskPortPainter;
import evsazo.gui.res.Icons;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Iterator;
import java.util.Map;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * standard icon shown in the editor
 */
public class EmptyTaskNodePainter extends DefaultNodePainter {
	/**
	 * local task object
	 */
	protected AbstractTask m_task = null;

	/**
	 * Fixed-size node; every port painter gets this node as its parent and the task name as its
	 * owning task.
	 */
	public EmptyTaskNodePainter(AbstractTask task, boolean bShowPortNames) {
		super();
		m_task = task;
		m_bSizeable = false;
		Map map = task.getInputConnectionSlots();
		int i;
		float fStep;

		i = 0;
		// With n ports the divisor is n+1, so the ports never sit on the corners: for 3 inputs the
		// y values are 1/4, 2/4 and 3/4 of the height.
		fStep = map.size() + 1;

		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String strName = (String) it.next();
			TaskPortPainter tpp = new TaskPortPainter(this, strName, bShowPortNames);
			tpp.setX(0);
			i++;
			// i is raised before dividing, so the first port is at 1/(n+1), not 0; fStep is a
			// float, so the division is not integer division.
			tpp.setY(i / fStep);
			tpp.setParentTask(task.getName());
		}

		// Output ports reuse the same spacing rule with their own count, so inputs and outputs may
		// sit at different heights.
		map = task.getOutputSlots();
		fStep = map.size() + 1;
		i = 0;
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String strName = (String) it.next();
			TaskPortPainter tpp = new TaskPortPainter(this, strName, bShowPortNames);
			// x = 1 puts output ports on the right edge; inputs use x = 0 for the left edge.
			tpp.setX(1);
			i++;
			tpp.setY(i / fStep);
			tpp.setParentTask(task.getName());
		}
	}

	/** {@inheritDoc} */
	public String getName() {
		return m_task.getName();
	}

	/** {@inheritDoc} */
	public void paintNode(Graphics g) {
		// Works on a copy of the Graphics, so the paint set below does not leak to the caller; the
		// finally block disposes it.
		Graphics2D g2D = (Graphics2D) g.create();
		try {
			Paint paintGrad = null;
			// A selected node starts its gradient from a pale tint instead of white.
			Color cFrom = m_bSelected ? new Color(255, 255, 200) : Color.white;
			if (m_task != null) {
				String strTask = m_task.getName();
				TaskManager tm = SessionManager.getInstance()
						.getCurrentSession().getTaskManager();

				// Each known state picks a different palette entry as the gradient's end colour.
				switch (tm.getTaskState(strTask)) {
				case RUNNING:
					// The gradient start moves right by 20 pixels per progress unit, so with
					// progress 3 it starts 60 pixels right of the node's left edge. Because the
					// gradient is cyclic, the fill appears to slide as progress grows.
					int nAnim = 20 * tm.getTaskProgress(strTask);
					paintGrad = new GradientPaint((float) (m_x + nAnim),
							(float) m_y, cFrom,
							(float) (m_x + m_w + nAnim), (float) (m_y + m_h),
							new Color(s_dc[1]), true);
					break;
				case NO_OUTPUTS:
					paintGrad = new GradientPaint((float) (m_x), (float) (m_y),
							cFrom, (float) (m_x + m_w), (float) (m_y + m_h),
							new Color(s_dc[6]), true);
					break;
				case OUTPUTS_READY:
					paintGrad = new GradientPaint((float) (m_x), (float) (m_y),
							cFrom, (float) (m_x + m_w), (float) (m_y + m_h),
							new Color(s_dc[2]), true);
					break;
				case ERROR:
					paintGrad = new GradientPaint((float) m_x, (float) m_y,
							cFrom, (float) (m_x + m_w), (float) (m_y + m_h),
							new Color(s_dc[3]), true);
					break;
				}
			}

			// Corners are rounded with an arc of 10 by 10 pixels.
			RoundRectangle2D.Double r = new RoundRectangle2D.Double(getX(),
					getY(), getWidth(), getHeight(), 10, 10);
			g2D.setPaint(paintGrad);
			g2D.fill(r);
			// The outline colour shows keyboard focus, not selection.
			if (m_bFocussed) {
				g2D.setPaint(new Color(s_dc[3]));
			} else {
				g2D.setPaint(new Color(s_dc[4]));
			}
			g2D.draw(r);

			int nIconSizeW = 0, nIconSizeH = 0;
			float x = 0, y = 0;
			Image icon = null;
			{
				// Status badges are drawn just below the node, 3 pixels under its bottom edge.
				TaskManager tm = SessionManager.getInstance()
						.getCurrentSession().getTaskManager();
				if (tm.isLocked(m_task.getName())) {
					icon = Icons.IMAGE_PADLOCK;
					nIconSizeW = icon.getWidth(null);
					nIconSizeH = icon.getHeight(null);
					// The padlock badge sits 2 pixels in from the node's left edge.
					x = (float) (m_x + 2);
					y = (float) (m_y + m_h + 3);
					g2D.setPaint(new TexturePaint(NUtils.getBufferedImage(icon),
							new Rectangle2D.Double(x, y, nIconSizeW,
									nIconSizeH)));
					g2D.fill(new Rectangle2D.Double(x, y, nIconSizeW,
							nIconSizeH));
				}
				if (!tm.isLocal(m_task.getName())) {
					icon = Icons.IMAGE_REMOTE;
					nIconSizeW = icon.getWidth(null);
					nIconSizeH = icon.getHeight(null);
					// The remote badge is placed one icon width plus 4 pixels from the left edge,
					// to the right of the padlock position, whether or not the padlock is drawn.
					x = (float) (m_x + nIconSizeW + 4);
					y = (float) (m_y + m_h + 3);
					g2D.setPaint(new TexturePaint(NUtils.getBufferedImage(icon),
							new Rectangle2D.Double(x, y, nIconSizeW,
									nIconSizeH)));
					g2D.fill(new Rectangle2D.Double(x, y, nIconSizeW,
							nIconSizeH));
				}
			}
			if (true) {
				// Drawing ports....
				for (Iterator tpp = m_vecPortPainter.iterator(); tpp.hasNext();) {
					((AbstractPortPainter) tpp.next()).paintPort(g2D);
				}
			}
		} finally {
			// Ports are drawn last, so they appear above the fill, outline and badges.
			g2D.dispose();
		}
	}

	/** {@inheritDoc} */
	public void setOptionalXml(Element elTask) {
		// Stores only the position; the task content itself is not written here.
		elTask.addAttribute(new Attribute("x", Double.toString(getX())));
		elTask.addAttribute(new Attribute("y", Double.toString(getY())));
	}

	/** {@inheritDoc} */
	public void getOptionalXml(Element elTask) {
		// Reverses setOptionalXml. A missing x or y attribute puts the node at 0 on that axis, and
		// a value that is not a number makes Double.parseDouble throw NumberFormatException.
		String strNodePainter;
		strNodePainter = elTask.getAttributeValue("x");
		if (strNodePainter == null) {
			setX(0);
		} else {
			setX(Double.parseDouble(strNodePainter));
		}

		strNodePainter = elTask.getAttributeValue("y");
		if (strNodePainter == null) {
			setY(0);
		} else {
			setY(Double.parseDouble(strNodePainter));
		}
	}

	/**
	 * Palette of packed RGB integers that are passed to new Color for the state gradients and the
	 * outline.
	 */
	protected static int[] s_dc = new int[] { 0x247e, 0xffc73b, 0x7aba1e,
			0xff3932, 0x454e55, 0xada684, 0x89a2b3, };
}
