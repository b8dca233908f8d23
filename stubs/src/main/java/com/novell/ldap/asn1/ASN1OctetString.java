/*
 * Wraps an UnboundID OCTET STRING as bytes or text.
 */
package com.novell.ldap.asn1;

/**
 * Stand-in for the LDAP SDK's ASN.1 OCTET STRING.
 */
public class ASN1OctetString extends ASN1Object
{
    public ASN1OctetString( String value )
    {
        super( new com.unboundid.asn1.ASN1OctetString( value ) );
    }

    public ASN1OctetString( byte[] value )
    {
        super( new com.unboundid.asn1.ASN1OctetString( value ) );
    }

    public byte[] byteValue()
    {
        return element.getValue();
    }

    public String toString()
    {
        return ( (com.unboundid.asn1.ASN1OctetString) element ).stringValue();
    }
}
