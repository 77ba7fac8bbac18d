/*
 * Keeps event listeners grouped by a Class key, each group held in a Vector in insertion order.
 * Adding creates a group on its first use, and removing drops a group once it becomes empty.
 * Looking up an unknown class returns an empty array or iterator, never null.
 */
package evsazo.utils;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ListenersManager
{
    private HashMap<Class, Vector<EventListener>> m_mapListeners =
        new HashMap<Class, Vector<EventListener>> ();

    public ListenersManager ()
    {
    }

    /**
     * Copies the map only; the listener vectors are shared with the other
     * manager.
     */
    public ListenersManager (ListenersManager other)
    {
        m_mapListeners = new HashMap<Class, Vector<EventListener>> (other.m_mapListeners);
    }


    public void addEventListener (Class clazz, EventListener listener)
    {
        Vector<EventListener> vListeners = m_mapListeners.get (clazz);
        if (vListeners == null)
        {
            vListeners = new Vector<EventListener> ();
            m_mapListeners.put (clazz, vListeners);
        }
        // Duplicates are not checked, so a listener added twice is stored and returned twice.
        vListeners.add (listener);
    }

    public void removeEventListener (Class clazz, EventListener listener)
    {
        Vector<EventListener> vListeners = m_mapListeners.get (clazz);
        if (vListeners != null)
        {
            // Vector.remove drops only the first equal entry, so after two adds of the same
            // listener one copy stays.
            vListeners.remove (listener);
            if (vListeners.isEmpty ())
            {
                m_mapListeners.remove (clazz);
            }
        }
    }

    public EventListener [] getEventListeners (Class clazz)
    {
        Vector<EventListener> vListeners = m_mapListeners.get (clazz);
        if (vListeners == null)
        {
            return new EventListener [ 0 ];
        }
        // Returns a new array snapshot, so listeners can add or remove themselves while a caller
        // loops over it.
        return vListeners.toArray (new EventListener [ 0 ]);
    }

    public Iterator<EventListener> iterator (Class clazz)
    {
        Vector<EventListener> vListeners = m_mapListeners.get (clazz);
        if (vListeners == null)
        {
            return new Vector<EventListener> ().iterator ();
        }
        // Unlike getEventListeners, this iterates the live Vector, so changing the group during
        // the iteration makes the iterator throw ConcurrentModificationException.
        return vListeners.iterator ();
    }
}
