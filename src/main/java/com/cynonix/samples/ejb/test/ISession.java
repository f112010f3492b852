/*
 * Remote interface of the test session bean: joins the EJB object contract with ITest and declares
 * the timing, echo and callback calls, each throwing RemoteException.
 */
package com.cynonix.samples.ejb.test;

import com.cynonix.samples.interfaces.ITest;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface ISession extends EJBObject, ITest {
    long getServerTime() throws RemoteException;
    byte[] echoBytes(byte[] bytes) throws RemoteException;
    void callbackBytes(Object callback, int numberOfBytes, int numberOfLoops) throws RemoteException;
}
