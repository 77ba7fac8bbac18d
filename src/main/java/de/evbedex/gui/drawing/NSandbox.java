/*
 * Keeps artifacts in a list whose index 0 is the front. The list is painted from last to first, so
 * front artifacts end on top. Mouse press, drag and release go to each artifact front first. A
 * bring-to-front request made during that pass is applied afterwards.
 */
package de.evbedex.gui.drawing;

import de.evbedex.gui.drawing.anim.IVisualArtifact;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

public class NSandbox extends NDrawingComponent {

	private List<IVisualArtifact> m_listShapes= new Vector<IVisualArtifact>();
	private IVisualArtifact m_vaToBeBroughtToFront= null;
	
	public void add(IVisualArtifact shape) {
		if(shape == null) {
			return;
		}
		if(m_listShapes.contains(shape)) {
			return;
		}
		// New artifacts go in front, and null or already present artifacts are ignored.
		m_listShapes.add(0, shape);
		shape.setParentComponent(this);
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int i= m_listShapes.size();
		while(--i >= 0) {
			IVisualArtifact shape= m_listShapes.get(i);
			shape.paint(g);
		}
	}
	
	private void bringToFront(IVisualArtifact va) {
		if(va == null) {
			return;
		}
		if(m_listShapes.remove(va)) {
			m_listShapes.add(0,va);
		}
	}

	public void scheduleBringToFront(IVisualArtifact vaToBeBroughtToFront) {
		m_vaToBeBroughtToFront= vaToBeBroughtToFront;
	}
	
	
	@Override
	protected void view_mouseDragged(MouseEvent e) {
		super.view_mouseDragged(e);
		dispatchUiEvent(e);
	}
	
	@Override
	protected void view_mousePressed(MouseEvent e) {
		super.view_mousePressed(e);
		dispatchUiEvent(e);
	}
	
	@Override
	protected void view_mouseReleased(MouseEvent e) {
		super.view_mouseReleased(e);
		dispatchUiEvent(e);
	}

	protected void dispatchUiEvent(InputEvent e) {
		boolean bConsumed= false;
		for(IVisualArtifact va :m_listShapes) {
			// The consumed flag accumulates with OR, so artifacts behind the consumer still
			// receive the event, with the flag set.
			bConsumed|= va.dispatchUiEvent(e, bConsumed);
		}

		// finally, if something was supposed to be brought to front, bring it to front and repaint:
		if(m_vaToBeBroughtToFront != null) {
			// Reordering only after the loop keeps the list unchanged while it is iterated. Only
			// the last scheduled artifact is moved.
			bringToFront(m_vaToBeBroughtToFront);
			m_vaToBeBroughtToFront= null;
		}
		repaint();

	}
}
