/*
 * Writes one keytab entry with KeyTabWriter and another with IBMKeyTabWriter into temporary files,
 * then reads each back with the JDK's javax.security.auth.kerberos.KeyTab. Both tests check that
 * key type, version number and key bytes come through unchanged. A third test checks that write
 * errors reach the caller as IOException, and that a principal name with an empty realm is
 * rejected when the writer is constructed.
 */
package com.novell.security.kerberos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.security.auth.kerberos.KerberosKey;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.kerberos.KeyTab;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class KeyTabWriterTest
{
    /**
     * Sixteen ASCII bytes, the key length for type 17, which RealmTest shows is
     * aes128-cts-hmac-sha1-96.
     */
    static final byte[] AES128_KEY = "0123456789abcdef".getBytes();

    static KerberosKey readBack(File file, String principal)
    {
        // Exactly one key is expected, so the file must hold a single entry matching the full
        // principal name.
        KerberosKey[] keys = KeyTab.getInstance(file).getKeys(new KerberosPrincipal(principal));
        assertEquals(1, keys.length);
        return keys[0];
    }

    @Test
    void keyTabWriterEntryIsReadByTheJdk(@TempDir Path dir) throws Exception
    {
        File file = dir.resolve("sun.keytab").toFile();
        // try-with-resources closes the file before it is read back, so everything written has
        // reached the file.
        try (OutputStream out = new FileOutputStream(file)) {
            // The arguments are the name without realm, the full name, the key, key version 3 and
            // key type 17, matching the assertions below.
            new KeyTabWriter("host/srv1.example.com", "host/srv1.example.com@EXAMPLE.COM",
                             AES128_KEY, 3, 17, out).writeKeyTabEntry();
        }
        KerberosKey key = readBack(file, "host/srv1.example.com@EXAMPLE.COM");
        assertEquals(17, key.getKeyType());
        assertEquals(3, key.getVersionNumber());
        assertArrayEquals(AES128_KEY, key.getEncoded());
    }

    @Test
    void failuresReachTheCaller()
    {
        // A stream that fails on every byte, so the first write attempt throws.
        OutputStream full = new OutputStream() {
            public void write(int b) throws IOException
            {
                throw new IOException("disk full");
            }
        };
        assertThrows(IOException.class, () -> new KeyTabWriter("host/srv1.example.com", "host/srv1.example.com@EXAMPLE.COM",
                                                               AES128_KEY, 3, 17, full).writeKeyTabEntry());
        assertThrows(IOException.class, () -> new IBMKeyTabWriter("host/srv1.example.com", "host/srv1.example.com@EXAMPLE.COM",
                                                                  AES128_KEY, 3, 17, full).writeKeyTabEntry());
        // The realm after @ is empty, and the constructor itself throws IllegalArgumentException,
        // before any write reaches the stream.
        assertThrows(IllegalArgumentException.class, () -> new KeyTabWriter("host/srv1.example.com", "host/srv1.example.com@",
                                                                             AES128_KEY, 3, 17, full));
    }

    @Test
    void ibmKeyTabWriterEntryIsReadByTheJdk(@TempDir Path dir) throws Exception
    {
        File file = dir.resolve("ibm.keytab").toFile();
        // Thirty-two bytes, the key length for type 18, which RealmTest shows is
        // aes256-cts-hmac-sha1-96.
        byte[] key256 = "0123456789abcdef0123456789abcdef".getBytes();
        try (OutputStream out = new FileOutputStream(file)) {
            new IBMKeyTabWriter("HTTP/www.example.com", "HTTP/www.example.com@EXAMPLE.COM",
                                key256, 5, 18, out).writeKeyTabEntry();
        }
        KerberosKey key = readBack(file, "HTTP/www.example.com@EXAMPLE.COM");
        assertEquals(18, key.getKeyType());
        assertEquals(5, key.getVersionNumber());
        assertArrayEquals(key256, key.getEncoded());
    }
}
