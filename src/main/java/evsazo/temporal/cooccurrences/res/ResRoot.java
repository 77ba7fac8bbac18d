package evsazo.temporal.cooccurrences.res;

/**
 * A utility class on the first level in the resource directory hierarchy. Needed for
 * <code>Class.getResourceAsStream()</code>.
 */
public class ResRoot
    {
    }
