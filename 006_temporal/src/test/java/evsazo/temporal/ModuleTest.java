package evsazo.temporal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import evsazo.VanRearGuard;
import evsazo.core.Session;
import evsazo.core.SessionManager;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.temporal.rules.TrajectoryFrame;
import evsazo.temporal.rules.TrendsViewerFrame;

import java.awt.Frame;
import java.awt.Point;

import org.junit.Test;

public class ModuleTest {

	/** As TrendsDemo and the main window do: both task types are created by name and open their viewers. */
	@Test
	public void temporalTasksOpenTheirViewers() throws Exception {
		VanRearGuard.init(new String[0]);
		Session session = SessionManager.getInstance().createSession();
		TaskManager mgr = session.getTaskManager();
		for (String strType : new String[] {"TrajectoryTask", "TrendsTask"}) {
			AbstractTask task = mgr.issueCreateTask(new Point(0, 0), strType);
			assertNotNull(strType, task);
			mgr.runTask(task.getName());
		}
		boolean bTraj = false, bTrends = false;
		for (int i = 0; i < 100 && !(bTraj && bTrends); i++) {
			Thread.sleep(100);
			for (Frame frm : Frame.getFrames()) {
				bTraj |= frm instanceof TrajectoryFrame && frm.isShowing();
				bTrends |= frm instanceof TrendsViewerFrame && frm.isShowing();
			}
		}
		assertTrue(bTraj && bTrends);
		for (Frame frm : Frame.getFrames())
			if (frm instanceof TrajectoryFrame || frm instanceof TrendsViewerFrame)
				frm.dispose();
	}
}
