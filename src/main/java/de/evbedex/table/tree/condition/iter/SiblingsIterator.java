package de.evbedex.table.tree.condition.iter;

import de.evbedex.table.tree.condition.Node;

import java.util.Iterator;

/**
 * Iterates over all siblings of a given node
 * 
 */
public class SiblingsIterator implements Iterator
{
    Node m_nodeCurrent = null;

    public SiblingsIterator(Node p_nodeCurrent)
    {
        m_nodeCurrent = p_nodeCurrent;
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
        // Iteration ends once getNextSibling has returned null.
        return (m_nodeCurrent != null);
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    public Object next()
    {
        // The start node itself is returned first, then each following sibling; siblings before
        // the start node are never visited. Every sibling must be a Node, or the cast fails.
        Node nodeCurrent = m_nodeCurrent;
        m_nodeCurrent = (Node) m_nodeCurrent.getNextSibling();
        return nodeCurrent;
    }

}
