package de.evbedex.table.tree.condition.iter;

import de.evbedex.table.tree.condition.intf.INode;

import java.util.Iterator;

/**
 * Walk the subtree of the given node and iterate over all leaves
 * 
 */
public class LeavesIterator implements Iterator
{
    private INode m_nodCurrent = null;
    private INode m_nodParent = null;

    public LeavesIterator(INode nodParent)
    {
        // A root without children gives an empty iteration. The root itself is never yielded.
        m_nodCurrent = nodParent.getFirstLeaf();
        m_nodParent = nodParent;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext()
    {
        return (m_nodCurrent != null);
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    public Object next()
    {
        // Must only be called after hasNext returned true, otherwise m_nodCurrent is null.
        INode nodCurrent = m_nodCurrent;
        INode nodTemp = null;

        if (m_nodCurrent.getNextSibling() == null)
        {// letzter Sibling ist erreicht, also gehen wir zum 1. Sibling nach oben
            nodTemp = m_nodCurrent.getClosestAncestorSibling(m_nodParent);
            if (nodTemp != null && nodTemp.getFirstLeaf() != null)
                nodTemp = nodTemp.getFirstLeaf();
        }
        else
        {// es gibt noch einen Sibling, also gehen wir zum nächsten
            // If the next sibling is itself a leaf, getFirstLeaf gives null and the sibling is
            // used directly.
            nodTemp = m_nodCurrent.getNextSibling().getFirstLeaf();
            if (nodTemp == null)
                nodTemp = m_nodCurrent.getNextSibling();
        }

        m_nodCurrent = nodTemp;
        return nodCurrent;
    }

}
