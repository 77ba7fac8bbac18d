package de.evbedex.table.common.intf;

import java.awt.Color;
import java.io.Externalizable;

/**
 * As an Externalizable type, every implementation needs a public no-arg constructor for
 * deserialization.
 */
public interface IAttributeValue extends Externalizable {

	/** The attribute value's string representation. */
	public String toString();

	/** The corresponding Attribute. @see Attribute */
	public IAttribute getAttribute();

    /**
     * Sets the back-reference that getAttribute() returns.
     */
    public void setAttribute(IAttribute attr);

	/** The nominal value of the attribute value. */
	public String getNominal();

	/** The color code. @see java.awt.Color */
	public Color getColor();

	/** The actual unique numeric value of the attribute value. */
	public int getValue();
}
