/*
 * Declares an empty Swing frame subclass with no own members.
 */
package evsazo.temporal.cooccurrences.playground;

import javax.swing.JFrame;

public class LayoutProxy extends JFrame
    {
    }
