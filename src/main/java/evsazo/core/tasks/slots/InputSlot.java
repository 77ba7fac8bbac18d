package evsazo.core.tasks.slots;

import com.jgoodies.forms.layout.RowSpec;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.slots.gui.ISlotGui;

import javax.swing.JComponent;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Node;

import org.apache.log4j.Logger;

/**
 * Superclass of all slots with a possibility to allow user input in a GUI.
 */
public abstract class InputSlot extends AbstractSlot
{

    /**
     * <code>true</code>, to indicate that a parameter is irrelevant for a particular function.
     */
    public final static boolean IRRELEVANT = true;
    /**
     * <code>true</code> to indicate that data exchange shall be done from model to GUI.
     */
    public final static boolean MODEL_TO_GUI = true;
    /**
     * <code>false</code> to indicate that data exchange shall be done from gui to model.
     */
    public final static boolean GUI_TO_MODEL = false;

    /**
     * The GUI component of an <code>InputSlot</code>.
     * 
     * @see ISlotGui
     */
    protected ISlotGui m_gui = null;

    /**
     * Validates the data from the GUI ({@link #m_gui}) and transfers the data to the model ({@link #setExpression(String,
     * Logger)}) unless otherwise specified.
     * 
     * @param bModelToGui
     *            If set to <code>true</code>, the data exchange is done in the other direction, i.e.,
     *            <code>m_gui.setExpression(String)</code> is used to transfer data from the model to the GUI. The
     *            <code>bSetValue</code>-parameter is then irrelevant.
     * @param bSetValue
     *            If set to <code>false</code>, data is only validated, but not set. That means, only the method
     *            {@link #checkExpression(String, Logger)} and not the method {@link #setExpression(String, Logger)}
     *            is called.
     * @param log
     *            Reference to an event logger, can be <code>null</code>.
     * @throws DataExchangeException
     *             If data transfer (either GUI to model or model to GUI) fails.
     */
    public void doDataExchange(final boolean bModelToGui, final boolean bSetValue, final Logger log)
            throws DataExchangeException
    {
        // Model to GUI: bSetValue plays no part in this direction.
        if (bModelToGui)
        {
            // m_gui must have been assigned by the subclass constructor before any data exchange.
            this.m_gui.setExpression(this.getExpression());
        }
        else
        {
            try
            {
                // The GUI text is validated first; setExpression then reads it a second time and
                // checks it again before storing it.
                this.checkExpression(this.m_gui.getExpression(), log);

                if (bSetValue)
                {
                    this.setExpression(this.m_gui.getExpression(), log);
                }
            }
            catch (final InvalidExpressionException e)
            {
                // Only the message of the validation failure is carried into the
                // DataExchangeException.
                throw new DataExchangeException(this, e.getMessage());
            }
        }
    }

    /**
     * Constructor.
     * 
     * @param task
     *            The task this slot will belong to.
     * @param name
     *            The name of this slot.
     * @param expression
     *            The initial expression.
     */
    public InputSlot(final AbstractTask task, final String name, final String expression)
    {
        super(task, name, expression);
    }

    /**
     * Returns the current value of this slot.
     * 
     * @param log
     *            A <code>log4j</code>-compliant logger.
     * 
     * @return Returns the value of this slot.
     */
    public abstract Object getValue(final Logger log);

    /**
     * Sets this slot's value by interpreting the given expression.
     * 
     * @param expr
     *            The expression to be interpreted.
     * @param log
     *            A <code>log4j</code>-compliant logger.
     */
    public abstract void setExpression(final String expr, final Logger log) throws InvalidExpressionException;

    /**
     * Returns this slots expression, i.e., the string that will be interpreted when the value is to be calculated.
     * 
     * @return Returns this slots expression.
     */
    public abstract String getExpression();

    /**
     * Checks an expression, i.e., whether the given string meets all requirements to be a valid input, and throws an
     * exception on the condition that the string is <b>not</b> a valid expression.
     * 
     * @param expr
     *            The expression (e.g., a math expression such as "e + 2 * pi").
     * @param log
     *            A <code>log4j</code>-compliant logger.
     * 
     * @throws InvalidExpressionException
     *             If <code>expr</code> does not satisfy all conditions to be a valid expression.
     */
    public abstract void checkExpression(final String expr, final Logger log) throws InvalidExpressionException;

    /**
     * Sets the value of this slot directly without referring to the expression (which is always done in
     * {@link #setExpression(String, Logger)}).
     * 
     * @param newValue
     *            The new value of this slot.
     */
    public abstract void setValueDirect(final Object newValue);

    /**
     * Returns the GUI component of this slot.
     * 
     * @return Returns the GUI part of this slot
     */
    public JComponent getGui()
    {
        // The cast requires the GUI object to be a JComponent, including the error-label fallback.
        return (JComponent) this.m_gui;
    }

    /**
     * Returns the <code>RowSpec</code> which should be used to add this slot to a <code>FormLayout</code>. The standard
     * implementation returns a centered row of at least 20 dlu which does not grow.
     * 
     * @return Returns the <code>size</code> of this slot in a <code>FormLayout</code>
     */
    public RowSpec getRowSpec()
    {
        return new RowSpec("center:max(20dlu;default):none");
    }

