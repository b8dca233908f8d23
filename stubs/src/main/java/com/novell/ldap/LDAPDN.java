package com.novell.ldap;

import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.RDN;

/**
 * Stand-in for the LDAP SDK's DN helpers.
 */
public class LDAPDN
{
    /** Splits a DN into its RDNs, as "cn=a" or, with noTypes, as "a". */
    public static String[] explodeDN( String dn, boolean noTypes )
    {
        try
        {
            RDN[] rdns = new DN( dn ).getRDNs();
            String[] parts = new String[rdns.length];
            for ( int i = 0; i < rdns.length; i++ )
                parts[i] = noTypes ? String.join( "+", rdns[i].getAttributeValues() ) : rdns[i].toString();
            return parts;
        }
        catch ( com.unboundid.ldap.sdk.LDAPException e )
        {
            throw new IllegalArgumentException( e.getMessage(), e );
        }
    }
}
