/*
 * Builds a relation schema from the header line of a delimited file alone. Each trimmed column
 * name becomes an attribute, and the schema takes the file's name.
 */
package de.evbedex.table.io;

import de.evbedex.table.common.Attribute;
import de.evbedex.table.common.RelationSchema;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IRelationSchema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class CsvDomainsReader {
    private IRelationSchema scmRelation = null;

    public CsvDomainsReader(File fDom, char chFieldSep) throws Exception {
        BufferedReader inDom = new BufferedReader(new FileReader(fDom));
        String line = inDom.readLine();
        inDom.close();
        String[] items = line.split(new String(new char[] {chFieldSep}));
        Vector<IAttribute> vAttr = new Vector<IAttribute>();
        for (int i=0; i<items.length; i++) {
            Attribute a = new Attribute(items[i].trim());
            // A column headed "#" is dropped, so every attribute after it sits one position
            // further left than its column.
            if (a.name().equals("#")) continue;
            // Columns prefixed "Code_" are pre-seeded with the two values "ja" and "nein".
            if (a.name().startsWith("Code_")) {
                a.insertNewValue("ja");
                a.insertNewValue("nein");
            }
            vAttr.add(a);
        }
        this.scmRelation =
            new RelationSchema(fDom.getName(), vAttr);
    }

    public IRelationSchema getRelationSchema() {
        return this.scmRelation;
    }

}
