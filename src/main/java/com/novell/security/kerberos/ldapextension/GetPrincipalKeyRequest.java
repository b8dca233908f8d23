/*
 * Builds the LDAP extended request that fetches a principal's keys. Like the master key request,
 * the constructor registers GetPrincipalKeyResponse for the reply OID once, then encodes a fixed
 * list of fields and stores them as the operation value. The response class registered here is
 * what turns the server's reply into key counts, types and bytes.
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

public class GetPrincipalKeyRequest extends LDAPExtendedOperation
{
  public static final String oid   = "2.16.840.1.113719.1.301.100.9";
  public static final String replyOID = "2.16.840.1.113719.1.301.100.10";

  // true if we have registered the reply with its LDAPv3 extended response class
  private static boolean replyRegistered = false;

  /**
   * Synchronized check-and-set on the static flag, so the reply class is registered at most once
   * however many requests are built.
   */
  private static synchronized void InitClass() throws ClassNotFoundException {
    if( !replyRegistered ) {
       LDAPExtendedResponse.register(replyOID,
                Class.forName("com.novell.security.kerberos.ldapextension.GetPrincipalKeyResponse"));
       replyRegistered = true;
    }
  }

  /**
   * fDN fills both searchBase and fdn, and isFDN is always true, so the entry DN is sent twice
   * alongside the principal name, the realm and the requested key type.
   */
  public GetPrincipalKeyRequest(String principalName, String fDN, String realmName,
                         int keyType) throws LDAPException, ClassNotFoundException
  {
    super(oid,null);

    // Force initialization of the appropriate response class.
    InitClass();

    try {
      // Encode the value of the extended operation            asn1Value =  SEQUENCE {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();//             INTEGER              protocolVersion,
      ByteArrayOutputStream bos2 = new ByteArrayOutputStream();//             OCTET STRING         searchBase,
                                                               //             BOOLEAN              isFDN,
                                                               //             OCTET STRING         fdn,
      ASN1Boolean isFDN = new ASN1Boolean(true);               //             OCTET STRING         principalName,
                                                               //             OCTET STRING         realmName,
                                                               //             INTEGER              keyType,
      LBEREncoder   lber = new LBEREncoder();                  //             }

      ASN1Integer protocolVersion = new ASN1Integer(1);
      ASN1OctetString searchBase = new ASN1OctetString(fDN);
      ASN1OctetString fdn = new ASN1OctetString(fDN);
      ASN1OctetString rlmName = new ASN1OctetString(realmName);
      ASN1OctetString princName = new ASN1OctetString(principalName);
      ASN1Integer key_Type = new ASN1Integer(keyType);

      // The fields carry only their universal types, so their order alone tells apart the OCTET
      // STRINGs for base, DN, principal and realm. Reordering these calls changes what the request
      // means.
      protocolVersion.encode(lber,bos);
      searchBase.encode(lber,bos);
      isFDN.encode(lber,bos);
      fdn.encode(lber,bos);
      princName.encode(lber,bos);
      rlmName.encode(lber,bos);
      key_Type.encode(lber,bos);

      // The concatenated fields are wrapped as one OCTET STRING, and its encoded bytes are set as
      // the value.
      ASN1OctetString codedValue = new ASN1OctetString(bos.toByteArray());
      codedValue.encode(lber,bos2);

      setValue(bos2.toByteArray());


    } catch (IOException ioe) {
      throw new LDAPException("ENCODING_ERROR",
                              LDAPException.ENCODING_ERROR,
                              (String)null);
    }
  }
}
