/*
 * Reads the table connected to the single input slot, converts its file into a flat relation and
 * opens a dialog for examining it. run resolves the slot to a TableInfo, looks up that table's
 * FileFlavor in the current session's data manager, and builds the relation with convertRelation
 * using a separator taken from the scan format. The relation goes into the shared
 * GraphicalModelsImpl, then the CPT dialog is built from the two analyzer panels and the controls
 * panel refills its attributes. The panels receive this task in their constructors, and the task
 * holds the dataset and current data point they can read and set.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview;

import de.evbedex.NUtils;
import de.evbedex.table.common.Attribute;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.flat.FlatRelation;
import de.evbedex.table.flat.FlatTuple;
import de.evbedex.table.flat.PreTuple;
import de.evbedex.table.io.CsvDomainsReader;
import de.evbedex.table.io.CsvTableReader;
import de.evbedex.table.io.ImporterException;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.CptAnalyzerControlsPanel;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.CptAnalyzerPanel;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataPoint;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.data.XyzDataset;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.model.GraphicalModelsImpl;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.resources.ResRoot;

import evsazo.core.SessionManager;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.core.tasks.slots.ConnectionSlot;
import evsazo.data.FileFlavor;
import evsazo.utils.I18n;
import evsazo.utils.TableInfo;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import nu.xom.Element;

import org.apache.log4j.Logger;

public class PotentialViewerTask extends AbstractTask
{
	private static final Logger s_log = Logger.getLogger("im.tasks.ines");
	private static final I18n s_i18n = new I18n( ResRoot.class );
	
	private ConnectionSlot m_slotInTable	= null;
	
	private GraphicalModelsImpl m_gm = new GraphicalModelsImpl();
	
	public CptAnalyzerPanel m_pnlCpt = null;
	
	public CptAnalyzerControlsPanel m_pnlCptControls = null;

	private XyzDataset m_cptdataset = null;
	private XyzDataPoint  m_dpCurrent = null;
	
	/** Standard constructor */
	public PotentialViewerTask(TaskManager tm) {
		super(tm);
		
		// create the gui panels before the slots are registered
		m_pnlCpt = new CptAnalyzerPanel(this);
		m_pnlCptControls = new CptAnalyzerControlsPanel(this);
		
		registerSlots();
	}

	/** Constructor when restoring the task from XML */
	public PotentialViewerTask(TaskManager tm, Element xml)	{
		super(tm, xml, s_log);

		// create the gui panels before the slots are registered
		m_pnlCpt = new CptAnalyzerPanel(this);
		m_pnlCptControls = new CptAnalyzerControlsPanel(this);

		registerSlots();
		
		// Slot values are restored only after registerSlots, because the slots must already be
		// registered to receive them.
		initSlotsFromXml(xml, s_log);
	}
	
	protected void registerSlots() {
		// Besides the slot, this also sets the inherited task image to the large icon.
		m_image = NUtils.createImage(ResRoot.class, "task-potview-large.gif");
		registerInputSlot( m_slotInTable 		= new ConnectionSlot(this, "InTable", s_i18n, TableInfo.class) );
	}
	
	public XyzDataset getCptDataset() {
		return m_cptdataset;
	}

	public void setCptDataset(XyzDataset cptdataset) {
		this.m_cptdataset = cptdataset;
	}

	public GraphicalModelsImpl getGm() {
		return m_gm;
	}

	public XyzDataPoint getCurrentDataPoint() {
		return m_dpCurrent;
	}

	public void setCurrentDataPoint(XyzDataPoint dpCurrent) {
		this.m_dpCurrent = dpCurrent;
	}

	public void run() {
		s_log.trace("()");

		// If the base run setup throws, run ends here without calling helperError or
		// helperFinishRun.
		try {
			helperBeginRun( s_log );
		} catch (Exception e) {
			return;
		}
		
		// get table
		
		TableInfo ti = (TableInfo)m_slotInTable.getValueForced( s_log );
		// Each failure below reports through helperError and returns before helperFinishRun.
		if ( null == ti ) {
			helperError( "could not get value from input slot: " + m_slotInTable.getName(), s_log );
			return;
		}
		
		final FileFlavor ff = (FileFlavor)SessionManager.getInstance().getCurrentSession().getDataManager()
				.getTable( ti.getId(), FileFlavor.class, s_log );

		if ( null == ff ) {
			helperError( "could not get tuples from input slot: " + m_slotInTable.getName(), s_log );
			return;
		}
		
		s_log.debug("field seps [" + ff.getScanFormat().getChars(2) + "]");
		
		// Only the first character of the string from getChars(2) is used as the field separator,
		// the same string logged above.
		final FlatRelation relation = convertRelation(ff, (ff.getScanFormat().getChars(2)).charAt(0));
		if (relation == null) {
			helperError( "could not convert relation", s_log);
			return;
		}

		// The relation is stored in the model before the dialog is built and the attribute list is
		// refilled.
		m_gm.setRelation(relation);
		final CptDialog cptdlg = new CptDialog(this);
		m_pnlCptControls.refillAttributes();
		
		cptdlg.setVisible(true);
		cptdlg.toFront();
		
		helperFinishRun( s_log );
	}
	
	/**
	 * Reads the domain schema and then the tuples from the same table file with the given
	 * separator, returning null if either reader cannot be created or a tuple fails to import.
	 * Rows with missing values are skipped, the '?' value is removed from every attribute's
	 * domain, and the relation is flattened and sealed before it is returned.
	 */
	public static FlatRelation convertRelation( FileFlavor ff, final char separator )
	{
		/*
		 *  Read the Domains file
		 */
		CsvDomainsReader csvDomainsReader = null;
		try
		{
			csvDomainsReader = new CsvDomainsReader(ff.getTableFile(), separator);
		}
		catch (Exception readerException)
		{
			System.out.println("ERROR: could not access dom file, message: " + readerException.getMessage());
			return null;
		}
		final IRelationSchema schema = csvDomainsReader.getRelationSchema();

		final FlatRelation flat = new FlatRelation("original", schema);

		/*
		 *  Read the Tabular File
		 */
		CsvTableReader csvTableReader = null;
		try
		{
			csvTableReader = new CsvTableReader(ff.getTableFile(), separator, schema);
		}
		
		catch (Exception readerException)
		{
			System.out.println("ERROR: could not access tab file, message: " + readerException.getMessage());
			return null;
		}

		boolean readMoreTuples = true;
		// The loop stops when nextTuple returns null.
		while (readMoreTuples == true)
		{
			PreTuple preTuple = null;
			try
			{
				preTuple = csvTableReader.nextTuple();
			}
			
			catch (ImporterException importerException)
			{
				// An import error discards every tuple read so far and yields null, not a partial
				// relation.
				return null;
			}

			if (preTuple == null)
			{
				readMoreTuples = false;
			}
			else
			{
				final FlatTuple tuple = new FlatTuple(preTuple, schema);
				// A row that has any missing value is left out rather than stored.
				if (tuple.hasMissingValues() == false)
				{
					flat.add(tuple);
				}
			}
		}

		/*
		 *  Remove, manually, the '?' symbol from the domains for every attribute
		 */
		for (int i=0; i<schema.attributes().size(); i++)
		{
			((Attribute) schema.attribute(i)).removeValue("?");
		}

		// flatten and seal run only after every tuple is added and the domains are trimmed.
		flat.flatten();
		flat.seal();
		System.out.println("FINISHED");
		return flat;
	}

	
	public static Icon getSmallIcon() {
		// Each call loads the small image again and wraps it in a new icon.
		return new ImageIcon( NUtils.createImage(ResRoot.class, "task-potview-small.gif"));
	}
}
