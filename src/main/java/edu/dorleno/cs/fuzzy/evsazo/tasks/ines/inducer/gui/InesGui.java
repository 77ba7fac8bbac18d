package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer.gui;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer.InesOptions;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer.InesTaskOld;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer.gui.res.ResRoot;

import evsazo.core.tasks.slots.Pair;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Java Swing component that presents the global form visually that enables or disables
 * the various parameter components.
 * The class is itself a FormPanel, inheriting visually from JPanel along with its specific
 * behavior regarding binding each component to an attribute in the FormPanel.
 * Initialization of all the components is done in the class's constructor. The parameter
 * components are enabled or disabled depending on whether they are needed for the
 * selected evaluation measure.
 */
public class InesGui extends FormPanel implements ActionListener {
	
	/** The logging facility */
	private static final Logger s_log = Logger.getLogger("im.tasks.ines");

	private static final long serialVersionUID = 1L;

	/** Internal reference to the model */
	private InesTaskOld	m_taskInes;

	/** Specific lists of options to select from */
	private InesOptions m_inesOptions;

	/* List of components to control: */
	
	private JCheckBox	m_chkMode;
	private JComboBox	comboSearchAlg;
	private JComboBox	comboEvalMeas;
	private JTextField	textSens;
	private JCheckBox	checkSampleSize;
	private JTextField	textMaxNumCond;
	private JTextField	textMinImprov;
	private JCheckBox	checkGreedy;
	private JTextField	textMaxNumParalTrees;
	private JTextField	textNumTrialsSimAnneal;
	private JTextField	textPercHyperedges;
	private JTextField	textFinalFracQualRange;
	private JTextField	textPenaltyWeightSimAnneal;
	

	/**
	 * Constructor: initializes all the components from loading the form set up in the file
	 * "ines-settings.xml".
	 * Attaches "this" as an ActionListener on the EvalMeas combobox and the MODE checkbox
	 * and sets the SearchAlg and EvalMeas comboboxes models.
	 *
	 * @param taskInes	the reference to the InesTask (who owns this form)
	 * @throws FormException
	 */
	public InesGui( InesTaskOld taskInes ) throws FormException {
		// setting up the form from the form defining file
		super(ResRoot.class.getResourceAsStream("ines-settings.xml"));

		m_taskInes = taskInes;

		// Each panel owns its options object; the selected algorithm and measure are read back
		// through these models.
		m_inesOptions = new InesOptions();

		// connecting the main components from the form
		comboSearchAlg = getComboBox("comboSearchAlg");
		comboSearchAlg.setModel(m_inesOptions.getComboBoxModelAlgs());

		comboEvalMeas = getComboBox("comboEvalMeas");
		// The measure list depends on the mode, so this model is replaced whenever the mode
		// changes.
		comboEvalMeas.setModel(m_inesOptions.getComboBoxModelMeasures());

		m_chkMode = getCheckBox("checkMode");

		/* setting "this" as the listener on the mode checkbox
		 * and on the combobox with measures selection */
		m_chkMode.addActionListener(this);
		comboEvalMeas.addActionListener(this);

		/* connecting the others components from the form */
		textSens = getTextField("textSens");
		checkSampleSize = getCheckBox("checkSampleSize");
		textMaxNumCond = getTextField("textMaxNumCond");
		textMinImprov = getTextField("textMinImprov");
		checkGreedy = getCheckBox("checkGreedy");
		textMaxNumParalTrees = getTextField("textMaxNumParalTrees");
		textNumTrialsSimAnneal = getTextField("textNumTrialsSimAnneal");
		textPercHyperedges = getTextField("textPercHyperedges");
		textFinalFracQualRange = getTextField("textFinalFracQualRange");
		textPenaltyWeightSimAnneal = getTextField("textPenaltyWeightSimAnneal");
	}

