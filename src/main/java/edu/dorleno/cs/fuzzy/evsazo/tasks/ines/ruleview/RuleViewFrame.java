/*
 * Builds a Swing window from a form layout resource and links its controls to a JRuleView, which
 * draws the rules. The table must be loaded before the rules, because rule parsing looks up
 * attribute names in the schema of the relation that the view holds. Loading a table reads one
 * space-separated file into a FlatRelation and hands it to the view. Loading rules turns each rule
 * line into a Rule, adds it to the view, and then asks the view to compute its cut sets.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.ruleview;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;

import de.evbedex.table.common.Attribute;
import de.evbedex.table.common.intf.IAttributeValue;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.flat.FlatRelation;
import de.evbedex.table.flat.FlatTuple;
import de.evbedex.table.flat.PreTuple;
import de.evbedex.table.io.CsvDomainsReader;
import de.evbedex.table.io.CsvTableReader;
import de.evbedex.table.io.ImporterException;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.ruleview.resources.ResRoot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Frame for loading a table and rules and showing them in a {@link JRuleView}
 * 
 */
public class RuleViewFrame extends JFrame
{
	// logging
	private static final Logger		s_log				= Logger.getLogger("im.tasks.ines.ruleview");


	// data members
	private FormPanel m_pnlMain = null;
	private JTextField m_txtTableFile = null;
	private JTextField m_txtRulesFile = null;
	private JRuleView m_rules = null;
	
	private JLabel m_lblScaleX, m_lblScaleY, m_lblScaleZ, m_lblMinCuts;
	private JSlider m_sliScaleX, m_sliScaleY, m_sliScaleZ, m_sliMinCuts;
	
	private JTextArea m_txtInfo;

