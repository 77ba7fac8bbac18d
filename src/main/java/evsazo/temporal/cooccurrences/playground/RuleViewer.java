/*
 * Declares an empty class that has no fields or methods.
 */
package evsazo.temporal.cooccurrences.playground;

public class RuleViewer
    {
}
