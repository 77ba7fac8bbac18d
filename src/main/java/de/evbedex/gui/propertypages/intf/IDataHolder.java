package de.evbedex.gui.propertypages.intf;

/**
 * This interface marks a class as a data holder. It's a marker interface;
 * there are no methods defined in this interface.
 */
public interface IDataHolder
{
}
