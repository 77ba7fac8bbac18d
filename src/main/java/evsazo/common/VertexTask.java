package evsazo.common;

import evsazo.common.res.ResRoot;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.core.tasks.slots.ConnectionSlot;
import evsazo.core.tasks.slots.OutputSlot;
import evsazo.utils.I18n;

import java.rmi.Remote;

import javax.swing.JOptionPane;

import nu.xom.Element;

import org.apache.log4j.Logger;

/**
 * A task that has exactly one input and one output slot of any flavor. 
 * mainly devised for the task-manager's graph-view.
 */
public class VertexTask extends AbstractTask implements Remote
{
  /** Default class logger. */
  final static private Logger s_log = Logger.getLogger("im.tasks.common");

  /**
   * Class enables to lookup default i18n properties.
   */
  final static private I18n s_i18n = new I18n(ResRoot.class);

  // ======================================================================
  // Class data.

  /** in slot. */
  private ConnectionSlot m_slotIn = null;
  
  /** out slot. */
  private OutputSlot m_slotOut = null;
  
  /**
   * Constructor which takes the task manager this task should belong to.
   * 
   * @param tmanTaskManager
   *            this task's task manager.
   */
  public VertexTask(TaskManager tmanTaskManager)
  {
    super(tmanTaskManager);

    // Slots are registered here and not in the base constructor, so they exist before anything
    // looks them up by name.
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
  public VertexTask(TaskManager tmanTaskManager, Element elmTask)
  {
    super(tmanTaskManager, elmTask, s_log);

    registerSlots();

    // Runs after registerSlots, because slot elements whose name has no registered slot are only
    // warned about and skipped. Both slots here are connection or output slots, so nothing is
    // restored from the descriptor's islot elements.
    initSlotsFromXml(elmTask, s_log);
  }

  /**
   * For description, please refer to the overridden method.
   */
  protected void registerSlots()
  {
    // Create and add input slot.
    m_slotIn = new ConnectionSlot(this, "in", s_i18n, Object.class);
    registerInputSlot(m_slotIn);

    // Create and add out slot.
    m_slotOut = new OutputSlot(this, "out", s_i18n, Object.class);
    registerOutputSlot(m_slotOut);
  }

  /**
   * Passes the input value through to the output slot.
   */
  public void run()
  {
    try
    {
      helperBeginRun(s_log);
    }
    catch (Exception e)
    {
      // Exception is already handled in this code!
      return;
    }


    // The value is forwarded unchanged. Both slots are typed Object, so a slot of any flavor can
    // connect on either side.
    m_slotOut.setValue(m_slotIn.getValueForced(s_log));
    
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

  /**
   * For information, please refer to the overridden method.
   */
  public Class getPainterClass()
  {
    // The graph view draws this task with a fixed, non-resizable 10 by 10 node.
    return VertexTaskNodePainter.class;
  }
  
  /**
   * For information, please refer to the overridden method.
   */
  public void setHostName(String strHost)
  {
    // The name is never stored, so after construction a host can only come from the XML
    // descriptor's host attribute.
    JOptionPane.showMessageDialog(null, "This task cannot be remotely executed.");
  }
}
