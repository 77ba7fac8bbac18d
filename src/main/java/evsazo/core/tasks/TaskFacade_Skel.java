/*
 * Server-side dispatcher for remote calls on a TaskFacade: it maps each incoming call to one of
 * three operations, reads the arguments from the call stream, invokes the facade and writes any
 * result back.
 */
package evsazo.core.tasks;

public final class TaskFacade_Skel implements java.rmi.server.Skeleton
{
  private static final java.rmi.server.Operation[] operations = {
    new java.rmi.server.Operation("java.lang.Object getOutputSlotValue(java.lang.String)"),
    new java.rmi.server.Operation("void runAndWait()"),
    new java.rmi.server.Operation("void setInputSlotValue(java.lang.String, java.lang.Object)")
  };
  
  private static final long interfaceHash = -735273364411973779L;
  
  public java.rmi.server.Operation[] getOperations() {
    return (java.rmi.server.Operation[]) operations.clone();
  }
  
  public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
      throws java.lang.Exception
  {
    // A negative opnum means the caller named the method by its own hash, which picks the
    // operation index. Otherwise the opnum is used as given and the whole interface hash must
    // match.
    if (opnum < 0) {
      if (hash == -9194654123002055978L) {
	opnum = 0;
      } else if (hash == 940076962298385768L) {
	opnum = 1;
      } else if (hash == 4915455517350607218L) {
	opnum = 2;
      } else {
	throw new java.rmi.UnmarshalException("invalid method hash");
      }
    } else {
      if (hash != interfaceHash)
	throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
    }
    
    evsazo.core.tasks.TaskFacade server = (evsazo.core.tasks.TaskFacade) obj;
    switch (opnum) {
    case 0: {
      String $param_String_1;
      try {
	java.io.ObjectInput in = call.getInputStream();
	$param_String_1 = (String) in.readObject();
      } catch (java.io.IOException e) {
	throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      } catch (java.lang.ClassNotFoundException e) {
	throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      } finally {
	call.releaseInputStream();
      }
      // Exceptions thrown by the facade itself leave dispatch unwrapped, unlike stream failures,
      // which become marshal or unmarshal exceptions.
      Object $result = server.getOutputSlotValue($param_String_1);
      try {
	java.io.ObjectOutput out = call.getResultStream(true);
	out.writeObject($result);
      } catch (java.io.IOException e) {
	throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    }

    case 1: {
      // There are no arguments, so the input stream is released at once; the result stream is
      // still opened to signal a normal return with no value.
      call.releaseInputStream();
      server.runAndWait();
      try {
	java.io.ObjectOutput out = call.getResultStream(true);
      } catch (java.io.IOException e) {
	throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    }

    case 2: {
      String $param_String_1;
      Object $param_Object_2;
      try {
	java.io.ObjectInput in = call.getInputStream();
	$param_String_1 = (String) in.readObject();
	$param_Object_2 = (Object) in.readObject();
      } catch (java.io.IOException e) {
	throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      } catch (java.lang.ClassNotFoundException e) {
	throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
      } finally {
	call.releaseInputStream();
      }
      server.setInputSlotValue($param_String_1, $param_Object_2);
      try {
	java.io.ObjectOutput out = call.getResultStream(true);
      } catch (java.io.IOException e) {
	throw new java.rmi.MarshalException("error marshalling return", e);
      }
      break;
    }

    default:
      // Any opnum outside 0 to 2 that came with a matching interface hash ends here.
      throw new java.rmi.UnmarshalException("invalid method number");
    }
  }
}
