/*
 * Contract for a module: it lists the task descriptions it offers and has an initialisation hook.
 */
package evsazo.core;

import evsazo.core.tasks.TaskDesc;

import java.util.Vector;

public interface IModule {

    Vector<TaskDesc> getModuleTasks ();
    void             initModule ();
}
