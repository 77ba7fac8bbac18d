package evsazo.gui.actions;

import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that resets every task through the current session's TaskManager, with a tooltip
 * describing that.
 */
public class ResetAllTasksAction extends AbstractAction
{

    public ResetAllTasksAction()
    {
        super("Reset All");
        putValue(SMALL_ICON, Icons.ICON_RESET);
        putValue(SHORT_DESCRIPTION, "Reset all tasks");
    }
    
    public void actionPerformed(ActionEvent event)
    {
        SessionManager.getInstance().getCurrentSession().getTaskManager().resetAllTasks();
    }
}
