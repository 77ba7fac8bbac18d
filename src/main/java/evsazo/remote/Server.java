/*
 * RMI scheduler service. The constructor exports this object through UnicastRemoteObject and
 * registers it in the RMI registry under SERVICE_NAME. Each instantiateTask call creates a task in
 * the current session and hands it back wrapped in a TaskFacade.
 */
package evsazo.remote;

import evsazo.core.SessionManager;
import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.TaskFacade;

import java.awt.Point;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class Server extends UnicastRemoteObject implements IScheduler
{
    public Server () throws Exception
    {
        try
        {
            // bind throws AlreadyBoundException if the name is already registered, for example by
            // an earlier server; rebind then replaces that entry with this object.
            Naming.bind (IScheduler.SERVICE_NAME, this);
            System.out.println ("bound");
        }
        catch (AlreadyBoundException e)
        {
            Naming.rebind (IScheduler.SERVICE_NAME, this);
            System.out.println ("rebound");
        }
    }

    public IRemoteRunnable instantiateTask (String taskName) throws RemoteException
    {
        // The task is placed at point (0, 0) by the task manager of whichever session is current
        // when the call arrives.
        AbstractTask task =
            SessionManager.getInstance ()
                .getCurrentSession ()
                .getTaskManager ()
                .issueCreateTask (new Point (0, 0), taskName);
        return new TaskFacade (task);
    }
}
