/*
 * Exposes one task over RMI: a remote caller sets input slots by name, runs the task to
 * completion, then reads output slots by name. When no task was given (no-argument constructor),
 * every method just returns, with null for reads.
 */
package evsazo.core.tasks;

import evsazo.core.tasks.slots.InputSlot;
import evsazo.core.tasks.slots.OutputSlot;
import evsazo.remote.IRemoteRunnable;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import org.apache.log4j.Logger;

public class TaskFacade extends UnicastRemoteObject implements IRemoteRunnable, Remote
{
	private static final Logger s_log = Logger.getLogger("im.tasks");

	private AbstractTask m_taskMaster = null;

	public TaskFacade() throws RemoteException
	{
		super();
	}

	public TaskFacade(AbstractTask t) throws RemoteException
	{
		super();

		m_taskMaster = t;
	}

	public void runAndWait() throws RemoteException
	{
		if (m_taskMaster == null)
			return;

		// The task runs on its own thread but this call blocks until it ends; if the waiting
		// thread is interrupted, the call returns while the task may still be running.
		Thread th = new Thread(m_taskMaster);
		th.start();

		try
		{
			th.join();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

	}

	public void setInputSlotValue(String strSlotName, Object value) throws RemoteException
	{
		if (m_taskMaster == null)
		{
			s_log.error("master task is null");
			return;
		}

		InputSlot is = m_taskMaster.getInputSlot(strSlotName);

		if (is == null)
		{
			s_log.error("no such slot in master task: " + strSlotName);
			return;
		}

		// A null value leaves the slot unchanged.
		if (value == null)
			return;

		is.setValueDirect(value);
	}

	public Object getOutputSlotValue(String strSlotName) throws RemoteException
	{
		if (m_taskMaster == null)
		{
			s_log.error("master task is null");
			return null;
		}

		OutputSlot os = m_taskMaster.getOutputSlot(strSlotName);

		if (os == null)
		{
			s_log.error("no such slot in master task: " + strSlotName);
			return null;
		}

		return os.getValue();
	}
}
