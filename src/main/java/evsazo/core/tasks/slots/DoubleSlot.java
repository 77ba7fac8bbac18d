package evsazo.core.tasks.slots;

import com.jeta.forms.gui.common.FormException;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.slots.gui.StringSlotGui;
import evsazo.utils.I18n;

import nu.xom.Attribute;
import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * user input slot used to receive a floating point number from the user,
 * optionally restricted to a range
 */
public class DoubleSlot extends InputSlot {
	private Double m_dValue = 0.;
	private Double m_dTempValue = 0.;
	private double m_dMin = -Double.MAX_VALUE;
	private double m_dMax = Double.MAX_VALUE;
	
	public DoubleSlot(AbstractTask taskOwner, String strName, String strCaption) {
		super(taskOwner, strName, strCaption);
		try {
			m_gui = new StringSlotGui(this);
		} catch (FormException e) {
			e.printStackTrace();
		}
	}
	
	public DoubleSlot(AbstractTask taskOwner, String strName, String strCaption, double dMin, double dMax) {
		super(taskOwner, strName, strCaption);
		m_dMin = dMin;
		m_dMax = dMax;
		try {
			m_gui = new StringSlotGui(this);
		} catch (FormException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Caption key is "<owner type>.<name>", hint key is the same plus ".hint". An invalid or
	 * out-of-range default is only logged, leaving the value at 0.0.
	 */
	public DoubleSlot(AbstractTask taskOwner, String strName, I18n i18n, String strDefault, double dMin, double dMax, Logger log) {
		super(taskOwner, strName, i18n.getString(taskOwner.getType() + "." + strName));
		m_dMin = dMin;
		m_dMax = dMax;
		try {
			m_gui = new StringSlotGui(this);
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
	
	/** {@inheritDoc} */
	public void checkExpression(String strExpression, Logger log) throws InvalidExpressionException {
		// Parses into the temporary value only, so a failed check never alters the committed
		// value. Bounds are inclusive. NaN fails both comparisons and is rejected.
		try {
			m_dTempValue = Double.parseDouble(strExpression);
			if (m_dMin <= m_dTempValue && m_dTempValue <= m_dMax) {
			} else {
				throw new InvalidExpressionException("new value (" + strExpression + ") out of range!");
			}
		} catch (NumberFormatException e) {
			throw new InvalidExpressionException(e);
		}
	}

	/**
	 * textual representation of the stored content. Used in order to 
	 * display the value inside a slot-gui
	 */
	public String getExpression() {
		return m_dValue.toString();
	}

	/** {@inheritDoc} */
	public Object getValue(Logger log) {
		// Returns a fresh Double so callers never hold the stored instance.
		return new Double(m_dValue.doubleValue());
	}
	
	/**
	 * handles the contents of this slot. Verify the new content via the
	 * checkExpression method and commit the changes afterwards.
	 * @param strExpression new value contains an expression which is used to
	 * gather the information
	 * @param log optional log file
	 */
	public void setExpression(String strExpression, Logger log) throws InvalidExpressionException {
		// Commit depends on checkExpression having just filled m_dTempValue. Both steps must stay
		// together and in this order.
		checkExpression(strExpression, log);
		m_dValue = m_dTempValue;
	}
	
	/** {@inheritDoc} */
	public Class getType() {
		return Double.class;
	}
	
	/** {@inheritDoc} */
	protected void setOptionalXml(Element elSlot) {
		if (null == elSlot) return;
		// Bounds still at the unbounded defaults are not written. A minimum of 0 produces <min
		// value="0.0"/>.
		if (m_dMin > -Double.MAX_VALUE) {
			Element el = new Element("min");
			el.addAttribute(new Attribute("value", Double.toString(m_dMin)));
			elSlot.appendChild(el);
		}
		if (m_dMax < Double.MAX_VALUE) {
			Element el = new Element("max");
			el.addAttribute(new Attribute("value", Double.toString(m_dMax)));
			elSlot.appendChild(el);
		}
	}
	
	/** {@inheritDoc} */
	public void setValueDirect(Object value) {
		// Skips parsing and the range check. A non-Double argument throws ClassCastException.
		m_dValue = (Double)value;
	}
}
