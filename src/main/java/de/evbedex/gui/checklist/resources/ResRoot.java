package de.evbedex.gui.checklist.resources;

/**
 * dummy class to load resources from this package.
 */
public class ResRoot {

}
