package evsazo.gui.actions;

import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that asks the current session's TaskManager to delete one task, named when the
 * action is built.
 */
public class DeleteTaskAction extends AbstractAction
{
    private String                  m_strTaskName;
    
    public DeleteTaskAction(String name)
    {
        super("Delete");
        putValue(SMALL_ICON, Icons.ICON_TRASH);
        
        m_strTaskName = name;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        SessionManager.getInstance().getCurrentSession().getTaskManager().issueDeleteTask(m_strTaskName);
    }
}
