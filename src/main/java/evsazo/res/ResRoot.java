/*
 * Empty class that anchors resource lookups in the evsazo.res package.
 */
package evsazo.res;

public class ResRoot
{
}
