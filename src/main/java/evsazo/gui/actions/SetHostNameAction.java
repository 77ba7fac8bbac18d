package evsazo.gui.actions;

import evsazo.core.SessionManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Swing action that lets the user change the host name stored for one task in the current
 * session's TaskManager.
 */
public class SetHostNameAction extends AbstractAction
{

    private String              m_strTaskName;
    
    public SetHostNameAction(String name)
    {
        super("Set Host...");
        
        m_strTaskName = name;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        String  host;
        // The prompt is prefilled with the task's current host so it can be edited in place.
        host = JOptionPane.showInputDialog("Please type host name to run job at:",
                                SessionManager.getInstance().getCurrentSession().getTaskManager().getHostName(m_strTaskName));
        
        // Cancelling yields null and leaves the host unchanged; an empty entry is not null, so it
        // is stored as typed.
        if (host != null)
            SessionManager.getInstance().getCurrentSession().getTaskManager().setHostName(m_strTaskName, host);
    }

}
