package com.novell.ldap.asn1;

/**
 * Stand-in for the LDAP SDK's ASN.1 INTEGER.
 */
public class ASN1Integer extends ASN1Object
{
    public ASN1Integer( int value )
    {
        super( new com.unboundid.asn1.ASN1Integer( value ) );
    }

    public int intValue()
    {
        return ( (com.unboundid.asn1.ASN1Integer) element ).intValue();
    }
}
