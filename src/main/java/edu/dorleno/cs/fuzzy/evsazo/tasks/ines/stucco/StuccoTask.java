/*
 * Workflow task that runs the STUCCO independence analysis on the table at its input slot and
 * opens a window listing the result for each attribute. run takes the table description from the
 * InTable slot, loads the table from the current session's data manager and converts it to a
 * FlatRelation. That relation is cached together with its parent table id, so repeated runs on the
 * same parent skip the conversion. The last attribute of the schema is taken as the class, the
 * InAlpha slot gives the significance level, and every run opens its own new frame.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.stucco;

import de.evbedex.table.flat.FlatRelation;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.PotentialViewerTask;
import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.resources.ResRoot;

import evsazo.core.SessionManager;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.core.tasks.slots.ConnectionSlot;
import evsazo.core.tasks.slots.DoubleSlot;
import evsazo.data.FileFlavor;
import evsazo.utils.I18n;
import evsazo.utils.TableInfo;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import nu.xom.Element;

import org.apache.log4j.Logger;

public class StuccoTask extends AbstractTask {
    private static final Logger s_log = Logger.getLogger("im.tasks.ines");
   
    private static final I18n s_i18n = new I18n(ResRoot.class);
    
    /**
     * Parent table id of the last converted table; together with m_relation it forms a one-entry
     * cache.
     */
    private String m_strOldTableName = null;
    
    private FlatRelation m_relation = null;
    
    // input slots
    /**
     * slot for STUCCO
     */
    private ConnectionSlot m_slotInTable = null;
    
    /**
     * slot alpha
     */
    private DoubleSlot m_slotInAlpha = null;

   /**
    * Construct a task.
    */
   public StuccoTask(TaskManager taskManager) {   
      super(taskManager);
      registerSlots();
   }

   /**
    * Reconstruct a task from its XML representation.
    *
    * @param elemPersistent The XML representation.
    */
   public StuccoTask(TaskManager taskManager, Element elemPersistent) {
      super(taskManager, elemPersistent, s_log);
      registerSlots();
      // Slots are registered first so that the values stored in the XML have slots to be restored
      // into.
      initSlotsFromXml(elemPersistent, s_log);
   }

   protected void registerSlots() {
      //register input slots.
      registerInputSlot(m_slotInTable = new ConnectionSlot(this, "InTable", 
            s_i18n, TableInfo.class ));
      
      // Alpha defaults to 0.05 and is limited to the range 0 to 1.
      registerInputSlot(m_slotInAlpha = new DoubleSlot(
            this, 
            "InAlpha", 
            s_i18n,
            "0.05", 
            0.0, 1.0, 
            s_log));

   }

    public void run() {
        try {
            helperBeginRun(s_log);
        } catch (Exception e) {
            // When starting the run fails, the method returns without any further message.
            return;
        }        

        Object objData = null;
        
        final TableInfo tableInfo = (TableInfo) m_slotInTable.getValueForced(s_log);
        if (null == tableInfo) {
            helperError("could not get value from input slot: " + m_slotInTable.getName(), s_log);
            return;
        }
        
        // get data from flavored parent table - don't care for flavor mismatch
        final FileFlavor theFlavoredTable = (FileFlavor) SessionManager.getInstance().getCurrentSession()
                .getDataManager().getTable(tableInfo.getId(), FileFlavor.class, s_log);
        if (null == theFlavoredTable) {
            helperError("could not get tuples from input slot: " + m_slotInTable.getName(), s_log);
            return;
        }
            
        // convert only if the parent table has changed
        if (m_strOldTableName == null
                || !theFlavoredTable.getParentTableId().equals(m_strOldTableName)) {
            // The converter splits fields on ';'. A null result ends the run and leaves both cache
            // fields unchanged.
            m_relation = PotentialViewerTask.convertRelation(theFlavoredTable,';');
            if(m_relation==null) {
                this.helperError("could not convert relation", s_log);
                return;
            }
            m_strOldTableName = theFlavoredTable.getParentTableId();
        }
        
        // Klasse ist hier das letzte Merkmal
        Stucco stucco = new Stucco(m_relation, m_relation.schema().attribute(
                m_relation.schema().attributes().size()-1).name(), (Double)m_slotInAlpha.getValue(s_log));
        
        // The results are complete before the JTable is created, since the model signals no later
        // changes.
        stucco.runAnalysis();
        
        final JFrame frameRelevance = new JFrame("Relevance");
        frameRelevance.setSize(400, 800);
        
        final JTable tableRelevance = new JTable(stucco);

        tableRelevance.getTableHeader().setVisible(true);
        // Row sorting lets the user order attributes by chi-square; the column classes reported by
        // Stucco decide how values compare.
        tableRelevance.setAutoCreateRowSorter(true);
        
        final JScrollPane scrollPane = new JScrollPane(tableRelevance);
        frameRelevance.getContentPane().add(scrollPane);

        // Each run opens a separate frame; nothing here keeps or closes earlier ones.
        frameRelevance.setVisible(true);
        frameRelevance.toFront();
        
        helperFinishRun(s_log);
      
    }    

}
