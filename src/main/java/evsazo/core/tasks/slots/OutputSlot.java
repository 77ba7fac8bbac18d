package evsazo.core.tasks.slots;

import evsazo.core.tasks.AbstractTask;
import evsazo.utils.I18n;

import org.apache.log4j.Logger;

/**
 * A slot giving one or several values that can be or should be used by some other tasks (inputs to them). Unlike an
 * {@link InputSlot}, the value of an {@link OutputSlot} is to be set explicitly by the involved {@link AbstractTask}.
 */
public class OutputSlot extends AbstractSlot
{

    /**
     * Logger for slot events.
     */
    private static final Logger s_log = Logger.getLogger("im.slots");

    /**
     * Contains the current value of this slot.
     */
    private Object m_objValue = null;
    /**
     * The actual, most special class type an output slot has.
     */
    private Class m_cSlotType = null;

    /**
     * Constructor, setting the values for {@link #m_taskOwner} and some other non-{@code final} members.
     * 
     * @param task
     *            The task that will own the slot.
     * @param name
     *            The name of the slot.
     * @param strDescription
     *            A description or <code>null</code> (<tt>strName</tt> is the default description).
     * @param type
     *            The most special type that is allowed by this slot.
     */
    public OutputSlot(final AbstractTask task, final String name, final String strDescription, final Class type)
    {
        super(task, name, strDescription);

        OutputSlot.s_log.trace("");

        // Stored as passed, so getType() returns exactly this class, null included.
        this.m_cSlotType = type;
    }

    /**
     * Constructor, setting the values for {@link #m_taskOwner} and some other non-{@code final} members.
     * 
     * @param task
     *            The task that will own the slot.
     * @param name
     *            The name of the slot.
     * @param i18n
     *            Support for language-dependent text.
     * @param type
     *            The most special type that is allowed by this slot.
     * 
     */
    public OutputSlot(final AbstractTask task, final String name, final I18n i18n, final Class type)
    {
        // The description is looked up in i18n under the task's type, a dot and the slot name,
        // e.g. type "Sort" and name "out" give key "Sort.out"; task and i18n must be non-null.
        super(task, name, i18n.getString(task.getType() + '.' + name));

        OutputSlot.s_log.trace("");

        this.m_cSlotType = type;
    }

    /**
     * Returns the most special type that is allowed by this slot.
     * 
     * @return Returns the type of this slot's value.
     */
    public Class getType()
    {
        return this.m_cSlotType;
    }

    /**
     * <code>OutputSlot</code>s always hold a value which was already calculated within some {@link AbstractTask}.
     * 
     * @return Returns the value of this slot.
     */
    public Object getValue()
    {
        // Stays null until a task calls setValue, so readers must handle an unset slot.
        return this.m_objValue;
    }

    /**
     * The value is to be set explicitly from some involved {@link AbstractTask}.
     * 
     * @param newValue
     *            The new value to be used as this {@link OutputSlot}'s actual value from now on.
     */
    public void setValue(final Object newValue)
    {
        // Stored as given, without checking it against getType(); callers keep it compatible, and
        // passing null unsets the slot again.
        this.m_objValue = newValue;
    }
}
