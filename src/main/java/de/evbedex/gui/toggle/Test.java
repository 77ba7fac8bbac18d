/*
 * Manual demo: a 300 by 200 pixel window holding one NToggleButton whose actions print "select" or
 * "deselect", exiting when closed.
 */
package de.evbedex.gui.toggle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class Test
{
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.setSize(300, 200);
    
    // Neither action has a name or icon, so the button shows no label.
    NToggleButton tba = new NToggleButton(new SelectAction(), new DeselectAction());
    
    frame.getContentPane().add(tba);
    
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setVisible(true);
  }
  
  static class DeselectAction extends AbstractAction
  {
    public void actionPerformed(ActionEvent e)
    {
      System.out.println("deselect");
    }
  }

  static class SelectAction extends AbstractAction
  {
    public void actionPerformed(ActionEvent e)
    {
      System.out.println("select");
    }
  }

}
