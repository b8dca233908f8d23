package com.novell.ldap.rfc2251;

/**
 * Stand-in for the LDAP SDK's protocol message, as far as an extended response needs it: the
 * result code, the reply OID and the reply value.
 */
public class RfcLDAPMessage
{
    private final int resultCode;
    private final String replyOid;
    private final byte[] value;

    public RfcLDAPMessage( int resultCode, String replyOid, byte[] value )
    {
        this.resultCode = resultCode;
        this.replyOid = replyOid;
        this.value = value;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public String getReplyOid()
    {
        return replyOid;
    }

    public byte[] getValue()
    {
        return value;
    }
}
