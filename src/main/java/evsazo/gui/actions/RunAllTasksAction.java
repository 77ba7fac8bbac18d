package evsazo.gui.actions;

import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that runs every task through the current session's TaskManager, with a tooltip
 * describing that.
 */
public class RunAllTasksAction extends AbstractAction
{
    public RunAllTasksAction()
    {
        super("Run All");
        putValue(SMALL_ICON, Icons.ICON_PLAY);
        putValue(SHORT_DESCRIPTION, "Run all tasks");
    }
    
    public void actionPerformed(ActionEvent event)
    {
        SessionManager.getInstance().getCurrentSession().getTaskManager().runAllTasks();
    }
}
