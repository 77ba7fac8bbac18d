/*
 * Operations a task model offers: creating and deleting tasks, and connecting a task's output to
 * another task. It also covers reading and changing state, progress, lock and host, running,
 * resetting or aborting one task or all tasks, reading and writing the tasks to a file, and
 * listing tasks and available task types. Tasks are addressed by name throughout.
 */
package evsazo.core;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.TaskDesc;

import java.awt.Point;
import java.io.File;
import java.util.Collection;
import java.util.Vector;

public interface IMinerModel {

	/**
	 * A connection joins a named output of the from-task to the to-task; removal is keyed only by
	 * the two task names.
	 */
	void issueInsertConnection (String strFromTaskName, String strFromOutput, String strToTaskName);
	void issueRemoveConnection (String strFromTaskName, String strToTaskName);

	AbstractTask issueCreateTask (Point ptPos, String strTaskName);
	void issueDeleteTask (String strTaskName);

	void issueStateChanged (String strTaskName);
	void issueProgressChanged (String strTaskName, int nProgress);

	int getTaskProgress (String strTaskName);
	AbstractTask.TaskState getTaskState (String strTaskName);

	void toggleLockState (String strTaskName);
	String getHostName (String strTaskName);
	void setHostName (String strTaskName, String strHostName);
	boolean isLocal (String strTaskName);
	boolean isLocked (String strTaskName);

	void runAllTasks ();
	void resetAllTasks ();

	void resetTask (String strTaskName);
    void removeAll ();
    void runTask (String strTaskName);
    void abortTask (String strTaskName);

    void readXml (File fInput);
    void writeXml (File fOutput);
    
    void showProperties(String taskName);

    Vector<AbstractTask> getTasks ();

    Collection<TaskDesc> getAvailableTaskTypes ();
}
