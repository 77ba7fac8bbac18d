package evsazo.gui.actions;

import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that runs one task, named at construction, through the current session's
 * TaskManager.
 */
public class RunTaskAction extends AbstractAction
{
    private String              m_strTaskName;
    
    public RunTaskAction(String name)
    {
        super("Run");
        putValue(SMALL_ICON, Icons.ICON_PLAY);
        
        m_strTaskName = name;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        SessionManager.getInstance().getCurrentSession().getTaskManager().runTask(m_strTaskName);
    }
}
