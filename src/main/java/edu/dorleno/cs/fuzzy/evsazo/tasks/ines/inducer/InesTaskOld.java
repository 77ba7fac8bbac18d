/*
 * A task that declares input slots for a table connection and the ines options, plus one output
 * slot for the induced network. run fetches the table's file, writes its domains to a temporary
 * file, and builds the native command from slot values and GUI flags. It then waits for the
 * process and publishes the network file on the output slot. setSlotControlsData first checks
 * every GUI value and only then writes them all into the slots. getSlotControls copies slot values
 * back into the GUI. abort stops the running process.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer;

import com.jeta.forms.gui.common.FormException;

import de.evbedex.NUtils;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.Module;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.inducer.gui.InesGui;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.resources.ResRoot;

import evsazo.core.SessionManager;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.NativeExecutionException;
import evsazo.core.tasks.OSDependentStuff;
import evsazo.core.tasks.SlotControlsValidationException;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.core.tasks.slots.BooleanSlot;
import evsazo.core.tasks.slots.ConnectionSlot;
import evsazo.core.tasks.slots.DoubleSlot;
import evsazo.core.tasks.slots.FileSlot;
import evsazo.core.tasks.slots.IntegerSlot;
import evsazo.core.tasks.slots.InvalidExpressionException;
import evsazo.core.tasks.slots.NominalSlot;
import evsazo.core.tasks.slots.OutputSlot;
import evsazo.data.FileFlavor;
import evsazo.utils.I18n;
import evsazo.utils.NetworkInfo;
import evsazo.utils.TableInfo;
import evsazo.utils.Utils;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * Task that induces a graphical model by running the native ines program.
 * The UI is implemented in the {@link InesGui} class.
 */
public class InesTaskOld extends AbstractTask {

	private static final Logger s_log = Logger.getLogger(Module.LOG_TASKS_INES);
	private static final I18n s_i18n = new I18n(ResRoot.class);

	private ConnectionSlot slotInTable;
	private FileSlot slotInHeaderFile;
	private BooleanSlot slotInMode;
	private NominalSlot slotInSearchAlg;
	private NominalSlot slotInEvalMeas;
	private DoubleSlot slotInSens;
	private IntegerSlot slotInSampleSize;
	private IntegerSlot slotInMaxNumCond;
	private DoubleSlot slotInMinImprov;
	private BooleanSlot slotInGreedy;
	private IntegerSlot slotInMaxNumParalTrees;
	private IntegerSlot slotInNumTrialsSimAnneal;
	private IntegerSlot slotInPercHyperedges;
	private DoubleSlot slotInFinalFracQualRange;
	private DoubleSlot slotInPenaltyWeightSimAnneal;

	private OutputSlot slotOutNetwork;

	/**
	 * Both constructors call registerSlots before anything else uses the slot fields.
	 */
	public InesTaskOld(TaskManager manager) {
		super(manager);
		registerSlots();
	}

	/**
	 * The slots must be registered before initSlotsFromXml runs, because it fills the registered
	 * slots from the element.
	 */
	public InesTaskOld(TaskManager manager, Element element) {
		super(manager, element, s_log);
		registerSlots();

		// load the rest from XML
		initSlotsFromXml(element, s_log);
	}

