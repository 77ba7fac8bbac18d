package evsazo.core.tasks.slots.gui;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.jgoodies.validation.view.ValidationComponentUtils;

import evsazo.core.tasks.slots.InputSlot;
import evsazo.core.tasks.slots.NominalSlot;
import evsazo.core.tasks.slots.Pair;
import evsazo.core.tasks.slots.gui.res.ResRoot;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * A Gui for {@link NominalSlot}s.
 */
public class NominalSlotGui extends FormPanel implements ISlotGui {
    /**
     * Our log.
     */
    private static final Logger s_log = Logger.getLogger("im.slots");

    /**
     * The form element for the select box.
     */
    private JComboBox m_lstDomain = null;

    /**
     * The allowed list of values for the combobox.
     */
    private Vector<Pair<String>> m_vecDomain = null;

    /**
     * Create the list form.
     * @param slot the {@link InputSlot} associated with this GUI.
     * @throws FormException if form creation goes wrong.
     */
    public NominalSlotGui(InputSlot slot) throws FormException {
        // The form is read from slot-nominal.xml next to ResRoot.
        super(ResRoot.class.getResourceAsStream("slot-nominal.xml"));
        s_log.trace(slot.getName());

        if (slot.getCaption().equals("")) {
            this.getLabel("lblDescription").setText(slot.getName());
        } else {
            this.getLabel("lblDescription").setText(slot.getCaption());
        }

        this.m_lstDomain = this.getComboBox("lstDomain");
        // The slot must be a NominalSlot, or this cast throws ClassCastException.
        this.m_vecDomain = ((NominalSlot)slot).getDomain();
        // The model is built from the same vector, so combo index i always matches
        // m_vecDomain.get(i). Both getExpression and setExpression rely on this.
        m_lstDomain.setModel(new DefaultComboBoxModel<Pair<String>>(m_vecDomain));
    }

    /**
     * Get the selected expression.
     * @return the key for the selected entry.
     */
    public String getExpression() {
        // Returns the key (first element of the pair), not the shown entry. A selection must
        // exist, because index -1 makes get throw.
        return this.m_vecDomain.get(m_lstDomain.getSelectedIndex()).getFirst();
    }

    /**
     * Set the expression.
     *
     * @param key the expression to edit
     */
    public void setExpression(String key) {
        // This is a linear search by key. If keys repeat, the first match wins.
        for (int i = 0; i < this.m_vecDomain.size(); i++) {
            if (this.m_vecDomain.get(i).getFirst().equals(key)) {
                this.m_lstDomain.setSelectedIndex(i);
                return;
            }
        }

        // A null or unknown key selects the first entry. That needs a non-empty domain, or
        // setSelectedIndex throws.
        this.m_lstDomain.setSelectedIndex(0);
    }

    /**
     * Set a hint in this slots combobox.
     * @param hint the hint to show.
     */
    @Override
    public void setHint(String hint) {
        ValidationComponentUtils.setInputHint(this.m_lstDomain, hint);
    }
}
