package com.cynonix.samples.corba.test;

/**
 * IDL interface of the CORBA test service: its operations with the CORBA object view.
 */
public interface Test extends TestOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
