/*
 * Empty anchor class; resources are looked up relative to its package.
 */
package de.evbedex.gui.propertypages.resources;

public class ResRoot
{
}
