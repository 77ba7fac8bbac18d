/*
 * Groups one task manager and one data manager under an id taken from GuiUtils.nextId; both
 * managers are given this session at construction.
 */
package evsazo.core;

import de.evbedex.gui.GuiUtils;

import evsazo.core.tasks.manager.TaskManager;
import evsazo.data.DataManager;

public class Session {

	// unique id of this session
	private int m_nId;

	private TaskManager m_mgrTask = null;
	private DataManager m_mgrData = null;

	/**
	 * Not public: SessionManager, in the same package, creates sessions and registers them by id.
	 */
	protected Session () {
		m_nId = GuiUtils.nextId();
		m_mgrTask = new TaskManager (this);
		m_mgrData = new DataManager (this);
	}

	public int getId () {
		return m_nId;
	}

	public TaskManager getTaskManager () {
		return m_mgrTask;
	}

	public DataManager getDataManager () {
		return m_mgrData;
	}
}
