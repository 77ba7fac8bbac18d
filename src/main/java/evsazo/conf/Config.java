/*
 * Holds the application configuration as one XML document read from a stream. load parses it and
 * caches the modules, preferences, per-host settings and most-recently-used (MRU) elements. It
 * then sets up log4j from the named logger file and copies a binary resource to the temp
 * directory. save writes the whole document back, including any MRU changes. Setting getters
 * return an empty string when an element is missing. load must run before getModules, the MRU
 * methods or save, since those use elements that load fills.
 */
package evsazo.conf;

import de.evbedex.config.ConfigFinder;

import evsazo.core.tasks.OSDependentStuff;
import evsazo.res.bin.ResRoot;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Vector;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Serializer;

import org.apache.log4j.xml.DOMConfigurator;

public class Config {

    /**
     * Eagerly created singleton; the private constructor leaves every field at its default until
     * load runs.
     */
    private static Config m_instance = new Config();

    private Document m_xmlConfig = null;

    private Element m_elmModules = null;
    private Element m_elmMachineSpecificSettings = null;
    private Element m_elmPreferences = null;
    private Element m_elmMru = null;

    /**
     * Path of the log4j file, relative to the working directory; stays empty when the document has
     * no logger-conf element.
     */
    private String m_strLoggerConfig = "";
    /**
     * Holds the JVM default locale until extractInformation replaces it with one built from the
     * locale preference.
     */
    private Locale m_locale = Locale.getDefault();

    public static Config getInstance() {
        return m_instance;
    }

    private Config() { }

    public void load (InputStream is) {
        extractInformation(is);

        File currentDir = new File (".");
        try {
            System.out.println ("* current dir:   " + currentDir.getCanonicalPath ());
        } catch (Exception e) { }

        // ConfigFinder gets the configured logger file and a default name, and log4j is configured
        // with what it returns.
        DOMConfigurator.configure(ConfigFinder.initLogger(new File (currentDir, m_strLoggerConfig), "default-log4j.xml", Config.class));

        prepareBinaries ();
    }

    public void save (OutputStream os) {
        // Must run before serialising, so that the live MRU element, with any additions from
        // addMru, is the one written out.
        saveMruFiles();
        
        try {
            Serializer serializer = new Serializer (os, "ISO-8859-1");
            serializer.setIndent (4);
            serializer.write(m_xmlConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareBinaries () {
        try {
            OSDependentStuff.copyFileToTemp(ResRoot.class, "dom");
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    private void extractInformation (InputStream is) {
        try {
            m_xmlConfig = new Builder().build (is);
        } catch (Exception e) {
            System.err.println ("* error during XML builder creation: " + e.getMessage ());
            // On a parse failure every element field stays null, the locale keeps its earlier
            // value and the logger path stays empty.
            return ;
        }

        Element root = m_xmlConfig.getRootElement ();

        // Null when the document has no modules element.
        m_elmModules = root.getFirstChildElement ("modules");

        m_elmPreferences = root.getFirstChildElement("preferences");
        if (m_elmPreferences != null) {
            Element elmMachineSpecific = m_elmPreferences.getFirstChildElement("machine-specific");
            if (elmMachineSpecific != null) {
                try {
                    // Per-host settings sit under a child named after the local host name, so each
                    // machine reads only its own entry. If the host name can't be resolved, they
                    // stay null and every lookup returns an empty string.
                    m_elmMachineSpecificSettings = elmMachineSpecific.getFirstChildElement(InetAddress.getLocalHost().getHostName());
                } catch (UnknownHostException e) {
                }
            }
        }

        // A missing preferences element is created here, so the MRU list always has a parent to
        // live in and to be saved under.
        if (m_elmPreferences == null)
            root.appendChild(m_elmPreferences = new Element ("preferences"));
        m_elmMru = m_elmPreferences.getFirstChildElement("mru");
        if (m_elmMru == null) {
            m_elmMru = new Element ("mru");
            m_elmPreferences.appendChild(m_elmMru);
        }

        Element elm;
        elm = root.getFirstChildElement ("logger-conf");
        if (elm != null)
            m_strLoggerConfig = elm.getValue ();

        m_locale = new Locale (getSetting ("locale"));
    }

    public Elements getModules () {
        return m_elmModules.getChildElements ();
    }

    public String getMachineSpecificSetting(String strName) {
        if (m_elmMachineSpecificSettings == null)
            return "";

        Element elmSetting = m_elmMachineSpecificSettings.getFirstChildElement (strName);
        if (elmSetting != null)
            return elmSetting.getValue ();

        return "";
    }

    public String getSetting (String strName) {
        if (m_elmPreferences == null)
            return "";

        Element elmSetting = m_elmPreferences.getFirstChildElement (strName);
        if (elmSetting != null)
            return elmSetting.getValue ();

        return "";
    }

    private void saveMruFiles () {
        // first, delete the original mru list
        Elements elmOldMru = m_elmPreferences.getChildElements("mru");
        // Walks backwards, removing every mru child, including m_elmMru itself. It then appends
        // m_elmMru once, so exactly one mru element is written.
        int i = elmOldMru.size();
        while (--i >= 0)
            m_elmPreferences.removeChild(elmOldMru.get(i));

        m_elmPreferences.appendChild(m_elmMru);
    }

    public Vector<String> getMruFiles () {
        Vector<String> vec = new Vector<String>();

        // Entries come back in document order: entries loaded from the file first, then those
        // added by addMru.
        Elements elms = m_elmMru.getChildElements("file");
        for (int i = 0; i < elms.size (); i++)
            vec.add (elms.get(i).getValue());

        return vec;
    }

    public void addMru (String strFile) {
        // A path that is already listed is neither added again nor moved.
        Elements elms = m_elmMru.getChildElements("file");
        for (int i = 0; i < elms.size (); i++)
            if (elms.get(i).getValue ().equals (strFile))
                return;

        Element elmFile = new Element ("file");
        elmFile.appendChild (strFile);
        m_elmMru.appendChild (elmFile);
    }

    public Locale getLocale() {
        return m_locale;
    }
}
