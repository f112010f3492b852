/*
 * Converts a byte array to and from the CORBA wire form of the IDL octet_array typedef: a long
 * count followed by the raw octets. It also builds the matching alias TypeCode once per JVM. read
 * and write must mirror each other, because each end of a call decodes what the other encoded.
 */
package com.cynonix.samples.corba.test.TestPackage;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshals sequence&lt;octet&gt; as its length followed by the octets.
 */
public abstract class octet_arrayHelper
{
  /**
   * Cached alias TypeCode; it stays null until type() first runs.
   */
  private static TypeCode __typeCode = null;

  public static synchronized TypeCode type ()
  {
    if (__typeCode == null)
    {
      ORB orb = ORB.init ();
      __typeCode = orb.create_alias_tc ("IDL:com/cynonix/samples/corba/test/Test/octet_array:1.0", "octet_array",
        orb.create_sequence_tc (0, orb.get_primitive_tc (TCKind.tk_octet)));
    }
    return __typeCode;
  }

  public static byte[] read (InputStream istream)
  {
    // The count read first sizes the array, so a count of 0 gives an empty array and reads no
    // octets.
    byte[] value = new byte[istream.read_long ()];
    istream.read_octet_array (value, 0, value.length);
    return value;
  }

  public static void write (OutputStream ostream, byte[] value)
  {
    ostream.write_long (value.length);
    ostream.write_octet_array (value, 0, value.length);
  }

}
