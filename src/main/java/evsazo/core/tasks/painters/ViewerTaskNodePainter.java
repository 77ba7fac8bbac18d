/*
 * Draws viewer tasks as a small fixed box, 35 by 40 pixels, with only the task image centred in
 * it. The task name is not written, and the first port's label is turned off.
 */
package evsazo.core.tasks.painters;

import de.evbedex.NUtils;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.slots.painters.TaskPortPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;

/**
 * standard icon shown for viewer tasks
 */
public class ViewerTaskNodePainter extends EmptyTaskNodePainter {
	public ViewerTaskNodePainter(AbstractTask task, boolean bShowPortNames) {
		super(task, bShowPortNames);
		// These values replace the position and size the parent set up.
		m_x = 0;
		m_y = 0;
		m_w = 35;
		m_h = 40;
		m_bSizeable = false;
		((TaskPortPainter) m_vecPortPainter.get(0)).setShowName(false);
	}

	/** {@inheritDoc} */
	public void paintNode(Graphics g) {
		// The image is drawn after the parent has painted the box, badges and ports.
		super.paintNode(g);
		Graphics2D g2D = (Graphics2D) g.create();
		try {
			int imageW = m_task.getImage().getWidth(null);
			int imageH = m_task.getImage().getHeight(null);
			float x = (float) (m_x + (m_w - imageW) / 2);
			float y = (float) (m_y + (m_h - imageH) / 2);
			g2D.setPaint(new TexturePaint(NUtils.getBufferedImage(m_task
					.getImage()), new Rectangle2D.Double(x, y, imageW, imageH)));
			g2D.fill(new Rectangle2D.Double(x, y, imageW, imageH));
		} finally {
			g2D.dispose();
		}
	}
}
