/*
 * Dispatches incoming requests by operation name. _invoke looks the name up in _methods, reads the
 * arguments from in in declaration order and calls the matching abstract operation. It then writes
 * any result into a reply created by $rh. A name that is not in the table raises BAD_OPERATION.
 */
package com.cynonix.samples.corba.test;

import java.util.Hashtable;

/**
 * Server-side skeleton that dispatches CORBA requests to the test operations.
 */
public abstract class TestPOA extends org.omg.PortableServer.Servant implements com.cynonix.samples.corba.test.TestOperations, org.omg.CORBA.portable.InvokeHandler {
	
	/**
	 * Each index here must match a case in _invoke's switch, so a new operation needs both an
	 * entry and a case.
	 */
	private static Hashtable _methods = new Hashtable();
	static {
		_methods.put("echoBytes", new java.lang.Integer(0));
		_methods.put("getServerTime", new java.lang.Integer(1));
		_methods.put("callbackBytes", new java.lang.Integer(2));
       
	}
	
	private static String [] __ids = {
		"IDL:com/cynonix/samples/corba/test/Test:1.0"};
	
	public org.omg.CORBA.portable.OutputStream _invoke(String $method,
												org.omg.CORBA.portable.InputStream in,
												org.omg.CORBA.portable.ResponseHandler $rh) {
		org.omg.CORBA.portable.OutputStream out = null;
		java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
		if (__method == null)
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
	
		switch (__method.intValue()) {
			case 0:  // echoBytes
			{
				byte[] value = com.cynonix.samples.corba.test.TestPackage.octet_arrayHelper.read(in);
				byte[] _result;
								
				_result = this.echoBytes(value);
				
				out = $rh.createReply();
				com.cynonix.samples.corba.test.TestPackage.octet_arrayHelper.write(out, _result);
				break;
			}
			
			case 1:  // getServerTime
			{
				long _result;
								
				_result = this.getServerTime();
				
				out = $rh.createReply();
				// An IDL long long carries the Java long millisecond value.
				out.write_longlong(_result);
				break;
			}

			case 2:  // callbackBytes
			{
				byte[] callbackBytes = com.cynonix.samples.corba.test.TestPackage.octet_arrayHelper.read(in);
				// The arguments are read in the order the caller marshals them: an octet sequence,
				// then two 32-bit IDL longs.
				int numberOfBytes = in.read_long();
				int numberOfLoops = in.read_long();
				
				this.callbackBytes(callbackBytes, numberOfBytes, numberOfLoops);
				
				// Even with no result, a reply must be created so the caller receives a response.
				out = $rh.createReply();
		   
				break;
			}
			
			default:
				// Reached only if _methods holds an index that has no case.
				throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
		}
		
		return out;
	} // _invoke
	
	// Type-specific CORBA::Object operations
	public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId) {
		// Returns a clone so callers cannot change the shared id array.
		return (String[]) __ids.clone ();
	}
	
	public Test _this() 
	{
		return TestHelper.narrow(super._this_object());
	}
	
	public Test _this(org.omg.CORBA.ORB orb) 
	{
		return TestHelper.narrow(super._this_object(orb));
	}
	
}
