/*
 * Wraps a byte array as a CORBA Streamable, handing reading, writing and the type code to
 * octet_arrayHelper, which reads into or writes from the value field.
 */
package com.cynonix.samples.corba.test.TestPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class octet_arrayHolder implements Streamable
{
  public byte[] value = null;

  public octet_arrayHolder ()
  {
  }

  public octet_arrayHolder (byte[] initialValue)
  {
    value = initialValue;
  }

  public void _read (InputStream i)
  {
    value = octet_arrayHelper.read (i);
  }

  public void _write (OutputStream o)
  {
    octet_arrayHelper.write (o,value);
  }

  public TypeCode _type ()
  {
    return octet_arrayHelper.type ();
  }

}
