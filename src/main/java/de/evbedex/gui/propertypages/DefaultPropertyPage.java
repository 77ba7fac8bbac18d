/*
 * Builds a property page from the PropTemplate.xml form, found next to ResRoot, with a caption and
 * a grdMain subform whose PlaceholderN slots subclasses fill with rollups through setRollup. The
 * IPluggable methods return fixed values: "n/a" texts, no data holder, the runtime class name as
 * id, and a data exchange that reports success without copying anything.
 */
package de.evbedex.gui.propertypages;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.form.FormAccessor;
import com.jeta.forms.gui.form.GridView;

import de.evbedex.gui.propertypages.intf.IDataHolder;
import de.evbedex.gui.propertypages.intf.IPluggable;
import de.evbedex.gui.propertypages.resources.ResRoot;

import javax.swing.JLabel;

public class DefaultPropertyPage implements IPluggable
{
  // ***************************************************************************
  //
  // Data
  //
  // ***************************************************************************
  
  private FormPanel     m_pnlForm  = null;
  private GridView      m_grdInner = null;
  private JLabel        m_lblCaption = null;
  private FormAccessor  m_accessor = null;
  
  // ***************************************************************************
  //
  // Ctor
  //
  // ***************************************************************************
  
  public DefaultPropertyPage(String title)
  {
    super();
    
    // Any failure while loading the form is only printed, leaving the later fields null; setRollup
    // depends on the accessor set here.
    try
    {
      // create this page by instantiating this 'static' XML template...
      m_pnlForm = new FormPanel(ResRoot.class.getResourceAsStream("PropTemplate.xml"));
      
      // get the accessor for the subform
      m_accessor = m_pnlForm.getFormAccessor("grdMain");

      m_lblCaption = m_pnlForm.getLabel("lblCaption");
      m_lblCaption.setText(title);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  // ***************************************************************************
  //
  // Protected
  //
  // ***************************************************************************
  
  protected void setRollup(int iPlaceHolder, Rollup rollup)
  {
    // The slot name is built from the index, e.g. 2 gives "Placeholder2"; renaming the inserted
    // panel to the same name keeps that name in the form, so a later call with the same index can
    // find and replace it.
    m_accessor.replaceBean("Placeholder" + iPlaceHolder, rollup.getPanel());
    rollup.getPanel().setName("Placeholder" + iPlaceHolder);
  }

  // ***************************************************************************
  //
  // Implementation of
  //
  // ***************************************************************************
  
  /* (non-Javadoc)
   * @see de.evbedex.gui.propertypages.intf.IPluggable#getPanel()
   */
  public FormPanel getPanel()
  {
    return m_pnlForm;
  }

  /* (non-Javadoc)
   * @see de.evbedex.gui.propertypages.intf.IPluggable#getName()
   */
  public String getName()
  {
    return "n/a";
  }

  /* (non-Javadoc)
   * @see de.evbedex.gui.propertypages.intf.IPluggable#getDescription()
   */
  public String getDescription()
  {
    return "n/a";
  }

  /* (non-Javadoc)
   * @see de.evbedex.gui.propertypages.intf.IPluggable#getDataHolder()
   */
  public IDataHolder getDataHolder()
  {
    return null;
  }

  /* (non-Javadoc)
   * @see de.evbedex.gui.propertypages.intf.IPluggable#getId()
   */
  public String getId()
  {
    // Uses the runtime class, so each subclass gets its own id.
    return this.getClass().getName();
  }

  public boolean doDataExchange(boolean bModelToGui)
  {
    return true;
  }
}
