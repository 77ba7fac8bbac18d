package de.evbedex.table.tree.nodes;

import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.RelationSchema;
import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.tree.RelationFactory;
import de.evbedex.table.tree.Tuple;
import de.evbedex.table.tree.intf.IRelation;
import de.evbedex.table.tree.intf.ITuple;
import de.evbedex.table.utils.ProfilingHashMap;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Node which contains attributes and attribute-values as nodes in a tree-based
 * data structure
 */
public class Node implements Serializable
{
    public final static int TUPLE_TREE = 1;

    public final static int CONDITION_TREE = 2;

    private IAttribute scmAttribute = null;

    /**
     * One child per attribute value. Putting the same value again replaces the earlier child.
     */
    private ProfilingHashMap<IAttributeValue, Node> mapChildren = null;

    private IRelationSchema scmRelation = null;

    protected Node next = null;

    /* FIXME remove this uglyness */
    public boolean bPhysicallyNew = false;

    public ITuple datTuple = null;

    public IRelation datRelation = null;

    /**
     * The mode selects which payload marks a leaf: datTuple for TUPLE_TREE, datRelation for
     * CONDITION_TREE.
     */
    protected int nMode = 0;

    public Node(IRelationSchema schema, int fMode)
    {
        scmRelation = schema;
        bPhysicallyNew = true;
        nMode = fMode;
    }

    /**
     * Add a child attribute-node to the parent attribute-node
     * 
     * @param val
     * @param node
     */
    public void addChild(IAttributeValue val, Node node)
    {
        // Adding a child drops this node's payload, so the node stops being a leaf.
        datTuple = null;
        datRelation = null;
        if (mapChildren == null)
            mapChildren = new ProfilingHashMap<IAttributeValue, Node>();
        mapChildren.put(val, node);
    }

    public void setNext(Node n)
    {
        next = n;
    }

    public Node getNext()
    {
        return next;
    }

    /**
     * Leafness depends on the payload, not on the children. A node in any other mode is never a
     * leaf.
     */
    public boolean isLeaf()
    {
        if (nMode == TUPLE_TREE)
            return (datTuple != null);
        if (nMode == CONDITION_TREE)
            return (datRelation != null);
        return false;
    }

    public void setAttribute(IAttribute attr)
    {
        scmAttribute = attr;
    }

    public String toString()
    {
        if (nMode == TUPLE_TREE)
        {
            if (datTuple != null)
                return datTuple.toString();
            else
                return "null";
        }
        else
            return "<rela>";
    }

