/*
 * Sets up the EJB test case. init puts hostUrl and the proxy naming factory into env, looks up the
 * TestSessionBean home, creates a session from it and stores it in session. destroy removes that
 * session only if init completed.
 */
package com.cynonix.samples.ejb.test;

import com.cynonix.proxy.NamingContextFactory;

import java.security.Provider;
import java.security.Security;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

public class EJBPerformanceClient extends PerformanceClient {
    Context context = null;
    public void init() throws Exception {

        env.put(Context.PROVIDER_URL, hostUrl);
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.cynonix.proxy.NamingContextFactory");

        // For an https URL an SSL security provider is registered before the naming context is
        // created.
        if (hostUrl != null && hostUrl.toLowerCase().startsWith("https://")) {
            Provider provider = (Provider)Class.forName("com.sun.net.ssl.internal.ssl.Provider").newInstance();
            Security.addProvider(provider);
        }
        InitialContextFactory factory = new NamingContextFactory();
        context = factory.getInitialContext(env);
        ISessionHome sessionHome;
        // The naming context is closed right after the lookup, or when it fails; create is then
        // called on the home obtained before closing.
        try {
            sessionHome = (ISessionHome) context.lookup("TestSessionBean");
        } finally {
            context.close();
        }
      	session = sessionHome.create();
        isInitialized = true;
    }
    public void destroy() {
        if (isInitialized) {
            try {
                // The flag is cleared before remove, so a second destroy call does nothing even
                // when remove failed and its exception was ignored.
                isInitialized = false;
                ((ISession)session).remove();
            }
            catch (Exception exc) {
            }
        }
    }
}
