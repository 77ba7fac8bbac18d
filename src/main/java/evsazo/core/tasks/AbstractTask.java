package evsazo.core.tasks;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import de.evbedex.NUtils;
import de.evbedex.gui.GuiUtils;

import evsazo.core.IMinerModel;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.core.tasks.painters.TaskNodePainter;
import evsazo.core.tasks.slots.ConnectionSlot;
import evsazo.core.tasks.slots.DataExchangeException;
import evsazo.core.tasks.slots.InputSlot;
import evsazo.core.tasks.slots.InvalidExpressionException;
import evsazo.core.tasks.slots.OutputSlot;
import evsazo.core.tasks.slots.gui.ISlotGui;
import evsazo.gui.res.Icons;
import evsazo.remote.IRemoteRunnable;
import evsazo.remote.IScheduler;

import java.awt.Component;
import java.awt.Image;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.log4j.Logger;

/**
 * AbstractTask, base class for all infominem tasks
 */

public abstract class AbstractTask implements Runnable
{
  // for serialization
  private static final long serialVersionUID = 1001;

  /** Possible states of this task */
  public enum TaskState
  {
    /**
     * RUNNING lasts from helperBeginRun until helperFinishRun or helperError. NO_OUTPUTS is the
     * state after construction and after reset.
     */
    RUNNING, OUTPUTS_READY, NO_OUTPUTS, ERROR
  }

  // current state
  private TaskState  m_state     = TaskState.NO_OUTPUTS;

  private int        m_nProgress = 0;

  private boolean    m_bLocked   = false;

  // owning model, notified of state and progress changes
  protected IMinerModel m_mgrOwner           = null;
  // name of this task
  protected String      m_strName            = null;
  // error occured?
  protected Exception   m_exLastError        = null;

  // panel holding the slot guis, created lazily
  protected JComponent  m_pnlSlotControls    = null;
  protected Image       m_image              = Icons.IMAGE_DEFAULT_TASK;
  protected AbstractTask          m_taskParent         = null;
  protected Process     m_process            = null;
  protected String      m_strHostName        = "";

  // slots
  private Vector<InputSlot>  m_vecInputSlots  = new Vector<InputSlot>();
  private Vector<OutputSlot> m_vecOutputSlots = new Vector<OutputSlot>();

  /**
   * Ctor.
   * 
   * Assigns an unique name of the form type_id.
   * 
   * @param mgrOwner
   */
  public AbstractTask(TaskManager mgrOwner)
  {
    m_mgrOwner = mgrOwner;
    boolean bUnique;
    // Draws ids until no existing task name carries the same number after its first underscore.
    // "DomTask_12" blocks 12. "My_Task_5" has the suffix "Task_5", which does not parse and blocks
    // nothing. Names without an underscore, or ending in one, are ignored.
    int nId = -1;
    Vector v = mgrOwner.getTasks();

    // get unique id
    do
    {
      bUnique = true;
      nId = GuiUtils.nextId();
      for (Iterator iter = v.iterator(); iter.hasNext();)
      {
        AbstractTask task = (AbstractTask) iter.next();
        String strName = task.getName();
        int nUnderscore = strName.indexOf("_");
        if (nUnderscore != -1 && nUnderscore != strName.length() - 1)
        {
          String strId = task.getName().substring(nUnderscore + 1,
              strName.length());
          try
          {
            if (Integer.parseInt(strId) == nId)
            {
              bUnique = false;
              break;
            }
          }
          catch (NumberFormatException ex)
          {
            /* int conversion didn't work. Don't care. */
          }
        }
      }
    } while (bUnique == false);

    // getType is a virtual call made from the constructor, so a subclass override runs before that
    // subclass's own fields are set.
    m_strName = getType() + "_" + String.valueOf(nId);
  }

