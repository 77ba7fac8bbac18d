/*
 * Registers three temporal data mining tasks (trajectories, trends and co-occurrences) with the
 * core module framework under one "Data Mining/Temporal" category, and defines the base logger
 * name these tasks log under.
 */
package evsazo.temporal;

import evsazo.core.AbstractModule;
import evsazo.temporal.cooccurrences.CooccurrenceTask;
import evsazo.temporal.rules.TrajectoryTask;
import evsazo.temporal.rules.TrendsTask;

import org.apache.log4j.Logger;

public class Module extends AbstractModule {

	/**
	 * Base logger category; CooccurrenceTask appends ".cooc" to it to get its own logger.
	 */
	public static final String LOG_TASKS_TEMP = "im.tasks.temp";
	
	private static final Logger s_log = Logger.getLogger(LOG_TASKS_TEMP);

	//===========
	// INTERFACE
	//===========

	public Module() {
			defineTask("Trajectories", "Data Mining/Temporal", TrajectoryTask.class);
			defineTask("Trends", "Data Mining/Temporal", TrendsTask.class);
			defineTask("Co-occurrences", "Data Mining/Temporal", CooccurrenceTask.class);
	}

}
