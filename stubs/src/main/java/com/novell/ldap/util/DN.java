package com.novell.ldap.util;

/**
 * Stand-in for the LDAP SDK's parsed DN.
 */
public class DN
{
    private final com.unboundid.ldap.sdk.DN dn;

    /** @throws IllegalArgumentException for a malformed DN */
    public DN( String dn )
    {
        try
        {
            this.dn = new com.unboundid.ldap.sdk.DN( dn );
        }
        catch ( com.unboundid.ldap.sdk.LDAPException e )
        {
            throw new IllegalArgumentException( e.getMessage(), e );
        }
    }

    /** Returns the parent DN, or null for a DN of one RDN or none. */
    public DN getParent()
    {
        com.unboundid.ldap.sdk.DN parent = dn.getParent();
        return parent == null || parent.isNullDN() ? null : new DN( parent.toString() );
    }

    public String toString()
    {
        return dn.toString();
    }
}
