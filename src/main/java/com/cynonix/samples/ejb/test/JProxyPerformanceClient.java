package com.cynonix.samples.ejb.test;

import com.cynonix.proxy.Marshalable;
import com.cynonix.proxy.Tunnel;
import com.cynonix.proxy.TunnelInvocationHandler;
import com.cynonix.proxy.Tunnelizable;
import com.cynonix.samples.interfaces.ITest;

/**
 * Performance test client of the JProxy tunnel itself: the Test session object is created on the
 * server through the tunnel, without the session bean home, and destructed when the test ends.
 */
public class JProxyPerformanceClient extends PerformanceClient {
    public void init() throws Exception {
        session = (ITest)Tunnel.newInstance(hostUrl, "com.cynonix.samples.ejb.test.Test",
                new String[] { ITest.class.getName() }, new Class[] {}, new Object[] {});
        isInitialized = true;
    }
    public void destroy() {
        if (isInitialized) {
            isInitialized = false;
            // Sends the destruct request for the server-side object, as SessionClientNoEJB does.
            TunnelInvocationHandler handler = (TunnelInvocationHandler)((Tunnelizable)session).getTunnelInvocationHandler();
            Tunnel tunnel = handler.getTunnel();
            Marshalable data = tunnel.createDestructRequest(handler.getSessionId(), handler.getObjectId());
            try {
                tunnel.invokeRequest(data);
            }
            catch (Throwable e) {
                System.out.println("Could not destroy object. " + e.getMessage());
            }
        }
    }
}
