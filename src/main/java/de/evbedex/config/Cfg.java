package de.evbedex.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * The Cfg class is nothing more than helper class for the bundle of config
 * file and stream to be passed to the config file parser.
 */
public class Cfg {
    private File m_fConfig      = null;
    private InputStream m_isConfig  = null;


    /**
     * Create Cfg which is only file.
     * (No content-backup content or fallback content!)
     */
    public Cfg(File f) {
        m_fConfig = f;
        try {
            // The stream is opened at once and never closed here; whoever reads it must close it.
            m_isConfig = new FileInputStream(m_fConfig);
        } catch (FileNotFoundException e) {
            // On failure the stream also stays null, so both getters return null.
            m_fConfig = null;
        }
    }

    /**
     * Create Cfg which is only stream.
     * (No file to write back to.)
     */
    public Cfg(InputStream is) {
        m_isConfig = is;
    }

    /**
     * Create generic Cfg.
     */
    public Cfg(File f, InputStream is) {
        m_fConfig = f;
        m_isConfig = is;
    }

    public File getFile() {
        return m_fConfig;
    }

    public InputStream getInputStream() {
        return m_isConfig;
    }
}
