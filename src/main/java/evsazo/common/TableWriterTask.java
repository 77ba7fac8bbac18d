package evsazo.common;

import de.evbedex.NUtils;

import evsazo.common.res.ResRoot;
import evsazo.core.SessionManager;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.core.tasks.slots.ConnectionSlot;
import evsazo.core.tasks.slots.FileSlot;
import evsazo.data.FileFlavor;
import evsazo.remote.SFile;
import evsazo.utils.I18n;
import evsazo.utils.TableInfo;

import java.rmi.Remote;

import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * Writes the file of a table-flavor out into a file.
 */
public class TableWriterTask extends AbstractTask implements Remote
{
  /** Default class logger. */
  final static private Logger s_log = Logger.getLogger("im.tasks.common");

  /** Class enables to lookup default i18n properties. */
  final static private I18n s_i18n = new I18n(ResRoot.class);

  // ======================================================================
  // Class data.

  /** target file property. */
  private FileSlot m_slotFile = null;

  /** input data set property. */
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
  public TableWriterTask(TaskManager tmanTaskManager)
  {
    super(tmanTaskManager);

    registerSlots();
    
    m_image = NUtils.createImage(ResRoot.class, "table.gif");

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
  public TableWriterTask(TaskManager tmanTaskManager, Element elmTask)
  {
    super(tmanTaskManager, elmTask, s_log);

    registerSlots();

    // Slots are registered first, so they exist when the descriptor's values are read into them;
    // the icon is set afterwards in both constructors.
    initSlotsFromXml(elmTask, s_log);

    m_image = NUtils.createImage(ResRoot.class, "table.gif");
  }

  /**
   * For description, please refer to the overridden method.
   */
  protected void registerSlots()
  {
    s_log.trace("()");

    // Create and add target file slot.
    m_slotFile = new FileSlot(this, "File", s_i18n, "..\\data\\out.tab", false, s_log);
    registerInputSlot(m_slotFile);
    
    // Create and add input slots.
    m_slotInTable = new ConnectionSlot(this, "InTable", s_i18n, TableInfo.class);
    registerInputSlot(m_slotInTable);
  }

  /**
   * Writes a copy of the input file to the output parameter file.
   */
  public void run()
  {
    s_log.trace("");

    try
    {
      helperBeginRun(s_log);
    }
    catch (Exception e)
    {
      // Exception is already handled in this code!
      return;
    }

    Object flvIn = null;
    
    flvIn = m_slotInTable.getValueForced(s_log);
    if (null == flvIn)
    {
      helperError(
          "could not get value from input slot: " +
              m_slotInTable.getName(), s_log);
      return;
    }
 
    // The same table id is requested as a FileFlavor, so the task works on the table's file rather
    // than its tuples.
    FileFlavor fle = (FileFlavor) SessionManager.getInstance()
      .getCurrentSession().getDataManager()
        .getTable(((TableInfo) flvIn).getId(),
            FileFlavor.class, s_log);
    
    if (fle == null)
    {
      helperError(
          "could not get value from input slot: " +
              m_slotInTable.getName(), s_log);
      return;
    }
 
   
    try
    {
      // copy input-file to output-file.
      SFile flvOut = (SFile)m_slotFile.getValue(s_log);
      // The table's backing file is copied as it is; no rows are read or converted here.
      NUtils.copyFile(fle.getTableFile(), flvOut.toFile());
    }
    catch (Exception e)
    {
      // Any failure while reading the target slot or copying, including a target that is not an
      // SFile, lands here; the exception is not passed on, only this generic message.
      helperError(
          "could not copy file", s_log);
      return;
    }

    // Reached only after a successful copy; every error path above returns after helperError
    // without finishing the run.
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
