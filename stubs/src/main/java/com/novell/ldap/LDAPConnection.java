package com.novell.ldap;

import com.novell.ldap.rfc2251.RfcLDAPMessage;
import com.unboundid.asn1.ASN1OctetString;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.ExtendedRequest;
import com.unboundid.ldap.sdk.ExtendedResult;
import com.unboundid.ldap.sdk.LDAPSearchException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModifyRequest;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchRequest;
import com.unboundid.ldap.sdk.SearchResult;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.SimpleBindRequest;
import com.unboundid.ldap.sdk.schema.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LDAP SDK's connection. The LDAP work is handed on to the UnboundID LDAP SDK;
 * a failed operation throws an LDAPException with the server's result code.
 */
public class LDAPConnection
{
    public static final int SCOPE_BASE = 0;
    public static final int SCOPE_ONE = 1;
    public static final int SCOPE_SUB = 2;
    public static final int LDAP_V3 = 3;

    private final com.unboundid.ldap.sdk.LDAPConnection conn = new com.unboundid.ldap.sdk.LDAPConnection();

    private interface Call<T>
    {
        T run() throws com.unboundid.ldap.sdk.LDAPException;
    }

    private static <T> T call( Call<T> call ) throws LDAPException
    {
        try
        {
            return call.run();
        }
        catch ( com.unboundid.ldap.sdk.LDAPException e )
        {
            throw LDAPException.from( e );
        }
    }

    public void connect( String host, int port ) throws LDAPException
    {
        call( () -> { conn.connect( host, port ); return null; } );
    }

    public void bind( int version, String dn, byte[] password ) throws LDAPException
    {
        // The version argument is ignored here, and the UnboundID connection always binds with
        // LDAP version 3; the SDK's own bind sends the protocol version it is given.
        call( () -> conn.bind( new SimpleBindRequest( dn, password ) ) );
    }

    public void disconnect()
    {
        conn.close();
    }

    public LDAPEntry read( String dn ) throws LDAPException
    {
        return read( dn, null );
    }

    public LDAPEntry read( String dn, String[] attrs ) throws LDAPException
    {
        return search( dn, SCOPE_BASE, "(objectClass=*)", attrs, false ).next();
    }

    public LDAPSearchResults search( String base, int scope, String filter, String[] attrs,
                                     boolean typesOnly ) throws LDAPException
    {
        SearchResult result;
        LDAPException pending = null;
        try
        {
            SearchRequest request = new SearchRequest( base, SearchScope.valueOf( scope ), filter,
                                                       attrs == null ? new String[0] : attrs );
            request.setTypesOnly( typesOnly );
            result = conn.search( request );
        }
        catch ( LDAPSearchException e )
        {
            if ( e.getResultCode() != ResultCode.SIZE_LIMIT_EXCEEDED )
                throw LDAPException.from( e );
            result = e.getSearchResult();
            pending = LDAPException.from( e );
        }
        catch ( com.unboundid.ldap.sdk.LDAPException e )
        {
            throw LDAPException.from( e );
        }
        List<LDAPEntry> entries = new ArrayList<>();
        for ( SearchResultEntry e : result.getSearchEntries() )
            entries.add( LDAPEntry.from( e ) );
        return new LDAPSearchResults( entries, pending );
    }

    public void add( LDAPEntry entry ) throws LDAPException
    {
        Entry e = new Entry( entry.getDN() );
        for ( LDAPAttribute a : entry.attributes.attributes )
            e.addAttribute( a.toAttribute() );
        call( () -> conn.add( e ) );
    }

    public void modify( String dn, LDAPModification mod ) throws LDAPException
    {
        modify( dn, new LDAPModification[] { mod } );
    }

    /** Sends all modifications in one request, so the server applies all or none. */
    public void modify( String dn, LDAPModification[] mods ) throws LDAPException
    {
        List<Modification> list = new ArrayList<>();
        for ( LDAPModification mod : mods )
            list.add( mod.toModification() );
        call( () -> conn.modify( new ModifyRequest( dn, list ) ) );
    }

    public void delete( String dn ) throws LDAPException
    {
        call( () -> conn.delete( dn ) );
    }

    /**
     * Sends the request and builds the reply as the class registered for its OID, else as a plain
     * LDAPExtendedResponse.
     */
    public LDAPExtendedResponse extendedOperation( LDAPExtendedOperation op ) throws LDAPException
    {
        ExtendedResult r = call( () -> conn.processExtendedOperation( new ExtendedRequest( op.oid,
                                 op.value == null ? null : new ASN1OctetString( op.value ) ) ) );
        RfcLDAPMessage message = new RfcLDAPMessage( r.getResultCode().intValue(), r.getOID(),
                                                     r.getValue() == null ? null : r.getValue().getValue() );
        Class<?> replyClass = r.getOID() == null ? null : LDAPExtendedResponse.registeredFor( r.getOID() );
        if ( replyClass == null )
            return new LDAPExtendedResponse( message );
        try
        {
            return (LDAPExtendedResponse) replyClass.getConstructor( RfcLDAPMessage.class ).newInstance( message );
        }
        catch ( ReflectiveOperationException e )
        {
            throw new LDAPException( "DECODING_ERROR", 84, e.toString() );
        }
    }

    public String getSchemaDN() throws LDAPException
    {
        return call( () -> conn.getRootDSE().getSubschemaSubentryDN() );
    }

    public LDAPSchema fetchSchema( String dn ) throws LDAPException
    {
        return new LDAPSchema( new Schema( call( () -> conn.getEntry( dn, "attributeTypes", "objectClasses" ) ) ) );
    }
}
