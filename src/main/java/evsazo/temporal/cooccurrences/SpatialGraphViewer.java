/*
 * Swing frame that loads a series of numbered graph files into a map keyed by time index, then
 * shows one frame at a time in a JUNG circle layout by copying that frame's edges into a single
 * displayed graph. The edge stroke and paint transformers read the two edge sliders back through
 * IEdgeThreshold each time an edge is drawn, so the slider listeners only need to repaint. Load
 * must run before the time slider, Play, Calc or Aggregate have graphs to work on. Play drives the
 * time slider from a background thread. Aggregate sums edge weights over all loaded frames into a
 * new graph.
 */
package evsazo.temporal.cooccurrences;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;

import de.evbedex.fuzzy.FuzzyPartition;
import de.evbedex.fuzzy.sets.LeftOpenFuzzySet;
import de.evbedex.fuzzy.sets.RightOpenFuzzySet;
import de.evbedex.fuzzy.sets.TrapezoidFuzzySet;

import edu.uci.ics.jung.algorithms.layout.CircleLayout;
import edu.uci.ics.jung.graph.util.Pair;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.decorators.ToStringLabeller;

import evsazo.temporal.cooccurrences.measures.AverageWeightMeasure;
import evsazo.temporal.cooccurrences.measures.CompletenessMeasure;
import evsazo.temporal.cooccurrences.measures.IGraphMeasure;
import evsazo.temporal.cooccurrences.measures.StdDevMeasure;
import evsazo.temporal.cooccurrences.measures.TotalWeightMeasure;
import evsazo.temporal.cooccurrences.res.ResRoot;
import evsazo.temporal.rules.RegTest;
import evsazo.temporal.rules.fuzzy.FuzzyAntecedence;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.collections15.Transformer;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * class for viewing spatial data
 *
 */
public class SpatialGraphViewer extends JFrame implements IEdgeThreshold {
	
	private static final Logger s_log = Logger.getLogger("im.tasks.temp.spatial");		//logger

	private FormPanel m_pnlMain = null;																//form panel
	private JSlider m_sldMinEdge = null, m_sldThreshold = null, m_sldTime = null;	//sliders for edge settings
	private JTextField m_txtDatafile = null;										//input data file
	private JLabel m_lblMinEdge, m_lblThreshold = null;								//labels
		
	/**
	 * Filled by loadData with keys 0, 1, 2 and so on in file order with no gaps, which the
	 * Aggregate loop relies on when it walks indices 0 to size-1.
	 */
	private Map<Integer, AnnotatedGraph> m_mapGraphs = new HashMap<Integer, AnnotatedGraph>();		//map the graphs for each time frame		
	/**
	 * The one graph instance the viewer shows; its vertices come from frame 0 and its edges are
	 * swapped in by setGraph.
	 */
	private AnnotatedGraph m_graph = new AnnotatedGraph(s_log);										//graph 	
	private VisualizationViewer<String, WeightedEdge> m_viewer = null;								//visualization viever
	
	private Thread m_thdPlay = null;																		//thread for running the animation
	/**
	 * Volatile because the Play button writes it on the event thread while the animation thread
	 * reads it to decide when to stop.
	 */
	private volatile boolean m_bPlay = false;																		//play animation flag
	
