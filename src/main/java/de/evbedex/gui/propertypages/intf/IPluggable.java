package de.evbedex.gui.propertypages.intf;

import com.jeta.forms.components.panel.FormPanel;

/**
 * A unit that supplies its own FormPanel and takes part in data exchange. The implementations here
 * return their class name as id, "n/a" as name and description, and no data holder.
 */
public interface IPluggable extends IDataExchange
{
  // ***************************************************************************
  //
  // Public
  //
  // ***************************************************************************

  /**
   * Entry point for the occasional outside access. We need to be able to
   * uniquely identify the pluggable.
   * 
   */
  public String getId();
  
  /**
   * Entry point for the occasional outside access. For display purposes,
   * indicating the type of pluggable is needed.
   *  
   */
  public String getName();
  
  /**
   * Entry point for the occasional outside access. A descriptive string
   * might be handy.
   *
   */
  public String getDescription();
  
  /**
   * Entry point for dynamic data access.
   *
   */
  public IDataHolder getDataHolder();

  
  /**
   * Returns the main panel of this pluggable, a FormPanel from JETA.
   * 
   */
  public FormPanel  getPanel();
}
