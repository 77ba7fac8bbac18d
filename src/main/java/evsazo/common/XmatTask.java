package evsazo.common;

import de.evbedex.NUtils;

import evsazo.common.res.ResRoot;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.NativeExecutionException;
import evsazo.core.tasks.OSDependentStuff;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.core.tasks.slots.ConnectionSlot;
import evsazo.core.tasks.slots.OutputSlot;
import evsazo.core.tasks.slots.StringSlot;
import evsazo.remote.SFile;
import evsazo.utils.I18n;

import java.io.File;
import java.rmi.Remote;
import java.util.Vector;

import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * Runs the external <code>xmat</code> program on a tab file and outputs the
 * generated mat file.
 */
public class XmatTask extends AbstractTask implements Remote
{
  /** Default class logger. */
  final static private Logger s_log = Logger.getLogger("im.tasks.common");

  /** Class enables to lookup default i18n properties. */
  final static private I18n s_i18n = new I18n(ResRoot.class);

  // ======================================================================
  // Class data.

  /** tab file input slot. */
  private ConnectionSlot m_slotInTabFile = null;
  
  /** header file input slot. */
  private ConnectionSlot m_slotInHdrFile = null;
  
  /** parameters input slot. */
  private StringSlot m_slotInParams = null;

  // output slots.
  
  /** slot contains connection to the generated mat file. */
  private OutputSlot m_slotOutMatFile = null;
  
  // ---------------------------------------------------------------------
  // Constructors
  // ---------------------------------------------------------------------

  /**
   * Constructor which takes the task manager this task should belong to.
   * 
   * @param tmanTaskManager
   *            this task's task manager.
   */
  public XmatTask(TaskManager tmanTaskManager)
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
  public XmatTask(TaskManager tmanTaskManager, Element elmTask)
  {
    super(tmanTaskManager, elmTask, s_log);

    registerSlots();

    // Must follow registerSlots. Only the params slot is restored from XML, since tab and hdr are
    // connection slots.
    initSlotsFromXml(elmTask, s_log);
  }

  /**
   * For description, please refer to the overridden method.
   */
  protected void registerSlots()
  {
    // Create and add input slots.
    m_slotInTabFile = new ConnectionSlot(this, "tab", s_i18n, SFile.class);
    registerInputSlot(m_slotInTabFile);
    
    m_slotInHdrFile = new ConnectionSlot(this, "hdr", s_i18n, SFile.class);
    registerInputSlot(m_slotInHdrFile);
    
    // Parameters default to the empty string.
    m_slotInParams = new StringSlot(this, "params", s_i18n, "", s_log);
    registerInputSlot(m_slotInParams);
    
    // Create and add output slots.
    m_slotOutMatFile = new OutputSlot(this, "mat", s_i18n, SFile.class);
    registerOutputSlot(m_slotOutMatFile);
  }

  /**
   * Runs this task. Transfers all the needed parameters to the xmat
   * command line interface.
   */
  public void run()
  {
    try
    {
      // On a locked task this throws before reset, so outputs and state stay as they were.
      helperBeginRun(s_log);
    }
    catch (Exception e)
    {
      // Exception is already handled in this code!
      return;
    }

    SFile sfleTabFile = (SFile) m_slotInTabFile.getValueForced(s_log);
    File fleTabFile = (sfleTabFile == null) ? null : sfleTabFile.toFile();
    
    // The tab file is required. The header file is optional and is only added to the command when
    // it is connected.
    if (fleTabFile == null)
    {
      helperError(
          "Tab file must not be null!", s_log);
      return;
    }
 
    // create the temporary mat file.
    File fleMatFile = null;
    try
    {
      // The mat file is named before xmat runs so its absolute path can be passed as the last
      // argument.
      fleMatFile = NUtils.genTempFile(fleTabFile.getName(), "mat");
    }
    catch (Exception e)
    {
      helperError(
          "error during mat file generation: " + e.getMessage(), s_log);
      return;
    }
    
    // generate parameter-list for the xmat call.
    Vector vcmdArray = new Vector<String>();
    
    // Argument order is fixed: xmat, params, optional "-h" with the header path, tab path, mat
    // path. Example: xmat, -v, -h, /d/a.hdr, /d/a.tab, then the temp mat path.
    vcmdArray.add("xmat");
    // The whole params string is added as one element and is not split on spaces. It is added even
    // when empty.
    vcmdArray.add((String)m_slotInParams.getValue(s_log));
    SFile sfleHdrFile = (SFile) m_slotInHdrFile.getValueForced(s_log);
    File fleHdrFile = (sfleHdrFile == null) ? null : sfleHdrFile.toFile();
    if(fleHdrFile != null)
    {
      vcmdArray.add("-h");
      vcmdArray.add(fleHdrFile.getAbsolutePath());
    }
    vcmdArray.add(fleTabFile.getAbsolutePath());
    vcmdArray.add(fleMatFile.getAbsolutePath());

    // execute the command array.
    try
    {
      // Blocks until xmat exits. On failure the task goes to ERROR and the mat output stays null,
      // because helperBeginRun reset it.
      OSDependentStuff.execCommandAndWait(
        vcmdArray, s_log, this);
    }
    catch (NativeExecutionException e)
    {
      helperError(
          "could not induce classifier: "
              + e.getMessage(), s_log);
      return;
    }

    // push output into the slot!
    m_slotOutMatFile.setValue(
        new SFile(fleMatFile));

    // The output slot is filled only after xmat succeeded, and then the state becomes
    // OUTPUTS_READY.
    helperFinishRun(s_log);
  }
}