  public AbstractTask(TaskManager mgrOwner, Element xml, Logger log)
  {
    log.trace("..." + ", ...");
    m_mgrOwner = mgrOwner;
    // The name is taken as given and is not checked for uniqueness. A missing host attribute
    // becomes "", which isLocal treats as local.
    m_strName = xml.getAttributeValue("name");
    m_strHostName = xml.getAttributeValue("host");
    if (m_strHostName == null)
      m_strHostName = "";
  }

  /**
   * Reinitializes the slots from Xml. Call this <b>after</b> slots has been
   * registered.
   * 
   * @param xml
   * @param log
   */
  protected void initSlotsFromXml(Element xml, Logger log)
  {
    // Slots must be registered first. Connection slots are skipped here, and an unknown slot name
    // only logs a warning.
    Elements es = xml.getChildElements("islot");
    int i = es.size();

    while (--i >= 0)
    {
      Element e = es.get(i);
      InputSlot islot = getInputSlot(e.getAttributeValue("name"));
      if (null == islot)
      {
        log.warn("no slot for element " + e.getAttributeValue("name") + " (yet)");
        continue;
      }
      if (!(islot instanceof ConnectionSlot))
        islot.initFromXml(e, log);
    }
  }

  /**
   * register all slots. called by the subclass constructors.
   * 
   */
  protected abstract void registerSlots();

  public Class getPainterClass()
  {
    return TaskNodePainter.class;
  }

  /** unique name of the task */
  public String getName()
  {
    return m_strName;
  }

  /**
   * returns the type of the task, i.e. the name of the task's class without
   * package info. e.g. DomTask, Xslt1Task etc.. Subclasses may return their
   * very own type.
   */
  public String getType()
  {
    // Class.toString gives "class pkg.Name", so the last dot-separated part is the simple name.
    // For example, "class evsazo.common.XmatTask" yields "XmatTask".
    Vector vecBuff = NUtils.explode(this.getClass().toString(), '.');
    return (String) vecBuff.lastElement();
  }

  /** set current state, also set errors NULL if not errornous state. */
  protected void setState(TaskState state)
  {
    // The owner is notified on every call, even when the state does not change. Any state other
    // than ERROR clears the last error.
    m_state = state;
    if (m_state != TaskState.ERROR)
    {
      setError(null);
    }
    m_mgrOwner.issueStateChanged(getName());
  }

  protected void setProgress(int nProgress)
  {
    m_nProgress = nProgress;
    m_mgrOwner.issueProgressChanged(getName(), nProgress);
  }

  public int getProgress()
  {
    return m_nProgress;
  }

  public void setError(Exception ex)
  {
    m_exLastError = ex;
  }

  public Exception getError()
  {
    return m_exLastError;
  }

  /** get current state */
  public final TaskState getState()
  {
    return m_state;
  }

  protected void registerInputSlot(InputSlot p)
  {
    m_vecInputSlots.add(p);
  }

  protected void registerOutputSlot(OutputSlot p)
  {
    m_vecOutputSlots.add(p);
  }

  public final TaskManager getTaskManager()
  {
    return (TaskManager) m_mgrOwner;
  }

  /**
   * Returns output slot with specified name if exists.
   * 
   * @param strName
   *          name of the slot
   * @return OutputSlot
   */
  public OutputSlot getOutputSlot(String strName)
  {
    // Linear search by name, first match wins. Returns null when no slot has that name.
    for (OutputSlot slot : m_vecOutputSlots)
    {
      if (slot.getName().equals(strName))
        return slot;
    }
    return null;
  }

  public Map<String, OutputSlot> getOutputSlots()
  {
    // If two slots share a name, the one registered later wins in the map.
    HashMap<String, OutputSlot> map = new HashMap<String, OutputSlot>();
    for (OutputSlot slot : m_vecOutputSlots)
    {
      map.put(slot.getName(), slot);
    }
    return map;
  }

  public InputSlot getInputSlot(String strName)
  {
    for (InputSlot slot : m_vecInputSlots)
    {
      if (slot.getName().equals(strName))
        return slot;
    }
    return null;
  }