	// default constructor
	public RuleViewFrame()
	{
		// create JFormBuilder panel
		try
		{
			// On a FormException the error is logged and the constructor returns at once, so no
			// controls are wired and the frame gets no content.
			m_pnlMain = new FormPanel(ResRoot.class.getResourceAsStream("dialog-ruleview.xml"));
		} catch (FormException e)
		{
			s_log.error(e);
			return;
		}
		
		// connect GUI elements of list panel
		m_txtTableFile = m_pnlMain.getTextField("txtTableFile");
		m_txtRulesFile = m_pnlMain.getTextField("txtRulesFile");
		
		m_pnlMain.getButton("btnLoadTable").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLoadTable_actionPerformed(e);
			}});
		
		m_pnlMain.getButton("btnLoadRules").addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLoadRules_actionPerformed(e);
			}});
	
		m_txtInfo = (JTextArea) m_pnlMain.getComponentByName("txtInfo");
		
		m_lblScaleX = m_pnlMain.getLabel("lblScaleX");
		m_lblScaleY = m_pnlMain.getLabel("lblScaleY");
		m_lblScaleZ = m_pnlMain.getLabel("lblScaleZ");
		m_lblMinCuts = m_pnlMain.getLabel("lblMinCuts");
		
		m_sliScaleX = (JSlider) m_pnlMain.getComponentByName("sliScaleX");
		m_sliScaleY = (JSlider) m_pnlMain.getComponentByName("sliScaleY");
		m_sliScaleZ = (JSlider) m_pnlMain.getComponentByName("sliScaleZ");
		m_sliMinCuts = (JSlider) m_pnlMain.getComponentByName("sliMinCuts");
		
		m_sliMinCuts.setMaximum(5000);
		
		// These listeners use m_rules, which is only assigned further down. They are safe because
		// slider events can only fire after the constructor has finished.
		m_sliScaleX.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				m_rules.setScaleX(m_sliScaleX.getValue()*m_sliScaleX.getValue());
			}
		});
		
		m_sliScaleY.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// Integer arithmetic squares the value and then divides by 100. For example, 15
				// gives 225/100 = 2, and any value below 10 gives 0.
				m_rules.setScaleY(m_sliScaleY.getValue()*m_sliScaleY.getValue()/100);
			}
		});
		
		m_sliScaleZ.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				// The value is squared and scaled by 1000, so 3 gives 9000.
				m_rules.setScaleZ(m_sliScaleZ.getValue()*m_sliScaleZ.getValue()*1000);
			}
		});
		
		m_sliMinCuts.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				m_rules.setMinCuts(m_sliMinCuts.getValue());
				m_lblMinCuts.setText(Integer.toString(m_sliMinCuts.getValue()));
			}
		});
		
		// connect rules panel
		m_pnlMain.getFormAccessor().replaceBean("lblPlaceholder", m_rules = new JRuleView());
		m_rules.setInfoComponent(m_txtInfo);
		
		// add main panel to dialog
		this.getContentPane().add( m_pnlMain );
		this.setSize(1100,800);
		
		// default file locations
		m_txtTableFile.setText("D:\\dev\\projects\\InfoMiner2\\data\\sample\\KG-ap-flat.tab");
		m_txtRulesFile.setText("D:\\dev\\projects\\InfoMiner2\\data\\sample\\code_rules.rul");
	}
	
	
	protected void btnLoadTable_actionPerformed(ActionEvent e)
	{
		try
		{
			// Every exception is only logged, and no dialog is shown. The file is parsed with a
			// single space as separator.
			FlatRelation relation = loadFlattedRelation(new File(m_txtTableFile.getText()), ' ');
			m_rules.setFlatRelation(relation);			
		} catch (Exception ex)
		{
			s_log.error(ex);
		}
	}
	
	protected void btnLoadRules_actionPerformed(ActionEvent e){
		// read rules from file and add them to the view
		BufferedReader in;
		// A missing rules file is printed to the console, and the method returns before reading
		// anything.
		try { in = new BufferedReader(new FileReader(new File(m_txtRulesFile.getText())));}
		catch (FileNotFoundException ex){ System.out.println(ex); return;}
		
		try {
			String currentLine = null;
			while ((currentLine = in.readLine()) != null){
				// A rule line looks like "x=1 <- y=2 z=3 (...)". Here cons becomes "x=1" and ante
				// becomes "y=2 z=3". Lines without "<-" or "(" are skipped.
				int sep = currentLine.indexOf("<-");
				// skip blank lines and lines that are no rules
				if (sep < 0 || currentLine.indexOf("(") < 0) continue;
				// retrieve consequence
				String cons = currentLine.substring(0, sep).trim();
				
				System.out.println("[" + cons + "]");
				
				// retrieve antecedence, the part between "<-" and "("
				String ante = currentLine.substring(sep+2, currentLine.indexOf("(")).trim();
				
				System.out.println("[" + ante + "]");
				
				Vector<IAttributeValue> vectAnte = new Vector<IAttributeValue>();
				
				IRelationSchema ts = m_rules.getFlatRelation().schema();
				
				System.out.println(ts);
				
				// only rules with a non-empty antecedence are stored
				if(ante.length() > 0)
				{
					String[] antes = ante.split(" ");	
					for(int i=0; i<antes.length; i++)
					{
						// Each token's attribute name is the text before "=", but the whole token,
						// such as "y=2", is passed to value().
						vectAnte.add(ts.attribute(antes[i].split("=")[0]).value(antes[i]));
					}
					
					// store consequence
					IAttributeValue vCon = ts.attribute(cons.split("=")[0]).value(cons);
					
					// create new rule
					Rule r = new Rule(vectAnte, vCon);
					// Rules whose antecedence is empty are dropped, even though their consequence
					// was parsed.
					m_rules.addRule(r);
				}				
			}
			// Cut sets are computed once, after all lines are read. If any exception is thrown,
			// this step is skipped and the error is shown in a dialog.
			m_rules.calcCutsets();
		}
		catch (Exception ex){
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.toString(), "Load rules", JOptionPane.ERROR_MESSAGE);
		}
		finally {
			// The reader is closed on every path once it has been opened.
			try { in.close(); } catch (IOException ex) { s_log.error(ex); }
		}
	}
	
	/**
	 * creates a {@link FlatRelation} from a file containing tupels
	 * @param datread	the dat file
	 * @param sep		the separator used for splitting
	 * @return
	 */
	public static FlatRelation loadFlattedRelation(File datread, char sep)
	{
		// build schema from the domains in the file
		CsvDomainsReader dr = null;
		try
		{
			// The same file supplies both the attribute domains and the tuples. If either reader
			// fails, the method returns null.
			dr = new CsvDomainsReader(datread, sep);
		} catch (Exception e)
		{
			System.out.println("ERROR: could not access dom file, message: " + e.getMessage());
			return null;
		} 
		IRelationSchema rs = dr.getRelationSchema();  


		// create new relation to be filled
		FlatRelation nr = new FlatRelation("original", rs); //$NON-NLS-1$

		// create reader for tupel file
		CsvTableReader tr = null;
		try
		{
			tr = new CsvTableReader(datread, sep, rs);
		} catch (Exception e)
		{
			System.out.println("ERROR: could not access tab file, message: " + e.getMessage());
			return null;
		}

		// read tupels from file
		PreTuple pt = null;       
		while (true)
		{
			try
			{
				pt = tr.nextTuple();
			} catch (ImporterException e)
			{
				// An importer error partway through the file discards every tuple read so far, and
				// the method returns null.
				return null;
			}

			// check whether tuple exists
			if (pt == null){
				break;
			}

			// create new tuple and set values
			// as specified in the Pre-Tuple
			FlatTuple vt = new FlatTuple(pt, rs);

			// A tuple with any missing value is not added to the relation.
			if(vt.hasMissingValues() == false){
				// add tuple to relation
				nr.add(vt);
			}
		}

		// The "?" value is removed from each attribute's domain. This assumes every attribute in
		// the schema is an Attribute.
		for(int a=0; a<rs.attributes().size(); a++)
		{
			((Attribute)rs.attribute(a)).removeValue("?");
		}

		// The relation is sealed only after all tuples have been added.
		nr.seal();

		System.out.println(nr.schema());

		// output loaded table
		nr.print(true,10);

		System.out.println("FINISHED");

		return nr;
	}



	public static void main(String[] args)throws Exception
	{
		// A basic console log configuration is set up before the frame is built. Closing the frame
		// ends the program.
		BasicConfigurator.configure();
		
		RuleViewFrame f = new RuleViewFrame();		
		f.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
