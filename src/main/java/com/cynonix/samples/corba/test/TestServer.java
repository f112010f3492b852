package com.cynonix.samples.corba.test;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Creates the ORB, instantiates the servant, and waits for
 * incoming client requests.
 */
public class TestServer {
	public static void main(String args[]) {
		try {
			// Initialize the ORB
			ORB orb = ORB.init(args, null);

			System.out.println("ORB: " + orb.getClass().getName());

			// get reference to rootpoa & activate the POAManager
			POA rootpoa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
			rootpoa.the_POAManager().activate();

			// create servant and register it with the ORB
			TestImpl testImpl = new TestImpl();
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
		    ncRef.rebind(path, href);
		    
		    System.out.println("\r\n**********************************\r\nCORBA Test \r\nServer Time: " + new java.util.Date(testImpl.getServerTime()) + "\r\nServer started. " + "\r\n**********************************\r\n");

		    // wait for invocations from clients
		    orb.run();
 		}

	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
}
