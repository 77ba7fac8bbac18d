package evsazo.gui.actions;

import de.evbedex.graph.painters.AbstractEdgePainter;

import evsazo.core.SessionManager;
import evsazo.core.tasks.painters.EmptyTaskNodePainter;
import evsazo.core.tasks.slots.painters.TaskPortPainter;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that removes one connection in the task graph by asking the current session's
 * TaskManager to drop the link into a task's slot.
 */
public class DeleteConnectionAction extends AbstractAction 
{
    private AbstractEdgePainter     m_edge = null;
    
    public DeleteConnectionAction(AbstractEdgePainter edge)
    {
        super("Delete");
        putValue(SMALL_ICON, Icons.ICON_TRASH);
        
        m_edge = edge;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        // The connection is identified by its target side alone, the slot name and its owning
        // task's name. The edge's target port must be a TaskPortPainter whose parent node is an
        // EmptyTaskNodePainter, or a ClassCastException is thrown.
        String  slotName = ((TaskPortPainter) m_edge.getTargetPort()).getName();
        String  taskName = ((EmptyTaskNodePainter) m_edge.getTargetPort().getParentNode()).getName();
        
        SessionManager.getInstance().getCurrentSession().getTaskManager().issueRemoveConnection(taskName, slotName);
        
    }
}
