/*
 * Server-side RMI skeleton that unpacks incoming calls and runs them on a TestImpl. dispatch first
 * resolves the operation index, either from a per-method hash or by checking the interface hash.
 * It then reads the arguments in the order the stub writes them, calls the server and writes any
 * result. Operation indices and hashes must match TestImpl_Stub exactly.
 */
package com.cynonix.samples.rmi.test;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

/**
 * Skeleton for TestImpl, dispatches incoming RMI calls to the server object.
 * 
 * Skeletons for remote objects are generated using the <code>rmic</code> command.
 * 
 */
public final class TestImpl_Skel implements Skeleton {

	/**
	 * Array position is the operation number: 0 callbackBytes, 1 echoBytes, 2 getServerTime, the
	 * same order the stub passes to newCall.
	 */
	private static final Operation[] operations = { new Operation("void callbackBytes(java.lang.Object, int, int)"),
			new Operation("byte echoBytes(byte[])[]"), new Operation("long getServerTime()") };

	private static final long interfaceHash = 4050651565638533314L;

	public Operation[] getOperations() {
		// A copy is returned so callers cannot reorder the shared static table.
		return (Operation[]) operations.clone();
	}

	public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
		// A negative opnum marks a call that names its method by hash alone. That hash is mapped
		// to the switch index, so for example -3791006001307315080 selects case 1, echoBytes.
		if (opnum < 0) {
			if (hash == -2142555154083834534L) {
				opnum = 0;
			} else if (hash == -3791006001307315080L) {
				opnum = 1;
			} else if (hash == 7800110265884817733L) {
				opnum = 2;
			} else {
				throw new UnmarshalException("invalid method hash");
			}
		} else {
			// Index-based calls carry the interface hash instead; a different value means the stub
			// was built against another interface definition.
			if (hash != 4050651565638533314L) { 
				throw new SkeletonMismatchException("interface hash mismatch");
			}
		}

		// The cast fails with ClassCastException if the exported object is not a TestImpl.
		TestImpl server = (TestImpl) obj;
		Object $result;
		switch (opnum) {
		case 0: { // callbackBytes(java.lang.Object, int, int)

			// requires int
			int $param_int_2;

			// requires int
			int $param_int_3;

			// requires java.lang.Object
			Object $param_Object_1;

			try {
				// Arguments are read as object, int, int, the exact order the stub writes them;
				// any other order would misread the stream.
				ObjectInput in = call.getInputStream();
				$param_Object_1 = in.readObject();
				$param_int_2 = in.readInt();
				$param_int_3 = in.readInt();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// The input stream is released before the server method runs, including when
				// unmarshalling fails.
				call.releaseInputStream();
			}

			server.callbackBytes($param_Object_1, $param_int_2, $param_int_3);

			try {
				// Opening the result stream with true signals a normal return; a void method
				// writes nothing more.
				call.getResultStream(true);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 1: { // echoBytes(byte[])[]

			// requires byte[]
			byte[] $param_arrayOf_byte_1;

			try {
				ObjectInput in = call.getInputStream();
				// The argument is read as an object and cast, so a non-byte-array argument throws
				// ClassCastException.
				$param_arrayOf_byte_1 = (byte[]) in.readObject();
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} finally {
				call.releaseInputStream();
			}

			$result = server.echoBytes($param_arrayOf_byte_1);

			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		case 2: { // getServerTime()
			// getServerTime takes no arguments, so the input is released straight away.
			call.releaseInputStream();
			$result = new Long(server.getServerTime());
			try {
				ObjectOutput out = call.getResultStream(true);
				// The value is written as a primitive long, matching the stub's readLong in the
				// index-based path.
				out.writeLong(((Long) $result).longValue());
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}

			break;
		}

		default:
			// Reached when an index-based call passes a number outside 0 to 2.
			throw new UnmarshalException("invalid method number");
		}
	}

}
