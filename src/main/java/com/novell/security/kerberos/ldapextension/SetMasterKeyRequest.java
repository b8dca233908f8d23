package com.novell.security.kerberos.ldapextension;

import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPExtendedOperation;
import com.novell.ldap.LDAPExtendedResponse;
import com.novell.ldap.asn1.ASN1Integer;
import com.novell.ldap.asn1.ASN1OctetString;
import com.novell.ldap.asn1.LBEREncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SetMasterKeyRequest extends LDAPExtendedOperation
{
  public static final String oid   = "2.16.840.1.113719.1.301.100.1";
  public static final String replyOID = "2.16.840.1.113719.1.301.100.2";

  // true if we have registered the reply with its LDAPv3 extended response class
  private static boolean replyRegistered = false;

  /**
   * Registers the reply OID with SetMasterKeyResponse once, under the class lock.
   */
  private static synchronized void InitClass() throws ClassNotFoundException {
    if( !replyRegistered ) {
       LDAPExtendedResponse.register(replyOID,
                Class.forName("com.novell.security.kerberos.ldapextension.SetMasterKeyResponse"));
       replyRegistered = true;
    }
  }


  public SetMasterKeyRequest(int masterEncType, int mKeyVersionNumber, String masterPassword,
                         String realmName) throws LDAPException, ClassNotFoundException
  {
      super(oid, null);

      // Force initialization of the appropriate response class.
      InitClass();

      try {
        // Encode the value of the extended operation            asn1Value =  SEQUENCE {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();//             INTEGER              protocolVersion,
        ByteArrayOutputStream bos2 = new ByteArrayOutputStream();//
        //INTEGER              masterEncType,
        //INTEGER              Is masterPassword present,
        //INTEGER              masterKeyVersionNumber,
        //[OCTET STRING        masterPassword,]
        //[OCTET STRING        realmName]
        //                    }

        LBEREncoder   lber = new LBEREncoder();

        ASN1Integer protocolVersion = new ASN1Integer(1);
        ASN1Integer encType = new ASN1Integer(masterEncType);
        //set isPwdPresent = true by default
        int isPwdPresent = 1;
        if(masterPassword == null)
        {
          //set the isPwdPresent = false since the given master password is null
          isPwdPresent = 2;
        }
        ASN1Integer isMasterPwdPresent = new ASN1Integer(isPwdPresent);
        ASN1Integer mKeyVerNo = new ASN1Integer(mKeyVersionNumber);

        // Encoding order must match the sequence in the comment above.
        protocolVersion.encode(lber,bos);
        encType.encode(lber,bos);
        isMasterPwdPresent.encode(lber,bos);
        mKeyVerNo.encode(lber,bos);

        // Realm name is sent only together with a password; with a null password the sequence ends
        // after the key version number.
        if(!(masterPassword == null))
        {
          ASN1OctetString mRealmName = new ASN1OctetString(realmName);
          ASN1OctetString ma_pwd = new ASN1OctetString(masterPassword);
          //Encode the master password and realm name
          ma_pwd.encode(lber,bos);
          mRealmName.encode(lber,bos);
        }

        // The encoded fields are wrapped as one OCTET STRING before becoming the request value.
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
