package com.novell.ldap.asn1;

import com.unboundid.asn1.ASN1Element;

import java.util.List;

/**
 * Stand-in for the LDAP SDK's constructed ASN.1 element, as decoded: a SEQUENCE and its parts.
 */
public class ASN1Structured extends ASN1Object
{
    private final List<ASN1Object> parts;

    ASN1Structured( ASN1Element element, List<ASN1Object> parts )
    {
        super( element );
        this.parts = parts;
    }

    public int size()
    {
        return parts.size();
    }

    public ASN1Object get( int index )
    {
        return parts.get( index );
    }
}
