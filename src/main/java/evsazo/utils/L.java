/*
 * Builds log4j category names under the root im, so each LOG_ constant names a child logger such
 * as im.tasks, and dialog logging sits one level deeper at im.gui.dlg.
 */
package evsazo.utils;

/**
 * Logging categories facility.
 */
public class L
{
    private final static String ROOT = "im";
    private final static String TASKS = "tasks";
    private final static String GUI = "gui";
    private final static String I18N = "i18n";
    private final static String SLOTS = "slots";
    private final static String APP = "app";

    // subrecords
    private final static String DIALOGS = "dlg";

    public final static String LOG_TASKS = ROOT + "." + TASKS;
    public final static String LOG_GUI = ROOT + "." + GUI;
    public final static String LOG_I18N = ROOT + "." + I18N;
    public final static String LOG_SLOTS = ROOT + "." + SLOTS;
    public final static String LOG_APP = ROOT + "." + APP;
    public final static String LOG_GUI_DIALOGS =
        LOG_GUI + "." + DIALOGS;
}
