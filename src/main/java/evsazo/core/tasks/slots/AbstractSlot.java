package evsazo.core.tasks.slots;

import evsazo.core.tasks.AbstractTask;

/**
 * a slot represents a connection port between tasks. A task has multiple
 * slots that its input or output is directed to.
 */
public abstract class AbstractSlot {
	/**
	 * AbstractTask reference to the task that this slot is connected to
	 */
	protected AbstractTask m_taskOwner = null;
	
	/**
	 * short name without any spaces, such that it can be used inside the xml
	 * document
	 */
	private String	m_strName = "";
	private String	m_strCaption = "";

	/**
	 * Name and caption are stored as given, with no check for null or spaces.
	 */
	public AbstractSlot(AbstractTask taskOwner, String strSlotName, String strSlotCaption) {
		super();
		m_taskOwner = taskOwner;
		m_strName = strSlotName;
		m_strCaption = strSlotCaption;
	}
	
	/**
	 * The class of value this slot carries, e.g. Double.class for DoubleSlot.
	 */
	abstract public Class getType();
	
	/** 
	 * a shorter string which does not contain any spaces such that it can be
	 * used in the configuration file such that the bindings can be resolved
	 * again
	 */
	public String getName() {
			return m_strName;
	}

	public String getCaption() {
		return m_strCaption;
	}
	
	/**
	 * Final, so subclasses cannot redirect which task owns the slot.
	 */
	public final AbstractTask getOwner() {
		return m_taskOwner;
	}
}
