package de.evbedex.config;

public class EmbeddedDefaultFileNotFoundException extends ConfigException {
    public EmbeddedDefaultFileNotFoundException(Class defaultCfgClass,
            String defaultCfgView) {
        super( "No " + defaultCfgView + " found at " + defaultCfgClass.getPackage());
    }
}
