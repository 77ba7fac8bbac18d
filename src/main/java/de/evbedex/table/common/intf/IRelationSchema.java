package de.evbedex.table.common.intf;

import java.io.Externalizable;
import java.util.List;

/**
 * Implementations need a public no-arg constructor and write their own fields. The attribute order
 * fixes what attribute(int) and indexOf return.
 */
public interface IRelationSchema extends Externalizable {

	/** The schema's name. */
	public String name();

	/** The attribute list. */
	public List<IAttribute> attributes();

	/** The attribute list as an array. */
	public IAttribute[] attributesAsArray();

	/** Finds the named attribute within the schema. */
	public IAttribute    attribute(String strName);

	/** Get the nth attribute. */
	public IAttribute    attribute(int n);

	/** Return the successor of the passed attribute. */
	public IAttribute    successor(IAttribute attr);
	
	/** Returns the index of the attribute in the schema. */
	public int           indexOf(IAttribute attr);

	/** Human-readable representation of this object. */
	public String        toString(String strIDSep, boolean bShowNominals);
}
