/*
 * Empty class that InesGui loads its form resource relative to.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer.gui.res;

public class ResRoot {
}
