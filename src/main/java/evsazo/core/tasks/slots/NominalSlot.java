package evsazo.core.tasks.slots;

import com.jeta.forms.gui.common.FormException;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.slots.gui.NominalSlotGui;
import evsazo.utils.I18n;

import java.util.Vector;

import org.apache.log4j.Logger;


/**
 * A slot holding a nominal string value, a.k.a. enumeration.
 */
public class NominalSlot extends InputSlot
{

    /**
     * Contains the current value of this slot.
     */
    private int m_nSelected = 0;
    /**
     * Temporary store a new value which is to pass the requirement checks.
     */
    private int m_nTempSelected = 0;
    /**
     * A {@link Vector} containing {@link Pair}s (first is the data, second is a human-readable representation).
     */
    private Vector<Pair<String>> m_vecDomain = new Vector<Pair<String>>();

    /**
     * Interface some data from user-specified input.
     * 
     * @param task
     *            The task to be modified.
     * @param name
     *            The name of the slot.
     * @param expression
     *            The initial expression.
     * @param domain
     *            A {@link Vector} with <tt>&lt;String,String&gt;</tt> {@link Pair}s (first = data, second = human-readable
     *            representation which might be different).
     */
    public NominalSlot(final AbstractTask task, final String name, final String expression,
            final Vector<Pair<String>> domain)
    {
        super(task, name, expression);

        // Domain entries are copied into this slot's own vector, so later changes to the caller's
        // vector are not seen; a null domain throws.
        this.m_vecDomain.addAll(domain);

        try
        {
            this.m_gui = new NominalSlotGui(this);
        }
        catch (final FormException ex)
        {
            // On failure m_gui stays null.
            ex.printStackTrace();
        }

        try
        {
            // If the expression is not in the domain, the selection stays at index 0; with an
            // empty domain, getValue and getExpression throw.
            this.setExpression(expression, null);
        }
        catch (final InvalidExpressionException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Interface some data from user-specified input.
     * 
     * @param task
     *            The task to be modified.
     * @param name
     *            The name of the slot.
     * @param i18n
     *            Support for language-dependent string display.
     * @param expression
     *            The initial expression.
     * @param domain
     *            A {@link Vector} with <tt>&lt;String,String&gt;</tt> {@link Pair}s (first = data, second = human-readable
     *            representation which might be different).
     * @param log
     *            Reference to an event logger, may be <code>null</code>.
     */
    public NominalSlot(final AbstractTask task, final String name, final I18n i18n, final String expression,
            final Vector<Pair<String>> domain, final Logger log)
    {
        super(task, name, i18n.getString(task.getType() + '.' + name));

        this.m_vecDomain.addAll(domain);

        try
        {
            this.m_gui = new NominalSlotGui(this);
            this.setInputHint(i18n.getString(task.getType() + '.' + name + ".hint"));
        }
        catch (final FormException ex)
        {
            ex.printStackTrace();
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

    /**
     * The {@link Vector} of possible data and description pairs.
     * 
     * @return Returns a {@link Pair} {@link Vector}, representing the domain of this slot.
     */
    public Vector<Pair<String>> getDomain()
    {
        // This returns the internal vector itself, so changes to it also change the slot and can
        // leave m_nSelected pointing at a different or missing entry.
        return this.m_vecDomain;
    }

    public Class getType()
    {
        return String.class;
    }

    public Object getValue(final Logger log)
    {
        // The domain must be non-empty, since m_nSelected indexes into it.
        return this.m_vecDomain.get(this.m_nSelected).getFirst();
    }

    public void setExpression(final String expr, final Logger log) throws InvalidExpressionException
    {
        this.checkExpression(expr, log);

        this.m_nSelected = this.m_nTempSelected;
    }

    public String getExpression()
    {
        return this.m_vecDomain.get(this.m_nSelected).getFirst();
    }

    public void checkExpression(final String expr, final Logger log) throws InvalidExpressionException
    {
        // The search runs from the end, so if two entries share the same data, the last one is
        // selected.
        int i = this.m_vecDomain.size();

        // linear search for the entry whose data equals the expression
        while (--i >= 0)
        {
            // Only the data string is compared, never the display text; a null expression matches
            // nothing and is rejected.
            if (this.m_vecDomain.get(i).getFirst().equals(expr))
            {
                this.m_nTempSelected = i;

                return;
            }
        }

        throw new InvalidExpressionException("new value (" + expr + ") not in domain!");
    }

    /**
     * This method does <b>not</b> work for a {@link NominalSlot}.
     */
    public void setValueDirect(final Object newValue)
    {
        // A selection can only be made from a domain entry through setExpression.
        throw new UnsupportedOperationException();
    }
}
