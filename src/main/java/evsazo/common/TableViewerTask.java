package evsazo.common;

import evsazo.common.res.ResRoot;
import evsazo.core.SessionManager;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.core.tasks.slots.ConnectionSlot;
import evsazo.data.TuplesFlavor;
import evsazo.utils.I18n;
import evsazo.utils.TableInfo;

import java.rmi.Remote;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * Opens a Swing window showing a table.
 */
public class TableViewerTask extends AbstractTask implements Remote
{
  /** Default class logger. */
  final static private Logger s_log = Logger.getLogger("im.tasks.common");

  /** Class enables to lookup default i18n properties. */
  final static private I18n s_i18n = new I18n(ResRoot.class);

  // ======================================================================
  // Class data.

  /** table-to-view slot. */
  private ConnectionSlot m_slotInTable = null;

  // ---------------------------------------------------------------------
  // Constructors
  // ---------------------------------------------------------------------

  /**
   * Constructor which takes the task manager this task should belong to.
   * 
   * @param tmanTaskManager
   *            this task's task manager.
   */
  public TableViewerTask(TaskManager tmanTaskManager)
  {
    super(tmanTaskManager);

    registerSlots();
  }

  /**
   * Constructor which takes the task manager this task should belong to and
   * an XML element that describes this task.
   * 
   * @param tmanTaskManager
   *            this task's task manager.
   * @param elmTask
   *            the XML task descriptor.
   */
  public TableViewerTask(TaskManager tmanTaskManager, Element elmTask)
  {
    super(tmanTaskManager, elmTask, s_log);

    registerSlots();

    // Slots are registered first, so they exist when the descriptor's values are read into them.
    initSlotsFromXml(elmTask, s_log);
  }

  /**
   * For description, please refer to the overridden method.
   */
  protected void registerSlots()
  {
    // Only TableInfo values fit this slot, which is what the cast in run relies on.
    m_slotInTable = new ConnectionSlot(this, "InTable", s_i18n, TableInfo.class);

    registerInputSlot(m_slotInTable);
  }

  /**
   * Shows the input table in a new window.
   */
  public void run()
  {
    s_log.trace("()");

    try
    {
      helperBeginRun(s_log);
    }
    catch (Exception e)
    {
      // Exception is already handled in this code!
      return;
    }

    Object tblInTable = null;

    // get table info from slot and load input table.
    tblInTable = m_slotInTable
        .getValueForced(s_log);

    if (null == tblInTable)
    {
      helperError(
          "could not get value from input slot: " +
              m_slotInTable.getName(), s_log);
      return;
    }

    // The slot holds only a TableInfo; the rows themselves are fetched by its id from the current
    // session's data manager, in TuplesFlavor form.
    TuplesFlavor tbl = (TuplesFlavor) SessionManager.getInstance()
        .getCurrentSession().getDataManager()
        .getTable(((TableInfo) tblInTable).getId(),
            TuplesFlavor.class, s_log);

    // Null here means the data manager could not supply that id as a TuplesFlavor; it is reported
    // with the same message as an empty slot.
    if (tbl == null)
    {
      helperError(
          "could not get value from input slot: " +
              m_slotInTable.getName(), s_log);
      return;
    }

    // open a new table viewer window
    JFrame fgui = new JFrame("TableViewer");
    JTable jtbl = new JTable(tbl.getTuples());
    JScrollPane jspane = new JScrollPane(jtbl);
    fgui.getContentPane().add(jspane);
    fgui.setSize(800, 600);
    // Run finishes right after showing the window and does not wait for the user to close it.
    fgui.setVisible(true);

    helperFinishRun(s_log);
  }

  /**
   * For description, please refer to the overridden method.
   */
  public boolean abort()
  {
    // We cannot abort synchronous actions.
    return false;
  }
}
