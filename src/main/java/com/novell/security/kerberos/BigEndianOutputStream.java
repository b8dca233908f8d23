/*
 * Buffers output for another stream and adds writers that emit the low 4, 2 or 1 bytes of an int,
 * most significant byte first. Bytes reach the target stream only when the buffer fills, is
 * flushed or is closed.
 */
package com.novell.security.kerberos;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Buffered output stream that writes integers in big-endian byte order.
 */

public class BigEndianOutputStream extends BufferedOutputStream
{
  public BigEndianOutputStream(OutputStream out) {
    super(out);
  }
  public void writeInt(int v) throws IOException
  {
    byte[] b = new byte[4];
    // Masking with 0xFF after the shift drops sign-extended bits, so 0x01020304 is written as 01
    // 02 03 04.
    b[0] = (byte)((v & 0xff000000) >> 24 & 0xFF);
    b[1] = (byte)((v & 0x00ff0000) >> 16 & 0xFF);
    b[2] = (byte)((v & 0x0000ff00) >> 8  & 0xFF);
    b[3] = (byte)( v & 0x000000ff);

    write(b,0,4);
  }
  public void writeShort(int v) throws IOException
  {
    byte[] b = new byte[2];
    b[0] = (byte)((v & 0x0000ff00) >> 8  & 0xFF);
    b[1] = (byte)( v & 0x000000ff);
    write(b,0,2);
  }
  public void writeByte(int v) throws IOException
  {
    write(v & 0x0ff);
  }
}
