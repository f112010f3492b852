/*
 * Starts the RMI test service and the CORBA test service in one process, each guarded by its own
 * flag so that a repeat call does nothing once it has succeeded. The RMI side binds a TestImpl
 * under "test", looks it up again and calls getServerTime as a check. The CORBA side sets up the
 * ORB and root POA, binds the servant in the naming service, and then serves requests on a
 * background thread through run(). Failures are printed and their stack traces kept in rmiMessage
 * or corbaMessage instead of being thrown.
 */
package com.cynonix.samples;

import com.cynonix.proxy.Helper;
import com.cynonix.samples.corba.test.Test;
import com.cynonix.samples.corba.test.TestHelper;
import com.cynonix.samples.interfaces.ITest;
import com.cynonix.samples.rmi.test.TestImpl;

import javax.naming.InitialContext;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class SampleInitializer implements Runnable {
	/**
	 * Set by main, which returns early when it is already set, so main creates at most one
	 * instance.
	 */
	public static SampleInitializer initializer = null;

	public boolean isRMIInitialized = false;
	public boolean isCORBAInitialized = false;

	/**
	 * Appended to by both initCORBATest and run, so it can hold several traces; rmiMessage is
	 * overwritten instead.
	 */
	public String corbaMessage = "";
	public String rmiMessage = "";
	
	ORB orb = null;
	Thread thread = null;

	/**
	 * Each init method catches its own exceptions, so an RMI failure does not stop the CORBA
	 * setup.
	 */
	public SampleInitializer() {
		initRMITest();
		initCORBATest();
	}

	public static void main(String[] args) {
		if (initializer != null)
			return;

		initializer = new SampleInitializer();
	}

	void initRMITest() {
		if (isRMIInitialized)
			return;

		try {
			ITest test = new TestImpl();

			InitialContext context = new InitialContext();
			try {
				context.rebind("test", test);

				// The call below goes through the reference returned by the naming provider, which
				// checks the binding rather than only the local object.
				test = (ITest)context.lookup("test");

				System.out.println("\r\n**********************************\r\nRMI Test \r\nServer Time: " + new java.util.Date(test.getServerTime()) + "\r\nServer started. " + "\r\n**********************************\r\n");
			} finally {
				context.close();
			}

			// Reached only when nothing above threw, so a failed attempt can be retried by calling
			// again.
			isRMIInitialized = true;
		} catch (Exception e) {
			e.printStackTrace();
			rmiMessage = Helper.getStackTrace(e);
		}
	}

	void initCORBATest() {
		if (isCORBAInitialized)
			return;

		try {
			// Points the ORB's initial references at port 1050, the same port used in the CORBA
			// client's iiop provider URL.
			String[] args = { "-ORBInitialPort", "1050" };

			// Initialize the ORB
			this.orb = ORB.init(args, null);

			System.out.println("ORB: " + orb.getClass().getName());

			// get reference to rootpoa & activate the POAManager
			POA rootpoa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
			rootpoa.the_POAManager().activate();

			// create servant and register it with the ORB
			com.cynonix.samples.corba.test.TestImpl testImpl = new com.cynonix.samples.corba.test.TestImpl();
			testImpl.setORB(orb);

			// get object reference from the servant
			org.omg.CORBA.Object ref = rootpoa.servant_to_reference(testImpl);
			Test href = TestHelper.narrow(ref);

		    // get the root naming context
		    // NameService invokes the name service
		    org.omg.CORBA.Object objRef = 
		        orb.resolve_initial_references("NameService");
		    // Use NamingContextExt which is part of the Interoperable
		    // Naming Service (INS) specification.
		    NamingContextExt ncRef = NamingContextExtHelper.narrow(objRef);

		    // bind the Object Reference in Naming
		    String name = "test";
			NameComponent path[] = ncRef.to_name( name );
		    // rebind replaces any existing "test" binding instead of failing on a duplicate name.
		    ncRef.rebind(path, href);
		    
		    System.out.println("\r\n**********************************\r\nCORBA Test \r\nServer Time: " + new java.util.Date(testImpl.getServerTime()) + "\r\nServer started. " + "\r\n**********************************\r\n");

		    // orb.run() blocks, so it runs on its own thread and the constructor can return; the
		    // thread starts only after the reference is bound.
		    thread = new Thread(this, "SampleInitializer");
			thread.start();
			
	    	isCORBAInitialized = true;
 		}

	    catch (Exception e) {
	    	e.printStackTrace();

	    	corbaMessage += Helper.getStackTrace(e);
	    }
	}
	
	/**
	 * Runs on the thread started by initCORBATest and blocks in orb.run(); it relies on orb having
	 * been assigned there.
	 */
	public void run() {
		try {
			orb.run();
		} catch (Exception e) {
			e.printStackTrace();
			corbaMessage += Helper.getStackTrace(e);
		}
	}

}
