/*
 * Converts between generic CORBA references, streams or Any values and the Test interface, keyed
 * by one repository id. narrow is the core: read, and TestPOA's _this methods, pass references
 * through it to get a _TestStub.
 */
package com.cynonix.samples.corba.test;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class TestHelper {
	/**
	 * This is the same string TestPOA reports from _all_interfaces, and narrow compares against it
	 * with _is_a.
	 */
	private static String _id ="IDL:com/cynonix/samples/corba/test/Test:1.0";
	
	
	
	private static TypeCode __typeCode = null;
	
	public TestHelper() {
		super();
	}
	
	public static void insert(Any a, Test that) {
		OutputStream out = a.create_output_stream();
		a.type(type());
		
		write(out, that);
		// Loads the Any from the stream just written, tagged with the interface TypeCode.
		a.read_value(out.create_input_stream(), type());
	}
	
	public static Test extract(Any a) {
		return read(a.create_input_stream());
	}
	
	/**
	 * Synchronized lazy creation, so concurrent first callers build the TypeCode only once, using
	 * the singleton ORB from ORB.init().
	 */
	public synchronized static TypeCode type() {
		if (__typeCode == null)
			__typeCode = ORB.init().create_interface_tc(id(), "Test");

		return __typeCode;
	}
	
	public static String id() {
		return _id;
	}
	
	public static Test read(InputStream istream) {
		return narrow(istream.read_Object(_TestStub.class));
	}
	
	public static void write(OutputStream ostream, Test value) {
		ostream.write_Object(value);
	}
	
	/**
	 * null gives null and an existing Test is returned unchanged. A reference that does not report
	 * id() raises BAD_PARAM. Otherwise a new stub shares the reference's delegate, which requires
	 * the reference to be an ObjectImpl.
	 */
	public static Test narrow(org.omg.CORBA.Object that) {
		if (that == null)
			return null;
		
		if (that instanceof Test)
			return (Test)that;
		
		if (!that._is_a(id()))
			throw new BAD_PARAM();
		
		Delegate delegate = ((ObjectImpl)that)._get_delegate();
		_TestStub stub = new _TestStub();
		stub._set_delegate(delegate);
		
		return stub;
		
	}
}
