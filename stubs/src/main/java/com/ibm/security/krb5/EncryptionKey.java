package com.ibm.security.krb5;

import javax.security.auth.kerberos.KerberosKey;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.kerberos.KeyTab;
import java.io.File;

/**
 * Stand-in for IBM's Java Kerberos encryption key. Keys are read from a keytab through the JDK's
 * javax.security.auth.kerberos.KeyTab.
 */
public class EncryptionKey
{
    private final int type;
    private final byte[] bytes;
    private final Integer version;

    public EncryptionKey( int type, byte[] bytes )
    {
        this( type, bytes, null );
    }

    private EncryptionKey( int type, byte[] bytes, Integer version )
    {
        this.type = type;
        this.bytes = bytes;
        this.version = version;
    }

    /** Returns the principal's key from the keytab at that path, or null when it holds none. */
    public static EncryptionKey acquireSecretKey( PrincipalName principal, String keytabPath )
    {
        KerberosKey[] keys = KeyTab.getInstance( new File( keytabPath ) )
                                   .getKeys( new KerberosPrincipal( principal.getName() ) );
        if ( keys.length == 0 )
            return null;
        return new EncryptionKey( keys[0].getKeyType(), keys[0].getEncoded(), keys[0].getVersionNumber() );
    }

    public int getEType()
    {
        return type;
    }

    public byte[] getBytes()
    {
        return bytes;
    }

    public Integer getKeyVersionNumber()
    {
        return version;
    }
}
