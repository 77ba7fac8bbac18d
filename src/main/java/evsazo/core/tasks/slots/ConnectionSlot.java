package evsazo.core.tasks.slots;

import com.jeta.forms.gui.common.FormException;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.slots.gui.StringSlotGui;
import evsazo.remote.SFile;
import evsazo.utils.I18n;

import org.apache.log4j.Logger;

/**
 * connection slot used to connect two tasks or used to directly insert a value
 * into an input slot
 */
public class ConnectionSlot extends InputSlot {
	/**
	 * type of the slot. This is an important indicator on the type of content
	 * that is transfered
	 */
	private Class	m_cSlotType = null;
	
	/**
	 * output slot of the predecessor task from where this information is fetched
	 */
	private OutputSlot	m_slotOutput = null;

	/**
	 * predecessor task from where this information is fetched
	 */
	private AbstractTask m_taskSource = null;

	/**
	 * temporal output slot for providing the functionality to check the source
	 * before commiting it to the slot
	 */
	private OutputSlot	m_slotTempOutput = null;
	
	/**
	 * temporal task for providing the functionality to check the source task
	 * before commiting it to the slot
	 */
	private AbstractTask m_taskTempSource = null;
	
	/**
	 * directly store the input instead of referencing connection slots
	 */
	private Object m_objDirectValue = null;
	
