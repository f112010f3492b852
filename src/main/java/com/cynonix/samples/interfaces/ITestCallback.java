/*
 * Remote callback through which the server pushes each payload back to the client.
 */
package com.cynonix.samples.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ITestCallback extends Remote {
	
	Object onCallback(Object obj) throws RemoteException;

}
