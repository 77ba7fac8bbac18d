package evsazo.core.tasks.slots;

import com.jeta.forms.gui.common.FormException;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.slots.gui.StringSlotGui;
import evsazo.utils.I18n;

import nu.xom.Attribute;
import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * A slot (see <code>slot</code>) in a task which holds an integer as its plain string expression. The value is within
 * Java's natural range, although a minimum and a maximum value can be specified.
 */
public class IntegerSlot extends InputSlot
{

	/**
	 * Contains the current value of this slot.
	 */
	private Integer m_nValue = 0;
	/**
	 * Temporary store a new value which is to pass the requirement checks.
	 */
	private Integer m_nTempValue = 0;
	/**
	 * The minimum value for this slot.
	 */
	private int m_nMin = Integer.MIN_VALUE;
	/**
	 * The maximum value for this slot.
	 */
	private int m_nMax = Integer.MAX_VALUE;

	/**
	 * Initializes the slot with an initial value.
	 *
	 * @param task
	 *        The task that should contain this slot
	 * @param name
	 *        The name of the slot
	 * @param expression
	 *        The initial value
	 */
	@Deprecated
	public IntegerSlot( final AbstractTask task, final String name, final String expression )
	{
		// This constructor keeps the full int range, so any parsable integer is accepted.
		super( task, name, expression );

		try
		{
			m_gui = new StringSlotGui( this );
		}
		catch ( FormException ex )
		{
			// On failure m_gui stays null.
			ex.printStackTrace();
		}

		try
		{
			setExpression( expression, null );
		}
		catch ( InvalidExpressionException ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes the slot with an initial value.
	 *
	 * @param task
	 *        The task that should contain this slot
	 * @param name
	 *        The name of the slot
	 * @param expression
	 *        The initial value
	 * @param min
	 *        The minimum value allowed
	 * @param max
	 *        The maximum value allowed
	 */
	public IntegerSlot( final AbstractTask task, final String name, final String expression, final int min, final int max )
	{
		super( task, name, expression );

		// The bounds are set before setExpression below, so the initial value is already
		// range-checked.
		m_nMin = min;
		m_nMax = max;

		try
		{
			m_gui = new StringSlotGui( this );
		}
		catch ( FormException ex )
		{
			ex.printStackTrace();
		}

		try
		{
			setExpression( expression, null );
		}
		catch ( InvalidExpressionException ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Initializes the slot with a localized description and an initial value.
	 *
	 * @param task
	 *        The task that should contain this slot
	 * @param name
	 *        The name of the slot
	 * @param i18n
	 *        Support for language-dependent text
	 * @param expression
	 *        The initial value
	 * @param min
	 *        The minimum value allowed
	 * @param max
	 *        The maximum value allowed
	 * @param log
	 *        Reference to an event logger, may be <code>null</code>
	 */
	public IntegerSlot( final AbstractTask task, final String name, final I18n i18n, final String expression,
	        final int min, final int max, final Logger log )
	{
		// The super constructor gets the localized text, not the expression, which is applied
		// below.
		super( task, name, i18n.getString( task.getType() + '.' + name ) );

		m_nMin = min;
		m_nMax = max;

		try
		{
			m_gui = new StringSlotGui( this );

			setInputHint( i18n.getString( task.getType() + '.' + name + ".hint" ) );
		}
		catch ( final FormException ex )
		{
			ex.printStackTrace();
		}

		try
		{
			setExpression( expression, log );
		}
		catch ( InvalidExpressionException ex )
		{
			if ( log != null )
				log.error( ex.getMessage() );
		}
	}

	public Class getType()
	{
		return Integer.class;
	}

	public Object getValue( final Logger log )
	{
		return new Integer( m_nValue.intValue() );
	}

	public void setExpression( final String expr, final Logger log ) throws InvalidExpressionException
	{
		// The value is replaced only after the parse and range check succeed.
		checkExpression( expr, log );

		m_nValue = m_nTempValue;
	}

	public String getExpression()
	{
		return m_nValue.toString();
	}

	public void checkExpression( final String expr, final Logger log ) throws InvalidExpressionException
	{
		try
		{
			// parseInt rejects null, "", surrounding blanks, decimals and values outside int; the
			// parsed value stays in m_nTempValue even if the range check fails.
			m_nTempValue = Integer.parseInt( expr );

			// Both bounds are inclusive, so with min 1 and max 10, "10" passes and "0" fails; if
			// min > max, no value passes.
			if ( ! ( m_nMin <= m_nTempValue && m_nTempValue <= m_nMax ) )
			{
				throw new InvalidExpressionException( "new value (" + expr + ") out of range!" );
			}
		}
		catch ( NumberFormatException e )
		{
			throw new InvalidExpressionException( e );
		}
	}

	/**
	 * In particular, the minimum and maximum values are appended if they differ from the natural integer range.
	 */
	protected void setOptionalXml( final Element xmlThisSlot )
	{
		if ( xmlThisSlot == null )
			return;

		/*
		 * Append an element <min value="..." /> if the minimum is above Integer.MIN_VALUE.
		 */
		if ( m_nMin > Integer.MIN_VALUE )
		{
			final Element elMin = new Element( "min" );

			elMin.addAttribute( new Attribute( "value", Integer.toString( m_nMin ) ) );
			xmlThisSlot.appendChild( elMin );
		}

		// the same for the max value
		if ( m_nMax < Integer.MAX_VALUE )
		{
			final Element elMax = new Element( "max" );

			elMax.addAttribute( new Attribute( "value", Integer.toString( m_nMax ) ) );
			xmlThisSlot.appendChild( elMax );
		}
	}

	public void setValueDirect( final Object newValue )
	{
		// This skips the range check; values that are not an Integer throw ClassCastException.
		m_nValue = (Integer) newValue;
	}
}
