package evsazo.ines;

import evsazo.core.tasks.NativeTask;
import evsazo.core.tasks.manager.TaskManager;

import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * Task implementation of INES.
 */
public class InesTask extends NativeTask {
	private static final Logger s_log = Logger.getLogger("im.tasks.ines");

	/**
	 * Default initialization for the INES task.
	 * 
	 * @param mgr task manager this task belongs to
	 */
	public InesTask(TaskManager mgr) {
		super(mgr);
		this.setupTask();
	}

	/**
	 * Constructor for the INES task based on a previously saved task
	 * state.
	 * 
	 * @param mgr task manager this task belongs to
	 * @param xml XML element representing previously saved task state
	 */
	public InesTask(TaskManager mgr, Element xml) {
		super(mgr, xml);
		this.setupTask();
		// Runs after setupTask, so the slots defined there already exist when the saved XML state
		// is applied to them.
		this.initSlotsFromXml(xml, s_log);
	}

	/**
	 * Both constructors call this, so new and restored tasks get the same command and slot layout.
	 */
	private void setupTask() {
		// Define slots.
		this.setCommand("ines");
		// slots before "-hdr"
		this.addInputBeforeHdr("dom");
		// -hdr flag
		this.setHdr(true);
		// slots after "-hdr"
		this.addInputAfterHdr("tab");
		this.addOutputAfterHdr("net");
		this.addOutputAfterHdr("log");
	}
}
