package com.novell.ldap.asn1;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the LDAP SDK's BER encoder.
 */
public class LBEREncoder
{
    void encode( ASN1Object object, OutputStream out ) throws IOException
    {
        out.write( object.element.encode() );
    }
}
