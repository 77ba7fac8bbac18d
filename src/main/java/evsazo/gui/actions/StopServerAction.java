package evsazo.gui.actions;

import evsazo.gui.res.Icons;
import evsazo.remote.IScheduler;

import java.awt.event.ActionEvent;
import java.rmi.Naming;

import javax.swing.AbstractAction;

/**
 * Swing action that removes the scheduler's service name from the RMI registry through
 * Naming.unbind.
 */
public class StopServerAction extends AbstractAction
{
    public StopServerAction()
    {
        super("Stop Server");
        putValue(SMALL_ICON, Icons.ICON_PLUGIN_OUT);
    }
    
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            Naming.unbind(IScheduler.SERVICE_NAME);
            // Printed only after unbind returns; if it throws, the exception is caught and nothing
            // is printed.
            System.out.println("unbound");
        }
        catch (Exception ex)
        {
        }
    }

}
