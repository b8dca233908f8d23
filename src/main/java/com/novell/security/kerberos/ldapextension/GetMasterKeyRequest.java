/*
 * Builds the LDAP extended request that asks the server for a realm's master key. The constructor
 * first registers the response class for the reply OID, once per class load. It then encodes
 * protocol version 1 and the realm name and stores the result as the operation's value. Whichever
 * class is registered for replyOID decodes the server's answer.
 */
package com.novell.security.kerberos.ldapextension;

import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPExtendedOperation;
import com.novell.ldap.LDAPExtendedResponse;
import com.novell.ldap.asn1.ASN1Integer;
import com.novell.ldap.asn1.ASN1OctetString;
import com.novell.ldap.asn1.LBEREncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class GetMasterKeyRequest extends LDAPExtendedOperation
{
  public static final String oid   = "2.16.840.1.113719.1.301.100.3";
  public static final String replyOID = "2.16.840.1.113719.1.301.100.4";

  // true if we have registered the reply with its LDAPv3 extended response class
  private static boolean replyRegistered = false;

  /**
   * Registers GetMasterKeyResponse for replyOID on first use. Being synchronized together with the
   * static flag, concurrent constructors still register it only once.
   */
  private static synchronized void InitClass() throws ClassNotFoundException {
    if( !replyRegistered ) {
       LDAPExtendedResponse.register(replyOID,
                Class.forName("com.novell.security.kerberos.ldapextension.GetMasterKeyResponse"));
       replyRegistered = true;
    }
  }

  public GetMasterKeyRequest(String realmName) throws LDAPException, ClassNotFoundException
  {
    super(oid,null);

    // Force initialization of the appropriate response class.
    InitClass();

    try {
      // Encode the value of the extended operation            asn1Value =  SEQUENCE {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();//             INTEGER              protocolVersion,
      ByteArrayOutputStream bos2 = new ByteArrayOutputStream();//             OCTET STRING         realmName,
                                                              //             }

      LBEREncoder   lber = new LBEREncoder();

      ASN1OctetString rlmName = new ASN1OctetString(realmName);
      ASN1Integer protocolVersion = new ASN1Integer(1);

      protocolVersion.encode(lber,bos);
      rlmName.encode(lber,bos);

      // The two fields written back to back in bos are wrapped as one OCTET STRING in bos2, and
      // those bytes become the request value.
      ASN1OctetString codedValue = new ASN1OctetString(bos.toByteArray());
      codedValue.encode(lber,bos2);

      setValue(bos2.toByteArray());


    } catch (IOException ioe) {
      // An IOException during encoding surfaces as an LDAPException with ENCODING_ERROR.
      throw new LDAPException("ENCODING_ERROR",
                              LDAPException.ENCODING_ERROR,
                              (String)null);
    }
  }

}
