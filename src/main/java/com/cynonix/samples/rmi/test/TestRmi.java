package com.cynonix.samples.rmi.test;

import com.cynonix.samples.interfaces.ITest;

import java.rmi.Remote;

/**
 * Remote interface of the RMI test service.
 */
public interface TestRmi extends ITest, Remote {
}
