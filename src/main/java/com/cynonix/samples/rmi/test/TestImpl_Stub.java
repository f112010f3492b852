/*
 * Client-side RMI stub that forwards TestRmi calls to a remote TestImpl. The static initializer
 * decides once which of two calling styles to use. If RemoteRef has the four-argument invoke, each
 * method passes the ITest Method object, the boxed arguments and the per-method hash. Otherwise it
 * opens a RemoteCall by operation index and interface hash, then writes arguments and reads
 * results by hand in the order the skeleton expects.
 */
package com.cynonix.samples.rmi.test;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Stub for TestImpl, forwards calls to the remote object.
 * 
 * Stubs for remote objects are generated using the <code>rmic</code> command.
 * 
 */
public final class TestImpl_Stub extends RemoteStub implements TestRmi, Remote {

	private static final long serialVersionUID = 2L;

	private static final Operation[] operations = { new Operation("void callbackBytes(java.lang.Object, int, int)"),
			new Operation("byte echoBytes(byte[])[]"), new Operation("long getServerTime()") };

	private static final long interfaceHash = 4050651565638533314L;

	/**
	 * Set once by the static block and shared by every stub instance.
	 */
	private static boolean useNewInvoke;

	/**
	 * These Method objects are taken from ITest and are only filled in when useNewInvoke is true.
	 */
	private static Method $method_callbackBytes_0;

	private static Method $method_echoBytes_1;

	private static Method $method_getServerTime_2;

	// constructors 

	public TestImpl_Stub() {
		super();
	}

	/**
	 * The RemoteRef passed in is used as the inherited ref field by every method below.
	 */
	public TestImpl_Stub(RemoteRef ref) {
		super(ref);
	}

	// methods from remote interfaces

	// implementation of callbackBytes(Object, int, int)
	public void callbackBytes(Object $param_Object_1, int $param_int_2, int $param_int_3) throws RemoteException {
		try {
			if (useNewInvoke) {
				// The two ints are boxed because invoke takes an Object array; the hash must equal
				// the value the skeleton maps to index 0.
				ref.invoke(this, $method_callbackBytes_0, new java.lang.Object[] { $param_Object_1, new java.lang.Integer($param_int_2),
						new java.lang.Integer($param_int_3) }, -2142555154083834534L);
			} else {
				// Index 0 in operations selects callbackBytes, with the interface hash the
				// skeleton checks for index-based calls.
				RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					// Written as object, int, int to match the skeleton's read order.
					out.writeObject($param_Object_1);
					out.writeInt($param_int_2);
					out.writeInt($param_int_3);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);

				// A void call has no return value, so the call is finished right after the invoke.
				ref.done(call);
			}
		} catch (RuntimeException e) {
			// Runtime and remote exceptions pass through unchanged; any other checked exception is
			// wrapped, since the method declares only RemoteException.
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of echoBytes(byte[])
	public byte[] echoBytes(byte[] $param_arrayOf_byte_1) throws RemoteException {
		try {
			if (useNewInvoke) {
				java.lang.Object $result = ref.invoke(this, $method_echoBytes_1, new java.lang.Object[] { $param_arrayOf_byte_1 }, -3791006001307315080L);
				return (byte[]) $result;
			} else {
				RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject($param_arrayOf_byte_1);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);
				byte[] $result;
				try {
					ObjectInput in = call.getInputStream();
					// The reply is read as an object and cast, so a non-array reply throws
					// ClassCastException.
					$result = (byte[]) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					// done runs in a finally block, so the call is finished even when reading the
					// reply fails.
					ref.done(call);
				}

				return $result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// implementation of getServerTime()
	public long getServerTime() throws RemoteException {
		try {
			if (useNewInvoke) {
				// null stands for the empty argument list of getServerTime.
				java.lang.Object $result = ref.invoke(this, $method_getServerTime_2, null, 7800110265884817733L);
				// invoke returns the long boxed as a Long, which is unboxed here.
				return ((Long) $result).longValue();
			} else {
				RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);

				ref.invoke(call);

				long $result;
				try {
					ObjectInput in = call.getInputStream();
					// The skeleton writes a primitive long, so it is read back with readLong.
					$result = in.readLong();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
				return $result;
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

	// static block to initialize any static state and/or methods
	static {
		try {
			// This only tests that the four-argument invoke exists on RemoteRef; the result is
			// unused, and finding it enables the hash-based path.
			RemoteRef.class.getMethod("invoke", new java.lang.Class[] { Remote.class, Method.class, java.lang.Object[].class, long.class });
			useNewInvoke = true;
			$method_callbackBytes_0 = com.cynonix.samples.interfaces.ITest.class.getMethod("callbackBytes", new java.lang.Class[] { java.lang.Object.class,
					int.class, int.class });
			$method_echoBytes_1 = com.cynonix.samples.interfaces.ITest.class.getMethod("echoBytes", new java.lang.Class[] { byte[].class });
			$method_getServerTime_2 = com.cynonix.samples.interfaces.ITest.class.getMethod("getServerTime", new java.lang.Class[0]);
		} catch (NoSuchMethodException e) {
			// Without that method, or if any of the ITest lookups fails, every call uses the
			// index-based path.
			useNewInvoke = false;
		}
	}

}
