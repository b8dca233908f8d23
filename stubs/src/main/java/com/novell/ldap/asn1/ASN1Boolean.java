package com.novell.ldap.asn1;

/**
 * Stand-in for the LDAP SDK's ASN.1 BOOLEAN.
 */
public class ASN1Boolean extends ASN1Object
{
    public ASN1Boolean( boolean value )
    {
        super( new com.unboundid.asn1.ASN1Boolean( value ) );
    }
}
