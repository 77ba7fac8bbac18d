/*
 * Toggle button that shows one of two Actions, starting with the select action, and swaps them
 * after each click.
 */
package de.evbedex.gui.toggle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JToggleButton;

public class NToggleButton extends JToggleButton implements ActionListener
{
  // ***************************************************************************
  //
  // Variables
  //
  // ***************************************************************************

  private Action m_actSelect = null;
  private Action m_actDeselect = null;

  // ***************************************************************************
  //
  // Ctor
  //
  // ***************************************************************************
  
  public NToggleButton(Action actSelect, Action actDeselect)
  {
    m_actSelect = actSelect;
    m_actDeselect = actDeselect;
    
    // setAction takes text and icon from the action and registers it as a listener; the button
    // then listens to itself to do the swap.
    setAction(m_actSelect);
    addActionListener(this);
  }

  // ***************************************************************************
  //
  // Implementation of: ActionListener
  //
  // ***************************************************************************

  public void actionPerformed(ActionEvent e)
  {
    // The model has already flipped here: a selected button gets the deselect action for the click
    // that will unselect it, and vice versa.
    if (getModel().isSelected())
    {
      setAction(m_actDeselect);
    }
    else
    {
      setAction(m_actSelect);
    }
  }
}
