package evsazo.core.tasks.slots;

/**
 * Thrown if a slot's expression string is not valid.
 * 
 */
public class InvalidExpressionException extends Exception
{
    /**
     * Gives an exception the information that helps users correct their expression.
     */
    public InvalidExpressionException(final String msg)
    {
        super(msg);
    }

    /**
     * 
     * Wraps lower-levelled exceptions.
     * 
     * @param lowerException
     *            An arbitrary {@link Throwable} that was caught.
     */
    public InvalidExpressionException(final Throwable lowerException)
    {
        // The cause's toString becomes this exception's message, so users still see the
        // lower-level text; getCause() returns the original.
        super(lowerException);
    }
}
