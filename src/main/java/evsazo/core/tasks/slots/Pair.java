package evsazo.core.tasks.slots;

/**
 * Holds two values of the same type.
 */
public class Pair<T>
{
    /**
     * The first string.
     */
    private T m_first;
    /**
     * The second string, by default only shown to the user.
     */
    private T m_second;

    /**
     * Constructor
     * 
     * @param first
     *            The first string.
     * @param second
     *            The second string, by default only shown to the user.
     */
    public Pair(final T first, final T second)
    {
        this.m_first = first;
        this.m_second = second;
    }

    /**
     * Returns the first string.
     * 
     * @return Returns the first string.
     */
    public T getFirst()
    {
        return m_first;
    }

    /**
     * Returns the second string.
     * 
     * @return returns the second string.
     */
    public T getSecond()
    {
        return m_second;
    }

    /**
     * {@inheritDoc} Always returns {@link #m_second}.
     */
    public String toString()
    {
        // The second value must be non-null here, otherwise NullPointerException; wherever a Pair
        // is shown as text, only the second value appears.
        return this.m_second.toString();
    }
}
