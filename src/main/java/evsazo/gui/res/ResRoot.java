/*
 * Empty class whose location anchors the lookup of the GUI image files in Icons.
 */
package evsazo.gui.res;

public class ResRoot
{
}
