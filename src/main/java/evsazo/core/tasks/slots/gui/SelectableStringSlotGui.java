package evsazo.core.tasks.slots.gui;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.jgoodies.validation.view.ValidationComponentUtils;

import evsazo.core.tasks.slots.InputSlot;
import evsazo.core.tasks.slots.gui.res.ResRoot;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * A form for invocation slots, which allows setting a string expression or disabling it using a check box.
 */
public class SelectableStringSlotGui extends FormPanel implements ISlotGui, ChangeListener {
    /**
     * Our log.
     */
    private static final Logger s_log = Logger.getLogger("im.slots");

    /**
     * The text field holding the value.
     */
    private JTextField m_txtString = null;

    /**
     * The check box showing the caption of the slot.
     */
    private JCheckBox m_chkDescription = null;

    /**
     * Tie GUI and slot together.
     * @param slot the slot associated with this GUI.
     * @throws FormException if form creation fails.
     */
    public SelectableStringSlotGui(InputSlot slot) throws FormException {
        // The form is read from slot-selectable-string.xml next to ResRoot.
        super(ResRoot.class.getResourceAsStream("slot-selectable-string.xml"));
        s_log.trace(slot.getName());
        this.m_chkDescription = this.getCheckBox("chkDescription");
        // A ChangeListener fires on every button-model change, such as rollover and press, not
        // only on selection. So stateChanged must only mirror the current state.
        this.m_chkDescription.addChangeListener(this);

        // Here the caption goes on the check box itself, since this form has no description label.
        if (slot.getCaption().equals("")) {
            this.m_chkDescription.setText(slot.getName());
        } else {
            this.m_chkDescription.setText(slot.getCaption());
        }

        this.m_txtString = getTextField("txtValue");
    }

    /**
     * @return the entered expression
     */
    public String getExpression() {
        // Returns the text even when the box is unchecked. Callers use isSelected to decide
        // whether the value applies.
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

    /**
     * @return true if the check box is selected.
     */
    public boolean isSelected() {
        return this.m_chkDescription.isSelected();
    }

    /**
     * Called when the checkbox state changes; enables the text field accordingly.
     * @param e the change event.
     */
    public void stateChanged(ChangeEvent e) {
        // This runs on every model change, so it logs more often than real clicks.
        s_log.trace("click");
        // The text field is editable exactly while the box is checked.
        this.m_txtString.setEnabled(this.m_chkDescription.isSelected());
    }
}
