package com.cynonix.samples.ejb.test;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home of the TestSessionBean session bean.
 */
public interface ISessionHome extends EJBHome {
    ISession create() throws CreateException, RemoteException;
}
