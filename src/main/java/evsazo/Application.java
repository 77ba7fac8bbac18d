/*
 * Starts the desktop application: loads configuration through VanRearGuard, logs the platform and
 * locale, creates a session and makes it current, loads the look and feel, then shows the main
 * window.
 */
package evsazo;

import evsazo.conf.Config;
import evsazo.core.Session;
import evsazo.core.SessionManager;
import evsazo.gui.MainFrame;
import evsazo.utils.Utils;

import org.apache.log4j.Logger;

public class Application {

    /**
     * Main method.
     * @param args the command line arguments.
     */
    public static void main (String[] args) {
        // This must come first, because the locale logged below is read from the configuration
        // that init loads.
        VanRearGuard.init(args);

        Logger log = Logger.getLogger ("im.app");
        log.info ("---[ EvsaZo 2 ]--------------------------------------------------------------------------------");
        log.info ("running on " + System.getProperty ("os.name"));
        log.info ("locale is "  + Config.getInstance ().getLocale ());

        Session oSession = SessionManager.getInstance ().createSession ();
        SessionManager.getInstance ().setCurrentSession (oSession.getId ());

        Utils.loadLookAndFeel ();

        new MainFrame ().setVisible (true);
    }

}
