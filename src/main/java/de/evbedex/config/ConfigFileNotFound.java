package de.evbedex.config;

import java.io.File;

/**
 * The config file was not found, no fall-back handling is expected. 
 */
public class ConfigFileNotFound extends ConfigException {
    public ConfigFileNotFound(File f) {
        // A null file yields the text "null" instead of throwing.
        super("Config file not found: " + (f != null ? f.getAbsolutePath() : "null"));
    }
}
