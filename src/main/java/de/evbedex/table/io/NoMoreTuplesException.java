/*
 * Importer exception that signals the end of input; the no-argument form uses a fixed message.
 */
package de.evbedex.table.io;

public class NoMoreTuplesException extends ImporterException {
    public NoMoreTuplesException() {
        super("No more tuples.");
    }
    public NoMoreTuplesException(String s) {
        super(s);
    }
}
