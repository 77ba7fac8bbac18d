package evsazo.gui.actions;

import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that toggles the lock state of one task, named at construction, through the current
 * session's TaskManager.
 */
public class LockUnlockTaskAction extends AbstractAction
{
    private String                  m_strTaskName;
    
    public LockUnlockTaskAction(String name)
    {
        super("Lock / Unlock");
        putValue(SMALL_ICON, Icons.ICON_PADLOCK);
        
        m_strTaskName = name;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        SessionManager.getInstance().getCurrentSession().getTaskManager().toggleLockState(m_strTaskName);
    }

}
