/*
 * A task whose run opens a rule-view window, with no slots of its own.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.ruleview;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.resources.ResRoot;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.utils.I18n;

import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * RuleViewerTask
 * 
 */
public class RuleViewerTask extends AbstractTask
{
	// logging
	private static final Logger		s_log			= Logger.getLogger("im.tasks.ines.ruleview");
	private static final I18n		s_i18n			= new I18n(ResRoot.class);

	// default constructor
	public RuleViewerTask(TaskManager man)
	{
		super(man);
		registerSlots();
	}

	// constructor to load persisted data
	public RuleViewerTask(TaskManager man, Element elem)
	{
		super(man, elem, s_log);
		registerSlots();
		// The slots are registered before the persisted values are read from XML.
		initSlotsFromXml(elem, s_log);
	}

	protected void registerSlots()
	{
	}

	public void run()
	{
		// mandatory call
		try
		{
			helperBeginRun(s_log);
		} catch (Exception e)
		{
			// If the begin step throws, no window opens and the finish step is skipped.
			return;
		}

		RuleViewFrame f = new RuleViewFrame();
		// The frame opens without blocking, so the finish step runs right away.
		f.setVisible(true);

		// mandatory call
		helperFinishRun(s_log);
	}
}
