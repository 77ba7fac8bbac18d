/*
 * A task whose run, after the framework's begin step succeeds, opens a SpatialGraphViewer and then
 * runs the finish step. It defines no slots of its own. The XML constructor must register slots
 * before filling them from the element.
 */
package evsazo.temporal.cooccurrences;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.temporal.Module;
import evsazo.temporal.rules.res.ResRoot;
import evsazo.utils.I18n;

import nu.xom.Element;

import org.apache.log4j.Logger;

public class CooccurrenceTask extends AbstractTask
{
	private static final Logger s_log = Logger.getLogger(Module.LOG_TASKS_TEMP + ".cooc");
	private static final I18n s_i18n = new I18n(ResRoot.class);
	
	//==============
	// CONSTRUCTORS
	//==============

	public CooccurrenceTask(TaskManager manager)
	{
		super(manager);
		registerSlots();
	}

	public CooccurrenceTask(TaskManager manager, Element xmlElement)
	{
		super(manager, xmlElement, s_log);
		registerSlots();
		// Slots must already be registered here, so registerSlots runs first.
		initSlotsFromXml(xmlElement, s_log);
	}

	//=============
	// ABSTRACTTASK
	//=============

	protected void registerSlots()
	{
	}

	//=======
	// TASK
	//=======

	public void run()
	{
		try {
			helperBeginRun(s_log); }
		catch (Exception e) {
			// If the begin step throws, run returns without opening the viewer and without calling
			// helperFinishRun.
			return; }

		SpatialGraphViewer sgv = new SpatialGraphViewer();
		sgv.setVisible(true);
		
		helperFinishRun(s_log);
	}
}
