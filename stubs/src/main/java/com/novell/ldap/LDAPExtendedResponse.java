package com.novell.ldap;

import com.novell.ldap.rfc2251.RfcLDAPMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the LDAP SDK's extended response. A class registered for a reply OID is built for
 * replies that carry that OID.
 */
public class LDAPExtendedResponse
{
    private static final Map<String, Class<?>> registered = new HashMap<>();
    private final RfcLDAPMessage message;

    public LDAPExtendedResponse( RfcLDAPMessage message )
    {
        this.message = message;
    }

    public static synchronized void register( String replyOid, Class replyClass )
    {
        registered.put( replyOid, replyClass );
    }

    static synchronized Class<?> registeredFor( String replyOid )
    {
        return registered.get( replyOid );
    }

    public byte[] getValue()
    {
        return message.getValue();
    }

    public int getResultCode()
    {
        return message.getResultCode();
    }
}
