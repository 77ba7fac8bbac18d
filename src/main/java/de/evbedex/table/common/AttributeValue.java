/*
 * Represents one value in an attribute's domain as an integer code, a nominal string and a display
 * colour, with a back-reference to its attribute. The two-argument constructor picks the colour
 * from the nominal text. Equality and hashing use only the integer code. Serialization writes and
 * reads code, nominal and colour in that fixed order, but not the attribute link;
 * Attribute.readExternal restores that link by calling setAttribute on each value it reads.
 */
package de.evbedex.table.common;

import de.evbedex.gui.GuiUtils;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class AttributeValue implements IAttributeValue {
	
	/**
	 * Integer code; it alone decides equals and hashCode.
	 */
	protected int nValue = 0;
	/**
	 * Set from outside through setAttribute; it is not serialized.
	 */
	protected IAttribute attr = null;
	protected String strNominal;
	/**
	 * Stays black unless the two-argument constructor or setColor changes it.
	 */
	protected Color colColor = Color.BLACK;
	
	
	public AttributeValue() { }
	
	/**
	 * Leaves the nominal null and the colour black.
	 */
	public AttributeValue(int nValue) {
		this.nValue = nValue;
	}
	
	public AttributeValue(int nValue, String strNominal) {
		this.nValue = nValue;
		this.strNominal = strNominal;
		
		// strNominal must be non-null, or the first equals call throws a NullPointerException.
		// Exact matches are tested before the suffix rules, so a nominal ending in J or N that is
		// not listed gets red or green. For example "xJ" becomes red, and "xy" gets a random
		// colour.
		if (strNominal.equals("okay")) 
			colColor = Color.GREEN;
		
		else if (strNominal.equals("schadhaft"))
			colColor = Color.RED;
		
		else if (strNominal.equals("ja"))
			colColor = Color.RED;
		
		else if (strNominal.equals("J"))
			colColor = Color.RED;
		
		else if (strNominal.equals("nein"))
			colColor = Color.GREEN;
		
		else if (strNominal.equals("N"))
			colColor = Color.GREEN;
		
		else if (strNominal.endsWith("J"))
			colColor = Color.RED;
		
		else if (strNominal.endsWith("N"))
			colColor = Color.GREEN;
		
		else 
			colColor = GuiUtils.randomColor();
	}
	
	@Override
	public String toString() { return strNominal; }

	@Override
	public String getNominal() { return strNominal; }

	@Override
	public Color getColor() { return colColor; }
	
	public void setColor(Color col) { this.colColor = col; }
	
	@Override
	public int getValue() { return nValue; }
	 
	/**
	 * Two values with the same code but different nominals count as equal and land in the same
	 * hash bucket.
	 */
	@Override
	public int hashCode() { return nValue; }
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AttributeValue) {
			AttributeValue other = (AttributeValue)obj;
			return nValue == other.nValue;
		}
		
		return false;
	}
	
	@Override
	public void readExternal(ObjectInput in) 
			throws IOException, ClassNotFoundException {
		// Must read in exactly the order writeExternal writes: int, UTF string, colour object.
		nValue 		= in.readInt();
		strNominal 	= in.readUTF();
		colColor	= (Color)in.readObject();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeInt(nValue);
		// writeUTF throws a NullPointerException if the nominal is null, as it is after the
		// one-argument constructor.
		out.writeUTF(strNominal);
		out.writeObject(colColor);
	}

	@Override
	public IAttribute getAttribute() { return attr; }
	
	@Override
	public void setAttribute(IAttribute attr) { this.attr = attr; }
}
