/*
 * Checked exception that carries a message; the relation lookup method find declares it.
 */
package de.evbedex.table.tree.errors;

public class TupleNotFoundException extends Exception
{

    private static final long serialVersionUID = 7085169975924792987L;

    public TupleNotFoundException(String message)
    {
        super(message);
    }
}
