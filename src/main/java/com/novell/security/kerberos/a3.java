package com.novell.security.kerberos;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Keytab output stream of IBMKeyTabWriter: a writes 32 bits, b 16 bits and c 8 bits, big-endian.
 */
public class a3 extends BigEndianOutputStream
{
  public a3(OutputStream out) {
    super(out);
  }
  public void a(int v) throws IOException
  {
    writeInt(v);
  }
  public void b(int v) throws IOException
  {
    writeShort(v);
  }
  public void c(int v) throws IOException
  {
    writeByte(v);
  }
}
