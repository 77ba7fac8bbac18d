/*
 * Loads the rollup arrow icons as GIF resources beside ResRoot; both static icons are created
 * once, when the class loads.
 */
package de.evbedex.gui.propertypages.resources;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Icons
{
  // ***************************************************************************
  //
  // Data
  //
  // ***************************************************************************
  
  public static final Icon  ICON_ROLL_UP = getImageIcon("up.gif");
  public static final Icon  ICON_ROLL_DOWN = getImageIcon("down.gif");
  
  // ***************************************************************************
  //
  // Public
  //
  // ***************************************************************************

  public static ImageIcon getImageIcon(String sName)
  {
    URL url = ResRoot.class.getResource(sName);
    // A missing file only prints a warning and yields null, so an icon constant may be null and
    // buttons using it show no icon.
    if (url==null)
    {
      System.out.println("WARNING: resource not found: " + sName);
      return null;
    }
    else
    {
      return new ImageIcon(url);
    }
  }

}
