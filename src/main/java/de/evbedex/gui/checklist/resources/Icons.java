/*
 * Loads GIF images stored beside ResRoot on the classpath and exposes them as shared static Icon
 * constants, one for each selection or check action.
 */
package de.evbedex.gui.checklist.resources;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Icons {
	final static public Icon ICON_SELECT_ALL = getImageIcon("select_all.gif");
	final static public Icon ICON_SELECT_NONE = getImageIcon("select_none.gif");
	final static public Icon ICON_INVERT_SELECTION = getImageIcon("invert_selection.gif");
	final static public Icon ICON_CHECK_ALL = getImageIcon("check_all.gif");
	final static public Icon ICON_CHECK_NONE = getImageIcon("check_none.gif");
	final static public Icon ICON_INVERT_CHECKINGS = getImageIcon("invert_checkings.gif");
	
	static public ImageIcon getImageIcon(String strResource) {
		// The name is resolved against the package of ResRoot. A missing file prints a warning and
		// yields a null icon, so any constant above may be null.
		URL url = ResRoot.class.getResource(strResource);
		if(url == null) {
			System.out.println("WARNING: resource not found: " + strResource);
			return null;
		}
		return new ImageIcon(url);
	}

}
