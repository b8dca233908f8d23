package com.novell.security.kerberos.ldapextension;

import com.novell.ldap.LDAPExtendedResponse;
import com.novell.ldap.asn1.ASN1Integer;
import com.novell.ldap.asn1.ASN1OctetString;
import com.novell.ldap.asn1.ASN1Structured;
import com.novell.ldap.asn1.LBERDecoder;
import com.novell.ldap.rfc2251.RfcLDAPMessage;

import java.io.IOException;

/**
 * Decodes the reply: error code, key count, master key version, then one triple per key.
 */
public class GetPrincipalKeyResponse extends LDAPExtendedResponse
{
  int errCode = -1;
  int noOfKeys = 0;
  int mKeyVersion = 0;
  int princKeyVersion = 0;
  byte[][] princKeys = null;
  int[] keyType = null;

  public GetPrincipalKeyResponse(RfcLDAPMessage rfcMessage) throws IOException
  {
    super(rfcMessage);

    // Get the result returned by the server.
    ASN1Integer retCode;
    ASN1Integer intField;   //Key count, master key version and key types
    ASN1Integer keyVersion;
    ASN1OctetString princKey;

    try
    {
      // get the encoded part of the extended response.
      byte[] value = getValue();

      LBERDecoder decoder = new LBERDecoder();
      ASN1Structured pKeyResp;

      pKeyResp = (ASN1Structured)decoder.decode(value);

      if(pKeyResp.size() >= 1)
      {
        retCode = (ASN1Integer)pKeyResp.get(0);
        errCode = retCode.intValue();
      }

      if(pKeyResp.size() > 1)
      {
        intField = (ASN1Integer)pKeyResp.get(1);
        noOfKeys = intField.intValue();

        intField = (ASN1Integer)pKeyResp.get(2);
        mKeyVersion = intField.intValue();

        // Array sizes come from the server's key count; a negative count throws and is silently
        // swallowed.
        princKeys = new byte[noOfKeys][0];
        keyType = new int[noOfKeys];

        // Key i occupies elements 3i+3 to 3i+5 as type, version, key; e.g. key 1 uses elements 6,
        // 7 and 8.
        for(int i = 0; i < noOfKeys; i++)
        {
          intField = (ASN1Integer)pKeyResp.get(3*i+3);
          keyType[i] = intField.intValue();

          keyVersion = (ASN1Integer)pKeyResp.get(3*i+4);
          // Each iteration overwrites this, so only the last key's version is kept.
          princKeyVersion = keyVersion.intValue();

          princKey = (ASN1OctetString)pKeyResp.get(3*i+5);
          princKeys[i] = princKey.byteValue();
        }
      }
    }
    catch( Exception e ) {
    }
  }

  /**
    * Returns the LDAPResult Error Code for GetPrincipalKey operation
    *
  */
  public int getErrorCode()
  {
    return errCode;
  }

  /**
    *
    * Returns Number of encryption keys for principal in sent FDN.
    *
  */
  public int getNumberOfKeys()
  {
    return noOfKeys;
  }

  /**
    * Returns the master key version number
    *
  */
  public int getMasterKeyVersion()
  {
    return mKeyVersion;
  }

  /**
    * Returns the version number of the key in current get call.
    *
  */
  public int getPrincipalKeyVersion()
  {
    return princKeyVersion;
  }

  /**
    * Returns the principal key in bytes.
    *
  */
  public byte[] getPrincipalKey(int i)
  {
    // Throws when no keys were decoded or i is outside 0 to getNumberOfKeys()-1.
    return princKeys[i];
  }

  /**
    * Returns the key type for the principal key requested.
    *
  */
  public int getPrincipalKeyType(int i)
  {
    return keyType[i];
  }
}
