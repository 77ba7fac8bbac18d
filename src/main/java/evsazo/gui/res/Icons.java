/*
 * Holds the GUI's images and icons as shared static constants. Each one is loaded by
 * NUtils.createImage from a GIF name, looked up against the empty ResRoot class of this package.
 * All of them are created once, when the class is first used. The Image fields serve where a raw
 * image is needed. The Icon fields wrap their image in an ImageIcon for Swing components such as
 * buttons, labels and menu items.
 */
package evsazo.gui.res;

import de.evbedex.NUtils;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Never instantiated by the code shown; every member is a static constant.
 */
public abstract class Icons
{
    public static final Image IMAGE_LOGO_OTTO =
        NUtils.createImage (ResRoot.class, "logo-otto.gif");

    public static final Image IMAGE_LOGO_FIN =
        NUtils.createImage (ResRoot.class, "logo-fin.gif");

    public static final Image IMAGE_LOGO_NFS =
        NUtils.createImage (ResRoot.class, "logo-nfs.gif");

    public static final Image IMAGE_LOGO_EVSAZO =
        NUtils.createImage (ResRoot.class, "logo-im.gif");

    /**
     * padlock.gif is loaded here and again, by a separate createImage call, for ICON_PADLOCK;
     * remote.gif is handled the same way for IMAGE_REMOTE and ICON_REMOTE.
     */
    public static final Image IMAGE_PADLOCK =
        NUtils.createImage (ResRoot.class, "padlock.gif");

    public static final Image IMAGE_REMOTE =
        NUtils.createImage (ResRoot.class, "remote.gif");

    /**
     * Each ICON_ field wraps the image from its own createImage call in an ImageIcon, the form
     * that Swing buttons and menu items accept.
     */
    public static final Icon ICON_ACTION_EXIT =
        new ImageIcon (NUtils.createImage (ResRoot.class, "action-exit.gif"));

    public static final Icon ICON_ACTION_LOAD =
        new ImageIcon (NUtils.createImage (ResRoot.class, "action-load.gif"));

    public static final Icon ICON_ACTION_SAVE =
        new ImageIcon (NUtils.createImage (ResRoot.class, "action-save.gif"));

    public static final Icon ICON_ACTION_NEW =
        new ImageIcon (NUtils.createImage (ResRoot.class, "action-new.gif"));

    public static final Icon ICON_ACTION_ABOUT =
        new ImageIcon (NUtils.createImage (ResRoot.class, "action-about.gif"));

    public static final Icon ICON_TRASH =
        new ImageIcon (NUtils.createImage (ResRoot.class, "trash.gif"));

    public static final Icon ICON_PLAY =
        new ImageIcon (NUtils.createImage (ResRoot.class, "play.gif"));

    public static final Icon ICON_PAUSE =
        new ImageIcon (NUtils.createImage (ResRoot.class, "pause.gif"));

    public static final Icon ICON_STOP =
        new ImageIcon (NUtils.createImage (ResRoot.class, "stop.gif"));

    public static final Icon ICON_RESET =
        new ImageIcon (NUtils.createImage (ResRoot.class, "reset.gif"));

    public static final Icon ICON_PADLOCK =
        new ImageIcon (NUtils.createImage (ResRoot.class, "padlock.gif"));

    /**
     * Loads sections.gif even though the field carries the zoom name, so replacing this icon means
     * replacing sections.gif.
     */
    public static final Icon ICON_ZOOM_100 =
        new ImageIcon (NUtils.createImage (ResRoot.class, "sections.gif"));

    public static final Icon ICON_REMOTE =
        new ImageIcon (NUtils.createImage (ResRoot.class, "remote.gif"));

    public static final Icon ICON_PLUGIN_IN =
        new ImageIcon (NUtils.createImage (ResRoot.class, "plugin-in.gif"));

    public static final Icon ICON_PLUGIN_OUT =
        new ImageIcon (NUtils.createImage (ResRoot.class, "plugin-out.gif"));

    public static final Icon ICON_EXCLAMATION =
        new ImageIcon (NUtils.createImage (ResRoot.class, "excl.gif"));

    /**
     * This field and the next two load three separate GIFs, named for the normal, hover and
     * pressed looks of the maximize control.
     */
    public static final Icon ICON_WIN_MAXIMIZE =
        new ImageIcon (NUtils.createImage (ResRoot.class, "win-maximize.gif"));

    public static final Icon ICON_WIN_MAXIMIZE_HOVER =
        new ImageIcon (NUtils.createImage (ResRoot.class, "win-maximize-hover.gif"));

    public static final Icon ICON_WIN_MAXIMIZE_PRESSED =
        new ImageIcon (NUtils.createImage (ResRoot.class, "win-maximize-pressed.gif"));

    /**
     * Kept as a raw Image rather than an Icon, like the logo images above.
     */
    public static final Image IMAGE_ERROR_DETAILS =
        NUtils.createImage (ResRoot.class, "newsearch_wiz.gif");

    public static final Image IMAGE_DEFAULT_TASK =
        NUtils.createImage (ResRoot.class, "default-task.gif");
}
