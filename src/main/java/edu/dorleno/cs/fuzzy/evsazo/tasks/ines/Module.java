/*
 * Registers the graphical-model and experimental data mining tasks, each under a slash-separated
 * category path. When the module is initialized, it copies the "ines" resource to a temporary
 * location. The task classes are only declared here; the module framework creates them later.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer.InesTaskOld;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.PotentialViewerTask;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.resources.binaries.ResRoot;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.ruleview.RuleViewerTask;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.stucco.StuccoTask;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.warningsignals.WarningSignalsTask;

import evsazo.core.AbstractModule;
import evsazo.core.tasks.OSDependentStuff;
import evsazo.ines.InesTask;

import org.apache.log4j.Logger;

public class Module extends AbstractModule {

	/**
	 * The logger name is public so that task classes such as InesTaskOld can log under the same
	 * category as this module.
	 */
	public static final String LOG_TASKS_INES = "im.tasks.ines";

	private static final Logger s_log = Logger.getLogger(LOG_TASKS_INES);

	public Module() {

		// "Regular" tasks:
		defineTask("Ines", "Data Mining/Graphical Models", InesTask.class);
		// The "Ines 2" entry runs InesTaskOld, the task that builds the native command line
		// itself.
		defineTask("Ines 2", "Data Mining/Graphical Models", InesTaskOld.class);
		defineTask("Potentials Viewer", "Data Mining/Graphical Models", PotentialViewerTask.class);
		defineTask("Rule Viewer", "Data Mining/Graphical Models", RuleViewerTask.class);

		// Experimental
		defineTask("STUCCO", "Data Mining/Experimental", StuccoTask.class);
		defineTask("Warning Signals", "Data Mining/Experimental", WarningSignalsTask.class);
	}

	@Override
	public void initModule() {
		try {
			// The copy uses ResRoot from the resources.binaries package, which is a different
			// class from the ResRoot that InesTaskOld uses for icons and texts.
			OSDependentStuff.copyFileToTemp(ResRoot.class, "ines");
		} catch (Exception e) {
			// The failure is only logged and not rethrown, so module initialization still
			// completes.
			s_log.error("could not prepare all binaries: " + e.getMessage());
		}
	}
}
