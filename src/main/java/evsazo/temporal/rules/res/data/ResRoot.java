/*
 * Empty class with only a no-argument constructor and no state.
 */
package evsazo.temporal.rules.res.data;

public class ResRoot
{
    public ResRoot()
    {
    }
}
