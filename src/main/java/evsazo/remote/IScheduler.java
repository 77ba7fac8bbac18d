/*
 * RMI service, registered under SERVICE_NAME, that creates a task by name and returns it as a
 * remote runnable.
 */
package evsazo.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IScheduler extends Remote
{
    public final static String SERVICE_NAME = "SCHEDULER";

    IRemoteRunnable instantiateTask (String taskName) throws RemoteException;
}
