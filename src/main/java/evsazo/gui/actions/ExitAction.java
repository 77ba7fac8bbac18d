package evsazo.gui.actions;

import evsazo.VanRearGuard;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

/**
 * Swing action labelled "Exit" with the exit icon; when fired it passes status 0 to
 * VanRearGuard.exit.
 */
public class ExitAction extends AbstractAction
{
    static private final Logger s_log = Logger.getLogger("im.gui");
    
    public ExitAction()
    {
        super("Exit");
        putValue(SMALL_ICON, Icons.ICON_ACTION_EXIT);
    }
    
    public void actionPerformed(ActionEvent event)
    {
        VanRearGuard.exit(0);
    }
}
