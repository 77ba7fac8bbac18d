package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.resources;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *
 * Holder of icons
 * 
 */
public class Icons {
	/** big refresh icon */ 
	public static final Icon ICON_REFRESH_XXL = getImageIcon("updates_obj.gif");
	/** big X */
	public static final Icon ICON_BIG_X = getImageIcon("remove_exc.gif");
	
	/**
	 * Loads an ImageIcon from the resource location. The location must be relative to
	 * the location of the <code>ResRoot.class</code>
	 * 
	 * @param sName the name of the icon relative to the location of the <code>ResRoot.class</code> file.
	 * @return the ImageIcon at the passed location or null if the resource is not found.
	 */
	public static ImageIcon getImageIcon(String sName) {
		// Names without a leading slash resolve in ResRoot's package, so icon files must sit
		// beside it.
		URL url = ResRoot.class.getResource(sName);
		// Missing files yield null rather than an exception, so the ICON constants may be null.
		if (url == null) {
			System.out.println("WARNING: resource not found: " + sName);
			return null;
		}
		return new ImageIcon(url);
	}	
}
