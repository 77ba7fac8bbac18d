/*
 * Extends the plain task box by writing the task name across the top and the task image in the
 * centre. The parent draws the background, badges and ports first, then this class paints on top
 * with its own Graphics copy.
 */
package evsazo.core.tasks.painters;

import de.evbedex.NUtils;

import evsazo.core.tasks.AbstractTask;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;

/**
 * standard icon showns inside the editor. The image is drawn on top and the
 * name of the task is shown on the top
 */
public class TaskNodePainter extends EmptyTaskNodePainter {
	public TaskNodePainter(AbstractTask task, boolean bShowPortNames) {
		super(task, bShowPortNames);
	}

	/** {@inheritDoc} */
	public void paintNode(Graphics g) {
		// Painting the parent first keeps the name and image above the fill.
		super.paintNode(g);
		Graphics2D g2D = (Graphics2D) g.create();
		try {
			Font f = null;
			Rectangle2D r2D = null;

			// The name font is fixed and does not scale with the node size.
			f = new Font("Helvetica", Font.BOLD, 11);
			String s = m_task.getName();

			g2D.setFont(f);
			FontMetrics fm = g2D.getFontMetrics(f);
			g2D.setColor(Color.black);
			r2D = fm.getStringBounds(s, g2D);
			// The name is centred horizontally: with a node 100 pixels wide and text 40 pixels
			// wide it starts 30 pixels in. The baseline is one text height below the top.
			g2D.drawString(s, (float) (m_x + (m_w - r2D.getWidth()) / 2),
					(float) (m_y + r2D.getHeight()));

			int imageW = m_task.getImage().getWidth(null);
			int imageH = m_task.getImage().getHeight(null);
			// The image is centred both ways and may overlap the name if the node is small.
			float x = (float) (m_x + (m_w - imageW) / 2);
			float y = (float) (m_y + (m_h - imageH) / 2);
			g2D.setPaint(new TexturePaint(NUtils.getBufferedImage(m_task
					.getImage()), new Rectangle2D.Double(x, y, imageW, imageH)));
			g2D.fill(new Rectangle2D.Double(x, y, imageW, imageH));
		} finally {
			g2D.dispose();
		}
	}

	protected static int[] s_dc = new int[] { 0x247e, 0xffc73b, 0x7aba1e, 0xff3932, 0x454e55, 0xada684, 0x89a2b3, };
}
