/*
 * Callbacks through which a task manager tells a view about changes in its model: tasks created or
 * deleted, connections inserted or removed, and state changes. Tasks are named by string. Each
 * call passes the notifying TaskManager, and one pair of methods exchanges a per-task XML element.
 */
package evsazo.core;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;

import java.awt.Point;

import nu.xom.Element;

public interface IMinerGui {

	void informTaskCreated (TaskManager oTaskManager, AbstractTask oTask, Point ptPos);
	void informTaskDeleted (TaskManager oTaskManager, String strTaskName);

	void informConnectionInserted (TaskManager oTaskManager, String strFromTaskName, String strFromOutput, String strToTask,
										  String strInput);
	void informConnectionRemoved (TaskManager oTaskManager, String strFromTaskName, String strToTaskName);
	void informStateChanged (TaskManager oTaskManager, String strTaskName);

	void setOptionalXml (TaskManager oTaskManager, String strTaskName, Element xml);
	void getOptionalXml (TaskManager oTaskManager, String strTaskName, Element xml);
}
