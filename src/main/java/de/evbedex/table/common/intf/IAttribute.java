package de.evbedex.table.common.intf;

import java.io.Externalizable;
import java.util.List;

/**
 * Implementations must have a public no-arg constructor, since Externalizable objects are read
 * back through it.
 */
public interface IAttribute extends Externalizable {

	/** The attribute's name. */
	public String name();

	/** The attribute's ID. */
	public int id();
	
	/** The attribute's cardinality. */
	public int card();

	/** The attributes values as an array. */
	public IAttributeValue[] valuesAsArray();

	/** The attributes values as a List. */
	public List<IAttributeValue> valuesAsList();
	
	/** Get the n-th value. */
	public IAttributeValue value(int n);

	public IAttributeValue value(String strValue);

    public boolean domainEqualsNominally(List<IAttributeValue> list);
}