	/**
	 * Constructor
	 */
	public SpatialGraphViewer() {
		
		// A FormException is only logged, which leaves the frame without its form panel.
		try {
			m_pnlMain = new FormPanel(ResRoot.class.getResourceAsStream("dlg-spatial.xml"));
			
			m_txtDatafile = m_pnlMain.getTextField("txtDatafile");
			m_txtDatafile.setForeground(Color.WHITE);
			m_txtDatafile.setText("c:\\temp\\data\\visits-200-300");
			
			m_lblMinEdge = m_pnlMain.getLabel("lblMinEdge");
			m_lblThreshold = m_pnlMain.getLabel("lblThreshold");
			
			m_sldMinEdge = (JSlider)m_pnlMain.getComponentByName("sldMinEdge");
			m_sldMinEdge.addChangeListener(new ChangeListener() {
				
				public void stateChanged(ChangeEvent event) {
					// The stroke transformer reads this value on the next paint, so a repaint is
					// enough to rescale the edge widths.
					m_lblMinEdge.setText(Integer.toString(m_sldMinEdge.getValue()));
					m_viewer.repaint();					
				}
			});
			
			m_sldTime = (JSlider)m_pnlMain.getComponentByName("sldTime");
			m_sldTime.setMinimum(0);
			m_sldTime.addChangeListener(new ChangeListener() {
				
				public void stateChanged(ChangeEvent event) {
					s_log.info("draw graph #" + m_sldTime.getValue());
					
					// Moving the slider swaps the displayed edges to that time frame.
					setGraph(m_sldTime.getValue());		
				}
			});
			
			m_sldThreshold = (JSlider)m_pnlMain.getComponentByName("sldThreshold");
			m_sldThreshold.setMinimum(0);
			// The range 0 to 10000 is compared directly against the integer edge weights in both
			// transformers.
			m_sldThreshold.setMaximum(10000);
			m_sldThreshold.addChangeListener(new ChangeListener() {
				
				public void stateChanged(ChangeEvent event) {
					m_lblThreshold.setText(Integer.toString(m_sldThreshold.getValue()));
					m_viewer.repaint();		
					
				}
			});
			

			m_pnlMain.getButton("btnLoad").addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ev) {
					loadData();
				}				
			});
			
			m_pnlMain.getButton("btnShowSensorIDs").addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ev) {
					// Vertices are Strings, so each label is the vertex string itself.
					m_viewer.getRenderContext().setVertexLabelTransformer(new ToStringLabeller<String>());
					m_viewer.repaint();
				}				
			});
			
			m_pnlMain.getButton("btnCalc").addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ev) {
					m_viewer.setGraphLayout(new CircleLayout(m_graph));
									
					Vector<String> vSensors = new Vector<String>();
					vSensors.add("294");
					vSensors.add("295");
					vSensors.add("218");
					vSensors.add("288");
					vSensors.add("238");
											
					Map<String, Short> vals = null;	

					//test ground
					// - grow or shrink
					FuzzyPartition<Object> partRelGrow = new FuzzyPartition<Object>(Object.class);
					partRelGrow.addSet(new LeftOpenFuzzySet("decr", -0.2, -0.0));
					partRelGrow.addSet(new TrapezoidFuzzySet("unchanged", -0.1, 0.0, 0.0, 0.1));
					partRelGrow.addSet(new RightOpenFuzzySet("incr", 0, 0.2));
					
					//absolute growth
					FuzzyPartition<Object> partAbsGrow = new FuzzyPartition<Object>(Object.class);
					partAbsGrow.addSet(new LeftOpenFuzzySet("decr", -2000, 0.0));
					partAbsGrow.addSet(new TrapezoidFuzzySet("unchanged", -1000, 0.0, 0.0, 1000));
					partAbsGrow.addSet(new RightOpenFuzzySet("incr", 0, 2000));
					
					//my rule set					
					FuzzyPartition<Object> partInc1 = new FuzzyPartition<Object>(Object.class);
					partInc1.addSet(new LeftOpenFuzzySet("decr", -200, 0.0));
					partInc1.addSet(new TrapezoidFuzzySet("unchanged", -100, 0.0, 0.0, 100));
					partInc1.addSet(new RightOpenFuzzySet("incr", 0, 200));
					
					FuzzyPartition<Object> partInc2 = new FuzzyPartition<Object>(Object.class);
					partInc2.addSet(new LeftOpenFuzzySet("decr", -500, 0.0));
					partInc2.addSet(new TrapezoidFuzzySet("unchanged", -200, 0.0, 0.0, 200));
					partInc2.addSet(new RightOpenFuzzySet("incr", 0, 500));
					
					FuzzyAntecedence rule = new FuzzyAntecedence();
					rule.addCondition(partInc2, "incr");
					
					Vector<Float> vRegValues = new Vector<Float>();
														
					IGraphMeasure measureCompleteness = new CompletenessMeasure();
					IGraphMeasure measureTotalWeight = new TotalWeightMeasure();					
					IGraphMeasure measureAvg = new AverageWeightMeasure();
					IGraphMeasure measureStdDev = new StdDevMeasure();
					
					// Reads frames 4 to 9, giving six standard deviation values from the subgraph
					// restricted to the listed vertices, and stops with an error if any of those
					// frames is not loaded.
					for (int i=4; i<10; i++) {
						AnnotatedGraph g = m_mapGraphs.get(i);
						if (g == null) {
							s_log.error("Calc needs the graphs #4 to #9; load them first");
							return;
						}
						g = g.getSubgraph(vSensors, 178);
						
						vRegValues.add(measureStdDev.getValue(g));						
						
						System.out.println("value: " + measureStdDev.getValue(g));
					}					
					
					//get the slope of the sum of values
					float fSlope = RegTest.getSlope(vRegValues);
					
					System.out.println(fSlope);
					System.out.println("mu=" + rule.getMembershipDegree(fSlope));
				}				
			});
			
			m_pnlMain.getButton("btnPlay").addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					
					// A second press clears the flag, and the running thread leaves its loop after
					// its current sleep.
					if (m_bPlay)
						m_bPlay = false;
					else {
						m_bPlay = true;
						
						// Each run restarts from frame 0.
						m_sldTime.setValue(0);
						
						Thread thd = new Thread(new Runnable() {					
							@Override
							public void run() {
								while (m_bPlay) {
									// Slider changes are posted to the event thread because Swing
									// components must be changed there; the slider's change
									// listener then calls setGraph.
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											// Steps one frame per half second and wraps to 0 after
											// the maximum; with a maximum of 4 the sequence is 0,
											// 1, 2, 3, 4, 0.
											if (m_sldTime.getValue() < m_sldTime.getMaximum())
												m_sldTime.setValue(m_sldTime.getValue()+1);
											else
												m_sldTime.setValue(0);
										}
									});
										
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}								
							}				
						});					
						thd.start();
					}					
				}				
			});
						
			m_pnlMain.getButton("btnAggregate").addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent ev) {
					AnnotatedGraph g = new AnnotatedGraph(s_log);
					
					// The displayed graph's vertices are copied first so that vertices without
					// edges still appear in the circle.
					g.addVertices(m_graph.getVertices());
					
					// Depends on the map keys running from 0 to size-1 without gaps, as loadData
					// builds them.
					for (int i=0; i<m_mapGraphs.size(); i++) {
						s_log.info("adding graph "  + i);
						
						AnnotatedGraph x = m_mapGraphs.get(i);												
						int nCount = 0;
						for (WeightedEdge e : x.getEdges())
						{
							nCount++;
							if (nCount % 1000 == 0)
								s_log.info(nCount + " edges added");
										
							Pair<String> p = x.getEndpoints(e);							
							
							WeightedEdge curE;							
							// An edge that is already present has its weight increased; an edge
							// with weight 3 in frame 0 and 5 in frame 1 ends with weight 8.
							if ((curE = g.findEdge(p.getFirst(), p.getSecond())) != null)
								curE.setWeight(curE.getWeight() + e.getWeight());
																					
							else
								//edge not found on destination --> add it								
								g.addEdge(new WeightedEdge(e.getWeight()), p.getFirst(), p.getSecond());
						}						
					}		
					
					// The aggregate is shown in a fresh layout while m_graph is left unchanged, so
					// moving the time slider afterwards shows single frames again.
					CircleLayout circLayout = new CircleLayout(g);					
					m_viewer.setGraphLayout(circLayout);					
					m_viewer.repaint();	
					
				}				
			});
			
			/*
			 * create the visualization viewer
			 * */
			CircleLayout circLayout = new CircleLayout(m_graph);		
			m_viewer = new VisualizationViewer<String, WeightedEdge>(circLayout);
			
			//create stroke with according size
			m_viewer.getRenderContext().setEdgeStrokeTransformer(new MyEdgeStrokeFunction(this));
						
			m_viewer.getRenderContext().setEdgeDrawPaintTransformer(new MyEdgePaintFunction(this));

		    m_viewer.setBackground(Color.WHITE);
		    
		    // Let the user pick vertices and edges
		    DefaultModalGraphMouse gm = new DefaultModalGraphMouse();
		    // Picking mode lets the user select and drag vertices instead of panning the view.
		    gm.setMode(ModalGraphMouse.Mode.PICKING);
		    m_viewer.setGraphMouse(gm);
		    
			// The viewer takes the place of a placeholder component defined in the form layout.
			m_pnlMain.getFormAccessor().replaceBean("lblGraphPlaceholder", m_viewer);
			
			getContentPane().add(m_pnlMain);
			
			this.setSize(1100, 900);
		    this.setTitle("Spatial Viewer");
		    
		    Locale.setDefault(Locale.US);
		    
		}
		catch (FormException ex) {
			s_log.error(ex);
		}
	}

	/**
	 * load the numbered graph files for the whole data set
	 * */
	private void loadData() {
		String strBasename = m_txtDatafile.getText();
		File f;
		int nCount = 0;
		
		// Reads files named basename.0, basename.1 and so on, stopping at the first missing index;
		// files .0 to .4 give keys 0 to 4.
		while ((f = new File(strBasename + "." + String.valueOf(nCount))).exists()) {
			AnnotatedGraph g = new AnnotatedGraph(s_log);
			g.loadFromFile(f);
			
			m_mapGraphs.put(nCount++, g);
		}
		
		// initGraph builds the vertex set and layout from frame 0 and shows that frame.
		this.initGraph();
		
		// The slider maximum is the last index, but at least 1; five files give 4, and a single
		// file gives 1.
		m_sldTime.setMaximum(Math.max(m_mapGraphs.size() - 1, 1));		
	}

	/**
	 * Hands the chosen frame to m_graph.setEdges and repaints; the layout is not rebuilt, so
	 * vertices keep their circle positions between frames.
	 */
	public void setGraph(int nGraphNum) {
		AnnotatedGraph g = m_mapGraphs.get(nGraphNum);
		
		m_graph.setEdges(g);
				
		m_viewer.repaint();
	}
	
	/**
	 * Adds frame 0's vertices to the displayed graph and rebuilds the circle layout over them; it
	 * does nothing when no frame 0 was loaded.
	 */
	public void initGraph() {
		AnnotatedGraph g = m_mapGraphs.get(0);
		
		if (g == null)
			return;
		
		m_graph.addVertices(g.getVertices());
		m_viewer.setGraphLayout(new CircleLayout(m_graph));
			
		setGraph(0);	
	}
		
	public static void main(String[] args) {
		
		// Sets up log4j console output before the frame logs anything.
		BasicConfigurator.configure();
		
		SpatialGraphViewer v = new SpatialGraphViewer();		
		
		v.setDefaultCloseOperation(EXIT_ON_CLOSE);
		v.setVisible(true);
	}
	
	@Override
	public int getThreshold() {
		// Edges whose weight is below this value are drawn with zero width in the system control
		// colour.
		return m_sldThreshold.getValue();
	}	
	
	@Override
	public int getValue() {
		// Edge width scale in thousandths per weight unit, as the stroke transformer uses it.
		return m_sldMinEdge.getValue();
	}
	
	/**
     * Stroke for an edge, its width scaled by the edge weight.
     */
    class MyEdgeStrokeFunction implements Transformer<WeightedEdge,Stroke>
    {
    	private IEdgeThreshold m_th = null;
    	
    	public MyEdgeStrokeFunction(IEdgeThreshold th) {
			m_th = th;
		}
    	
		@Override
        public Stroke transform(WeightedEdge e)
        {        	
        	// Width is the weight times the slider value divided by 1000, rounded; weight 2000
        	// with the min-edge slider at 5 gives 2000 * 0.005 = 10, and weights below the
        	// threshold slider get width 0.
        	Integer val = e.getWeight();
        	
        	//get threshold size
        	if (val >= m_th.getThreshold())
        		return new BasicStroke(Math.round(val * (m_th.getValue() / 1000.0)), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1);
        	else
        		return new BasicStroke(0, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1);        		
        }
    }
    
    /**
     * Colours edges black at or above the threshold slider and in the system control colour below
     * it, matching the stroke transformer's test.
     */
    class MyEdgePaintFunction implements Transformer<WeightedEdge,Paint>
    {
    	private IEdgeThreshold m_th = null;
    	
		public MyEdgePaintFunction(IEdgeThreshold th) {
			m_th = th;
		}

		@Override
        public Paint transform(WeightedEdge e)
        {      
        	Integer val = e.getWeight();
        	
        	if (val >= m_th.getThreshold())
        		return Color.black;

        	return SystemColor.control;
        }
    }
}