  public Map<String, InputSlot> getInputSlots()
  {
    HashMap<String, InputSlot> map = new HashMap<String, InputSlot>();
    for (InputSlot slot : m_vecInputSlots)
    {
      map.put(slot.getName(), slot);
    }
    return map;
  }

  public Map<String, ConnectionSlot> getInputConnectionSlots()
  {
    HashMap<String, ConnectionSlot> map = new HashMap<String, ConnectionSlot>();
    for (InputSlot slot : m_vecInputSlots)
    {
      if (slot instanceof ConnectionSlot)
        map.put(slot.getName(), (ConnectionSlot) slot);
    }
    return map;
  }

  /**
   * Returns input connection slot with specified name if exists and it is
   * connection.
   * 
   * @param strName
   *          name of the slot
   * @return ConnectionSlot
   */
  public ConnectionSlot getInputConnectionSlot(String strName)
  {
    for (InputSlot slot : m_vecInputSlots)
    {
      if ((slot instanceof ConnectionSlot) && (slot.getName().equals(strName)))
        return (ConnectionSlot) slot;
    }
    return null;
  }

  /**
   * Returns a Vector of AbstractTask objects representing predecessors of this
   * task
   * 
   * @return
   */
  public Vector<AbstractTask> getPredecessors()
  {
    Vector<AbstractTask> vecPredecessors = new Vector<AbstractTask>();
    // Adds one entry per connection slot, so a task feeding two slots appears twice.
    for (InputSlot slot : m_vecInputSlots)
    {
      if (slot instanceof ConnectionSlot)
      {
        vecPredecessors.add(((ConnectionSlot) slot).getSourceTask());
      }
    }
    return vecPredecessors;
  }

  /**
   * Attempts to dump the instance data in human readable form.
   * 
   * @param sb
   *          new dump is appended to the end of this buffer
   */
  public void dump(StringBuffer sb)
  {
    sb.append(getType() + " " + m_strName + "\n");
    sb.append("{\n");
    sb.append("   state = " + m_state + ";\n");
    sb.append("   host  = " + m_strHostName + ";\n");
    for (InputSlot slot : m_vecInputSlots)
    {
      sb.append("   islot " + slot.getName() + " = {" + slot.getExpression()
        + "};\n");
    }
    for (OutputSlot slot : m_vecOutputSlots)
    {
      String strValue = "null";
      try
      {
        // A null output value throws on toString, which leaves the text "null".
        strValue = slot.getValue().toString();
      }
      catch (NullPointerException ex)
      {
      }
      catch (Exception ex)
      {
        strValue = "Exception: " + ex.getMessage();
      }
      sb.append("   oslot " + slot.getName() + " = {" + strValue + "};\n");
    }
    sb.append("}\n\n");
  }

  /**
   * Retrieve the gui's of the slot as one component, ready to be displayed.
   * The slot's gui panel will be created on the first call to this method.
   * On every call, the slot values are transferred to the gui's.
   * 
   * @param log
   * @return
   */
  public Component getSlotControls(Logger log)
  {
    // Built only once, so slots registered after the first call never appear in the panel.
    if (null == m_pnlSlotControls)
    {
      // lazy creator
      ColumnSpec cSlotGui = new ColumnSpec("fill:350dlu:grow");
      ColumnSpec cTrailing = new ColumnSpec("fill:10dlu:none");
      RowSpec rSlotGui = new RowSpec("fill:max(20dlu;default):none");
      // One default row per slot. Rows are filled from 1 because FormLayout indexes from 1. Slots
      // without a gui are skipped, which leaves trailing rows empty.
      RowSpec rSlotGuis[] = new RowSpec[m_vecInputSlots.size()];

      int i = m_vecInputSlots.size();

      while (--i >= 0)
        rSlotGuis[i] = rSlotGui;

      FormLayout layout = new FormLayout(new ColumnSpec[] { cSlotGui, cTrailing },
        rSlotGuis);
      CellConstraints cc = new CellConstraints();
      PanelBuilder pb = new PanelBuilder(layout);
      i = 1;
      for (InputSlot slot : m_vecInputSlots)
      {
        if (slot.getGui() == null)
          log.fatal("gui is null, slot " + slot.getName());
        else
        {
          layout.setRowSpec(i, slot.getRowSpec());
          pb.add(slot.getGui(), cc.xy(1, i));
          i++;
        }
      }
      m_pnlSlotControls = pb.getPanel();
    }

    // transfer available information from the slots to their gui's
    for (InputSlot slot : m_vecInputSlots)
    {
      try
      {
        // Runs on every call, not only the first, so the gui shows the current slot values.
        // Failures are ignored.
        slot.doDataExchange(true, true, log);
      }
      catch (DataExchangeException ex)
      {
        // NOTE: this simply swallows the exception, and does not report
        // anything.
      }
    }

    // A new scroll pane is made on every call around the same panel. Swing gives a component only
    // one parent, so an earlier pane loses it.
    JScrollPane pane = new JScrollPane(m_pnlSlotControls);
    pane.setBorder(null);
    return pane;
  }

