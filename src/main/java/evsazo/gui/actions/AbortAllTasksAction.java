/*
 * Swing action labelled "Abort All" that carries the stop icon for menus and toolbars.
 */
package evsazo.gui.actions;

import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AbortAllTasksAction extends AbstractAction
{
    public AbortAllTasksAction()
    {
        super("Abort All");
        putValue(SMALL_ICON, Icons.ICON_STOP);
    }
    
    public void actionPerformed(ActionEvent event)
    {
    }
}
