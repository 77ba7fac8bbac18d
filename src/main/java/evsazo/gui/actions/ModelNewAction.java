/*
 * Swing action that starts a new model by removing every task from the current session's
 * TaskManager.
 */
package evsazo.gui.actions;

import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ModelNewAction extends AbstractAction
{
    public ModelNewAction()
    {
        super("New");
        putValue(SMALL_ICON, Icons.ICON_ACTION_NEW);
    }
    
    public void actionPerformed(ActionEvent event)
    {
        
        // Just remove all tasks from current model.
        SessionManager.getInstance().getCurrentSession().getTaskManager().removeAll();
    }
}
