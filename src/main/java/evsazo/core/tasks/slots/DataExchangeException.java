package evsazo.core.tasks.slots;

/**
 * Exception to be thrown by a task while reading or writing data. This
 * exception should be generated in case that some implementations fail, such
 * as out of memory. Name the input slot that let to the abort such that the
 * user can manually take care of the problem.
 */
public class DataExchangeException extends Exception {
	private InputSlot m_islotSource = null;
	
	/**
	 * slotSource must be non-null, or getSlotName fails.
	 */
	public DataExchangeException(InputSlot slotSource, String msg) {
		super(msg);
		m_islotSource = slotSource;
	}
	
	public String getSlotName() {
		return m_islotSource.getName();
	}
}
