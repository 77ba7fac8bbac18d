/*
 * Empty class that anchors resource lookups in the evsazo.res.bin package.
 */
package evsazo.res.bin;

public class ResRoot
{
}
