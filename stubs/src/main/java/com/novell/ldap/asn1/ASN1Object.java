package com.novell.ldap.asn1;

import com.unboundid.asn1.ASN1Element;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the LDAP SDK's ASN.1 element; the BER work is handed on to UnboundID's ASN.1 classes.
 */
public abstract class ASN1Object
{
    final ASN1Element element;

    ASN1Object( ASN1Element element )
    {
        this.element = element;
    }

    /** Writes this element's BER encoding to the stream. */
    public void encode( LBEREncoder encoder, OutputStream out ) throws IOException
    {
        encoder.encode( this, out );
    }
}
