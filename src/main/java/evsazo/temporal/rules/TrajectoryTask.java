/*
 * Opens a new TrajectoryFrame window when the task runs, with the base class's begin and finish
 * helpers around it. Both constructors call registerSlots, which registers nothing here. The XML
 * constructor calls it before initSlotsFromXml fills the slots from the element.
 */
package evsazo.temporal.rules;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.temporal.rules.res.ResRoot;
import evsazo.utils.I18n;

import nu.xom.Element;

import org.apache.log4j.Logger;

public class TrajectoryTask extends AbstractTask {
	
	private static final Logger s_log = Logger.getLogger("im.tasks.temp.traj");
	private static final I18n s_i18n = new I18n(ResRoot.class);
	
	public TrajectoryTask(TaskManager taskManager) {
		super(taskManager);
		registerSlots();
	}

	public TrajectoryTask(TaskManager taskManager, Element element) {
		super(taskManager,element, s_log );
		registerSlots();
		initSlotsFromXml(element, s_log);
	}

	protected void registerSlots() {
	}

	public void run() {
		// If the begin helper throws, the method returns at once, so no window opens and
		// helperFinishRun is skipped.
		try {
			helperBeginRun(s_log);
		} catch(Exception e) {
			return;
		}
		new TrajectoryFrame().setVisible(true);
		helperFinishRun(s_log);
	}
}