  /**
   * Attempt to set values of all slot controls. Throws if anything related to
   * the slot data entry fails. For failsafety reasons, first transfers the data
   * from controls to slots in a dry run. If validation of any slot's data fails
   * (all slots are checked, not short-circuited), an exception with an
   * appropriate message is raised. If validation succeeds, connections are
   * issued and the values of the other slots are set.
   * 
   * @throws SlotControlsValidationException
   */
  public void setSlotControlsData(Logger log) throws SlotControlsValidationException
  {
    // validate all manually entered data
    Vector<String> vecErrors = new Vector<String>();
    // First pass: every slot is checked without being stopped by earlier failures, and all
    // messages are collected.
    for (InputSlot slot : m_vecInputSlots)
    {
      try
      {
        slot.doDataExchange(false, false, log);
      }
      catch (DataExchangeException ex)
      {
        vecErrors.add(ex.getSlotName() + ": " + ex.getMessage());
      }
    }

    // controls data validation succeeded?
    if (!vecErrors.isEmpty())
    {
      // Thrown before any slot or connection has been changed, so a failed validation leaves the
      // task as it was.
      throw new SlotControlsValidationException(vecErrors);
    }

    for (InputSlot slot : m_vecInputSlots)
    {
      if (slot instanceof ConnectionSlot)
      {
        // Connections are changed through the owner with the gui's expression, not set on the slot
        // directly.
        ConnectionSlot slotCon = (ConnectionSlot) slot;
        // controls validation succeeded, issue change of connection
        m_mgrOwner.issueInsertConnection(
          ((ISlotGui) slotCon.getGui()).getExpression(), getName(), slotCon.getName());
      }
      else
      {
        // controls validation succeeded, now set the value
        try
        {
          slot.doDataExchange(false, true, log);
        }
        catch (DataExchangeException ex)
        {
          log.fatal("data exchange passed in dry run, but failed during solid run: "
            + ex.getMessage());
          ex.printStackTrace();
        }
      }
    }

    // Re-setting the same state is used only for the owner notification it triggers.
    setState(getState()); // notifies the owner, updates gui
  }

  /**
   * Resets the task and clears all output values. Will throw if task is locked.
   *
   * @param log
   * @throws TaskLockedException if task is locked
   */
  public final void reset(Logger log) throws TaskLockedException
  {
    if (log.isTraceEnabled())
      log.trace(getName());
    // The lock is checked before anything is cleared, so a locked task keeps its outputs and
    // state.
    if (m_bLocked)
    {
      log.debug("task is locked, cannot reset.");
      throw new TaskLockedException();
    }
    for (OutputSlot slot : m_vecOutputSlots)
    {
      slot.setValue(null);
    }
    // Also clears any previous error, because NO_OUTPUTS is not ERROR.
    setState(TaskState.NO_OUTPUTS);
  }

  /**
   * Abort attempts. Task's may override this.
   * 
   * @return false if abort is impossible (call is ignored), true if process has
   *         been aborted.
   */
  public boolean abort()
  {
    return false;
  }

