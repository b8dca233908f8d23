/*
 * Decodes BER through UnboundID for BOOLEAN, INTEGER, OCTET STRING and SEQUENCE only, and throws
 * on any other type, unlike the SDK's decoder, which also decodes ENUMERATED, NULL, SET and tagged
 * elements.
 */
package com.novell.ldap.asn1;

import com.unboundid.asn1.ASN1Element;
import com.unboundid.asn1.ASN1Exception;
import com.unboundid.asn1.ASN1Sequence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LDAP SDK's BER decoder: a SEQUENCE comes back as an ASN1Structured whose parts
 * are decoded too.
 */
public class LBERDecoder
{
    public ASN1Object decode( byte[] value ) throws IOException
    {
        try
        {
            return decode( ASN1Element.decode( value ) );
        }
        catch ( ASN1Exception e )
        {
            throw new IOException( e.getMessage(), e );
        }
    }

    private static ASN1Object decode( ASN1Element e ) throws ASN1Exception
    {
        switch ( e.getType() )
        {
            case 0x01:
                return new ASN1Boolean( e.decodeAsBoolean().booleanValue() );
            case 0x02:
                return new ASN1Integer( e.decodeAsInteger().intValue() );
            case 0x04:
                return new ASN1OctetString( e.getValue() );
            case 0x30:
                List<ASN1Object> parts = new ArrayList<>();
                for ( ASN1Element part : ASN1Sequence.decodeAsSequence( e ).elements() )
                    parts.add( decode( part ) );
                return new ASN1Structured( e, parts );
            default:
                throw new ASN1Exception( "unsupported BER type " + e.getType() );
        }
    }
}