	/**
	 * @param taskOwner task that owns this slot
	 * @param strName unique name of the slot, not containing any spaces such
	 * that it can be imported and exported into the xml-configuration
	 * @param strCaption description of this slot shown to the user
	 * @param cType type of content that can be stored inside this slot
	 */
	public ConnectionSlot(AbstractTask taskOwner, String strName, String strCaption, Class cType) {
		// If the GUI cannot be built, the error is only printed and the slot is still created.
		super(taskOwner, strName, strCaption);
		m_cSlotType = cType;
		try {
			m_gui = new StringSlotGui(this);
		} catch (FormException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param taskOwner task that owns this slot
	 * @param strName unique name of the slot, not containing any spaces such
	 * that it can be imported and exported into the xml-configuration
	 * @param i18n utility for refering to the slot caption depending on the
	 * basename
	 * @param cType type of content that can be stored inside this slot
	 */
	public ConnectionSlot(AbstractTask taskOwner, String strName, I18n i18n, Class cType) {
		super(taskOwner, strName, i18n.getString(taskOwner.getType() + "." + strName));
		m_cSlotType = cType;
		try {
			m_gui = new StringSlotGui(this);
			setInputHint(i18n.getString(taskOwner.getType() + "." + strName + ".hint"));
		} catch (FormException e) {
			e.printStackTrace();
		}
	}

	/** {@inheritDoc} */
	public Class getType() {
		return m_cSlotType;
	}

	/**
	 * get value of either the predecessor task or from the direct value. Instead
	 * of returning null in case that the source task has not yet been calculated,
	 * this variant returns the value and executes the predeccesor task. That way
	 * 2nd order computation is enabled
	 * @param log optional log file
	 */
	public Object getValueForced(Logger log) {
		if (null != log && log.isTraceEnabled())
			log.trace("");
		// A direct value always takes precedence over a connected output.
		if(null != m_objDirectValue)
			return m_objDirectValue;
		if(null == m_slotOutput) {
			if (null != log && log.isDebugEnabled())
				log.debug("connected output slot is not set");
			return null;
		}
		Object objReturn = m_slotOutput.getValue();
		// A null output means the predecessor has not produced a value yet, so it is run here.
		if(null == objReturn) {
			if (null != log && log.isTraceEnabled())
				log.trace("output slot value is null");
			if(null == m_taskSource) {
				// I need a task for executing....
				if (null != log && log.isTraceEnabled())
					log.trace("referenced task is null");
				return null; 
			} else {
				if (null != log && log.isTraceEnabled())
					log.trace("starting referenced task");
				// The source task runs on its own thread, but join blocks this caller until it
				// finishes. Its own forced inputs may run their predecessors in turn. The value
				// can still be null afterwards.
				Thread td = new Thread(m_taskSource);
				td.start();
				try {
					td.join();
					if (null != log && log.isTraceEnabled())
						log.trace("referenced task finished");
					objReturn = m_slotOutput.getValue();
				} catch (InterruptedException e) {
					if (null != log)
						log.error(e.getMessage());
					// An interrupted wait returns null instead of a partial value.
					objReturn = null;
				}
			}
		}
		if (null != log && log.isTraceEnabled())
			log.trace("returning value (" + objReturn + ")");
		return objReturn;
	}

	/** {@inheritDoc} */
	public Object getValue(Logger log) {
		if (null != log && log.isTraceEnabled())
			log.trace("");
		// Unlike getValueForced, this never runs the predecessor, so it returns null until that
		// task has produced output.
		if(null != m_objDirectValue)
			return m_objDirectValue;
		if(null == m_slotOutput) {
			if (null != log && log.isTraceEnabled())
				log.trace("referenced output slot is null");
			return null;
		} else {
			return m_slotOutput.getValue();
		}
	}
	
	/** {@inheritDoc} */
	public String getExpression() {
		// Only SFile direct values are shown, as an absolute path. Other direct values show as the
		// connection text or "".
		if(m_objDirectValue instanceof SFile)
			return ((SFile) m_objDirectValue).getAbsolutePath();
		if(null == m_taskSource || null == m_slotOutput)
			return "";
		else
			return m_taskSource.getName() + "." + m_slotOutput.getName();
	}

	/** {@inheritDoc} */
	public void setExpression(String strExpression, Logger log) throws InvalidExpressionException {
		if (null != log && log.isTraceEnabled())
			log.trace(strExpression);
		// checkExpression fills only the temporary fields. An invalid expression throws here and
		// keeps the previous connection.
		checkExpression(strExpression, log);
		m_slotOutput = m_slotTempOutput;
		m_taskSource = m_taskTempSource;
		// Any earlier direct value is dropped unless the new expression is a file path; the path
		// is trimmed before use.
		m_objDirectValue = isFilePath(strExpression) ? new SFile(strExpression.trim()) : null;
	}

	/**
	 * @return true if the expression is a file path typed into a slot of type SFile,
	 * which becomes the slot's direct value
	 */
	private boolean isFilePath(String strExpression) {
		// A path is recognised only in SFile slots, and only by a '/' or '\\'. "data/in.txt" is a
		// path even though it contains a dot; "Reader.out" is a connection.
		return SFile.class.equals(m_cSlotType) && (strExpression.indexOf('/') >= 0 || strExpression.indexOf('\\') >= 0);
	}
	
	/**
	 * @return the predecessor task the data is fetched from
	 */
	public AbstractTask getSourceTask() {
		return m_taskSource;
	}
	
	/**
	 * @return the output slot of the predecessor task the data is fetched from
	 */
	public OutputSlot getSourceSlot() {
		return m_slotOutput;
	}

	/** {@inheritDoc} */
	public void checkExpression(String strExpression, Logger log)	throws InvalidExpressionException {
		if(null == strExpression)
			throw new InvalidExpressionException("expression is null");
		// Checked before the dot split, so paths containing dots are not treated as task.slot.
		if(isFilePath(strExpression)) {
			m_slotTempOutput = null;
			m_taskTempSource = null;
			return;
		}
			
		// Splits at the first dot, so task names cannot contain one but slot names can:
		// "Loader.out.csv" gives task "Loader" and slot "out.csv".
		int nStart = strExpression.indexOf('.');
		if(-1 == nStart) {
			// An empty expression, or "null" in any case, clears the connection instead of
			// failing.
			if(0 == strExpression.trim().length() || strExpression.trim().toLowerCase().equals("null")) {
				m_slotTempOutput = null;
				m_taskTempSource = null;
				return;
			} else
				throw new InvalidExpressionException("no separator (.) in expression found!");
			}
		String strSource = strExpression.substring(0, nStart).trim();
		
		// Only a direct self-connection is rejected here; longer cycles are not checked in this
		// method.
		if(strSource.equals(m_taskOwner.getName()))
			throw new InvalidExpressionException("source and target task must not be equal");
		
		String strSlot = strExpression.substring(nStart + 1).trim();
		if (null != log && log.isTraceEnabled())
			log.trace("[" + strSource + "].[" + strSlot + "]");
		
		AbstractTask taskPredessor = m_taskOwner.getTaskManager().getTask(strSource);
		if(null == taskPredessor)
			throw new InvalidExpressionException("task '" + strSource + "' not found!");

		OutputSlot slot = taskPredessor.getOutputSlot(strSlot);
		if(null == slot)
			throw new InvalidExpressionException("could not find output named '" + strSlot + "' in task " + strSource);
		
		// The types are only logged, not compared, so an output of any type is accepted.
		if(null != log && log.isDebugEnabled())
			log.debug(m_cSlotType.getName());
		if(null != log && log.isDebugEnabled())
			log.debug(slot.getType().getName());
		
		m_taskTempSource = taskPredessor;
		m_slotTempOutput = slot;
	}

	/** {@inheritDoc} */
	public void setValueDirect(Object value) {
		// Takes precedence over any connection until the next setExpression that is not a file
		// path clears it.
		m_objDirectValue = value;
	}
}