    /**
     * When an <b>input</b> slot is saved to XML it is usually of the following form:
     * 
     * <pre>
     * {@code
     * <islot name="...">
     *     <expr>Some expression that is to interpreted</expr>
     * </islot>
     *     }
     * </pre>
     * 
     * This method appends even more data to the tag that was just created. Extending classes might override this method in any
     * case where they need to store additional information as xml data.
     * 
     * @see #getOptionalXml(Element)
     * @param xmlThisSlot
     *            The XML representation of this slot, which has already been created be {@link #getXml()}, ready for further
     *            modification of the (probably extending) class.
     * 
     */
    protected void setOptionalXml(final Element xmlThisSlot)
    {
    }

    /**
     * If a current XML element contains information not stored in the standard input slot XML tag
     * <code>&lt;expr&gt;</code>, every {@link InputSlot} has the opportunity to read from this additional data. This is the
     * counterpart of {@link #setOptionalXml(Element)}. Any {@link InputSlot} which stores additional information overrides
     * both methods.
     * 
     * @param xmlThisSlot
     *            This slots representation as an XML element.
     * 
     */
    protected void getOptionalXml(final Element xmlThisSlot)
    {
    }

    /**
     * Sets the hint for this slot's data.
     * 
     * @param hintDescription
     *            The description to be displayed somehow.
     */
    public void setInputHint(final String hintDescription)
    {
        // m_gui must already be assigned; subclasses call this only after creating their GUI.
        this.m_gui.setHint(hintDescription);
    }

    /**
     * {@inheritDoc} A subclass might call this method to create a standard <i>XML slot</i> and then append additional nodes
     * in accordance with the subclass structure.
     */
    public Node getXml()
    {
        //
        // Add attributes of the element:
        //
        final Element theSlot = new Element("islot");

        theSlot.addAttribute(new Attribute("name", this.getName()));

        //
        // There must be an <expr>-tag that contains the expression.
        //
        final Element expr = new Element("expr");
        // getExpression must not return null here, because length() is called on the result.
        final String exprValue = this.getExpression();

        // An empty expression yields an empty <expr/>, which initFromXml reads back as "".
        if (exprValue.length() > 0)
        {
            //
            // Can be a normal string or some well-formed XML.
            //
            if (exprValue.trim().startsWith("<"))
            {
                //
                // Try to build XOM tree (external entities are not resolved).
                //
                try
                {
                    final SAXParserFactory factory = SAXParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    // With external general and parameter entities off, parsing does not fetch
                    // resources that the expression refers to.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    final Builder builder = new Builder(factory.newSAXParser().getXMLReader());
                    final nu.xom.Document doc = builder.build(exprValue, "");
                    final Element rootElement = doc.getRootElement();

                    // A XOM node can have only one parent, and rootElement still belongs to doc,
                    // so a copy is appended.
                    expr.appendChild(rootElement.copy());
                }
                catch (final Exception e)
                {
                    // Any parse failure stores the expression as escaped text, without the
                    // xml:space attribute.
                    expr.appendChild(exprValue);
                }
            }
            else
            {
                expr.appendChild(exprValue);

                // xml:space="preserve" is added only to plain text, so readers that honour it keep
                // the whitespace, as in multi-line text.
                final Attribute spacing = new Attribute("space", "preserve");
                spacing.setNamespace("xml", "http://www.w3.org/XML/1998/namespace");
                expr.addAttribute(spacing);
            }
        }

        //
        // Add other XML attributes.
        //
        theSlot.appendChild(expr);
        // This is called after <expr> is appended, so subclass elements always follow it.
        this.setOptionalXml(theSlot);

        return theSlot;
    }

    /**
     * {@inheritDoc}. The passed {@link Element} is an XML tag which was previously created with a call to {@link #getXml()}.
     */
    public void initFromXml(final Element xmlThisSlot, final Logger log)
    {
        if (log != null && log.isTraceEnabled())
        {
            log.trace("...");
        }

        if (xmlThisSlot == null)
            return;

        try
        {
            //
            // Read the expression-tag from the <islot>-tag.
            // If it does not have several children, its value is simply passed to setExpression();
            // otherwise all element children are concatenated as XML and handed over.
            //
            final Element exprElement = xmlThisSlot.getFirstChildElement("expr");

            // A missing <expr> returns before getOptionalXml, so the subclass data is not read
            // either.
            if (exprElement == null)
                return;
            else if (exprElement.getChildCount() > 1)
            {
                final StringBuffer expression = new StringBuffer();

                // Only element children are joined, and the text between them is dropped; for
                // example, <expr><a/> <b/></expr> gives "<a/><b/>".
                for (int i = 0; i < exprElement.getChildCount(); i++)
                {
                    //
                    // Do not add text nodes (like line breaks).
                    //
                    if (exprElement.getChild(i) instanceof Element)
                    {
                        expression.append(exprElement.getChild(i).toXML());
                    }
                }

                if (log != null && log.isDebugEnabled())
                    log.debug("expr-tag has " + exprElement.getChildCount() + " children, so hand them over as XML");

                this.setExpression(expression.toString(), log);
            }
            else
                this.setExpression(exprElement.getValue(), log);

            // Optional data is read only after the expression was accepted; an invalid expression
            // skips it.
            this.getOptionalXml(xmlThisSlot);
        }
        catch (final InvalidExpressionException e)
        {
            // With a null logger an invalid stored expression is ignored silently and the old
            // value is kept.
            if (log != null)
            {
                log.error(e.getMessage());
            }
        }

    }
}
