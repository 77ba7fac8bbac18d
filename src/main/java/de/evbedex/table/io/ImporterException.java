/*
 * Checked exception carrying a message about failures while importing table data.
 */
package de.evbedex.table.io;

public class ImporterException extends Exception {
    public ImporterException(String s) {
        super(s);
    }
}
