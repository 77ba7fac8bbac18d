package evsazo.core.tasks.slots.gui;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.jgoodies.validation.view.ValidationComponentUtils;

import evsazo.core.tasks.slots.InputSlot;
import evsazo.core.tasks.slots.gui.res.ResRoot;

import javax.swing.JCheckBox;

/**
 * A form for editing a boolean value.
 */
public class BooleanSlotGui extends FormPanel implements ISlotGui {
    /**
     * The check box holding the value.
     */
    private JCheckBox m_chkBoolean = null;

    /**
     * Tie GUI and slot together.
     * @param slot the slot this GUI belongs to.
     * @throws FormException if form creation fails.
     */
    public BooleanSlotGui(InputSlot slot) throws FormException {
        // The layout is read from slot-boolean.xml in the package of ResRoot. The component names
        // looked up below must exist in that form.
        super(ResRoot.class.getResourceAsStream("slot-boolean.xml"));
        m_chkBoolean = getCheckBox("chkBoolean");

        // The caption must not be null. An empty caption falls back to the slot name.
        if (slot.getCaption().equals("")) {
            this.getLabel("lblDescription").setText(slot.getName());
        } else {
            this.getLabel("lblDescription").setText(slot.getCaption());
        }
    }

    /**
     * @return the entered expression
     */
    public String getExpression() {
        // Always yields exactly "true" or "false", whatever text was passed to setExpression.
        return m_chkBoolean.isSelected() ? "true" : "false";
    }

    /**
     * Set the expression.
     *
     * @param expression the expression to edit
     */
    public void setExpression(String expression) {
       // Only "true", in any letter case, checks the box. Null, empty or any other text unchecks
       // it, so "TRUE" comes back as "true".
       m_chkBoolean.setSelected(Boolean.parseBoolean(expression));
    }

    /**
     * Set a hint in this slots check box.
     *
     * @param hint the hint to show.
     */
    @Override
    public void setHint(String hint) {
        ValidationComponentUtils.setInputHint(m_chkBoolean, hint);
    }

}