    public Node traverseTree(ITuple tplTemp, boolean create, ITuple newData)
    {
        Node nodResult = null;

        Node nodLeaf = null;
        // tplTemp only steers the path; newData is what gets stored or merged. A missing value
        // returns null and creates nothing.
        IAttributeValue attrValArgument = tplTemp.getValue(scmAttribute);

        if (attrValArgument == null)
        {
            return null;
        }
        if (mapChildren == null)
            mapChildren = new ProfilingHashMap<IAttributeValue, Node>();

        nodResult = mapChildren.get(attrValArgument);

        // Wenn der Wert des Tupels auf dieser Ebene schon einen Kindknoten hat,
        // wird dieser weiterverfolgt bzw. das Blatt aktualisiert
        if (nodResult != null)
        {
            if (nodResult.isLeaf())
            {// leaf reached for the tuple
                // Merging happens only in create mode. Without create the leaf is returned
                // unchanged.
                if (create)
                {
                    switch (nMode)
                    {
                    case TUPLE_TREE: {// add the new tpl-weight & -prob to the leaf's weight & prob
                        // Weight and probability are summed: a leaf weight of 2 plus a new weight
                        // of 3 gives 5.
                        nodResult.datTuple.setWeight(nodResult.datTuple.getWeight() + newData.getWeight());
                        nodResult.datTuple.setProbability(nodResult.datTuple.getProbability() + newData.getProbability());
                        break;
                    }
                    case CONDITION_TREE: {
                        nodResult.datRelation.add(newData);
                        break;
                    }
                    default:
                        // nothing to do here
                    }
                }
            }
            else
            {// go to requested leaf, either leaf exists or list is empty
                if (!nodResult.isLeaf())
                {// just follow the tree depending on given tuple
                    nodResult = nodResult.traverseTree(tplTemp, create, newData);
                }
            }
        }
        else
        {// leaf result is null, so create tuple and database if needed
            if (create)
            {
                // gibt es ein weiteres Attribut im Schema, wird ein innerer Knoten
                // fuer dieses Attribut angelegt und weiter abgestiegen
                if (scmRelation.successor(scmAttribute) != null)
                {
                    Node nodNextLevel = new Node(scmRelation, nMode);

                    nodNextLevel.scmAttribute = scmRelation.successor(scmAttribute);
                    addChild(attrValArgument, nodNextLevel);
                    nodResult = nodNextLevel.traverseTree(tplTemp, true, newData);
                }
                else
                {// letztes Attribut erreicht, also wird das Blatt angelegt
                    Node nodNewLeaf = new Node(scmRelation, nMode);

                    switch (nMode)
                    {
                    case TUPLE_TREE:
                        nodNewLeaf.datTuple = new Tuple(newData);
                        break;
                    case CONDITION_TREE: {
                        // benannte Instanzen, also KEIN Tupel -> daher auch Anzahl und Namen verwursteln
                        IRelationSchema relSchemaCondition = new RelationSchema(
                                AttributesHelper.toStringAttributeNames(newData.getAttributes()), newData
                                        .getAttributes());
                        // The condition instance holds tplTemp's values in tplTemp's attribute
                        // order. newData's attributes form the relation's schema.
                        List<IAttributeValue> instNames = new Vector<IAttributeValue>();
                        List<IAttribute> attrSchemaNames = new Vector<IAttribute>();

                        // copy names and instances (of conditioning attributes into this new relation)
                        for (int i = 0; i < tplTemp.getAttributes().size(); i++)
                        {
                            IAttribute attrTemp = tplTemp.getAttributes().get(i);
                            attrSchemaNames.add(attrTemp);
                            instNames.add(tplTemp.getValue(attrTemp));
                        }

                        nodNewLeaf.datRelation = RelationFactory.createRelation(AttributesHelper
                                .toStringConditionInstance(instNames), relSchemaCondition);
                        nodNewLeaf.datRelation.setConditionSchema(attrSchemaNames);
                        nodNewLeaf.datRelation.setConditionInstance(instNames);

                        nodNewLeaf.datRelation.add(newData);
                        break;
                    }
                    default:
                        // nothing to do here
                    }
                    // The leaf is linked only after its payload is set. addChild clears this
                    // node's payload, not the leaf's.
                    addChild(attrValArgument, nodNewLeaf);
                    nodResult = nodNewLeaf;
                }
            }
        }
        // Null when the value is missing, or when no child matches and create is off.
        return nodResult;
    }

    public void print(int nLevel)
    {
        int i;
        String strSpacer = "";
        for (i = 0; i < nLevel; i++)
            strSpacer += "     ";

        if (isLeaf())
        {
            switch (nMode)
            {
            case Node.TUPLE_TREE:
                System.out.println(strSpacer + "leaf: " + datTuple);
                break;
            case Node.CONDITION_TREE:
                System.out.println(strSpacer + "leaf: " + datRelation);
                break;
            default:
                // nothing to do here
            }
        }
        else
        {
            // Inner nodes, and nodes in an unknown mode, end up here and need an attribute set.
            System.out.println(strSpacer + "+ [" + scmAttribute.name() + "]");
            if (mapChildren != null)
            for (IAttributeValue val : mapChildren.keySet())
            {
                Node nodChild = mapChildren.get(val);
                System.out.println(strSpacer + "   = " + val);
                nodChild.print(nLevel + 1);
            }
        }
    }
}
