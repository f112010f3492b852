/*
 * Client proxy for the CORBA Test service. Each operation opens a request by name, expecting a
 * reply, writes its arguments in declaration order, invokes it and reads any result from the reply
 * stream. A user exception from the server surfaces as MARSHAL carrying its repository id. A
 * remarshal request repeats the whole call with the same arguments.
 */
package com.cynonix.samples.corba.test;

import com.cynonix.samples.corba.test.TestPackage.octet_arrayHelper;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

/**
 * Client stub of the CORBA test service; marshals each operation as TestPOA reads and writes it.
 */
public class _TestStub extends ObjectImpl implements Test {

	/**
	 * Repository id that _ids() reports; it names the IDL interface this stub stands for.
	 */
	private static String[] __ids = { "IDL:com/cynonix/samples/corba/test/Test:1.0" };

	public byte[] echoBytes(byte[] value) {
		InputStream in = null;
		try {
			OutputStream out = _request("echoBytes", true);
			// The array goes out as a length-prefixed octet sequence, the form
			// octet_arrayHelper.read expects at the other end.
			octet_arrayHelper.write(out, value);
			in = _invoke(out);
			return octet_arrayHelper.read(in);
		} catch (ApplicationException e) {
			throw new MARSHAL(e.getId());
		} catch (RemarshalException e) {
			return echoBytes(value);
		} finally {
			_releaseReply(in);
		}
	}

	public long getServerTime() {
		InputStream in = null;
		try {
			OutputStream out = _request("getServerTime", true);
			in = _invoke(out);
			// The result is an IDL long long, read as a 64-bit Java long.
			return in.read_longlong();
		} catch (ApplicationException e) {
			throw new MARSHAL(e.getId());
		} catch (RemarshalException e) {
			return getServerTime();
		} finally {
			_releaseReply(in);
		}
	}

	public void callbackBytes(byte[] callback, int numberOfBytes, int numberOfLoops) {
		InputStream in = null;
		try {
			OutputStream out = _request("callbackBytes", true);
			octet_arrayHelper.write(out, callback);
			out.write_long(numberOfBytes);
			out.write_long(numberOfLoops);
			in = _invoke(out);
		} catch (ApplicationException e) {
			throw new MARSHAL(e.getId());
		} catch (RemarshalException e) {
			callbackBytes(callback, numberOfBytes, numberOfLoops);
		} finally {
			_releaseReply(in);
		}
	}

	public String[] _ids() {
		// Returns a copy, so a caller that changes the returned array leaves the shared static
		// list intact.
		return (String[]) __ids.clone();
	}
}
