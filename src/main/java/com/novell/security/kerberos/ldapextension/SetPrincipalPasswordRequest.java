/*
 * Builds the value of an LDAP extended request that sets a principal's password, with one key
 * entry per requested encryption type. It registers the reply class once, then BER-encodes the
 * fields in a fixed order into one buffer. That buffer is wrapped as a single octet string and
 * stored as the request value. Unlike the set-key request, the password comes before the realm.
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

public class SetPrincipalPasswordRequest extends LDAPExtendedOperation {

    public static final String oid = "2.16.840.1.113719.1.301.100.5";
    public static final String replyOID ="2.16.840.1.113719.1.301.100.6";

    private static boolean replyRegistered = false;

    /**
     * Registers SetPrincipalPasswordResponse for the reply OID only once. It is synchronized so
     * that concurrent first constructions do not both register it.
     */
    private static synchronized void InitClass() throws ClassNotFoundException {
        if (!replyRegistered) {
            LDAPExtendedResponse.register(replyOID,
                                          Class.forName
                                          ("com.novell.security.kerberos.ldapextension.SetPrincipalPasswordResponse"));
            replyRegistered = true;
        }
    }

    /**
     * encType, salt and saltData are parallel arrays read at the same index. salt must be at least
     * as long as encType, and saltData only needs entries at positions whose salt type is 4.
     */
    public SetPrincipalPasswordRequest(String princName, String fdn, String realmName, String passwd, int keyVersionNo, int[] encType, int[] salt,byte[][] saltData) throws LDAPException, ClassNotFoundException {
        super(oid, null);

        InitClass();
        
        try {
            ByteArrayOutputStream bos1 =  new ByteArrayOutputStream();
            ByteArrayOutputStream bos2 =  new ByteArrayOutputStream();
            LBEREncoder encoder = new LBEREncoder();

            ASN1Integer asnProtoVer = new ASN1Integer(1);
            ASN1OctetString searchbase = new ASN1OctetString(fdn);
            ASN1OctetString asnRealm = new ASN1OctetString(realmName);
            ASN1Integer noPrinc = new ASN1Integer(1);
            ASN1OctetString asnPrincName = new ASN1OctetString(princName);
            ASN1Boolean asnisFDN = new ASN1Boolean(true);
            ASN1OctetString asnFdn = new ASN1OctetString(fdn);
            ASN1OctetString asnPassword = new ASN1OctetString(passwd);
            ASN1Integer kvno = new ASN1Integer(keyVersionNo);
            // The key count is encType.length. An empty array encodes zero entries, and a null one
            // throws before anything is encoded.
            ASN1Integer noOfKey = new ASN1Integer(encType.length);

            asnProtoVer.encode(encoder,bos1);
            searchbase.encode(encoder,bos1);
            noPrinc.encode(encoder, bos1);
            asnPrincName.encode(encoder,bos1);
            asnisFDN.encode(encoder, bos1);
            asnFdn.encode(encoder,bos1);
            asnPassword.encode(encoder, bos1);
            asnRealm.encode(encoder, bos1);
            kvno.encode(encoder, bos1);
            noOfKey.encode(encoder,bos1);

            // Each entry is the encryption type followed by the salt type, plus salt data for type
            // 4. For encType {18, 17} and salt {4, 0}, the stream after the count is 18, 4,
            // saltData[0], 17, 0.
            for (int i = 0; i < encType.length; i++) {
                ASN1Integer encryptionType = new ASN1Integer(encType[i]);
                ASN1Integer encryptionSalt = new ASN1Integer(salt[i]);
                encryptionType.encode(encoder,bos1);
                encryptionSalt.encode(encoder, bos1);
                // salt type 4 carries explicit salt data
                if (salt[i] == 4) {
                    ASN1OctetString saltString = new ASN1OctetString(saltData[i]);
                    saltString.encode(encoder, bos1);
                }
            }
            ASN1OctetString resTagVal = new ASN1OctetString(bos1.toByteArray());
            resTagVal.encode(encoder,bos2);
            setValue(bos2.toByteArray());
        } catch (IOException io) {
            throw new LDAPException("ENCODING_ERROR",
		LDAPException.ENCODING_ERROR, (String)null);
        }
    }
}
