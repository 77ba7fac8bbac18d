/*
 * Checked exception that carries only a warning message.
 */
package evsazo.core;

public class IMWarning extends java.lang.Exception {

    public IMWarning(String strWarningMsg) {
        super(strWarningMsg);
    }

}
