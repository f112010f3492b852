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

	private static boolean useNewInvoke;

	private static Method $method_callbackBytes_0;

	private static Method $method_echoBytes_1;

	private static Method $method_getServerTime_2;

	// static members

	static java.lang.Class remoteClass;

	static java.lang.Class methodClass;

	static java.lang.Class objectArrayClass;

	static java.lang.Class remoteRefClass;

	static java.lang.Class objectClass;

	static java.lang.Class iTestClass;

	static java.lang.Class byteArrayClass;

	// constructors 

	public TestImpl_Stub() {
		super();
	}

	public TestImpl_Stub(RemoteRef ref) {
		super(ref);
	}

	// methods from remote interfaces

	// implementation of callbackBytes(Object, int, int)
	public void callbackBytes(Object $param_Object_1, int $param_int_2, int $param_int_3) throws RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_callbackBytes_0, new java.lang.Object[] { $param_Object_1, new java.lang.Integer($param_int_2),
						new java.lang.Integer($param_int_3) }, -2142555154083834534L);
			} else {
				RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
				try {
					ObjectOutput out = call.getOutputStream();
					out.writeObject($param_Object_1);
					out.writeInt($param_int_2);
					out.writeInt($param_int_3);
				} catch (IOException e) {
					throw new MarshalException("error marshalling arguments", e);
				}
				ref.invoke(call);

				ref.done(call);
			}
		} catch (RuntimeException e) {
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
					$result = (byte[]) in.readObject();
				} catch (IOException e) {
					throw new UnmarshalException("error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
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

	// implementation of getServerTime()
	public long getServerTime() throws RemoteException {
		try {
			if (useNewInvoke) {
				java.lang.Object $result = ref.invoke(this, $method_getServerTime_2, null, 7800110265884817733L);
				return ((Long) $result).longValue();
			} else {
				RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);

				ref.invoke(call);

				long $result;
				try {
					ObjectInput in = call.getInputStream();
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
			java.lang.Class $class$java$rmi$server$RemoteRef;
			if (remoteRefClass == null) {
				remoteRefClass = classForName("java.rmi.server.RemoteRef");
			}
			$class$java$rmi$server$RemoteRef = remoteRefClass;
			if (remoteClass == null) {
				remoteClass = classForName("java.rmi.Remote");
			}
			if (methodClass == null) {
				methodClass = classForName("java.lang.reflect.Method");
			}
			if (objectArrayClass == null) {
				objectArrayClass = classForName("[Ljava.lang.Object;");
			}
			$class$java$rmi$server$RemoteRef.getMethod("invoke", new java.lang.Class[] { remoteClass, methodClass, objectArrayClass, long.class });
			useNewInvoke = true;
			java.lang.Class $class$com$jproxy$samples$interfaces$ITest;
			if (iTestClass == null) {
				iTestClass = classForName("com.cynonix.samples.interfaces.ITest");
			}
			$class$com$jproxy$samples$interfaces$ITest = iTestClass;
			if (objectClass == null) {
				objectClass = classForName("java.lang.Object");
			}
			$method_callbackBytes_0 = $class$com$jproxy$samples$interfaces$ITest.getMethod("callbackBytes", new java.lang.Class[] { objectClass,
					int.class, int.class });
			java.lang.Class $class$com$jproxy$samples$interfaces$ITest2;
			if (iTestClass == null) {
				iTestClass = classForName("com.cynonix.samples.interfaces.ITest");
			}
			$class$com$jproxy$samples$interfaces$ITest2 = iTestClass;
			if (byteArrayClass == null) {
				byteArrayClass = classForName("[B");
			}
			$method_echoBytes_1 = $class$com$jproxy$samples$interfaces$ITest2.getMethod("echoBytes", new java.lang.Class[] { byteArrayClass });
			java.lang.Class $class$com$jproxy$samples$interfaces$ITest3;
			if (iTestClass == null) {
				iTestClass = classForName("com.cynonix.samples.interfaces.ITest");
			}
			$class$com$jproxy$samples$interfaces$ITest3 = iTestClass;
			$method_getServerTime_2 = $class$com$jproxy$samples$interfaces$ITest3.getMethod("getServerTime", new java.lang.Class[0]);
		} catch (NoSuchMethodException e) {
			useNewInvoke = false;
		}
	}

	static java.lang.Class classForName(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}

}
