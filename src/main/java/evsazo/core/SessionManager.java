/*
 * Process-wide registry of sessions keyed by id, with one id marked as current. createSession
 * registers a new session, setCurrentSession records an id, and getCurrentSession looks that id
 * up. A session must be created and selected before the current one is used.
 */
package evsazo.core;

import java.util.HashMap;

public class SessionManager {

	private static final Object s_lock = new Object ();
	private static SessionManager s_instance = null;

	private HashMap<Integer, Session> m_mapSessions;
	/**
	 * Starts at 0; getCurrentSession returns null while no registered session has this id.
	 */
	private int m_nCurrentSessionId;

	public static SessionManager getInstance () {
		// Creation happens under s_lock, so concurrent first calls still build only one instance.
		synchronized (s_lock) {
			if (s_instance == null)
				s_instance = new SessionManager ();
		}

		return s_instance;
	}

	private SessionManager () {
		m_mapSessions = new HashMap<Integer, Session> ();
		m_nCurrentSessionId = 0;
	}

	public synchronized Session createSession () {
		Session oSession = new Session ();
		m_mapSessions.put (oSession.getId (), oSession);

		return oSession;
	}

	public synchronized Session getSession (int nSessionId) {
		return m_mapSessions.get (nSessionId);
	}

	public synchronized void setCurrentSession (int nSessionId) {
		// The id is not checked against the map, so an unknown id makes getCurrentSession return
		// null.
		m_nCurrentSessionId = nSessionId;
	}

	public synchronized Session getCurrentSession () {
		return getSession (m_nCurrentSessionId);
	}
}
