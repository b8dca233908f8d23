/*
 * Builds the value of an LDAP extended request that sets a Kerberos key for one principal, named
 * by its FDN. The constructor first makes sure the reply class is registered. It then BER-encodes
 * the fields in a fixed order into one buffer and wraps that buffer as a single octet string,
 * which becomes the request value.
 */
package com.novell.security.kerberos.ldapextension;

import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPExtendedOperation;
import com.novell.ldap.LDAPExtendedResponse;
import com.novell.ldap.asn1.ASN1Boolean;
import com.novell.ldap.asn1.ASN1Integer;
import com.novell.ldap.asn1.ASN1OctetString;
import com.novell.ldap.asn1.LBEREncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SetPrincipalKeyRequest extends LDAPExtendedOperation {

    public static final String oid = "2.16.840.1.113719.1.301.100.7";
    public static final String replyOID ="2.16.840.1.113719.1.301.100.8";

    /**
     * Ensures the response class is registered with the LDAP library only once per class load;
     * because InitClass is synchronized, concurrent first constructors cannot both register it.
     */
    private static boolean replyRegistered = false;

    private static synchronized void InitClass() throws ClassNotFoundException {
        if (!replyRegistered) {
            LDAPExtendedResponse.register(replyOID,
                    Class.forName("com.novell.security.kerberos.ldapextension.SetPrincipalKeyResponse"));
            replyRegistered = true;
        }
    }

    public SetPrincipalKeyRequest(String princName, String fdn, String realmName, byte[] princKey, int keyVersionNo, int encType) throws LDAPException, ClassNotFoundException {
        // The value starts out null and is filled in by setValue once encoding has finished.
        super(oid, null);
        
        InitClass();
        
        try {
            ByteArrayOutputStream bos1 =  new ByteArrayOutputStream();
            ByteArrayOutputStream bos2 =  new ByteArrayOutputStream();
            LBEREncoder encoder = new LBEREncoder();

            ASN1Integer asnProtoVer = new ASN1Integer(1);
            // The FDN is encoded twice: here as the search base, and again below as the principal
            // itself, flagged true as an FDN.
            ASN1OctetString searchbase = new ASN1OctetString(fdn);
            ASN1Integer noPrinc = new ASN1Integer(1);
            ASN1OctetString asnPrincName = new ASN1OctetString(princName);
            ASN1Boolean asnisFDN = new ASN1Boolean(true);
            ASN1OctetString asnFdn = new ASN1OctetString(fdn);
            ASN1OctetString asnRealm = new ASN1OctetString(realmName);
            // Tells the receiver whether a key follows the encryption type. With a null key this
            // is false and the key field is left out entirely.
            ASN1Boolean isKeyGiven = new ASN1Boolean(princKey!=null);
            ASN1Integer kvno = new ASN1Integer(keyVersionNo);
            ASN1Integer encryptionType = new ASN1Integer(encType);

            // The order of these calls is the wire layout, so any reordering changes the encoded
            // value.
            asnProtoVer.encode(encoder,bos1);
            searchbase.encode(encoder,bos1);
            noPrinc.encode(encoder, bos1);
            asnPrincName.encode(encoder,bos1);
            asnisFDN.encode(encoder, bos1);
            asnFdn.encode(encoder,bos1);
            asnRealm.encode(encoder, bos1);
            isKeyGiven.encode(encoder,bos1);
            kvno.encode(encoder, bos1);
            encryptionType.encode(encoder,bos1);

            if (princKey != null) {
                ASN1OctetString asnPrincKey = new ASN1OctetString(princKey);
                asnPrincKey.encode(encoder, bos1);
            }
            ASN1OctetString resTagVal = new ASN1OctetString(bos1.toByteArray());
            resTagVal.encode(encoder,bos2);
            setValue(bos2.toByteArray());
        } catch (IOException io) {
            // An encoder I/O failure reaches the caller as an LDAPException with ENCODING_ERROR.
            throw new LDAPException("ENCODING_ERROR",
		LDAPException.ENCODING_ERROR, (String)null);
        }
    }
}
