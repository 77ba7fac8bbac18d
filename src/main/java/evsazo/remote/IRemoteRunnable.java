/*
 * Remote RMI view of one task: callers set its input slots by id, call runAndWait, and then read
 * its output slots by id.
 */
package evsazo.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IRemoteRunnable extends Remote
{
    void setInputSlotValue (String id, Object value) throws RemoteException;

    Object getOutputSlotValue (String id) throws RemoteException;

    void runAndWait () throws RemoteException;
}
