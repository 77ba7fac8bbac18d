/*
 * Holds a named, ordered list of attributes and derives two lookups from it: a name-to-attribute
 * map and a successor map linking each attribute to the next one in order. Each path that replaces
 * or loads the list (both argument constructors and readExternal) ends in syncAttributesMap, which
 * rebuilds both lookups from the list. Attributes can be looked up by name, by position or by
 * equality, and the schema can print itself and be written and read back in the same field order.
 */
package de.evbedex.table.common;

import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IRelationSchema;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

public class RelationSchema implements IRelationSchema {

	private String strName;
	/**
	 * Order matters: it defines positions for indexOf and attribute(int) and the successor chain.
	 */
	private Vector<IAttribute> m_vecAttributes = new Vector<IAttribute>();
	/**
	 * With duplicate names the later attribute overwrites the earlier one.
	 */
	private HashMap<String,IAttribute> m_mapNamesToAttributes = new HashMap<String,IAttribute>();
	/**
	 * Maps each attribute to the one after it; the last attribute has no entry, so successor
	 * returns null for it.
	 */
	private HashMap<IAttribute,IAttribute> m_mapSuccessorRelation = new HashMap<IAttribute,IAttribute>();
	
	public RelationSchema() { }
	
	public RelationSchema(String strName, Collection<IAttribute> vecAttributes) {
		this.strName = strName;
		setAttributes(vecAttributes);
	}
	
	public RelationSchema(String strName, IAttribute[] arrAttributes) {
		this.strName = strName;
		setAttributes(arrAttributes);
	}
	
	private void setAttributes(Collection<IAttribute> vecAttributes) {
		m_vecAttributes.clear();
		m_vecAttributes.addAll(vecAttributes);
		
		// Both lookups are rebuilt from the new list, so they never keep entries from an earlier
		// list.
		syncAttributesMap();
	}
	
	private void setAttributes(IAttribute[] arrAttributes) {
		m_vecAttributes.clear();

		int nLen = arrAttributes.length;
		for (int i=0; i<nLen; i++) 
			m_vecAttributes.add(arrAttributes[i]);

		
		syncAttributesMap();
	}
	
	/**
	 * Clears both maps before refilling them, so a second call leaves no stale entries. Example:
	 * for [A, B, C] the loop maps A to B and B to C, and C gets no successor.
	 */
	private void syncAttributesMap() {
		// map names (keys) to attributes (values)..
		m_mapNamesToAttributes.clear();
		m_mapSuccessorRelation.clear();

		int nSize = m_vecAttributes.size();
		for (int i=0; i<nSize; i++) {
			IAttribute attribute = m_vecAttributes.get(i);
			m_mapNamesToAttributes.put(attribute.name(), attribute);
			
			if (i > 0)
				// define successor
				m_mapSuccessorRelation.put(m_vecAttributes.get(i-1), m_vecAttributes.get(i));
		}
	}
	
	@Override
	public String name() { return strName; }
	
	/**
	 * Returns the internal vector itself, not a copy; adding or removing through it does not
	 * update the name or successor maps.
	 */
	@Override
	public Vector<IAttribute> attributes() { return m_vecAttributes; }
	
	@Override
	public IAttribute[] attributesAsArray() { return AttributesHelper.toArray(m_vecAttributes); }
	
	/**
	 * A null indent is treated as empty. With bShowAttributeValues set, each attribute is cast to
	 * Attribute and its values to AttributeValue, and their nominals are listed in angle brackets
	 * under the attribute.
	 */
	@Override
	public String toString(String strIndent, boolean bShowAttributeValues) {
		StringBuffer buffer = new StringBuffer();
		
		if (strIndent == null)
			strIndent = "";
		
		buffer.append(strIndent + "schema(" + strName + ") {\n");
		
		int nSize = m_vecAttributes.size(); 
		for (int i=0; i<nSize; i++) {
			IAttribute attr = m_vecAttributes.get(i);
			IAttribute succ	= m_mapSuccessorRelation.get(attr);
			
			buffer.append(
				String.format(
					Locale.US,
					"%s\t%-15s: (values: %5d, id: %13d, succ: %s)\n", 
					strIndent,
					attr.name(),
					attr.card(),
					attr.id(),
					succ != null ? succ.name() : "null"
				)	
			);
			
			if (bShowAttributeValues) {
				buffer.append(String.format(Locale.US, "%s\t                 <", strIndent));
				
				Attribute a = (Attribute)attr;
				
				// valuesAsList returns a new copy on each call, so the list is copied again for
				// every value printed.
				int nNumValues = a.valuesAsList().size();
				for (int j=0;j<nNumValues;j++) {
					AttributeValue v = (AttributeValue)a.valuesAsList().get(j);
					buffer.append(String.format(Locale.US, "'%s'%s", v.getNominal(), j == nNumValues-1 ? "" : ", "));
				}
				
				buffer.append(">\n");
	
			}
				
		}
		
		buffer.append(strIndent + "}\n");
		
		return buffer.toString();
	}
	
	@Override
	public String toString() { return toString("", false); }
	
	@Override
	public IAttribute attribute(String strName) {
		return m_mapNamesToAttributes.get(strName);
	}
	
	@Override
	public IAttribute successor(IAttribute attr) { return m_mapSuccessorRelation.get(attr); }
	
	@Override
	public void readExternal(ObjectInput in) 
			throws IOException, ClassNotFoundException {
		strName		  = in.readUTF();
		// Reads the count and attributes in the order writeExternal wrote them. Entries are
		// appended to the existing list, which is then synced.
		int nNumAttrs = in.readInt();
		
		for (int i=0; i<nNumAttrs; i++) {
			IAttribute attr = (IAttribute)in.readObject();
			m_vecAttributes.add(attr);
		}
		
		syncAttributesMap();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeUTF(strName);
		out.writeInt(m_vecAttributes.size());
		
		for (int i=0; i<m_vecAttributes.size(); i++)
			out.writeObject(m_vecAttributes.get(i));
			
	}
	
	/**
	 * Matches by equals, which for Attribute compares IDs. Returns the first match, or -1 if there
	 * is none.
	 */
	@Override
	public int indexOf(IAttribute attr) {
		int nSize = m_vecAttributes.size();
		
		for (int i=0; i<nSize; i++) {
			if (m_vecAttributes.get(i).equals(attr))
				return i;
		}
		
		return -1;
	}
	
	@Override
	public IAttribute attribute(int idx) {
		// Out-of-range indexes, including negative ones, return null instead of throwing.
		if (idx < 0 || idx >= m_vecAttributes.size())
			return null;
		
		return m_vecAttributes.get(idx);
	}

}
