package evsazo.core.tasks.slots.gui;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.jgoodies.validation.view.ValidationComponentUtils;

import evsazo.core.tasks.slots.InputSlot;
import evsazo.core.tasks.slots.gui.res.ResRoot;

import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * A simple GUI that shows a label and a text field.
 */
public class StringSlotGui extends FormPanel implements ISlotGui {
    /**
     * Our log.
     */
    private static final Logger s_log = Logger.getLogger("im.slots");

    /**
     * The text field holding the value.
     */
    private JTextField m_txtString = null;

    /**
     * Tie GUI and slot together.
     * @param slot the {@link InputSlot} associated with this GUI.
     * @throws FormException if gui creation fails.
     */
    public StringSlotGui(InputSlot slot) throws FormException {
        // The form is read from slot-string.xml next to ResRoot. It must define lblDescription and
        // txtValue.
        super(ResRoot.class.getResourceAsStream("slot-string.xml"));
        s_log.trace(slot.getName());

        // The caption must not be null. An empty caption shows the slot name instead.
        if (slot.getCaption().equals("")) {
            this.getLabel("lblDescription").setText(slot.getName());
        } else {
            this.getLabel("lblDescription").setText(slot.getCaption());
        }

        this.m_txtString = getTextField("txtValue");
    }

    /**
     * @return the entered expression
     */
    public String getExpression() {
        // Returns the raw text with no trimming or validation, and the empty string when nothing
        // is entered.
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
        // The hint is attached to the text field, not to the whole panel.
        ValidationComponentUtils.setInputHint(m_txtString, hint);
    }
}
