package de.evbedex.gui.drawing.anim;

/**
 * Anything animated over a normalized progress from begin to end.
 */
public interface IMotion {
	/**
	 * @param dProgress normalized progress of the motion. 0 = begin. 1 = end.
	 */
	void tick(double dProgress);

}
