package evsazo.gui.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that requests a garbage collection and prints free heap before and after, in whole
 * megabytes.
 */
public class GcAction extends AbstractAction
{

    public GcAction()
    {
        super("Run GC");
    }
    
    public void actionPerformed(ActionEvent event)
    {
        // Free memory is sampled before gc so the two figures can be compared. Integer division
        // truncates, so 52,428,800 bytes prints as 50MB.
        long freemem = Runtime.getRuntime().freeMemory();
        Runtime.getRuntime().gc();
        System.out.println("[GC] free mem: " + freemem / 1024L / 1024L + "MB --> " + Runtime.getRuntime().freeMemory() / 1024L / 1024L + "MB");
    }

}
