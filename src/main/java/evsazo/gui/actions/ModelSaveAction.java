package evsazo.gui.actions;

import evsazo.conf.Config;
import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Swing action that writes the current session's task model to an XML file chosen in a save
 * dialog.
 */
public class ModelSaveAction extends AbstractAction
{

    public ModelSaveAction()
    {
        super("Save...");
        putValue(SMALL_ICON, Icons.ICON_ACTION_SAVE);
    }
    
    public void actionPerformed(ActionEvent event)
    {
        // The configured default-model-dir set on the next line replaces this start directory.
        JFileChooser    jfc = new JFileChooser(new File("d:\\projects\\InfoMiner2\\dev\\core\\data\\models"));
        jfc.setCurrentDirectory(new File(Config.getInstance().getMachineSpecificSetting("default-model-dir")));
        
        if (jfc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
        {
            // An existing file is overwritten only after an explicit Yes; No or closing the
            // confirm dialog returns without writing. A new file is written with no prompt, and
            // cancelling the save dialog writes nothing.
            if (     jfc.getSelectedFile().exists()
                &&   JOptionPane.showConfirmDialog(null, 
                                    "The selected file already exists and will be overwritten! Do you want to continue?", 
                                    "Please confirm", 
                                    JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
                return;
            
            SessionManager.getInstance().getCurrentSession().getTaskManager().writeXml(jfc.getSelectedFile());
        }
    }

}
