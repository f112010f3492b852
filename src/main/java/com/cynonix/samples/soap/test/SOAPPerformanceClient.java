/*
 * Performance client that stores an ITest proxy in the inherited session field, by default through
 * initAxisWay. That path passes the locator's class name and the ITestService and Stub interface
 * names to Tunnel, then asks the result for the JProxyTest proxy. initStandardWay instead reads
 * the bundled WSDL and goes through JProxyServiceFactory.
 */
package com.cynonix.samples.soap.test;

import com.cynonix.proxy.JProxyServiceFactory;
import com.cynonix.proxy.Tunnel;
import com.cynonix.samples.ejb.test.PerformanceClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceFactory;
import javax.xml.rpc.Stub;

public class SOAPPerformanceClient extends PerformanceClient {
    public void init() throws Exception {
        initAxisWay();
    }
    
    public void initAxisWay() throws Exception {
        // Empty constructor-type and argument arrays are passed, and the result is cast to
        // ITestService.
        ITestService testService = 
            (ITestService) Tunnel.newInstance(hostUrl, 
                    "com.cynonix.samples.soap.test.ITestServiceLocator", 
                    new String[] {
                        ITestService.class.getName(),
                        Stub.class.getName() },
                    new Class[] { },
                    new Object[] { });
        
        session = testService.getJProxyTest();
    }
    
    public void initStandardWay() throws Exception {
        QName serviceName = new QName("urn:JProxy", "ITestService");
        QName portName = new QName("urn:JProxy", "JProxyTest");
        
        // The path is resolved through the context class loader, so the WSDL must be on the
        // classpath beside this package.
        String wsdlPath = Thread.currentThread().getContextClassLoader()
                .getResource("com/cynonix/samples/soap/test/test.wsdl").toString();
        
        URL wsdlLocation = null;
        try {
            wsdlLocation = new URL(wsdlPath);
        }
        catch (MalformedURLException ex) {
            // fall back to treating it as a file path
            wsdlLocation = new File(wsdlPath).toURL();
        }
        
        ServiceFactory factory = new JProxyServiceFactory();
        Service service = factory.createService(wsdlLocation, serviceName);
        // The port QName uses the urn:JProxy namespace, matching the service name above.
        session = (ITest) service.getPort(portName,
                ITest.class);
    }

}
