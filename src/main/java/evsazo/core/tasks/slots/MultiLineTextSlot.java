package evsazo.core.tasks.slots;

import com.jeta.forms.gui.common.FormException;
import com.jgoodies.forms.layout.RowSpec;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.TaskLockedException;
import evsazo.core.tasks.slots.gui.ISlotGui;
import evsazo.core.tasks.slots.gui.MultiLineTextSlotGui;
import evsazo.utils.I18n;
import evsazo.utils.Utils;

import nu.xom.Element;
import nu.xom.Node;

import org.apache.log4j.Logger;

/**
 * A slot (see <code>slot</code>) in a task which holds a multi-line text as its plain string expression.
 */
public class MultiLineTextSlot extends InputSlot
{

    /**
     * Logger for slot events.
     */
    private static final Logger s_log = Logger.getLogger("im.slots");

    /**
     * Contains the current value of this slot.
     */
    private String m_strText = null;

    /**
     * Initializes the slot with an initial value.
     * 
     * @param task
     *            The task that should contain this slot
     * @param name
     *            The name of the slot
     * @param expression
     *            The initial value
     */
    public MultiLineTextSlot(final AbstractTask task, final String name, final String expression)
    {
        super(task, name, expression);

        // The expression is stored without a check here, so null is accepted, and the owning task
        // is not reset.
        this.m_strText = expression;

        try
        {
            this.m_gui = new MultiLineTextSlotGui(this);
        }
        catch (final FormException ex)
        {
            this.m_gui = (ISlotGui) Utils.errorLabel("Could not load MultiLineTextSlot gui: ", ex);
        }
    }

    public MultiLineTextSlot(final AbstractTask task, final String name, final I18n i18n, final String expression,
            final Logger log)
    {
        // The super constructor gets the localized text, not the expression, which is set below
        // and resets the task.
        super(task, name, i18n.getString(task.getType() + '.' + name));

        try
        {
            this.m_gui = new MultiLineTextSlotGui(this);

            this.setInputHint(i18n.getString(task.getType() + '.' + name + ".hint"));
        }
        catch (final FormException ex)
        {
            this.m_gui = (ISlotGui) Utils.errorLabel("Could not load MultiLineTextSlot gui: ", ex);
        }

        try
        {
            this.setExpression(expression, log);
        }
        catch (final InvalidExpressionException ex)
        {
            if (log != null)
            {
                log.error(ex.getMessage());
            }
        }
    }

    public Class getType()
    {
        return String.class;
    }

    public Object getValue(final Logger log)
    {
        return this.m_strText;
    }

    public void setExpression(final String expr, final Logger log) throws InvalidExpressionException
    {
        // Every accepted text resets the owning task, using this class's logger rather than the
        // caller's.
        this.checkExpression(expr, log);

        this.m_strText = expr;

        try
        {
            this.m_taskOwner.reset(MultiLineTextSlot.s_log);
        }
        catch (final TaskLockedException ex1)
        {
            // the owning task is locked; it is not reset
        }
    }

    public String getExpression()
    {
        return this.m_strText;
    }

    public void checkExpression(final String expr, final Logger log) throws InvalidExpressionException
    {
        if (log != null && log.isTraceEnabled())
        {
            log.trace(expr);
        }

        // Null is the only rejected input; any other string, including "", is accepted.
        if (null == expr)
        {
            throw new InvalidExpressionException("string is null");
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * evsazo.core.tasks.slots.InputSlot#getXml()
     */
    @Override
    public Node getXml()
    {
        return super.getXml();
    }

    /*
     * (non-Javadoc)
     * @see
     * evsazo.core.tasks.slots.InputSlot#initFromXml(nu.xom.Element,
     * org.apache.log4j.Logger)
     */
    @Override
    public void initFromXml(final Element xmlThisSlot, final Logger log)
    {
        super.initFromXml(xmlThisSlot, log);
    }

    /*
     * (non-Javadoc)
     * @see
     * evsazo.core.tasks.slots.InputSlot#getRowSpec()
     */
    @Override
    public RowSpec getRowSpec()
    {
        // Unlike the fixed 20dlu row of other slots, this row fills at least 200dlu and grows with
        // the form.
        return new RowSpec("fill:200dlu:grow");
    }

    public void setValueDirect(final Object newValue)
    {
        // This skips the null check and does not reset the owning task.
        this.m_strText = (String) newValue;
    }
}