	/**
	 * Sets the MODE checkbox, the selected search algorithm and evaluation
	 * measure and the parameters from the input slots of the model.
	 */
	public void setGuiFromModel(){
		/* setting the MODE checkbox from the model */
		m_chkMode.setSelected( (Boolean) m_taskInes.getInputSlot("InMode").getValue(s_log) );
		// setSelected fires no ActionEvent, so the options' mode has to be synced by hand before
		// the mode-specific measure model is fetched.
		m_inesOptions.setMode(m_chkMode.isSelected());
		comboEvalMeas.setModel(m_inesOptions.getComboBoxModelMeasures());

		/* setting up the lists, the selected items from the model */   
		m_inesOptions.getComboBoxModelAlgs().setSelectedParam(m_taskInes.getInputSlot("InSearchAlg").getExpression());
		m_inesOptions.getComboBoxModelMeasures().setSelectedParam(m_taskInes.getInputSlot("InEvalMeas").getExpression());

		/* setting the parameters from the model */
		textSens.setText(m_taskInes.getInputSlot("InSens").getExpression());
		// Slot value "-1" means the box is ticked; any other value leaves it unticked.
		checkSampleSize.setSelected(m_taskInes.getInputSlot("InSampleSize").getExpression().equals("-1"));
		textMaxNumCond.setText(m_taskInes.getInputSlot("InMaxNumCond").getExpression());
		textMinImprov.setText(m_taskInes.getInputSlot("InMinImprov").getExpression());
		// Only the exact string "true" ticks the greedy box.
		checkGreedy.setSelected(m_taskInes.getInputSlot("InGreedy").getExpression().equals("true"));
		textMaxNumParalTrees.setText(m_taskInes.getInputSlot("InMaxNumParalTrees").getExpression());
		textNumTrialsSimAnneal.setText(m_taskInes.getInputSlot("InNumTrialsSimAnneal").getExpression());
		textPercHyperedges.setText(m_taskInes.getInputSlot("InPercHyperedges").getExpression());
		textFinalFracQualRange.setText(m_taskInes.getInputSlot("InFinalFracQualRange").getExpression());
		textPenaltyWeightSimAnneal.setText(m_taskInes.getInputSlot("InPenaltyWeightSimAnneal").getExpression());

		/* enabling the parameters the selected measure uses */
		actionPerformed(new ActionEvent(comboEvalMeas, ActionEvent.ACTION_PERFORMED, null));
	}

	/**
	 * @return	true, if the MODE checkbox is selected; else false
	 */
	public boolean getMode(){
		return m_chkMode.isSelected();
	}	

	/**
	 * @return	the SearchAlg selected from the gui
	 */
	public String getSearchAlg(){
		return m_inesOptions.getComboBoxModelAlgs().getSelectedParam();
	}

	/**
	 * @return	the EvalMeas selected from the gui
	 */
	public String getEvalMeas(){
		return m_inesOptions.getComboBoxModelMeasures().getSelectedParam();
	}

	/**
	 * @return	the value present in the textsens component
	 */
	public String getSens(){
		return textSens.getText();
	}

	/**
	 * @return "-1" if the checkSampleSize is selected, else "1" which
	 * 			represents the sampleSize parameter
	 */
	public String getSampleSize(){
		// Only "-1" or "1" is produced, matching the slot range -1..1.
		return checkSampleSize.isSelected()?"-1":"1";
	}

	/**
	 * @return	the value in textMaxNumCond
	 */
	public String getMaxNumCond(){
		return textMaxNumCond.getText();
	}

	/**
	 * @return	the value in textMinImprov
	 */
	public String getMinImprov(){
		return textMinImprov.getText();
	}

	/**
	 * @return	"true" if checkGreedy is selected, else "false"
	 */
	public String getGreedy(){
		return checkGreedy.isSelected()?"true":"false";
	}

	/**
	 * @return	maxNumParalTrees : value in the textMaxNumParalTrees
	 */
	public String getMaxNumParalTrees(){
		return textMaxNumParalTrees.getText();
	}

