/*
 * Static helpers that convert attribute collections and arrays and build readable strings for
 * debugging and display. The string builders join attribute names or value nominals with
 * separators, adding no separator after the last element. Several helpers cast their elements to
 * AttributeValue or IAttribute, so they throw a ClassCastException on collections holding other
 * types.
 */
package de.evbedex.table.common;

import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.tree.intf.ITuple;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AttributesHelper {

	/**
	 * Fills the array in the collection's iteration order.
	 */
	public static IAttribute[] toArray(Collection<IAttribute> vecAttributes) {
		IAttribute[] a = new IAttribute[vecAttributes.size()];
		
		int i = 0;
		for (IAttribute attr : vecAttributes)
			a[i++] = attr;
		
		return a;
	}
	
	public static Vector<IAttribute> toVector(IAttribute[] a) {
		Vector<IAttribute> v = new Vector<IAttribute>(a.length);
		
		for (IAttribute attr : a)
			v.add(attr);
		
		return v;
	}

	/**
	 * Keys are cast to IAttribute and values to AttributeValue. Any other type throws a
	 * ClassCastException, and a key with no value throws a NullPointerException on getNominal.
	 */
	public static void printHashMap(HashMap<?,?> hashmap) {
		System.out.println("[");		

		for(Iterator<?> it = hashmap.keySet().iterator(); it.hasNext();) {
			IAttribute attr = (IAttribute)it.next();
			AttributeValue val = (AttributeValue)hashmap.get(attr);
			
			System.out.println("\t" + attr.name() + " => " + val.getNominal());
		}
		
		System.out.println("]");
	}

	/**
	 * Every element is cast to AttributeValue and printed by nominal on one line.
	 */
	public static void printVector(Vector<?> vec) {
		System.out.print("[");
		
		for (Iterator<?> it = vec.iterator(); it.hasNext();) {
			AttributeValue val = (AttributeValue)it.next();
			System.out.print(val.getNominal() + (it.hasNext() ? ", " : ""));
		}
		
		System.out.println("]");
	}
	
	/**
	 * Example: attributes A and B give "{ A, B }", and an empty collection gives "{  }" with two
	 * spaces.
	 */
	public static String toStringAttributeNames(Collection<IAttribute> vecAttr) {
		String str = "{ ";
		Iterator<IAttribute> it = vecAttr.iterator();
		
		while (it.hasNext()) {
			IAttribute attr = it.next();
			str += attr.name() + (it.hasNext() ? ", " : "");
		}
		
		return str + " }";
		
	}
	
	/**
	 * Creates a string which is associated to the marginalization of the given attributes.<br>
	 * If you want to get information about P(A,B);<br>
	 * then the <code>vecAllAttributes</code> must be filled with the 
	 * complete list of members, i.e<br>
	 * <code>[A, B, C, D, ...]</code><br> 
	 * and the attributes to marginalize:<br>
	 * <code>[C, D, ...]</code><br>
	 * .<br>
	 * @param vecAllAttributes Attributes to marginalize from
	 * @param vecToMarginalize Attributes to marginalize
	 * @return A string of the form: 'P( NotMarginalizedAttributes )'
	 */
	public static String toStringMarginalization(Collection<IAttribute> vecAllAttributes, Collection<IAttribute> vecToMarginalize) {
		String str = "P( ";
		// The copy keeps vecAllAttributes unchanged. removeAll matches by equals, which for
		// Attribute compares IDs derived from names.
		Vector<IAttribute> vecAfterMarginalization = new Vector<IAttribute>(vecAllAttributes);
		vecAfterMarginalization.removeAll(vecToMarginalize);
		
		Iterator<IAttribute> it = vecAfterMarginalization.iterator();
		
		// Example: [A, B, C, D] with [C, D] marginalized gives "P( A, B )"; if nothing is left the
		// result is "P(  )".
		while(it.hasNext()) {
			IAttribute attr = it.next();
			
			str += attr.name() + (it.hasNext() ? ", " : "");
		}
		
		return str + " )";
	}
	
	/**
	 * Lists every schemaAll attribute, then every conditioning attribute with its nominal value
	 * taken from the tuple. For example, all = [A, B] and cond = [C] with C = x give "P(A, B | C=x
	 * )". Each tuple value is cast to AttributeValue.
	 */
	public static String toStringConditionalProbability(IRelationSchema schemaAll, IRelationSchema schemaCond, ITuple tuple) {
		String str = "P(";

		Iterator<IAttribute> it = schemaAll.attributes().iterator();
		while(it.hasNext()) {
			IAttribute attr = it.next();
			str += attr.name() + (it.hasNext() ? ", " : "");
		}
		
		str += " | ";
		
		it = schemaCond.attributes().iterator();
		while(it.hasNext()) {
			IAttribute attr = it.next();
			str += attr.name() + "=" + ((AttributeValue)tuple.getValue(attr)).getNominal() + (it.hasNext() ? ", " : "");
		}
		
		return str + " )";
	}

	/**
	 * Joins nominals with a bare comma and no spaces, for example "x,y"; an empty list gives "".
	 */
	public static String toStringConditionInstance(List<IAttributeValue> vecInstance) {
		String str = "";
		Iterator<IAttributeValue> it = vecInstance.iterator();
		
		while(it.hasNext()) {
			AttributeValue val = (AttributeValue)it.next();
			str += val.getNominal() + (it.hasNext() ? "," : "");
		}
		
		return str;
	}
}
