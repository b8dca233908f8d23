package com.novell.security.kerberos;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Keytab output stream of KeyTabWriter and IBMKeyTabWriter: 32-, 16- and 8-bit fields in big-endian
 * byte order.
 */
public class KeyTabDataOutputStream extends BigEndianOutputStream
{
  /**
   * All keytab fields are written big-endian at a fixed width, so write16(5) gives the bytes 00
   * 05.
   */
  public KeyTabDataOutputStream(OutputStream out) {
    super(out);
  }
  public void write32(int v) throws IOException
  {
    writeInt(v);
  }
  public void write16(int v) throws IOException
  {
    writeShort(v);
  }
  public void write8(int v) throws IOException
  {
    writeByte(v);
  }
}
