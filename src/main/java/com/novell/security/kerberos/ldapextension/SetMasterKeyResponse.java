package com.novell.security.kerberos.ldapextension;

import com.novell.ldap.LDAPExtendedResponse;
import com.novell.ldap.asn1.ASN1Integer;
import com.novell.ldap.asn1.ASN1Structured;
import com.novell.ldap.asn1.LBERDecoder;
import com.novell.ldap.rfc2251.RfcLDAPMessage;

import java.io.IOException;

public class SetMasterKeyResponse extends LDAPExtendedResponse
{
  /**
   * Initialised before the superclass has parsed the message; the constructor overwrites it only
   * if the value decodes.
   */
  int errCode = getResultCode();
  public SetMasterKeyResponse(RfcLDAPMessage rfcMessage) throws IOException
  {
    super(rfcMessage);

    // Get the result returned by the server.
    ASN1Integer retCode;

    try
    {
      // get the encoded part of the extended response.
      byte[] value = getValue();

      LBERDecoder decoder = new LBERDecoder();
      ASN1Structured mKeyResp;

      // Only the first element, the error code, is read; a decoding error is ignored and keeps the
      // earlier value.
      mKeyResp = (ASN1Structured)decoder.decode(value);

      if(mKeyResp.size() >= 1)
      {
        retCode = (ASN1Integer)mKeyResp.get(0);
        errCode = retCode.intValue();
      }
    }
    catch( Exception e ) {
    }
  }

  /**
    * Returns the LDAPResult Error Code for SetMasterKey operation
    *
  */
  public int getErrorCode()
  {
    return errCode;
  }
}
