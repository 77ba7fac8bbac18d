package evsazo.core.tasks.slots.gui.res;

/**
 * Empty class for pointing at the form resource folder.
 */
public class ResRoot { }
