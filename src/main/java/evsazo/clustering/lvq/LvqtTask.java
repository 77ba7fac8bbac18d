/*
 * Configures a native task that runs the command "lvqt", with a "dom" input before the header and
 * a "tab" input and "lvq" output after it.
 */
package evsazo.clustering.lvq;

import evsazo.core.tasks.NativeTask;
import evsazo.core.tasks.manager.TaskManager;

import nu.xom.Element;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class LvqtTask extends NativeTask {
	private final static Logger s_log =
			Logger.getLogger("im.tasks.clustering");
	
	public LvqtTask(TaskManager manager) {
		super(manager);
		setupTask();
	}
	
	public LvqtTask(TaskManager manager, Element e) {
		super(manager, e);
		setupTask();
		// Runs after setupTask, so the command and slots are declared before the element is passed
		// on.
		initSlotsFromXml(e, s_log);
	}
	
	private void setupTask() {
		setCommand("lvqt");
		addInputBeforeHdr("dom");
		setHdr(true);
		addInputAfterHdr("tab");
		addOutputAfterHdr("lvq");
	}
	
}
