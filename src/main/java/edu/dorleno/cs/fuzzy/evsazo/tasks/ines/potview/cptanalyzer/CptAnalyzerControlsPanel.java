/*
 * Builds a property page of five collapsible rollups, loaded from form resources, that configures
 * the conditional-probability-table plot in the owning task and extracts rules from it. The
 * constructor calls finishGui to load the forms and wire the listeners. It then fills the three
 * axis combos from s_arrHeuristics, so each combo index maps onto that array. Combo and list
 * events write the chosen heuristics and attribute into fields. The Refresh button pushes those
 * fields and the current control values into the task's cpt panel and redraws it. Rule extraction
 * reads the task's dataset and prints its most relevant points to standard output.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer;

import com.jeta.forms.components.panel.FormPanel;

import de.evbedex.gui.checklist.CheckList;
import de.evbedex.gui.checklist.CheckListItem;
import de.evbedex.gui.checklist.DefaultCheckListModel;
import de.evbedex.gui.propertypages.DefaultPropertyPage;
import de.evbedex.gui.propertypages.Rollup;
import de.evbedex.rules.heuristics.ConfidenceHeuristic;
import de.evbedex.rules.heuristics.IHeuristic;
import de.evbedex.rules.heuristics.InterestingnessHeuristic;
import de.evbedex.rules.heuristics.InvInterestingnessHeuristic;
import de.evbedex.rules.heuristics.LeverageHeuristic;
import de.evbedex.rules.heuristics.LhsSupportHeuristic;
import de.evbedex.rules.heuristics.LiftHeuristic;
import de.evbedex.rules.heuristics.RandomHeuristic;
import de.evbedex.rules.heuristics.RecallHeuristic;
import de.evbedex.rules.heuristics.RhsSupportHeuristic;
import de.evbedex.rules.heuristics.SupportHeuristic;
import de.evbedex.table.common.AttributeValue;
import de.evbedex.table.common.AttributesHelper;
import de.evbedex.table.common.intf.IAttribute;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.PotentialViewerTask;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.actions.BtnClassUtilsAction;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataPoint;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataSerie;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.resources.Icons;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.resources.ResRoot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CptAnalyzerControlsPanel
	extends DefaultPropertyPage
{
	private static final Logger s_log = Logger.getLogger("im.tasks.ines");

	/**
	 * The order of this array defines the axis combo indices: each handler turns a selected index
	 * i back into s_arrHeuristics[i], and the constructor's default selections 2, 3 and 6 pick
	 * Recall, Lift and Support.
	 */
	public static IHeuristic[] s_arrHeuristics = new IHeuristic[]
	{
		new LhsSupportHeuristic(),
		new ConfidenceHeuristic(),
		new RecallHeuristic(),
		new LiftHeuristic(),
		new RhsSupportHeuristic(),
		new LeverageHeuristic(),
		new SupportHeuristic(),
		new InterestingnessHeuristic(),
		new InvInterestingnessHeuristic(),
		new RandomHeuristic()
	};
	
	private FormPanel m_pnlRollupAttributes = null;
	private FormPanel m_pnlRollupAxes = null;
	private FormPanel m_pnlRollupSettings = null;
	private FormPanel m_pnlRollupActions = null;
	private FormPanel m_pnlRollupExtractRules = null;

	private boolean m_bGuiReady = false;

	private JComboBox m_cboXAxis = null;
	private JComboBox m_cboYAxis = null;
	private JComboBox m_cboZAxis = null;
	
	private JTextField m_txtDataPointSize = null;
	private JCheckBox m_chkShowBubbles = null;
	private JCheckBox m_chkAntialiasing = null;
	private JCheckBox m_chkTransparent = null;
	
	private JTextField m_txtMinimumCoverage = null;

	private JRadioButton m_optBestPercent = null;
	private JRadioButton m_optBestN = null;
	private JTextField m_txtPercent = null;
	private JTextField m_txtN = null;
	
	// Settings
	private double m_dDataPointSize = 2;
	
	// Axes
	private IHeuristic m_heuDomain = null;					// x
	/**
	 * Each of these three heuristics is set only by its combo handler and is null while that combo
	 * has no selection.
	 */
	private IHeuristic m_heuRange = null;					// y
	private IHeuristic m_heuBubble = null;					// bubble size
	
	/** attribute whose cpt is currently shown. */
	public IAttribute m_attrCurrent = null;						

	// Attributes
	private DefaultComboBoxModel m_mdlAttributes = null;		// attribute selection
	/**
	 * Parent attributes are all attributes except the current one and start unchecked. Class
	 * values are the current attribute's values and start checked.
	 */
	private DefaultCheckListModel m_mdlParentAttributes = null;
	private DefaultCheckListModel m_mdlClassValues = null;
	
	private PotentialViewerTask m_task = null;

	/**
	 * Constructor. 
	 */
	public CptAnalyzerControlsPanel(PotentialViewerTask a_task)
	{
		super("");	
		
		m_task = a_task; 
		
		try {
			finishGui();
		}
		catch(Exception ex)
		{
			s_log.severe("Failed to finish GUI: "+ex.getMessage());
		}
		
		// Adding to an empty combo auto-selects the first item, which fires its handler. The
		// setSelectedIndex calls below fire again and leave x = RecallHeuristic, y = LiftHeuristic
		// and z = SupportHeuristic.
		for(int i=0; i<s_arrHeuristics.length; i++) {
			m_cboYAxis.addItem(s_arrHeuristics[i].getName());
			m_cboXAxis.addItem(s_arrHeuristics[i].getName());
			m_cboZAxis.addItem(s_arrHeuristics[i].getName());
		}
		
		m_cboXAxis.setSelectedIndex(2);
		m_cboYAxis.setSelectedIndex(3);
		m_cboZAxis.setSelectedIndex(6);
	}
	
	/**
	 * Builds the rollup panels from their form resources and wires the controls.
	 * 
	 * @throws Exception
	 */
	protected void finishGui() throws Exception
	{
		// load forms from resources
		m_pnlRollupAttributes = new FormPanel( ResRoot.class.getResourceAsStream("CptAnalyzerControls_Attributes.xml"));
		m_pnlRollupAxes = new FormPanel( ResRoot.class.getResourceAsStream("CptAnalyzerControls_Axes.xml"));
		m_pnlRollupSettings = new FormPanel( ResRoot.class.getResourceAsStream("CptAnalyzerControls_Settings.xml"));
		m_pnlRollupActions = new FormPanel( ResRoot.class.getResourceAsStream("CptAnalyzerControls_Actions.xml"));
		m_pnlRollupExtractRules = new FormPanel( ResRoot.class.getResourceAsStream("CptAnalyzerControls_RulesExtract.xml"));
		
		m_pnlRollupAttributes.getFormAccessor();
		
		// add two CheckLists for parent attribute and class value selection
		CheckList lstParentAttributes = new CheckList();
		// The form holds label placeholders that are swapped for CheckList beans, whose models are
		// then kept for filling and for reading checked data.
		m_pnlRollupAttributes.getFormAccessor().replaceBean("lblParentAttributesPlaceholder", lstParentAttributes);
		
		CheckList lstClassValues = new CheckList();
		m_pnlRollupAttributes.getFormAccessor().replaceBean("lblClassValuesPlaceholder", lstClassValues);
		m_mdlClassValues = (DefaultCheckListModel)lstClassValues.getModel();
		m_mdlParentAttributes = (DefaultCheckListModel)lstParentAttributes.getModel();
		
		m_chkShowBubbles = m_pnlRollupSettings.getCheckBox("chkShowBubbles");
		m_chkAntialiasing = m_pnlRollupSettings.getCheckBox("chkAntialiasing");
		m_chkTransparent = m_pnlRollupSettings.getCheckBox("chkTransparent");
		
		m_pnlRollupActions.getButton("btnRefresh").setIcon(Icons.ICON_REFRESH_XXL);
		m_pnlRollupActions.getButton("btnRefresh").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				CptAnalyzerControlsPanel.this.btnRefresh_actionPerformed(e);
			}
		});
		m_pnlRollupActions.getButton("btnClose").setIcon(Icons.ICON_BIG_X);
		m_pnlRollupActions.getButton("btnClose").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Closes whatever window currently hosts this page, found from the actions panel.
				SwingUtilities.getWindowAncestor(m_pnlRollupActions).dispose();
			}
		});

		m_pnlRollupActions.getButton("btnExplain").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				CptAnalyzerControlsPanel.this.btnExplain_actionPerformed(e);
			}
		});
		
		m_cboXAxis = m_pnlRollupAxes.getComboBox("cboXAxis");
		m_cboXAxis.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				CptAnalyzerControlsPanel.this.cboXAxis_actionPerformed(e);
			}
		});
		
		m_cboYAxis = m_pnlRollupAxes.getComboBox("cboYAxis");
		m_cboYAxis.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				CptAnalyzerControlsPanel.this.cboYAxis_actionPerformed(e);
			}
		});
		
		m_cboZAxis = m_pnlRollupAxes.getComboBox("cboZAxis");
		m_cboZAxis.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				CptAnalyzerControlsPanel.this.cboZAxis_actionPerformed(e);
			}
		});
		
		JComboBox cboAttributes = m_pnlRollupAttributes.getComboBox("cboAttributes");
		cboAttributes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				CptAnalyzerControlsPanel.this.cboAttributes_actionPerformed(e);
			}
		});
		m_mdlAttributes = (DefaultComboBoxModel)cboAttributes.getModel();
		
		m_txtMinimumCoverage = m_pnlRollupSettings.getTextField("txtMinimumCoverage");
		
		m_txtDataPointSize = m_pnlRollupSettings.getTextField("txtDataPointSize");
		
		// The class-utilities action gets the class-value model so it can work on the same
		// checklist that Refresh reads.
		m_pnlRollupAttributes.getButton("btnClassUtils").setAction(new BtnClassUtilsAction(m_mdlClassValues));
		
		m_optBestPercent = m_pnlRollupExtractRules.getRadioButton("optBestPercent");
		m_optBestN = m_pnlRollupExtractRules.getRadioButton("optBestN");
		m_txtPercent = m_pnlRollupExtractRules.getTextField("txtPercent");
		m_txtN = m_pnlRollupExtractRules.getTextField("txtN");
		
		// Grouping the two options makes them mutually exclusive, so extraction uses exactly one
		// of best-N or best-percent when one is selected.
		ButtonGroup btgExtractionMode = new ButtonGroup();
		btgExtractionMode.add(m_optBestPercent);
		btgExtractionMode.add(m_optBestN);
		
		m_pnlRollupExtractRules.getButton("btnExtractRules").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				CptAnalyzerControlsPanel.this.btnExtractRules_actionPerformed(e);
			}
		});
		
		setRollup(0, new Rollup("Attributes / Class", m_pnlRollupAttributes));
		setRollup(1, new Rollup("Axes Measures", m_pnlRollupAxes));
		setRollup(2, new Rollup("Settings", m_pnlRollupSettings));
		setRollup(3, new Rollup("Actions", m_pnlRollupActions));
		// The form panels are only wrapped here, after every field above has been assigned, so the
		// page never shows a rollup with unwired controls.
		setRollup(4, new Rollup("Rule Extraction", m_pnlRollupExtractRules, false));

		// finished GUI instantiation
		m_bGuiReady = true;
	}

	/**
	 * Prints the most relevant data points as rules, either the best N or the
	 * best percentage.
	 */
	private void btnExtractRules_actionPerformed(ActionEvent e) 
	{
		// Collects every point with positive relevance from all series, sorts them by descending
		// relevance and prints the head of that list.
		DatasetComparator cmp = new DatasetComparator();
		
		Vector vector = new Vector();
		
		int iSeriesCnt = m_task.getCptDataset().getSeriesCount();
		
		for(int i=0; i<iSeriesCnt; i++) {
			XyzDataSerie serie = m_task.getCptDataset().getSerie(i);
			
			int iPointCnt = serie.size();
			
			for(int j=0; j<iPointCnt; j++) {
				XyzDataPoint pt = serie.getDataPoint(j);
				
				if (pt.dRelevance > 0) {
					vector.add(pt);
				}
			}
		}
		
		Object[] os = vector.toArray();
		Arrays.sort(os, cmp);
		
		int iNoResults;
		
		// Best-N takes the typed count directly. Otherwise the percent applies to the number of
		// kept points; for example 37 points at 10% gives round(3.7) = 4.
		if (m_optBestN.isSelected()) {
			iNoResults = Integer.parseInt(m_txtN.getText());
		}
		else {
			double dPercent = Double.parseDouble(m_txtPercent.getText());
			iNoResults = (int)Math.round(os.length * dPercent / 100d);
		}

		// Caps the count at the number of points available, and a zero or negative count prints
		// nothing.
		int iTo = Math.min(os.length, iNoResults);
		
		for(int i=0; i<iTo; i++) {
			XyzDataPoint pt = (XyzDataPoint)os[i];
			// Each rule prints as the condition instance, then "-->", then the point's nominal
			// value and its relevance, separated by ";".
			System.out.println(AttributesHelper.toStringConditionInstance(pt.vecCondInst)+" --> "+pt.t.getNominal()+";"+pt.dRelevance);
		}
		
		System.out.println("------------------------------");
	}

	private void cboXAxis_actionPerformed(ActionEvent e) 
	{
		// A selected index of -1 means no selection and clears the heuristic. Otherwise the index
		// maps into s_arrHeuristics because the items were added in array order.
		int t = m_cboXAxis.getSelectedIndex();
		
		if (t < 0) {
			m_heuDomain = null;
		}
		else {
			m_heuDomain = s_arrHeuristics[t];
		}
	}

	private void cboYAxis_actionPerformed(ActionEvent e) 
	{
		int t = m_cboYAxis.getSelectedIndex();
		
		if (t < 0) {
			m_heuRange = null;
		}
		else {
			m_heuRange = s_arrHeuristics[t];
		}
	}

	private void cboZAxis_actionPerformed(ActionEvent e) 
	{
		int t = m_cboZAxis.getSelectedIndex();
		
		if (t < 0) {
			m_heuBubble = null;
		}
		else {
			m_heuBubble = s_arrHeuristics[t];
		}
	}

	public void refillAttributes()
	{
		// Clearing the model fires the attribute handler while the model is empty, and that
		// handler returns early. Selecting the first element afterwards drives it through the
		// combo's listener to fill the checklists.
		m_mdlAttributes.removeAllElements();
		
		List al = m_task.getGm().getAttributes();
		for(int i=0; i<al.size(); i++) 
			m_mdlAttributes.addElement(al.get(i));
		
		if (al.size() > 0)
			m_mdlAttributes.setSelectedItem(m_mdlAttributes.getElementAt(0));
	}
	
	/** Sorts data points by descending relevance. */
	class DatasetComparator implements Comparator
	{
		/**
		 * Arguments are passed in reverse to Double.compare, so higher relevance sorts first;
		 * Arrays.sort on objects is stable, so equal relevances keep their collection order.
		 */
		public int compare(Object o1, Object o2)
		{
			XyzDataPoint dp1 = (XyzDataPoint)o1;
			XyzDataPoint dp2 = (XyzDataPoint)o2;
			
			return Double.compare(dp2.dRelevance, dp1.dRelevance);
		}
		
	}
	
	/**
	 * Occurs when the user selects a random attribute from the list.
	 * 
	 * @param e
	 */
	private void cboAttributes_actionPerformed(ActionEvent e) 
	{
		// Echoes the combo's action command to standard output on every selection event.
		System.out.println(e.getActionCommand());
		
		// Guards against events fired while the model is being emptied or refilled.
		if (m_mdlAttributes.getSize() == 0) 
			return;
		
		// With no selected item the first element is used, so m_attrCurrent is non-null whenever
		// the model has elements.
		m_attrCurrent = (IAttribute)m_mdlAttributes.getSelectedItem();
		if (m_attrCurrent == null) {
			m_attrCurrent = (IAttribute)m_mdlAttributes.getElementAt(0);
		}
		
		// fill parent attributes
		
		Vector vecParents = new Vector(m_task.getGm().getAttributes());
		// A copy is made so removing the current attribute does not alter the task's attribute
		// list. The CheckListItem index is then the position in this reduced list.
		vecParents.remove(m_attrCurrent);
		
		m_mdlParentAttributes.clear();
		for(int i=0; i<vecParents.size(); i++) {
			IAttribute attr = (IAttribute)vecParents.get(i);
			m_mdlParentAttributes.addElement(new CheckListItem(attr.name(), attr, i, false));
		}
		
		// fill class values
		
		m_mdlClassValues.clear();
		// Every class value starts checked, so a Refresh right after choosing an attribute plots
		// all values of that attribute.
		Vector vecClassValues = new Vector(m_attrCurrent.valuesAsList());
		for(int i=0; i<vecClassValues.size(); i++) 
		{
			AttributeValue av = (AttributeValue)vecClassValues.get(i);
			m_mdlClassValues.addElement(new CheckListItem(av.getNominal(), av, i, true));
		}

		// The plot title follows the selected attribute immediately, before any Refresh.
		m_task.m_pnlCpt.setTitle(m_attrCurrent.name());
	}

	/**
	 * Passes the current settings to the cpt analyzer and redraws it.
	 * 
	 * @param e
	 */
	private void btnRefresh_actionPerformed(ActionEvent e) 
	{
		try {
			// Any parse failure falls back to a size of 1, so the field's initial 2 holds only
			// until the first Refresh.
			m_dDataPointSize = Double.parseDouble(m_txtDataPointSize.getText());
		}
		catch(Exception ex) {
			m_dDataPointSize = 1;
		}
		
		ICptAnalyzer cpta = m_task.m_pnlCpt; 
		// All settings are pushed before updateFull so the single full redraw uses the complete
		// new configuration.
		cpta.setAttribute(m_attrCurrent);			
		
		Vector listAttrs = m_mdlParentAttributes.getCheckedData();
		
		// Only checked entries are passed on; for each checklist this is the data object stored in
		// each checked item.
		cpta.setClassValues(m_mdlClassValues.getCheckedData());
		cpta.setParentsAttributes(listAttrs);
		
		cpta.setDomainHeuristic(m_heuDomain);
		cpta.setRangeHeuristic(m_heuRange);
		cpta.setBubbleHeuristic(m_heuBubble);

		// Minimum coverage is parsed as an integer on every Refresh.
		cpta.setMinimumCoverage(Integer.parseInt(m_txtMinimumCoverage.getText()));

		cpta.setDataPointSize(m_dDataPointSize);
		
		cpta.setShowBubbles(m_chkShowBubbles.isSelected());
		cpta.setAntialiased(m_chkAntialiasing.isSelected());
		cpta.setTransparent(m_chkTransparent.isSelected());
		
		// Called last, after every setter, so the redraw reflects all of the settings above.
		cpta.updateFull();
	}
	
	private void btnExplain_actionPerformed(ActionEvent e) 
	{
	}
}