	@Override
	protected void registerSlots() {
		m_image = NUtils.createImage(ResRoot.class, "task-ines-large.gif");

		// register input slots
		registerInputSlot(slotInTable = new ConnectionSlot(this, "InTable",
				s_i18n, TableInfo.class));
		registerInputSlot(slotInHeaderFile = new FileSlot(this, "InHeaderFile",
				s_i18n, "", true, s_log));
		registerInputSlot(slotInMode = new BooleanSlot(this, "InMode", s_i18n,
				"false", s_log));
		// The default "owst" needs a symmetric measure, and the default measure "infgain" is in
		// both symmetric lists, so the defaults pass the check in setSlotControlsData.
		registerInputSlot(slotInSearchAlg = new NominalSlot(this, "InSearchAlg",
				s_i18n, "owst", InesOptions.getAlgorithms(), s_log));
		// The choice list is the combined probabilistic and possibilistic measures, so the slot
		// accepts either kind whatever the mode is. setSlotControlsData checks that the measure
		// fits the search algorithm.
		registerInputSlot(slotInEvalMeas = new NominalSlot(this, "InEvalMeas",
				s_i18n, "infgain", InesOptions.getMeasures(), s_log));
		registerInputSlot(slotInSens = new DoubleSlot(this, "InSens", s_i18n,
				"", -Double.MAX_VALUE, Double.MAX_VALUE, s_log));
		// This integer slot has range -1 to 1 and default "1".
		registerInputSlot(slotInSampleSize = new IntegerSlot(this,
				"InSampleSize", s_i18n, "1", -1, 1, s_log));
		registerInputSlot(slotInMaxNumCond = new IntegerSlot(this,
				"InMaxNumCond", s_i18n, "0", 0, Integer.MAX_VALUE, s_log));
		registerInputSlot(slotInMinImprov = new DoubleSlot(this, "InMinImprov",
				s_i18n, "0", 0, Double.MAX_VALUE, s_log));
		registerInputSlot(slotInGreedy = new BooleanSlot(this, "InGreedy",
				s_i18n, "false", s_log));
		registerInputSlot(slotInMaxNumParalTrees = new IntegerSlot(this,
				"InMaxNumParalTrees", s_i18n, "0", 0, Integer.MAX_VALUE, s_log));
		registerInputSlot(slotInNumTrialsSimAnneal = new IntegerSlot(this,
				"InNumTrialsSimAnneal", s_i18n, "0", 0, Integer.MAX_VALUE,
				s_log));
		// This slot is limited to 0 through 100.
		registerInputSlot(slotInPercHyperedges = new IntegerSlot(this,
				"InPercHyperedges", s_i18n, "0", 0, 100, s_log));
		// This slot is limited to 0 through 1.
		registerInputSlot(slotInFinalFracQualRange = new DoubleSlot(this,
				"InFinalFracQualRange", s_i18n, "0", 0, 1, s_log));
		registerInputSlot(slotInPenaltyWeightSimAnneal = new DoubleSlot(this,
				"InPenaltyWeightSimAnneal", s_i18n, "0", -Double.MAX_VALUE,
				Double.MAX_VALUE, s_log));

		// register output slots
		registerOutputSlot(slotOutNetwork = new OutputSlot(this, "OutNet",
				s_i18n, NetworkInfo.class));

		// init slot controls
		try {
			m_pnlSlotControls = new InesGui(this);
		} catch (FormException e) {
			// If the form cannot be loaded, an error label takes the place of the control panel.
			m_pnlSlotControls = Utils.errorLabel(
					"Could not load INES gui: ", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean abort() {
		// If the task is not running, there is nothing to stop, so it reports success. If it is
		// running but no process exists yet, it returns false.
		if (getState() == TaskState.RUNNING) {
			if (null != m_process) {
				m_process.destroy();
				return true;
			}
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		s_log.trace("()");

		try {
			helperBeginRun(s_log);
		} catch (Exception e) {
			// If helperBeginRun throws, the run ends right here, before any slot is read.
			return;
		}
		
		// getValueForced returns null if the connected input provides no table, and that case is
		// reported as an error.
		TableInfo ti = (TableInfo)slotInTable.getValueForced(s_log);
		if (null == ti) {
			helperError("could not get value from input "+
					"slot: " + slotInTable.getName(), s_log);
			return;
		}

		// get table from data manager
		FileFlavor table = (FileFlavor)SessionManager.getInstance()
				.getCurrentSession().getDataManager()
				.getTable(ti.getId(), FileFlavor.class, s_log);
		if (null == table) {
			helperError("could not get value from input "+
					"slot: " + slotInTable.getName(), s_log);
			return;
		}
		// get file
		File infile = table.getTableFile();

		// temp. files for algorithm
		File domfile, netfile, logfile;

		// Three temporary files are used: the domain description (written below), the network
		// (written by the native program) and its log.
		try {
			domfile = NUtils.genTempFile("ines", "dom");
			netfile = NUtils.genTempFile("ines", "net");
			logfile = NUtils.genTempFile("ines", "log");
		} catch (Exception e) {
			helperError("error during temp. file generation: " +
					e.getMessage(), s_log);
			return;
		}

		try {
			// The domain file must exist before the process starts, because its path is the first
			// positional argument.
			Utils.writeDomains(table, domfile, false, s_log);
		} catch (Exception e) {
			helperError("error during domain writing: " +
					e.getMessage(), s_log);
			return;
		}

		InesGui pnl = (InesGui)m_pnlSlotControls;

		Vector<String> cmd = new Vector<String>();
		cmd.add("ines");
		cmd.add("-f\""+table.getScanFormat().getChars(2)+"\"");
		// "-m" is added only when the mode slot holds true, which selects possibilistic measures.
		if (((Boolean)(slotInMode.getValue(s_log))).equals(true)) // Possibility mode?
			cmd.add("-m");
		cmd.add("-s"+ slotInSearchAlg.getValue(s_log));
		cmd.add("-e"+slotInEvalMeas.getValue(s_log));
		// The sensitivity and sample size flags follow the GUI panel's "using" state, not the
		// slots. An unused value is left out of the command even if its slot holds one.
		if (pnl.isUsingSensitivity() == true)
			cmd.add("-z"+ slotInSens.getValue(s_log));
		if (pnl.isUsingSampleSize() == true)
			cmd.add("-p" + slotInSampleSize.getValue(s_log));
		// These options are always passed and take their slot values directly. The defaults give,
		// for example, "-c0" and "-i0".
		cmd.add("-c" + slotInMaxNumCond.getValue(s_log));
		cmd.add("-i" + slotInMinImprov.getValue(s_log));
		if (((Boolean)(slotInGreedy.getValue(s_log))).equals(true))
			cmd.add("-g");
		cmd.add("-y" + slotInMaxNumParalTrees.getValue(s_log));
		cmd.add("-t" + slotInNumTrialsSimAnneal.getValue(s_log));
		cmd.add("-k" + slotInPercHyperedges.getValue(s_log));
		cmd.add("-j" + slotInFinalFracQualRange.getValue(s_log));
		cmd.add("-w" + slotInPenaltyWeightSimAnneal.getValue(s_log));
		// The positional arguments come after all options in a fixed order: domain file, data
		// table, network output, log.
		cmd.add(domfile.getAbsolutePath());
		cmd.add(infile.getAbsolutePath());
		cmd.add(netfile.getAbsolutePath());
		cmd.add(logfile.getAbsolutePath());
		
		// execute
		try {
			// The call blocks until the process finishes. A failure carries the context message
			// and ends the run without setting the output slot.
			OSDependentStuff.execCommandAndWait(cmd, s_log, this);
		} catch (NativeExecutionException e) {
			e.setContext("could not induce network");
			helperError(e, s_log);
			return;
		}
		
		// actually set the return value as value of the output slot
		slotOutNetwork.setValue(new NetworkInfo(netfile));
		helperFinishRun(s_log);
	}

	@Override
	public void setSlotControlsData(Logger log) throws SlotControlsValidationException {

		InesGui pnl = (InesGui)m_pnlSlotControls;
		
		try {
			// The first pass only validates. If any value fails, no slot has been changed yet.
			slotInMode.checkExpression(Boolean.toString(pnl.getMode()), s_log);
			slotInEvalMeas.checkExpression(pnl.getEvalMeas(), s_log);
			slotInSearchAlg.checkExpression(pnl.getSearchAlg(), s_log);
			slotInSens.checkExpression(pnl.getSens(), s_log);
			slotInSampleSize.checkExpression(pnl.getSampleSize(), s_log);
			slotInMaxNumCond.checkExpression(pnl.getMaxNumCond(), s_log);
			slotInMinImprov.checkExpression(pnl.getMinImprov(), s_log);
			slotInGreedy.checkExpression(pnl.getGreedy(), s_log);
			slotInMaxNumParalTrees.checkExpression(pnl.getMaxNumParalTrees(), s_log);
			slotInNumTrialsSimAnneal.checkExpression(pnl.getNumTrialsSimAnneal(), s_log);
			slotInPercHyperedges.checkExpression(pnl.getPercHyperedges(), s_log);
			slotInFinalFracQualRange.checkExpression(pnl.getFinalFracQualRange(), s_log);
			slotInPenaltyWeightSimAnneal.checkExpression(pnl.getPenaltyWeightSimAnneal(), s_log);
			
			// extra handling: search algorithm requires specific measure
			String searchAlg = pnl.getSearchAlg();
			String evalMeas = pnl.getEvalMeas();
			s_log.debug(searchAlg + " - " + evalMeas);
			
			// The spanning-tree algorithms need a symmetric measure in the current mode. For
			// example, "owst" with "infgr" in probabilistic mode fails, because "infgr" is not in
			// the probabilistic symmetric list.
			if (searchAlg.equals("owst") || searchAlg.equals("extst") ||
					searchAlg.equals("conidt"))
				// symmetrical measure needed?
				if ( !InesOptions.isSymmetricEvalMeas(pnl.getMode(), evalMeas))
					throw new InvalidExpressionException("The search algorithm " + searchAlg +
							" only works with symmetric evaluation measures!");
		} catch (InvalidExpressionException e) {
			s_log.error("could not completely initialize ines task: " +
					e.getMessage());
			// The single error message is wrapped in a one-element vector for the validation
			// exception.
			throw new SlotControlsValidationException(new Vector<String>(
					Arrays.asList(new String[] { e.getMessage() })));
		}

		try {
			// The second pass writes the same values that the first pass checked, in the same
			// order.
			slotInMode.setExpression(Boolean.toString(pnl.getMode()), s_log);
			slotInEvalMeas.setExpression(pnl.getEvalMeas(), s_log);
			slotInSearchAlg.setExpression(pnl.getSearchAlg(), s_log);
			slotInSens.setExpression(pnl.getSens(), s_log);
			slotInSampleSize.setExpression(pnl.getSampleSize(), s_log);
			slotInMaxNumCond.setExpression(pnl.getMaxNumCond(), s_log);
			slotInMinImprov.setExpression(pnl.getMinImprov(), s_log);
			slotInGreedy.setExpression(pnl.getGreedy(), s_log);
			slotInMaxNumParalTrees.setExpression(pnl.getMaxNumParalTrees(), s_log);
			slotInNumTrialsSimAnneal.setExpression(pnl.getNumTrialsSimAnneal(), s_log);
			slotInPercHyperedges.setExpression(pnl.getPercHyperedges(), s_log);
			slotInFinalFracQualRange.setExpression(pnl.getFinalFracQualRange(), s_log);
			slotInPenaltyWeightSimAnneal.setExpression(pnl.getPenaltyWeightSimAnneal(), s_log);
			
		} catch (InvalidExpressionException e) {
			// After the checks above pass, an exception here is only logged and the remaining
			// slots are left unset.
			s_log.fatal(("Hmm, well, this is rather strange since we already checked validity: " +
				e.getMessage()));
			e.printStackTrace();
		}
		
		setState(getState());
	}

	/**
	 * Update the GUI from the data model.
	 */
	@Override
	public Component getSlotControls(Logger log) {
		((InesGui)m_pnlSlotControls).setGuiFromModel();
		// The panel is refreshed from the slots before it is returned, so it always shows the
		// current slot expressions.
		return m_pnlSlotControls;
	}
	
	public static Icon getSmallIcon() {
		// Unlike the large icon set in registerSlots, a new small icon is loaded on each call.
		return new ImageIcon(NUtils.createImage(ResRoot.class,
				"task-ines-small.gif"));
	}
	
}
