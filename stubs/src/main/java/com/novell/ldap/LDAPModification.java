package com.novell.ldap;

/**
 * Stand-in for the LDAP SDK's modification: an operation on one attribute.
 */
public class LDAPModification
{
    public static final int ADD = 0;
    public static final int DELETE = 1;
    public static final int REPLACE = 2;

    final int op;
    final LDAPAttribute attribute;

    public LDAPModification( int op, LDAPAttribute attribute )
    {
        this.op = op;
        this.attribute = attribute;
    }

    com.unboundid.ldap.sdk.Modification toModification()
    {
        return new com.unboundid.ldap.sdk.Modification(
            com.unboundid.ldap.sdk.ModificationType.valueOf( op ), attribute.name, attribute.getByteValueArray() );
    }
}
