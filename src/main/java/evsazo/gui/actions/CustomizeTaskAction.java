package evsazo.gui.actions;

import evsazo.core.SessionManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that opens the current session's property view for one task, picked by the name
 * given at construction.
 */
public class CustomizeTaskAction extends AbstractAction
{
    private String          m_strTaskName;
    
    public CustomizeTaskAction(String name)
    {
        super("Customize...");
        m_strTaskName = name;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        SessionManager.getInstance().getCurrentSession().getTaskManager().showProperties(m_strTaskName);
    }
}
