package de.evbedex.config;

/**
 * A config file could not be found or was corrupt.
 */
public abstract class ConfigException extends Exception {
    /**
     * Abstract, so only subclasses are thrown; the message goes unchanged to Exception.
     */
    public ConfigException(String msg) {
        super(msg);
    }
}
