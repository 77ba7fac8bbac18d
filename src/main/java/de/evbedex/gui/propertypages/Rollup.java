/*
 * Reuses the white rollup look and expand/collapse behavior, passing both constructors straight
 * through to RollupWhite.
 */
package de.evbedex.gui.propertypages;

import com.jeta.forms.components.panel.FormPanel;

public class Rollup extends RollupWhite
{
  public Rollup(String title, FormPanel panel)
  {
    super(title, panel);
  }

  public Rollup(String title, FormPanel panel, boolean bExpanded)
  {
    super(title, panel, bExpanded);
  }
}
