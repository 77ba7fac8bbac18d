/*
 * Window that shows a directed graph in a circle layout inside a form loaded from
 * dialog-multiview.xml, next to controls for a minimum value, its upper bound and a relative
 * thickness. The constructor builds an empty JUNG graph and viewer, puts the viewer in place of
 * the form's placeholder and wires up the controls. setGraph later swaps in the graph to show.
 * Moving either slider repaints the viewer.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.viewer;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;

import edu.uci.ics.jung.algorithms.layout.CircleLayout;
import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.resources.ResRoot;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MultiNetViewerFrame extends JFrame
{
   private VisualizationViewer m_viewer = null;
   private Graph m_graph = null;
   
   private JSlider m_sliMinimum = null;
   private JSlider m_sliRelativeThickness = null;
   
   private JTextField m_txtMaximum = null;
   private JLabel m_lblMinimum = null; 

   public MultiNetViewerFrame() {
      super("MultiNet View");

      FormPanel form = null;
      
      // When the form cannot be loaded, the constructor returns at once and leaves an empty frame
      // with m_viewer and the controls null, so setGraph would then fail.
      try {
         form =
            new FormPanel( ResRoot.class.getResourceAsStream("dialog-multiview.xml") );
      }
      catch (FormException e) {
         // form could not be loaded
         return;
      }
      
      m_graph = new DirectedSparseGraph();
      
      final CircleLayout layout = new CircleLayout(m_graph);
      
      m_viewer =
          new VisualizationViewer(layout);

      
      // The viewer takes the place of the component named lblPlaceholder, so the form's layout
      // decides its size.
      form.getFormAccessor().replaceBean("lblPlaceholder", m_viewer);
      
      
      m_lblMinimum = form.getLabel("lblMinimum");
      m_txtMaximum = form.getTextField("txtMaximum");
      m_txtMaximum.addActionListener( new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // A number typed and confirmed with Enter becomes the slider's upper limit, and text
            // that is not an integer throws NumberFormatException in the event thread.
            // m_sliMinimum is assigned further down, but the listener only runs on later user
            // input.
            m_sliMinimum.setMaximum( Integer.parseInt(m_txtMaximum.getText()));
         }
      } );
      
      m_sliMinimum = (JSlider) form.getComponentByName("sliMinimum");
      m_sliMinimum.addChangeListener( new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            sliMinimum_stateChanged(e);
         }
      } );
      
      m_sliRelativeThickness = (JSlider) form.getComponentByName("sliRelativeThickness");
      m_sliRelativeThickness.addChangeListener( new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            m_viewer.repaint();
         }
      } );
      
      // From JFrame
      getContentPane().add(form);
      
      pack();

      // Set the frame size explicitly:
      setPreferredSize(new Dimension(800, 600));
      // setSize after pack overrides the packed size, so the frame opens at 800 by 600.
      setSize(new Dimension(800, 600));

      setResizable(true);
      
   }

   private void sliMinimum_stateChanged(ChangeEvent e) {
      m_lblMinimum.setText(Integer.toString(m_sliMinimum.getValue()));
      m_viewer.repaint();
   }

   public void setGraph(Graph p_graph) {
      m_graph = p_graph;
      
      // A new CircleLayout is built for the new graph; the one from the constructor stays bound to
      // the old empty graph.
      m_viewer.setGraphLayout( new CircleLayout(m_graph) );
      m_viewer.repaint();
      
   }
}
