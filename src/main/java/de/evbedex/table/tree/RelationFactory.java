/*
 * Creates relations that are always backed by the tree-based implementation, passing both
 * arguments through unchanged.
 */
package de.evbedex.table.tree;

import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.tree.intf.IRelation;

public class RelationFactory {

    public static IRelation createRelation(
        String s, IRelationSchema m) {
        return(new TreeBasedRelation(s, m));
    }

}
