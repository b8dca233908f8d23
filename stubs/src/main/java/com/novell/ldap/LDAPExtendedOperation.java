package com.novell.ldap;

/**
 * Stand-in for the LDAP SDK's extended request: an OID and a value sent as it is.
 */
public class LDAPExtendedOperation
{
    final String oid;
    byte[] value;

    public LDAPExtendedOperation( String oid, byte[] value )
    {
        this.oid = oid;
        this.value = value;
    }

    public void setValue( byte[] value )
    {
        this.value = value;
    }
}