	/**
	 * @return	numTrialsSimAnneal : number of trials to use in the simulated
	 * 			annealing search method
	 */
	public String getNumTrialsSimAnneal(){
		return textNumTrialsSimAnneal.getText();
	}

	/**
	 * @return	percHyperedges : value from textPercHyperedges
	 */
	public String getPercHyperedges(){
		return textPercHyperedges.getText();
	}

	/**
	 * @return	finalFracQualRange : value from textFinalFracQualRange
	 */
	public String getFinalFracQualRange(){
		return textFinalFracQualRange.getText();
	}

	/**
	 * @return	penaltyWeight : value from the textPenaltyWeightSimAnneal (used in the simulated annealing search method)
	 */
	public String getPenaltyWeightSimAnneal(){
		return textPenaltyWeightSimAnneal.getText();
	}

	/**
	 * @return	true, if the Sample Size checkbox is
	 * 			enabled, else false
	 */
	public boolean isUsingSampleSize(){
		// Reports the enabled state, not the ticked state. run uses this to decide whether -p is
		// sent at all.
		return checkSampleSize.isEnabled();
	}
	
	/**
	 * @return	true, if the sensitivity text box is enabled
	 */
	public boolean isUsingSensitivity(){
		// Enabled only for measures that use sensitivity; run decides on -z from this.
		return textSens.isEnabled();
	}

	/**
	 * Handles the actions of the MODE checkbox and of the EvalMeas combobox.
	 * 
	 * Toggling the MODE checkbox switches the list of available measures and resets
	 * the "textMinImprov" field to the default value of the selected mode.
	 * 
	 * Selecting an evaluation measure enables or disables the sample size and
	 * sensitivity parameters depending on whether the measure uses them.
	 */
	@Override
	public void actionPerformed(ActionEvent ev)
	{

		// Toggling the mode replaces any value typed into minimum improvement: 0.01 when the box
		// is ticked, 0 otherwise.
		if(ev.getSource().equals(m_chkMode))
		{
			/* First, set the mode in the options, because
			 * the combo items to be selected from depend on that mode. */
			m_inesOptions.setMode(m_chkMode.isSelected());
			comboEvalMeas.setModel(m_inesOptions.getComboBoxModelMeasures());
			/* Then, reset the minimal improvement to the default value of the mode. */
			if(m_chkMode.isSelected())
				textMinImprov.setText("0.01");
			else
				textMinImprov.setText("0");
		}

		// Also runs after a mode toggle, because the measure list and its selection have just been
		// replaced.
		if(ev.getSource().equals(comboEvalMeas) || ev.getSource().equals(m_chkMode))
		{
			boolean found = false;
			String measure = null;
			// The displayed text is matched against the descriptions (second element) of the
			// current mode's list, and the code (first element) is taken from the match.
			Iterator iter = (m_inesOptions.getMode() ? InesOptions.getMeasuresPoss()
					: InesOptions.getMeasuresProb()).iterator();
			// The selected text must match a description in that list, otherwise measure stays
			// null when it is tested below.
			String selected = comboEvalMeas.getSelectedItem().toString();
			while(iter.hasNext() && !found)
			{
				Pair m = (Pair) iter.next();
				if(((String) m.getSecond()).equals(selected)) {
					measure = (String) m.getFirst();
					found = true;
				}
			}

			// Sample size applies only to bdm and bdmod. Sensitivity applies to those two plus
			// wdiff, rdlrel and rdlabs.
			if(measure.equals("bdm") || measure.equals("bdmod"))
				checkSampleSize.setEnabled(true);
			else
				checkSampleSize.setEnabled(false);

			if(measure.equals("wdiff") || measure.equals("bdm") ||  measure.equals("bdmod")
			|| measure.equals("rdlrel")	|| measure.equals("rdlabs"))
				textSens.setEnabled(true);
			else
				textSens.setEnabled(false);
		}
	}

}
