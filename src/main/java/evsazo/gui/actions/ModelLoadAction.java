/*
 * Swing action that loads a task model from an XML file into the current session's TaskManager.
 * The no-argument form asks for the file in an open dialog. The file form skips the dialog and
 * uses its absolute path as the label.
 */
package evsazo.gui.actions;

import evsazo.conf.Config;
import evsazo.core.SessionManager;
import evsazo.gui.res.Icons;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Model loading.  File to be loaded is read from the input dialog if no file is specified in the
 * constructor.
 */
public class ModelLoadAction extends AbstractAction
{
    private File    m_fModel = null;
    
    public ModelLoadAction()
    {
        super("Load...");
        putValue(SMALL_ICON, Icons.ICON_ACTION_LOAD);
    }
    
    /**
     * Has no icon, unlike the dialog form.
     */
    public ModelLoadAction(File model_file)
    {
        super(model_file.getAbsolutePath());
        m_fModel = model_file;
    }
    
    /**
     * Cancelling the dialog returns before anything is read. Only a file picked in the dialog is
     * added to the most-recently-used list; a fixed file is loaded without touching that list.
     */
    public void actionPerformed(ActionEvent event)
    {
        File        f = null;
        
        if (m_fModel == null)
        {
            JFileChooser    jfc = new JFileChooser(new File("d:\\projects\\InfoMiner2\\dev\\core\\data\\models"));        
            // The directory set here replaces the start directory passed to the constructor, so
            // the dialog opens in the machine's configured default-model-dir.
            jfc.setCurrentDirectory(new File(Config.getInstance().getMachineSpecificSetting("default-model-dir")));
        
            if (jfc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
            {
                f = jfc.getSelectedFile();
            }
            else
                return;
        }
        else
            f = m_fModel;
        
        // Call the model reader.
        SessionManager.getInstance().getCurrentSession().getTaskManager().readXml(f);
        
        // Reflect change on MRU list.
        if (m_fModel == null)
            Config.getInstance().addMru(f.getAbsolutePath());
    }
}
