/*
 * Runs one task without the main window: loads configuration, creates and selects a session, has
 * its task manager create a task from the name TrendsTask at point (0,0), then runs it under the
 * name the created task reports.
 */
package evsazo;

import evsazo.core.Session;
import evsazo.core.SessionManager;
import evsazo.core.tasks.AbstractTask;

import java.awt.Point;

public class TrendsDemo {

	public static void main (String[] args) {
		VanRearGuard.init (args);

		Session oSession = SessionManager.getInstance ().createSession ();
	    SessionManager.getInstance ().setCurrentSession (oSession.getId ());

	    AbstractTask oTrendsTask = SessionManager.getInstance ().
	    		getCurrentSession ().getTaskManager ().
	    		issueCreateTask (new Point (0, 0), "TrendsTask");

	    SessionManager.getInstance ().
			getCurrentSession ().getTaskManager ().
			runTask (oTrendsTask.getName ());
	}
}
