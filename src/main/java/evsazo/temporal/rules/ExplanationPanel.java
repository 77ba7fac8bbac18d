package evsazo.temporal.rules;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import evsazo.temporal.rules.res.ResRoot;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The panel containing the explanation for the fuzzy items.
 */
class ExplanationPanel extends FormPanel implements Dockable
    {
    /**
     * The dockable key definition for this panel.
     */
    private DockKey m_key = new DockKey("keyExpl", "Description");

    /**
     * The editor pane for the explanation.
     */
    private JEditorPane m_edtExpl = null;

    /**
     * Initializes a new instance of the <code>ExplanationPanel</code> class.
     * 
     * @throws com.jeta.forms.gui.common.FormException
     *             An exception occurred parsing the layout-file.
     */
    public ExplanationPanel() throws FormException
        {
        // The layout is resolved relative to the package of evsazo.temporal.rules.res.ResRoot, so
        // the XML must sit beside that class.
        super(ResRoot.class.getResourceAsStream("panel-explanation.xml"));
        // The panel cannot be closed or floated out of the docking layout.
        m_key.setCloseEnabled(false);
        m_key.setFloatEnabled(false);
        
        // The name must match the component in the layout XML, and that component must be a
        // JEditorPane or the cast fails.
        m_edtExpl = (JEditorPane)getComponentByName("edtExplanation");
        
        // Lets callers of getEditorPane set the explanation as HTML text.
        m_edtExpl.setEditorKit(new HTMLEditorKit());
        }

    /**
     * Gets the viewing component.
     * 
     * @return The viewing component.
     */
    public Component getComponent()
        {
        return this;
        }

    /**
     * Gets the dockable key.
     * 
     * @return The dockable key.
     */
    public DockKey getDockKey()
        {
        return m_key;
        }
    
    /**
     * Gets the editor pane used for the explanation.
     * 
     * @return The editor pane used for the explanation.
     */
    public JEditorPane getEditorPane()
        {
        return m_edtExpl;
        }
    }
