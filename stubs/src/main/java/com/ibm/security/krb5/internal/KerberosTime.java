package com.ibm.security.krb5.internal;

/**
 * Stand-in for IBM's Java Kerberos time: a point in time in milliseconds.
 */
public class KerberosTime
{
    private final long millis;

    public KerberosTime( long millis )
    {
        this.millis = millis;
    }

    public long getTime()
    {
        return millis;
    }
}
