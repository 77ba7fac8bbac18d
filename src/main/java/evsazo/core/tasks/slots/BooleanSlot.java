package evsazo.core.tasks.slots;

import com.jeta.forms.gui.common.FormException;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.slots.gui.BooleanSlotGui;
import evsazo.utils.I18n;

import org.apache.log4j.Logger;

/**
 * user input slot used to read boolean values
 */
public class BooleanSlot extends InputSlot {
	/**
	 * Both values start as false, so an invalid default leaves the slot false.
	 */
	private Boolean m_bValue = false;
	/**
	 * Holds the result of the last successful check; only setExpression copies it into m_bValue.
	 */
	private Boolean m_bTempValue = false;

	public BooleanSlot(AbstractTask taskOwner, String strName, String strCaption) {
		super(taskOwner, strName, strCaption);
		try {
			m_gui = new BooleanSlotGui(this);
		} catch (FormException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Caption and hint are looked up as "<type>.<name>" and "<type>.<name>.hint". If the GUI
	 * cannot be built, the hint is not set either, because both calls share one try block.
	 */
	public BooleanSlot(AbstractTask taskOwner, String strName, I18n i18n, String strDefault, Logger log) {
		super(taskOwner, strName, i18n.getString(taskOwner.getType() + "." + strName));
		try {
			m_gui = new BooleanSlotGui(this);
			setInputHint(i18n.getString(taskOwner.getType() + "." + strName + ".hint"));
		} catch (FormException e) {
			e.printStackTrace();
		}
		try {
			setExpression(strDefault, log);
		} catch (InvalidExpressionException e) {
			if (null != log)
				log.error(e.getMessage());
		}
	}
	
	/**
	 * am I capable of evaluating this expression? checks whether the
	 * expression is valid for this slot or not.
	 * @param strExpression expression such as true or false to be evaluated
	 * @param log optional log file
	 * @throws InvalidExpressionException in case the expression can not be
	 * evaluated, exception contain additional information.
	 */
	public void checkExpression(String strExpression, Logger log) throws InvalidExpressionException {
		// Only "true" or "false" in any letter case is accepted; null also fails here.
		if (!"true".equalsIgnoreCase(strExpression) && !"false".equalsIgnoreCase(strExpression))
			throw new InvalidExpressionException("not a boolean: " + strExpression);
		try {
			m_bTempValue = Boolean.parseBoolean(strExpression);
		} catch (NumberFormatException e) {
			throw new InvalidExpressionException(e);
		}
	}
	
	/**
	 * textual representation of the stored content. Used in order to 
	 * display the value inside a slot-gui
	 */
	public String getExpression() {
		return m_bValue.toString();
	}
	
	/** {@inheritDoc} */
	public Object getValue(Logger log) {
		// Returns a new Boolean, so the caller never gets the stored instance.
		return new Boolean(m_bValue.booleanValue());
	}
	
	/**
	 * handles the contents of this slot. Verify the new content via the
	 * checkExpression method and commit the changes afterwards.
	 * @param strExpression new value contains an expression which is used to
	 * gather the information
	 * @param log optional log file
	 */
	public void setExpression(String strExpression, Logger log) throws InvalidExpressionException {
		// The check runs first, so an invalid expression throws before m_bValue changes.
		checkExpression(strExpression, log);
		m_bValue = m_bTempValue;
	}
	
	/** {@inheritDoc} */
	public Class getType() {
		return Boolean.class;
	}

	/** {@inheritDoc} */
	public void setValueDirect(Object value) {
		// Expects a Boolean; any other type throws ClassCastException. A stored null makes
		// getExpression and getValue throw.
		m_bValue = (Boolean)value;
	}
}
