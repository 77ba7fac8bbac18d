/*
 * Replaces numeric entries of a parsed row with interval labels, using cut points registered per
 * attribute name through setDomain. discretize walks the schema's attributes by position and
 * rewrites the matching row entries in place, leaving all other entries untouched.
 */
package de.evbedex.table.io;

import de.evbedex.table.common.intf.IRelationSchema;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

public class Discretizer {

    private Map<String, List<Double>> m_domains =
        new java.util.HashMap<String, List<Double>>();

    /**
     * Cut points are stored in the given order, and discretize picks the first point not below the
     * value, so they need to be ascending. A later call for the same name replaces the earlier
     * list.
     */
    public void setDomain(String sAttrName, double[] domain) {
        List<Double> lDomain = new java.util.Vector<Double>();
        for (int i=0; i<domain.length; i++) {
            lDomain.add( domain[i] );
        }
        m_domains.put(sAttrName, lDomain);
    }

    public void discretize(Vector<String> vToDiscretize, 
        IRelationSchema schema) {
        // Row entry i is paired with schema attribute i, so the row needs at least as many entries
        // as the schema has attributes.
        for (int i=0, size=schema.attributes().size(); 
            i<size; i++) {
            List<Double> currDomain = m_domains.get(
                schema.attribute(i).name());
            if (currDomain == null) // unmanaged attribute
                continue; // simply ignore

            // get value to discretize:
            String sVal = vToDiscretize.get(i);
            double nValToDiscretize;
            try {
                // Entries that do not parse as a double, such as the "UNK" placeholder, keep their
                // text unchanged.
                nValToDiscretize = Double.parseDouble(sVal);
            } catch (NumberFormatException nfE) {
                // ILLEGAL/MALFORMED ATTRIBUTE VALUE!
                continue;
            }

            // discretize value using the given domain
            boolean bDiscretized = false;
            // Example with cut points [10, 20]: 5 becomes "(-oo, 10.00]" and 15 becomes "(10.00,
            // 20.00]". 20 also lands in "(10.00, 20.00]" because upper bounds are inclusive. 25
            // matches no point and falls through to "(20.00, +oo)".
            for (int j=0; j<currDomain.size(); j++) {
                if (nValToDiscretize <= currDomain.get(j)) {
                    if (j==0) {
                        // Locale.US keeps a dot as the decimal mark, so the labels come out the
                        // same on every platform locale.
                        vToDiscretize.setElementAt(
                            String.format(
                                Locale.US, 
                                "(-oo, %.2f]",
                                currDomain.get(j)),
                            i);
                    }
                    else {
                        vToDiscretize.setElementAt(
                            String.format(
                                Locale.US, 
                                "(%.2f, %.2f]",
                                currDomain.get(j-1),
                                currDomain.get(j)),
                            i);
                    }
                    bDiscretized = true;
                    break;
                }
            }
            if (!bDiscretized) {
                // new value which is bigger than the given domain
                vToDiscretize.setElementAt(
                    String.format(
                        Locale.US, 
                        "(%.2f, +oo)",
                        currDomain.get(currDomain.size()-1)),
                    i);
            }
        }
    }
    
}
