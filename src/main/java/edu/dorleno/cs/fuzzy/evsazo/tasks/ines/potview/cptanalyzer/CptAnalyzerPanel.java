/*
 * Plots rule-quality points of a child attribute against its parent attributes as a JFreeChart
 * bubble chart inside a form loaded from XML. Setters store the inputs, and those that change the
 * data set a recomputation flag. updateFull then recomputes the dataset through the graphical
 * model only when flagged, maps each point to x, y and bubble size with the chosen heuristics, and
 * draws markers and axes. After each redraw the crosshair picks the current point and fills the
 * HTML help pane. Lock and unlock links in that pane edit the ignored-parent list, and
 * updateSelective narrows the plot to points agreeing with the current point on the remaining
 * parents.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer;

import com.jeta.forms.components.panel.FormPanel;

import de.evbedex.rules.heuristics.IHeuristic;
import de.evbedex.rules.heuristics.InterestingnessHeuristic;
import de.evbedex.rules.heuristics.LhsSupportHeuristic;
import de.evbedex.rules.heuristics.LiftHeuristic;
import de.evbedex.rules.heuristics.RhsSupportHeuristic;
import de.evbedex.table.common.AttributeValue;
import de.evbedex.table.common.intf.IAttribute;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.PotentialViewerTask;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataPoint;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataSerie;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataset;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.resources.ResRoot;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.model.CptAnalyzationResult;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.model.GraphicalModelsImpl;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.model.MarkerSpec;

import java.awt.Color;
import java.awt.Component;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.jfree.ui.TextAnchor;

public class CptAnalyzerPanel implements ICptAnalyzer, HyperlinkListener {

	private static final Logger s_log = Logger.getLogger("im.tasks.ines");
	private FormPanel m_pnlForm = null;
	private boolean m_bGuiReady = false;

	private ChartPanel m_pnlChart = null;
	private JFreeChart m_chrChart = null;
	/**
	 * The domain heuristic gives x, the range heuristic gives y and the bubble heuristic gives z;
	 * all three must be set before updateFull, which calls them without null checks.
	 */
	private IHeuristic m_heuDomain = null;
	private IHeuristic m_heuRange = null;
	private IHeuristic m_heuBubble = null;

	private JEditorPane m_edtHelp = null;

	/**
	 * Markers from the last recomputation; they are drawn only when the domain heuristic is an
	 * RhsSupportHeuristic or the range heuristic is an LhsSupportHeuristic.
	 */
	private Vector m_vecRhsSupportMarkers = null;
	private Vector m_vecSupportMarkers = null;

	private IAttribute m_attrCurrent = null;
	private Vector m_vecParentAttributes = new Vector();
	private Vector m_vecClassValues = new Vector();

	private boolean m_bAntialiased = false;
	private boolean m_bTransparent = true;
	private boolean m_bShowBubbles = true;

	private int m_nMinimumCoverage = 3;

	private double m_dDataPointSize = 2.0;

	/**
	 * Set by the data setters and cleared after calcCptDataset, so an unchanged configuration
	 * reuses the task's cached dataset.
	 */
	private boolean m_bNeedRecomputation = true;

	/**
	 * Parents that updateSelective does not require to match; updateFull resets it to all parents.
	 */
	private Vector m_vecIgnoredParents = new Vector();

	private InstancesInfoHtml m_html = new InstancesInfoHtml();

	/**
	 * What is actually plotted: either the task's full dataset or a filtered single-serie subset
	 * built by updateSelective.
	 */
	private XyzDataset m_dataset = new XyzDataset();

	private PotentialViewerTask m_task = null;

	public CptAnalyzerPanel(PotentialViewerTask task) {

		m_task = task;

		// A failure here is only logged, so the form and chart fields can stay null and later
		// calls would fail.
		try {
			finishGui();
		} catch (Exception e) {
			s_log.error("Failed to finish GUI: " + e.getMessage());
			e.printStackTrace();
		}

	}

	protected void finishGui() throws Exception {

		m_pnlForm = new FormPanel(ResRoot.class
				.getResourceAsStream("CptAnalyzerForm.xml"));

		// Starts on the task's current dataset, with legend off, tooltips on and URLs off.
		m_chrChart = ChartFactory.createBubbleChart("Chart", "C", "A", m_task
				.getCptDataset(), PlotOrientation.VERTICAL, false, true, false);

		XYPlot xyPlot = m_chrChart.getXYPlot();
		// Locking the crosshairs on data makes the crosshair values match a plotted point's
		// coordinates, which chrChart_chartProgress relies on to look the point up.
		xyPlot.setDomainCrosshairLockedOnData(true);
		xyPlot.setDomainCrosshairVisible(true);
		xyPlot.setRangeCrosshairLockedOnData(true);
		xyPlot.setRangeCrosshairVisible(true);

		m_chrChart.addProgressListener(new ChartProgressListener() {

			public void chartProgress(ChartProgressEvent event) {
				chrChart_chartProgress(event);
			}

		});

		xyPlot.setForegroundAlpha(0.6f);

		m_chrChart.setAntiAlias(false);
		m_chrChart.setBackgroundPaint(Color.WHITE);

		m_pnlChart = new ChartPanel(m_chrChart, true);
		// Swaps the placeholder label in the form's inner grid for the live chart panel.
		m_pnlForm.getFormAccessor("grdInner").replaceBean("lblChartPlaceholder",
				m_pnlChart);

		m_edtHelp = (JEditorPane) m_pnlForm.getComponentByName("edtHelp");
		m_edtHelp.addHyperlinkListener(this);

		m_bGuiReady = true;

	}

	public void setAttribute(IAttribute attr) {
		// Identity comparison: passing the same attribute object keeps the cached dataset.
		if (m_attrCurrent != attr) {
			m_attrCurrent = attr;
			m_bNeedRecomputation = true;
		}
	}

	public void setParentsAttributes(Vector parents) {
		// Vector.equals compares element by element in order, so a reordering also counts as a
		// change; the elements are copied into this panel's own vector.
		if (!m_vecParentAttributes.equals(parents)) {
			m_vecParentAttributes.clear();
			m_vecParentAttributes.addAll(parents);
			m_bNeedRecomputation = true;
		}
	}

	public void setClassValues(Vector binaryClassValues) {
		if (!m_vecClassValues.equals(binaryClassValues)) {
			m_vecClassValues.clear();
			m_vecClassValues.addAll(binaryClassValues);
			m_bNeedRecomputation = true;
		}
	}

	public void setMinimumCoverage(int minimumCoverage) {
		if (m_nMinimumCoverage != minimumCoverage) {
			m_nMinimumCoverage = minimumCoverage;
			m_bNeedRecomputation = true;
		}
	}

	/**
	 * This and the following display setters do not flag recomputation; bubble options act on the
	 * next updateFull, while antialiasing and transparency act on any refreshChart.
	 */
	public void setShowBubbles(boolean showBubbles) {
		m_bShowBubbles = showBubbles;
	}

	public void setRangeHeuristic(IHeuristic range) {
		m_heuRange = range;
	}

	public void setDomainHeuristic(IHeuristic domain) {
		m_heuDomain = domain;
	}

	public void setDataPointSize(double dataPointSize) {
		m_dDataPointSize = dataPointSize;
	}

	public void setAntialiased(boolean antialiased) {
		m_bAntialiased = antialiased;
	}

	public void setTransparent(boolean transparent) {
		m_bTransparent = transparent;
	}

	public void setTitle(String title) {
		m_chrChart.setTitle(title);
	}

	public void updateFull() {

		try {
			s_log.debug("refreshing chart...");

			GraphicalModelsImpl gm = m_task.getGm();

			// Every parent starts out ignored, so an immediate updateSelective would keep every
			// point of the chosen serie.
			m_vecIgnoredParents.clear();
			m_vecIgnoredParents.addAll(m_vecParentAttributes);

			// With no parents the method stops after the warning, before any recomputation or
			// redraw.
			if (m_vecParentAttributes.size() == 0) {
				JOptionPane.showMessageDialog(null,
						"Please select at least one parent attribute.", "Warning",
						JOptionPane.WARNING_MESSAGE);
				return;
			}

			IAttribute child = m_attrCurrent;

			if (m_bNeedRecomputation) {
				CptAnalyzationResult result = gm.calcCptDataset(child,
						m_vecClassValues, m_vecParentAttributes, m_nMinimumCoverage);

				// Stored back on the task so the getCptDataset calls below and updateSelective see
				// the new result.
				m_task.setCptDataset(result.dataset);

				m_vecRhsSupportMarkers = result.vecRhsSupportMarkers;
				m_vecSupportMarkers = result.vecSupportMarkers;

				m_bNeedRecomputation = false;
			}

			m_dataset = m_task.getCptDataset();

			double dRangeValue, dDomainValue;

			IHeuristic heuInterestingness = new InterestingnessHeuristic();

			// Now prepare data points for plotting
			IHeuristic heuLift = new LiftHeuristic();

			Iterator it = m_task.getCptDataset().seriesIterator();
			while (it.hasNext()) {
				XyzDataSerie serie = (XyzDataSerie) it.next();
				int nCount = serie.size();

				for (int i = 0; i < nCount; i++) {
					XyzDataPoint point = serie.getDataPoint(i);

					// Each heuristic receives the point's dP_A, dP_C and dP_AC values; the points
					// are changed in place inside the task's dataset.
					dDomainValue = m_heuDomain.getValue(point.dP_A, point.dP_C,
							point.dP_AC);
					dRangeValue = m_heuRange.getValue(point.dP_A, point.dP_C, point.dP_AC);

					point.x = dDomainValue;
					point.y = dRangeValue;

					if (m_bShowBubbles) {
						// Square root keeps bubble area proportional to the heuristic, e.g. value
						// 0.25 at size 2.0 gives z = 0.5 * 2.0 = 1.0.
						point.z = Math.sqrt(m_heuBubble.getValue(point.dP_A, point.dP_C,
								point.dP_AC))
								* m_dDataPointSize;
					} else {
						// Hidden bubbles still get a small fixed size, e.g. 0.003 * 2.0 = 0.006 at
						// the default size.
						point.z = 0.003 * m_dDataPointSize;
					}

					// Points with lift at or below 1.0 get zero relevance; only those with lift
					// above 1.0 are scored by interestingness.
					if (heuLift.getValue(point.dP_A, point.dP_C, point.dP_AC) <= 1.0) {
						point.dRelevance = 0.0;
					} else {
						point.dRelevance = heuInterestingness.getValue(point.dP_A,
								point.dP_C, point.dP_AC);
					}

				}

			}

			// Cleared first so markers from an earlier heuristic choice do not pile up.
			m_chrChart.getXYPlot().clearRangeMarkers();
			m_chrChart.getXYPlot().clearDomainMarkers();

			if (m_heuDomain instanceof RhsSupportHeuristic) {
				if (m_vecRhsSupportMarkers != null) {
					for (int i = 0; i < m_vecRhsSupportMarkers.size(); i++) {
						MarkerSpec spec = (MarkerSpec) m_vecRhsSupportMarkers.get(i);
						ValueMarker marker = new ValueMarker(spec.fPosition);
						marker.setLabel(spec.strLabel);
						m_chrChart.getXYPlot().addDomainMarker(0, marker,
								Layer.BACKGROUND);
					}
				}
			}

			if (m_heuRange instanceof LhsSupportHeuristic) {
				if (m_vecSupportMarkers != null) {
					for (int i = 0; i < m_vecSupportMarkers.size(); i++) {
						MarkerSpec spec = (MarkerSpec) m_vecSupportMarkers.get(i);
						ValueMarker marker = new ValueMarker(spec.fPosition);
						marker.setLabel(spec.strLabel);
						marker.setLabelTextAnchor(TextAnchor.BASELINE_LEFT);
						m_chrChart.getXYPlot().addRangeMarker(0, marker,
								Layer.BACKGROUND);
					}
				}
			}

			m_chrChart.getXYPlot().setDomainAxis(
					new NumberAxis(m_heuDomain.getAxisDescription(m_vecParentAttributes,
							m_attrCurrent)));
			m_chrChart.getXYPlot().setRangeAxis(
					new NumberAxis(m_heuRange.getAxisDescription(m_vecParentAttributes,
							m_attrCurrent)));

			refreshChart();

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	public void updateSelective() {

		// The result is rebuilt from scratch on every call from the serie of the current point.
		m_dataset = new XyzDataset();
		Vector vecPoints = new Vector();

		XyzDataset serieContainer = m_task.getCptDataset();

		// Requires a current point, which chrChart_chartProgress sets after a redraw; its t
		// selects the serie to filter.
		XyzDataPoint currentPoint = m_task.getCurrentDataPoint();

		AttributeValue t = (AttributeValue) currentPoint.t;

		XyzDataSerie allSeries = serieContainer.getSerie(t);

		// Only parents that are not ignored are compared; if all are ignored, every point in the
		// serie matches.
		Vector uncheckedParents = new Vector(m_vecParentAttributes);
		uncheckedParents.removeAll(m_vecIgnoredParents);

		int nCount = allSeries.size();
		for (int i = 0; i < nCount; i++) {
			XyzDataPoint point = allSeries.getDataPoint(i);

			boolean match = true;
			for (int a = 0; a < uncheckedParents.size(); a++) {
				IAttribute attr = (IAttribute) uncheckedParents.get(a);

				if (!currentPoint.mapTuple.get(attr)
						.equals(point.mapTuple.get(attr))) {
					match = false;
					break;
				}
			}
			if (match) {
				vecPoints.add(point);
			}

		}

		// The filtered points form one unnamed serie keeping the source serie's colour and t.
		m_dataset.addSerie("", vecPoints, allSeries.getColor(), t);

		refreshChart();

	}

	/**
	 * Applies display options, plots m_dataset, colours each renderer serie by its index and adds
	 * a red horizontal marker at y = 1.0 in the foreground.
	 */
	private void refreshChart() {
		m_chrChart.setAntiAlias(m_bAntialiased);
		if (m_bTransparent) {
			m_chrChart.getXYPlot().setForegroundAlpha(0.6f);
		} else {
			m_chrChart.getXYPlot().setForegroundAlpha(1.0f);
		}

		m_chrChart.getXYPlot().setDataset(0, m_dataset);

		for (int s = 0; s < m_dataset.getSeriesCount(); s++) {
			XyzDataSerie serie = m_dataset.getSerie(s);
			m_chrChart.getXYPlot().getRenderer(0).setSeriesPaint(s, serie.getColor());
		}

		ValueMarker marker = new ValueMarker(1.0);
		marker.setPaint(Color.RED);
		m_chrChart.getXYPlot().removeRangeMarker(0, marker, Layer.FOREGROUND);
		m_chrChart.getXYPlot().addRangeMarker(0, marker, Layer.FOREGROUND);

	}

	/**
	 * Runs after every redraw, including those triggered by refreshChart, and does nothing until
	 * the model has a data view.
	 */
	private void chrChart_chartProgress(ChartProgressEvent event) {
		try {

			GraphicalModelsImpl gm = m_task.getGm();

			if (!gm.hasDataView()) {
				return;
			}

			if (event.getType() == ChartProgressEvent.DRAWING_FINISHED) {

				// Because the crosshairs are locked on data, these values are a plotted point's x
				// and y, used to find the point in m_dataset.
				double dDomainValue = m_chrChart.getXYPlot().getDomainCrosshairValue();
				double dRangeValue = m_chrChart.getXYPlot().getRangeCrosshairValue();

				System.out.println(dDomainValue + ", " + dRangeValue);

				int nTupleCount = gm.getTupleCount();

				XyzDataPoint point = m_dataset.getDataPointFromXY(dDomainValue,
						dRangeValue);

				m_html.update(point, nTupleCount, m_attrCurrent, m_vecIgnoredParents);

				m_edtHelp.setText(m_html.toHtml());

				// Sets the current point that updateSelective later filters around.
				m_task.setCurrentDataPoint(point);
			}

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	public void hyperlinkUpdate(HyperlinkEvent evt) {
		try {
			if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				if (evt.getURL() != null) {
					// Links with host "genrule" are ignored here; "unlock" adds and "lock" removes
					// the parent named by the URL path after its leading slash, then the plot is
					// filtered again.
					if (!evt.getURL().getHost().equals("genrule")) {
						if (evt.getURL().getHost().equals("unlock")) {
							String strAttrName = evt.getURL().getPath()
									.substring(1);

							System.out.println("unlock " + strAttrName);

							GraphicalModelsImpl gm = m_task.getGm();
							m_vecIgnoredParents.add(gm.getSchema().attribute(strAttrName));

							updateSelective();

						} else if (evt.getURL().getHost().equals("lock")) {
							String strAttrName = evt.getURL().getPath()
									.substring(1);

							System.out.println("lock " + strAttrName);

							GraphicalModelsImpl gm = m_task.getGm();
							m_vecIgnoredParents.remove(gm.getSchema()
									.attribute(strAttrName));

							updateSelective();

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setBubbleHeuristic(IHeuristic bubbleP) {
		m_heuBubble = bubbleP;
	}

	/**
	 * Returns the form, which is null if finishGui failed.
	 */
	public Component getComponent() {
		return m_pnlForm;
	}

}