  /**
   * Converts this task into xml.
   * 
   * @return Element
   */
  public Element getXml()
  {
    Element ret = new Element("task");
    ret.addAttribute(new Attribute("type", getType()));
    ret.addAttribute(new Attribute("name", getName()));
    // The host attribute is always written, and "" marks a local task. Output slot values are not
    // saved.
    ret.addAttribute(new Attribute("host", getHostName()));

    for (InputSlot slot : m_vecInputSlots)
    {
      ret.appendChild(slot.getXml());
    }

    return ret;
  }

  class Progressor implements Runnable
  {
    private AbstractTask m_task = null;

    public Progressor(AbstractTask task)
    {
      m_task = task;
    }

    public void run()
    {
      if (m_task == null)
        return;
      m_task.setProgress(0);
      // Progress rises by 1 about every 150 ms while RUNNING and has no upper bound. For example,
      // about 15 s gives about 100. The thread ends only when the state leaves RUNNING.
      while (m_task.getState() == TaskState.RUNNING)
      {
        try
        {
          Thread.sleep(150);
        }
        catch (Exception e)
        {
        }
        m_task.setProgress(m_task.getProgress() + 1);
      }
    }
  }

  /**
   * creates a new progressor instance
   *
   */
  public final void startProgressor()
  {
    new Thread(new Progressor(this)).start();
  }

  /**
   * Locks this task's output.
   *
   * @param bLocked
   */
  public void setLocked(boolean bLocked)
  {
    m_bLocked = bLocked;
  }

  /**
   * Returns if this task is locked, i.e. its output is locked.
   *
   * @return boolean
   */
  public boolean isLocked()
  {
    return m_bLocked;
  }

  /**
   * Helper Method. Call as this inside your run routine, if you know the input
   * Slotvalues are available.. Resets this task and calls start progressor.
   * This routine will not set errors.
   *
   * @param log
   * @throws TaskLockedException
   */
  protected void helperBeginRun(Logger log) throws TaskLockedException
  {
    if (isLocked())
      throw new TaskLockedException();
    // The order matters: reset clears outputs, then RUNNING is set before the progressor starts,
    // because its loop would exit at once otherwise.
    reset(log);
    setState(TaskState.RUNNING);
    startProgressor();
  }

  /**
   * Helper method. will set the errors.
   *
   * @param strMessage
   * @param log
   */
  protected void helperError(String strMessage, Logger log)
  {
    helperError(new Exception(strMessage), log);
  }

  /**
   * Helper Method. Will set the errors.
   *
   * @param ex
   * @param log
   */
  protected void helperError(Exception ex, Logger log)
  {
    // The error is set before the ERROR state is set, so owners notified by setState can already
    // read it. setState keeps the error only for ERROR.
    setError(ex);
    log.error(ex.getMessage());
    setState(TaskState.ERROR);
  }

  /**
   * Helper Method. Call this when Task has successfully finished (outputs are
   * available)
   *
   * @param log
   */
  protected void helperFinishRun(Logger log)
  {
    log.debug("finished");
    // Also clears any stored error.
    setState(TaskState.OUTPUTS_READY);
  }

  public static Icon getSmallIcon()
  {
    return Icons.ICON_PLAY;
  }

  /**
   * Extends context menu with task-specific commands
   * 
   * @param menuBase
   *          the menu instance to be changed
   */
  public void extendPopupMenu(JPopupMenu menuBase)
  {
  }

  /**
   * Returns the parent task. To be used for linked tasks. Set the parent using
   * setParent.
   *
   * @return
   */
  public final AbstractTask getParent()
  {
    return m_taskParent;
  }

  /**
   * Sets the parent of this task. Should be set to the predecessor, if there
   * exists connection slots in this task which takes input slot values from
   * only one task (no multiple connection slots). For other logical
   * predecessors, just do <b>not set the parent</b>. For detection if the task
   * is "dependent", use "hasParent"
   *
   * @param parent
   */
  public final void setParent(AbstractTask parent)
  {
    m_taskParent = parent;
  }

