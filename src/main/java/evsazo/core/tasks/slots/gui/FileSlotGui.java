/*
 * Builds the editor panel for a file-name slot from the slot-file.xml form, with a caption label,
 * a path text field and browse and preview buttons. The text field is the only state: the browse
 * chooser writes an absolute path into it, the preview dialog reads it, and getExpression and
 * setExpression read and write it directly.
 */
package evsazo.core.tasks.slots.gui;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.hints.FileIntelliHints;
import com.jidesoft.swing.SelectAllUtils;

import de.evbedex.NUtils;

import evsazo.conf.Config;
import evsazo.core.tasks.slots.InputSlot;
import evsazo.core.tasks.slots.gui.res.ResRoot;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * A {@link InputSlot} editor that allows setting a file name.
 */
public class FileSlotGui extends FormPanel implements ISlotGui {
    /**
     * The text field holding the file name.
     */
    private JTextField m_txtString = null;

    /**
     * Tie GUI and slot together.
     * @param slot the parent slot.
     * @throws FormException if gui creation fails.
     */
    public FileSlotGui(InputSlot slot) throws FormException {
        super(ResRoot.class.getResourceAsStream("slot-file.xml"));

        // An empty caption falls back to the slot name, so the label is never left blank.
        if (slot.getCaption().equals("")) {
            this.getLabel("lblDescription").setText(slot.getName());
        } else {
            this.getLabel("lblDescription").setText(slot.getCaption());
        }

        this.m_txtString = getTextField("txtValue");
        // Selecting all text on focus lets a typed path replace the old one at once.
        SelectAllUtils.install(this.m_txtString);
        // JIDE attaches file-path completion to the field; no reference to it is needed
        // afterwards.
        new FileIntelliHints(this.m_txtString);

        // register listeners
        this.getButton("btnBrowse").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser ch = new JFileChooser();
                // The chooser opens in the machine-specific default data directory from Config.
                ch.setCurrentDirectory(new File(Config.getInstance().getMachineSpecificSetting("default-data-dir")));
                ch.setFileSelectionMode(JFileChooser.FILES_ONLY);
                // The field is changed only on approval; cancelling keeps the previous path.
                if(JFileChooser.APPROVE_OPTION == ch.showOpenDialog(FileSlotGui.this)) {
                    FileSlotGui.this.m_txtString.setText(ch.getSelectedFile().getAbsolutePath());
                }
            }
        });

        this.getButton("btnPreview").addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JDialog dlg = new JDialog((Frame) null);

                JTextArea txtPreview = new JTextArea();
                txtPreview.setEditable(false);
                // Whatever text is in the field is passed as the path, with 10 as the line limit.
                txtPreview.setText(NUtils.getFirstLines(FileSlotGui.this.m_txtString.getText(), 10));
                dlg.getContentPane().add(txtPreview);

                dlg.setSize(600, 400);
                dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                // Being modal, setVisible blocks until the user closes the dialog, which is then
                // disposed.
                dlg.setModal(true);
                dlg.setVisible(true);
            }
        });
    }

    /**
     * @return the entered expression
     */
    public String getExpression() {
        // Returns the raw field text; the file is not checked to exist.
        return m_txtString.getText();
    }

    /**
     * Set the expression.
     *
     * @param expression the expression to edit
     */
    public void setExpression(String expression) {
       m_txtString.setText(expression);
    }

    /**
     * Set a hint in this slots textbox.
     *
     * @param hint the hint to show.
     */
    @Override
    public void setHint(String hint) {
        ValidationComponentUtils.setInputHint(m_txtString, hint);
    }

}
