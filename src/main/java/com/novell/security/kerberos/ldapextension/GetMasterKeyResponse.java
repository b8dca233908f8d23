package com.novell.security.kerberos.ldapextension;

import com.novell.ldap.LDAPExtendedResponse;
import com.novell.ldap.asn1.ASN1Integer;
import com.novell.ldap.asn1.ASN1OctetString;
import com.novell.ldap.asn1.ASN1Structured;
import com.novell.ldap.asn1.LBERDecoder;
import com.novell.ldap.rfc2251.RfcLDAPMessage;

import java.io.IOException;

/**
 * Decodes the server's reply: error code, master encryption type, key version and key bytes.
 */
public class GetMasterKeyResponse extends LDAPExtendedResponse
{
  /**
   * Stays -1 when the value cannot be decoded, since decoding errors are ignored.
   */
  int errCode = -1;
  int masterEncType = 0;
  int masterKeyVersionNumber = 0;
  byte[] masterKey = null;

  public GetMasterKeyResponse(RfcLDAPMessage rfcMessage) throws IOException
  {
    super(rfcMessage);

    // Get the result returned by the server.
    ASN1Integer retCode;
    ASN1Integer intField;
    ASN1OctetString mKey;

    try
    {
      // get the encoded part of the extended response.
      byte[] value = getValue();

      LBERDecoder decoder = new LBERDecoder();
      ASN1Structured mKeyResp;

      mKeyResp = (ASN1Structured)decoder.decode(value);

      // A reply with only the error code leaves the other fields at their defaults: 0, 0 and null.
      if(mKeyResp.size() >= 1)
      {
        retCode = (ASN1Integer)mKeyResp.get(0);
        errCode = retCode.intValue();
      }

      if(mKeyResp.size() > 1)
      {
        intField = (ASN1Integer)mKeyResp.get(1);
        masterEncType = intField.intValue();

        // Indices 2 and 3 are read whenever size exceeds 1; a shorter reply throws, is swallowed
        // below, and leaves the fields partly set.
        intField = (ASN1Integer)mKeyResp.get(2);
        masterKeyVersionNumber = intField.intValue();

        mKey = (ASN1OctetString)mKeyResp.get(3);
        masterKey = mKey.byteValue();
      }
    }
    catch( Exception e ) {
    }
  }

  /**
  *
  * Returns the LDAPResult Error Code for GetMasterKey operation
  *
  */
  public int getErrorCode()
  {
    return errCode;
  }

  /**
    * Returns the Encryption type of master key
    *
  */
  public int getMasterEncType()
  {
    return masterEncType;
  }

  /**
    * Returns the master key version number
    *
  */
  public int getMasterKeyVersionNumber()
  {
    return masterKeyVersionNumber;
  }

  /**
    * Returns the master key
    *
  */
  public byte[] getMasterKey()
  {
    return masterKey;
  }

}
