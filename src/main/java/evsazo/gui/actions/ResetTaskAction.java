package evsazo.gui.actions;

import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that resets one task, named at construction, through the current session's
 * TaskManager.
 */
public class ResetTaskAction extends AbstractAction
{
    private String              m_strTaskName;
    
    public ResetTaskAction(String name)
    {
        super("Reset");
        putValue(SMALL_ICON, Icons.ICON_RESET);
        
        m_strTaskName = name;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        SessionManager.getInstance().getCurrentSession().getTaskManager().resetTask(m_strTaskName);
    }
}
