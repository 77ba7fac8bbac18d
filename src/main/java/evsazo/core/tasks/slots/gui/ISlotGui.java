package evsazo.core.tasks.slots.gui;

/**
 * Interface that defines methods any slot gui object must implement.
 */
public interface ISlotGui {
    /**
     * Get expression from gui.
     * @return the expression.
     */
    public String getExpression();

    /**
     * Set gui data from expression.
     * @param expression the expression.
     */
    public void setExpression(String expression);

    /**
     * Show a hint in this controller.
     * @param hint the hint
     */
    public void setHint(String hint);
}
