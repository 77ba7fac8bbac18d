/*
 * Handles start-up and shutdown. init prepares the temp directory, locates the configuration file
 * from the arguments or a default, and loads it into Config. exit writes the configuration back to
 * the file it came from, prints the elapsed run time and ends the JVM.
 */
package evsazo;

import de.evbedex.config.Cfg;
import de.evbedex.config.ConfigException;
import de.evbedex.config.ConfigFinder;

import evsazo.conf.Config;
import evsazo.core.tasks.OSDependentStuff;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class VanRearGuard {
    /**
     * Set when the class is initialised, so the time printed by exit counts from then.
     */
    private static long s_lStart = System.currentTimeMillis ();
    /**
     * Stays null until init has located a file; exit saves only when it is set, so an exit during
     * a failed lookup skips saving.
     */
    private static File m_fConfig = null;

    public static void init (String[] args) {
        // try to create a directory for temporary files, this function also
        //  removes old ones
        OSDependentStuff.getTempDir();

        Cfg config = null;
        try {
            config = ConfigFinder.find ("evsazo.xcfg", args, "./conf/", Config.class, "default-evsazo.xcfg");
        } catch (ConfigException e) {
            System.err.printf ("Error locating config file: " + e.getMessage ());
            // exit ends the JVM, so the lines below never run with a null config.
            exit (1);
        }

        m_fConfig = config.getFile ();
        Config.getInstance().load (config.getInputStream ());
    }

    public static void exit (int nExitcode) {
        if (m_fConfig != null) {
            try {
                Config.getInstance().save (new FileOutputStream (m_fConfig));
            } catch (FileNotFoundException e) {
                e.printStackTrace ();
            }
        }

        // Elapsed milliseconds are divided by 1000 with truncation: 2500 ms prints 2 seconds.
        System.out.println ("* You have been using EvsaZo for " + ((System.currentTimeMillis () - s_lStart) / 1000) + " seconds.");
        System.out.println ("* Thanks, bye.");
        System.exit (nExitcode);
    }
}
