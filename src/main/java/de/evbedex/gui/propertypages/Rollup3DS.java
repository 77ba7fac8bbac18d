/*
 * Wraps a caller's form panel in a collapsible frame loaded from 3DSRollup.xml, whose toggle
 * button carries the title and whose placeholder is replaced by the contents. The button's
 * listener sizes row 2 of the grdRollup grid from the selected state: default height when
 * selected, zero when not. Both constructors call init, which runs finishGui before touching any
 * widget, and the three-argument form can start collapsed.
 */
package de.evbedex.gui.propertypages;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.form.GridView;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import de.evbedex.gui.propertypages.intf.IDataHolder;
import de.evbedex.gui.propertypages.intf.IPluggable;
import de.evbedex.gui.propertypages.resources.ResRoot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

public class Rollup3DS implements IPluggable
{
  // ***************************************************************************
  //
  // Data
  //
  // ***************************************************************************
  
  private FormPanel m_pnlForm = null;

  private boolean                     m_bGuiReady = false;

  private FormPanel                   m_pnlContents = null;
  private GridView                    m_grdRollup = null;
  private JToggleButton               m_btnEC = null;

  // ***************************************************************************
  //
  // Ctor
  //
  // ***************************************************************************
  
  public Rollup3DS(String title, FormPanel panel)
  {
    super();
    init(title, panel);
  }

  public Rollup3DS(String title, FormPanel panel, boolean bExpanded)
  {
    super();
    init(title, panel);
    
    if (!bExpanded)
    {
      m_btnEC.setSelected(false);
      // setSelected alone fires no action event, so the listener is called directly to shrink the
      // row; index 0 relies on the finishGui listener being first, and it ignores the null event.
      m_btnEC.getActionListeners()[0].actionPerformed(null);
    }
  }
  
  private void init(String title, FormPanel pnlContents)
  {
    try
    {
      // Errors are only printed; if the form failed to load, the button is still null and the next
      // lines throw.
      finishGui();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    
    m_pnlContents = pnlContents;
    m_btnEC.setText(title);
    // The contents take the place of the component named "Placeholder" in the template.
    m_pnlForm.getFormAccessor().replaceBean("Placeholder", m_pnlContents);
  }
  
  // ***************************************************************************
  //
  // Protected
  //
  // ***************************************************************************
  
  /**
   * Creates the GUI and saves all members.
   * 
   * @throws Exception if the form cannot be created
   */
  protected void finishGui() throws Exception
  {
    // create this rollup by instantiating this 'static' XML template...
    m_pnlForm = new FormPanel(ResRoot.class.getResourceAsStream("3DSRollup.xml"));
    m_grdRollup = (GridView) m_pnlForm.getComponentByName("grdRollup");
    m_btnEC = (JToggleButton) m_pnlForm.getButton("btnEC");

    m_btnEC.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (m_btnEC.isSelected())
        {
          // Default size with resize weight 1 lets the row show the contents and take extra
          // vertical space.
          m_grdRollup.setRowSpec(2, new RowSpec(RowSpec.FILL, Sizes.DEFAULT, 1));
        }
        else
        {
          // Zero size and zero weight leave the row no height, hiding the contents.
          m_grdRollup.setRowSpec(2, new RowSpec(RowSpec.FILL, Sizes.ZERO, 0));
        }
      }
    });
    
    m_bGuiReady = true;
    
  }
      
  // ***************************************************************************
  //
  // Implementation of
  //
  // ***************************************************************************
  
  public FormPanel getPanel()
  {
    return m_pnlForm;
  }

  public String getName()
  {
    return "n/a";
  }

  public String getDescription()
  {
    return "n/a";
  }

  public IDataHolder getDataHolder()
  {
    return null;
  }

  public String getId()
  {
    return this.getClass().getName();
  }
  public boolean doDataExchange(boolean bModelToGui)
  {
    return true;
  }
}
