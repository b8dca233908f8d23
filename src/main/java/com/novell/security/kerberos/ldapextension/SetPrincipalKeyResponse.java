/*
 * Decodes the reply to the set-key request into an error code and a principal count. Both are read
 * by position from a BER sequence in the response value and returned by the getters.
 */
package com.novell.security.kerberos.ldapextension;

import com.novell.ldap.LDAPExtendedResponse;
import com.novell.ldap.asn1.ASN1Integer;
import com.novell.ldap.asn1.ASN1Structured;
import com.novell.ldap.asn1.LBERDecoder;
import com.novell.ldap.rfc2251.RfcLDAPMessage;

import java.io.IOException;

public class SetPrincipalKeyResponse extends LDAPExtendedResponse {
    /**
     * Stays -1 if the reply has no elements or cannot be decoded.
     */
    int errCode = -1;
    int noOfPrincs = 0;

    public SetPrincipalKeyResponse(RfcLDAPMessage replyMesg) throws IOException
       {
           super(replyMesg);
           try {
               byte[] reply = getValue();
               LBERDecoder decoder = new LBERDecoder();
               ASN1Structured asnReply = (ASN1Structured)decoder.decode(reply);

               // Element 0 is the error code. A one-element reply sets only errCode and leaves
               // noOfPrincs at 0.
               if (asnReply.size() >= 1) {
                   ASN1Integer asnErrCode = (ASN1Integer) asnReply.get(0);
                   errCode = asnErrCode.intValue();
               }
               if (asnReply.size() > 1) {
                   // Element 1 is the count of principals affected.
                   ASN1Integer asnPrincsCnt = (ASN1Integer) asnReply.get(1);
                   noOfPrincs = asnPrincsCnt.intValue();
               }
           } catch (Exception io) {
               // a malformed reply leaves the default values in place
           }
       }

    /**
     * @return error code
     */
    public int getErrorCode() {
        return errCode;
    }

    /**
     * @return number of principals
     */
    public int getNumberOfPrincipals() {
        return noOfPrincs;
    }
}