  /**
   * Will return true it the parent task has been set using setParent before.
   * See "getParent".
   *
   * @return true if this task is linked. Use getParent in that case
   */
  public final boolean hasParent()
  {
    return ((m_taskParent != null) ? true : false);
  }

  /**
   * Returns the default image for diagram. Override this, if you want to set an
   * image other than the default image.
   *
   * @return Image
   */
  public Image getImage()
  {
    return m_image;
  }

  /** Retrieve the name of the machine this node should run on. */
  public String getHostName()
  {
    return m_strHostName;
  }

  /** Set name of machine this node should run on. */
  public void setHostName(String strHostName)
  {
    // A null name becomes "" and other names are trimmed, which is what isLocal compares against.
    if (strHostName == null)
      m_strHostName = "";
    else
      m_strHostName = strHostName.trim();
  }

  /**
   * Sets the value of a slot using Slot.setExpression.
   * This is not a slot-connect operation.
   */
  public void setSlotValue(String strSlotName, Object object, Logger log)
    throws RemoteException
  {
    if (log != null)
      log.debug(strSlotName + "=" + object);

    InputSlot slot = getInputSlot(strSlotName);
    // An unknown slot is logged and ignored. A null object leaves the slot unchanged.
    if (null == slot)
    {
      if (log != null)
        log.error("no such slot: " + strSlotName);
      return;
    }
    // NOTE: objects are transmitted with toString, not default java serialized.
    // Slot.setExpression(...) reconstructs the object

    if (object != null)
    {
      try
      {
        slot.setExpression(object.toString(), null);
      }
      catch (InvalidExpressionException ex)
      {
        // An invalid expression reaches the remote caller as a RemoteException.
        throw new RemoteException(ex.getMessage(), ex);
      }
    }
  }

  /**
   * Will return true if this task should be executed locally, i.e. the hostname
   * property is set to either the empty string, "localhost" or the local
   * hostname.
   *
   * @return true if local, false if remote
   */
  public final boolean isLocal()
  {
    // Only an empty name, "localhost" in any case, or the local host name count as local. A failed
    // local lookup counts as remote.
    if (m_strHostName.length() == 0)
      return true;
    if (m_strHostName.equalsIgnoreCase("localhost"))
      return true;
    try
    {
      if (InetAddress.getLocalHost().getHostName().equalsIgnoreCase(
        m_strHostName))
        return true;
      return false;
    }
    catch (UnknownHostException ex)
    {
    }
    return false;
  }

  /**
   * Helper Method. Runs this task remotely using the "SCHEDULER" at host
   * "m_strHostName".
   * 
   * @param log
   * @return true iff task execution succeeded
   */
  protected boolean runRemotely(Logger log)
  {
    IScheduler scheduler = null;
    IRemoteRunnable remtask = null;

    try
    {
      scheduler = (IScheduler) Naming.lookup("rmi://" + m_strHostName.trim() + "/"
        + IScheduler.SERVICE_NAME);
    }
    catch (Exception ex)
    {
      helperError(ex, log);
      return false;
    }

    // now instantiate the remote task
    try
    {
      // The remote side creates the task from the simple type name, so both sides need a task of
      // that type.
      remtask = scheduler.instantiateTask(getType());

      // set all input slot's values
      for (InputSlot slot : m_vecInputSlots)
      {
        // Inputs are copied before the remote run and outputs after it. A RemoteException midway
        // can leave some outputs already set.
        remtask.setInputSlotValue(slot.getName(), slot.getValue(log));
      }

      // execute
      remtask.runAndWait();

      // get all outputs
      for (OutputSlot oslot : m_vecOutputSlots)
      {
        oslot.setValue(remtask.getOutputSlotValue(oslot.getName()));
      }
    }
    catch (RemoteException ex)
    {
      helperError(ex, log);
      return false;
    }

    helperFinishRun(log);
    return true;
  }
}
