package evsazo.gui.actions;

import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that asks the current session's TaskManager to abort one task, named when the
 * action is built.
 */
public class AbortTaskAction extends AbstractAction
{
    /**
     * Task name fixed at construction; the lookup happens only when the action fires.
     */
    private String                  m_strTaskName;
    
    public AbortTaskAction(String strTaskName)
    {
        super("Abort");
        putValue(SMALL_ICON, Icons.ICON_STOP);
        
        m_strTaskName = strTaskName;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        SessionManager.getInstance().getCurrentSession().getTaskManager().abortTask(m_strTaskName);
    }
}
