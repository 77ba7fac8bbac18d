/*
 * Base for modules. Subclasses register task descriptions through defineTask, and getModuleTasks
 * returns that same list in registration order. initModule does nothing unless overridden.
 */
package evsazo.core;

import evsazo.core.tasks.TaskDesc;

import java.util.Vector;

public abstract class AbstractModule implements IModule {

    private Vector<TaskDesc>    m_vecTaskDescs;

    public AbstractModule() {
        m_vecTaskDescs = new Vector<TaskDesc>();
    }

    protected void defineTask (String strName, String strDescription, Class clsTask) {
        m_vecTaskDescs.add (new TaskDesc (strName, strDescription, clsTask));
    }

    public Vector<TaskDesc> getModuleTasks () {
        // Returns the live Vector, not a copy, so callers see later definitions.
        return m_vecTaskDescs;
    }

    public void initModule () { }
}
