package evsazo.core.tasks.slots;

import com.jeta.forms.gui.common.FormException;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.slots.gui.FileSlotGui;
import evsazo.core.tasks.slots.gui.ISlotGui;
import evsazo.remote.SFile;
import evsazo.utils.I18n;
import evsazo.utils.Utils;

import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * Represents a file through its file name.
 * 
 * @see evsazo.remote.SFile
 * 
 */
public class FileSlot extends InputSlot
{

    /**
     * The actual file itself.
     */
    private SFile m_fFile = null;
    /**
     * A temporary file, only used to check if the expression string was set to a valid file.
     */
    private SFile m_fTempFile = null;
    /**
     * If set to <code>true</code>, the user cannot choose to <i>create</i> the file, but need to choose an existing one.
     */
    private boolean m_bFileMustExist = false;

    /**
     * Creates a new FileSlot.
     * 
     * 
     * @param task
     *            The task that should contain this slot.
     * @param name
     *            The name of the slot.
     * @param expression
     *            The initial value.
     * @param mustExist
     *            If set to <code>true</code>, the file must already exist.
     */
    public FileSlot(final AbstractTask task, final String name, final String expression, boolean mustExist)
    {
        // The super constructor gets the raw expression, and setExpression below parses it into an
        // SFile once the existence flag is set.
        super(task, name, expression);

        // This must be set before setExpression runs so that the initial value is already checked
        // for existence.
        this.m_bFileMustExist = mustExist;

        try
        {
            this.m_gui = new FileSlotGui(this);
        }
        catch (final FormException ex)
        {
            // If the form cannot be loaded, an error label takes the GUI's place; the cast only
            // succeeds if that component implements ISlotGui.
            this.m_gui = (ISlotGui) Utils.errorLabel("Could not load FileSlot gui: ", ex);
        }

        try
        {
            // An invalid initial expression is only printed, and the file stays null, so
            // getExpression returns "".
            this.setExpression(expression, null);
        }
        catch (final InvalidExpressionException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a new FileSlot.
     * 
     * 
     * @param task
     *            The task that should contain this slot.
     * @param name
     *            The name of the slot.
     * @param i18n
     *            The i18n engine.
     * @param expression
     *            The initial value.
     * @param mustExist
     *            If set to <code>true</code>, the slot makes sure that the file it is associated with already exists. In
     *            particular, the user cannot pick a new non-existing file (but an existing one).
     * @param log
     *            A <code>log4j</code> logging object (can be <code>null</code>).
     */
    public FileSlot(final AbstractTask task, final String name, final I18n i18n, final String expression,
            final boolean mustExist, final Logger log)
    {
        // The super constructor gets the localized text found under the task type, '.', and slot
        // name, not the expression; the expression itself is applied below.
        super(task, name, i18n.getString(task.getType() + '.' + name));

        this.m_bFileMustExist = mustExist;

        try
        {
            this.m_gui = new FileSlotGui(this);

            // This is only reached when the form loaded, so no hint is set on the error label.
            this.setInputHint(i18n.getString(task.getType() + '.' + name + ".hint"));
        }
        catch (final FormException ex)
        {
            this.m_gui = (ISlotGui) Utils.errorLabel("Could not load FileSlot gui: ", ex);
        }

        try
        {
            this.setExpression(expression, log);
        }
        catch (final InvalidExpressionException ex)
        {
            // With a null logger an invalid initial expression fails silently and the file stays
            // null.
            if (log != null)
            {
                log.error(ex.getMessage());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public Class getType()
    {
        return SFile.class;
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue(final Logger log)
    {
        return this.m_fFile;
    }

    /**
     * {@inheritDoc}
     */
    public void setExpression(final String expr, final Logger log) throws InvalidExpressionException
    {
        // The check leaves its result in m_fTempFile; if it throws, the assignment below is
        // skipped and the current file is kept.
        this.checkExpression(expr, log);
        this.m_fFile = this.m_fTempFile;
    }

    /**
     * {@inheritDoc}
     */
    public String getExpression()
    {
        if (this.m_fFile == null)
        {
            // The empty string stands for "no file", and checkExpression("") maps it back to null,
            // so both directions agree.
            return "";
        }

        return this.m_fFile.toString();
    }

    /**
     * {@inheritDoc}
     */
    public void checkExpression(final String expr, final Logger log) throws InvalidExpressionException
    {
        if (log != null && log.isTraceEnabled())
        {
            log.trace(expr);
        }

        if (null == expr)
        {
            // Null is rejected, but "" is accepted and clears the file, even when the file must
            // exist.
            throw new InvalidExpressionException("string is null");
        }
        else if (expr.equals(""))
        {
            if (log != null && log.isDebugEnabled())
            {
                log.debug("set file to null");
            }

            this.m_fTempFile = null;

            return;
        }

        try
        {
            // m_fTempFile is assigned before the existence test, so after a failed test it may
            // hold a missing file; setExpression never copies it because the exception comes
            // first.
            this.m_fTempFile = new SFile(expr);

            if (this.m_bFileMustExist && !this.m_fTempFile.exists())
            {
                if (log != null && log.isDebugEnabled())
                {
                    log.debug("file does not exist");
                }

                throw new InvalidExpressionException("file does not exist");
            }
        }
        catch (final Exception e)
        {
            if (log != null && log.isDebugEnabled())
            {
                log.debug(e.getMessage());
            }

            throw new InvalidExpressionException(e);
        }
    }

    /**
     * {@inheritDoc} In particular the element contains an indicator telling whether or not the file has to exist.
     */
    protected void setOptionalXml(final Element xmlThisSlot)
    {
        if (xmlThisSlot == null)
        {
            return;
        }

        if (this.m_bFileMustExist)
        {
            // The element is written only when the flag is true, so its absence means false.
            xmlThisSlot.appendChild(new Element("fileMustExist"));
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setValueDirect(final Object newValue)
    {
        // This skips checkExpression, so no existence test is made; null clears the file, and any
        // value that is not an SFile throws ClassCastException.
        this.m_fFile = (SFile) newValue;
    }
}
