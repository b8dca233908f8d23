/*
 * Runs an UnboundID in-memory LDAP server and answers the Kerberos extended operations from
 * entries and attributes in that tree. Nothing is written to disk, so every entry, key and schema
 * change is lost when the server stops, unlike a real directory server, which keeps its data.
 */
package stubs;

import com.unboundid.asn1.ASN1Element;
import com.unboundid.asn1.ASN1Integer;
import com.unboundid.asn1.ASN1OctetString;
import com.unboundid.asn1.ASN1Sequence;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryExtendedOperationHandler;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.InMemoryRequestHandler;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.ExtendedRequest;
import com.unboundid.ldap.sdk.ExtendedResult;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.ModifyRequest;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchScope;
import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;
import com.unboundid.ldap.sdk.schema.Schema;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the directory server with its Kerberos LDAP extension, which cannot be had here.
 * UnboundID's in-memory directory server keeps the tree (cn=Security, o=example with one user
 * entry) and the schema this code takes from its server; the Kerberos schema itself is installed
 * over LDAP by KerberosSchema. The extended operations 2.16.840.1.113719.1.301.100.1, .3, .5, .7
 * and .9 set and get master and principal keys.
 *
 * Keys are stored as they are, NOT encrypted under the master key.
 */
public class DirectoryServer
{
    /**
     * These credentials are fixed and are accepted as an additional bind identity that has no
     * entry in the tree, unlike a real server's configured administrator.
     */
    public static final String ADMIN_DN = "cn=admin";
    public static final String ADMIN_PASSWORD = "secret";
    public static final String ORGANIZATION = "o=example";
    public static final String USER_DN = "cn=jdoe,o=example";

    static final String OID = "2.16.840.1.113719.1.301.100.";
    static final int BAD_REQUEST = -1073728824, BAD_ENCTYPE = -1073728817, BAD_SALT = -1073728816,
                     NO_SUCH_PRINCIPAL = -1073728812, NO_MASTER_KEY = -1073728811;

    private final InMemoryDirectoryServer server;
    /** The server's own master key {enctype, version, key...}, set by a request without a realm. */
    private byte[] serverMasterKey;

    public DirectoryServer( int port ) throws Exception
    {
        this( port, 0 );
    }

    /** sizeLimit: the most entries one search returns, as a server's size limit; 0 for none. */
    public DirectoryServer( int port, int sizeLimit ) throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig( "cn=Security", ORGANIZATION );
        config.setMaxSizeLimit( sizeLimit );
        config.addAdditionalBindCredentials( ADMIN_DN, ADMIN_PASSWORD );
        // The server listens for plain LDAP on the loopback address only and has no TLS listener,
        // so it cannot be reached from other hosts or over LDAPS as a real server can.
        config.setListenerConfigs( InMemoryListenerConfig.createLDAPConfig( "ldap",
                                   InetAddress.getByName( "127.0.0.1" ), port, null ) );
        Entry schema = Schema.mergeSchemas( Schema.getDefaultStandardSchema(), new Schema( new Entry(
            "cn=schema",
            new Attribute( "attributeTypes",
                "( acl-oid NAME 'acl' EQUALITY caseIgnoreMatch SYNTAX 1.3.6.1.4.1.1466.115.121.1.15 )" ),
            new Attribute( "objectClasses",
                "( 2.5.6.0 NAME 'top' ABSTRACT MUST objectClass MAY acl )",
                "( Server-oid NAME 'Server' SUP top ABSTRACT MAY ( cn $ userPassword ) )",
                "( ndsLoginProperties-oid NAME 'ndsLoginProperties' SUP top ABSTRACT MAY userPassword )",
                "( SASSecurity-oid NAME 'SASSecurity' SUP top STRUCTURAL MUST cn )",
                "( user-oid NAME 'user' SUP inetOrgPerson STRUCTURAL )" ) ) ) ).getSchemaEntry().duplicate();
        schema.setAttribute( "objectClass", "top", "ldapSubentry", "subschema" );
        schema.setAttribute( "cn", "schema" );
        config.setSchema( new Schema( schema ) );
        // Attribute values are stored without checking their syntax, a check that a real directory
        // server makes.
        config.setEnforceAttributeSyntaxCompliance( false );
        config.addExtendedOperationHandler( new KerberosExtension() );
        config.addInMemoryOperationInterceptor( new AuxiliaryClassRemoval() );
        server = new InMemoryDirectoryServer( config );
        server.add( "dn: cn=Security", "objectClass: SASSecurity", "cn: Security" );
        server.add( "dn: " + ORGANIZATION, "objectClass: organization", "o: example" );
        server.add( "dn: " + USER_DN, "objectClass: user", "cn: jdoe", "sn: Doe", "uid: jdoe" );
        server.startListening();
    }

    public int getPort()
    {
        return server.getListenPort();
    }

    public void stop()
    {
        server.shutDown( true );
    }

    /** Serves on 127.0.0.1 at the port given (default 10389) until stopped. */
    public static void main( String[] args ) throws Exception
    {
        DirectoryServer s = new DirectoryServer( args.length > 0 ? Integer.parseInt( args[0] ) : 10389 );
        System.out.println( "Directory server stand-in on 127.0.0.1:" + s.getPort() + ", admin DN " + ADMIN_DN
                            + ", password " + ADMIN_PASSWORD + "; stop it with Ctrl-C" );
        Thread.currentThread().join();
    }

    /**
     * As the server this stands in for does, removing object classes from an entry removes the
     * attributes that only those classes allowed.
     */
    private class AuxiliaryClassRemoval extends InMemoryOperationInterceptor
    {
        public void processModifyRequest( InMemoryInterceptedModifyRequest request ) throws LDAPException
        {
            Schema schema = server.getSchema();
            Entry entry = server.getEntry( request.getRequest().getDN() );
            if ( entry == null )
                return;
            List<Modification> mods = new ArrayList<>( request.getRequest().getModifications() );
            Set<AttributeTypeDefinition> removed = new HashSet<>(), kept = new HashSet<>();
            for ( Modification m : mods )
                if ( m.getModificationType() == ModificationType.DELETE
                     && m.getAttributeName().equalsIgnoreCase( "objectClass" ) )
                    for ( String oc : m.getValues() )
                        if ( schema.getObjectClass( oc ) != null )
                            removed.addAll( schema.getObjectClass( oc ).getOptionalAttributes( schema, true ) );
            if ( removed.isEmpty() )
                return;
            for ( String oc : entry.getObjectClassValues() )
                if ( schema.getObjectClass( oc ) != null && mods.stream().noneMatch( m -> m.getModificationType()
                         == ModificationType.DELETE && Arrays.asList( m.getValues() ).contains( oc ) ) )
                {
                    kept.addAll( schema.getObjectClass( oc ).getRequiredAttributes( schema, true ) );
                    kept.addAll( schema.getObjectClass( oc ).getOptionalAttributes( schema, true ) );
                }
            for ( Attribute a : entry.getAttributes() )
            {
                AttributeTypeDefinition type = schema.getAttributeType( a.getBaseName() );
                if ( removed.contains( type ) && !kept.contains( type ) && mods.stream().noneMatch( m ->
                         m.getAttributeName().equalsIgnoreCase( a.getName() ) ) )
                    mods.add( new Modification( ModificationType.DELETE, a.getName() ) );
            }
            request.setRequest( new ModifyRequest( request.getRequest().getDN(), mods ) );
        }
    }

    /** The Kerberos LDAP extension; the reply OID is the request's last number plus one. */
    private class KerberosExtension extends InMemoryExtendedOperationHandler
    {
        public String getExtendedOperationHandlerName()
        {
            return "Kerberos LDAP extension";
        }

        public List<String> getSupportedExtendedRequestOIDs()
        {
            return Arrays.asList( OID + 1, OID + 3, OID + 5, OID + 7, OID + 9 );
        }

        public ExtendedResult processExtendedOperation( InMemoryRequestHandler handler, int messageID,
                                                        ExtendedRequest request )
        {
            int n = Integer.parseInt( request.getOID().substring( OID.length() ) );
            List<ASN1Element> reply = new ArrayList<>();
            try
            {
                ASN1Element[] f = ASN1Sequence.decodeAsSequence( new ASN1OctetString( (byte) 0x30,
                    ASN1OctetString.decodeAsOctetString( request.getValue().getValue() ).getValue() ).encode() ).elements();
                synchronized ( DirectoryServer.this )
                {
                    switch ( n )
                    {
                        case 1: setMasterKey( f ); break;
                        case 3: reply.addAll( Arrays.asList( getMasterKey( string( f[1] ) ) ) ); break;
                        case 5: setPrincipalPassword( f ); break;
                        case 7: setPrincipalKey( f ); break;
                        default: reply.addAll( getPrincipalKey( f ) );
                    }
                }
                reply.add( 0, new ASN1Integer( 0 ) );
            }
            catch ( KerberosError e )
            {
                reply.clear();
                reply.add( new ASN1Integer( e.code ) );
            }
            catch ( Exception e )
            {
                reply.clear();
                reply.add( new ASN1Integer( BAD_REQUEST ) );
            }
            return new ExtendedResult( messageID, ResultCode.SUCCESS, null, null, null, OID + ( n + 1 ),
                                       new ASN1OctetString( new ASN1Sequence( reply ).encode() ), null );
        }
    }

    /** A failure answered with one of the extension's error codes. */
    private static class KerberosError extends Exception
    {
        final int code;

        KerberosError( int code )
        {
            this.code = code;
        }
    }

    private static String string( ASN1Element e ) throws Exception
    {
        return ASN1OctetString.decodeAsOctetString( e ).stringValue();
    }

    private static int integer( ASN1Element e ) throws Exception
    {
        return ASN1Integer.decodeAsInteger( e ).intValue();
    }

    /** {version, enctype, protected, version, [password, realm]} */
    private void setMasterKey( ASN1Element[] f ) throws Exception
    {
        int enctype = integer( f[1] ), version = integer( f[3] );
        if ( f.length < 6 )
        {
            byte[] key = randomKey( enctype );
            // The server's own master key is held only in this field, so it is gone after a
            // restart, unlike a real server, which keeps its master key.
            serverMasterKey = masterKeyValue( enctype, next( version, serverMasterKey ), key );
            return;
        }
        String realm = string( f[5] );
        Entry entry = realmEntry( realm );
        byte[] key = stringToKey( string( f[4] ), realm + "KM", enctype );
        byte[] old = entry.getAttributeValueBytes( "krbMKey" );
        server.modify( entry.getDN(), new Modification( ModificationType.REPLACE, "krbMKey",
                       masterKeyValue( enctype, next( version, old ), key ) ) );
    }

    /** krbMKey: enctype and version, 2 bytes each, then the key. */
    private static byte[] masterKeyValue( int enctype, int version, byte[] key )
    {
        return ByteBuffer.allocate( 4 + key.length ).putShort( (short) enctype ).putShort( (short) version )
                         .put( key ).array();
    }

    /** The version sent when above 0, else the earlier one (bytes 2-3 of the value) plus 1. */
    private static int next( int version, byte[] old )
    {
        return version > 0 ? version : old == null ? 1 : ( ByteBuffer.wrap( old ).getShort( 2 ) & 0xFFFF ) + 1;
    }

    private Entry realmEntry( String realm ) throws Exception
    {
        for ( com.unboundid.ldap.sdk.DN base : server.getBaseDNs() )
            for ( Entry e : server.search( base.toString(), SearchScope.SUB, "(&(objectClass=krbRealmContainer)(cn="
                                           + com.unboundid.ldap.sdk.Filter.encodeValue( realm ) + "))" ).getSearchEntries() )
                return e;
        throw new KerberosError( NO_SUCH_PRINCIPAL );
    }

    /** {error, enctype, version, key} of the realm's master key, else of the server's own. */
    private ASN1Element[] getMasterKey( String realm ) throws Exception
    {
        byte[] value = realmEntry( realm ).getAttributeValueBytes( "krbMKey" );
        if ( value == null )
            value = serverMasterKey;
        if ( value == null )
            throw new KerberosError( NO_MASTER_KEY );
        ByteBuffer b = ByteBuffer.wrap( value );
        return new ASN1Element[] { new ASN1Integer( b.getShort() ), new ASN1Integer( b.getShort() ),
                                   new ASN1OctetString( Arrays.copyOfRange( value, 4, value.length ) ) };
    }

    /** The realm's master key version, 0 while it has none. */
    private int masterKeyVersion( String realm ) throws Exception
    {
        try
        {
            return getMasterKey( realm )[1].decodeAsInteger().intValue();
        }
        catch ( KerberosError e )
        {
            if ( e.code != NO_MASTER_KEY )
                throw e;
            return 0;
        }
    }

    /** {version, base, count, name, isFDN, fdn, password, realm, kvno, keys, (enctype, salt, [data])...} */
    private void setPrincipalPassword( ASN1Element[] f ) throws Exception
    {
        String name = string( f[3] ), password = string( f[6] ), realm = realmOf( name, string( f[7] ) );
        List<Key> keys = new ArrayList<>();
        for ( int i = 0, at = 10; i < integer( f[9] ); i++ )
        {
            int enctype = integer( f[at++] ), saltType = integer( f[at++] );
            byte[] salt = salt( name, realm, saltType, saltType == 4 ? f[at++].getValue() : null );
            keys.add( new Key( enctype, saltType, stringToKey( password, new String( salt, StandardCharsets.UTF_8 ),
                               enctype ), salt ) );
        }
        storeKeys( string( f[5] ), name, realm, integer( f[8] ), keys );
    }

    /** {version, base, count, name, isFDN, fdn, realm, keyGiven, kvno, enctype, [key]} */
    private void setPrincipalKey( ASN1Element[] f ) throws Exception
    {
        String name = string( f[3] ), realm = realmOf( name, string( f[6] ) );
        int enctype = integer( f[9] );
        byte[] key = randomKey( enctype );
        if ( f.length > 10 )
            key = f[10].getValue();
        storeKeys( string( f[5] ), name, realm, integer( f[8] ), List.of( new Key( enctype, 0, key, new byte[0] ) ) );
    }

    /** {version, base, isFDN, fdn, name, realm, keytype}: count, master version, (type, version, key)... */
    private List<ASN1Element> getPrincipalKey( ASN1Element[] f ) throws Exception
    {
        String name = string( f[4] ), realm = realmOf( name, string( f[5] ) );
        int type = integer( f[6] );
        byte[] value = keyValue( entry( string( f[3] ) ), name );
        if ( value == null )
            throw new KerberosError( NO_SUCH_PRINCIPAL );
        ByteBuffer b = ByteBuffer.wrap( value );
        int nameLength = b.getShort( 0 ) & 0xFFFF, version = b.getShort( 2 ) & 0xFFFF, count = b.getShort( 10 ) & 0xFFFF;
        List<ASN1Element> keys = new ArrayList<>();
        for ( int i = 0, data = 12 + 8 * count + nameLength; i < count; i++ )
        {
            int keyType = b.getShort( 12 + 8 * i ) & 0xFFFF, keyLength = b.getShort( 14 + 8 * i ) & 0xFFFF;
            if ( keyType == type )
                keys.addAll( List.of( new ASN1Integer( keyType ), new ASN1Integer( version ),
                                      new ASN1OctetString( Arrays.copyOfRange( value, data, data + keyLength ) ) ) );
            data += keyLength + ( b.getShort( 18 + 8 * i ) & 0xFFFF );
        }
        keys.add( 0, new ASN1Integer( keys.size() / 3 ) );
        keys.add( 1, new ASN1Integer( masterKeyVersion( realm ) ) );
        return keys;
    }

    /** The realm sent, else the part of the name after '@'. */
    private static String realmOf( String name, String realm )
    {
        return realm.isEmpty() && name.contains( "@" ) ? name.substring( name.lastIndexOf( '@' ) + 1 ) : realm;
    }

    private static byte[] salt( String name, String realm, int saltType, byte[] data ) throws KerberosError
    {
        String components = String.join( "", ( name.contains( "@" ) ? name.substring( 0, name.lastIndexOf( '@' ) )
                                                                    : name ).split( "/" ) );
        switch ( saltType )
        {
            case 0: return ( realm + components ).getBytes( StandardCharsets.UTF_8 );
            case 1: return new byte[0];
            case 2: return components.getBytes( StandardCharsets.UTF_8 );
            case 3: return realm.getBytes( StandardCharsets.UTF_8 );
            case 4: return data;
            default: throw new KerberosError( BAD_SALT );
        }
    }

    private static byte[] stringToKey( String password, String salt, int enctype ) throws KerberosError
    {
        try
        {
            return sun.security.krb5.EncryptionKey.acquireSecretKey( password.toCharArray(), salt, enctype, null )
                                                  .getBytes();
        }
        catch ( Exception e )
        {
            throw new KerberosError( BAD_ENCTYPE );
        }
    }

    private static byte[] randomKey( int enctype ) throws KerberosError
    {
        Map<Integer, Integer> lengths = Map.of( 1, 8, 2, 8, 3, 8, 16, 24, 17, 16, 18, 32, 23, 16, 24, 16 );
        if ( !lengths.containsKey( enctype ) )
            throw new KerberosError( BAD_ENCTYPE );
        byte[] key = new byte[lengths.get( enctype )];
        new SecureRandom().nextBytes( key );
        return key;
    }

    private static class Key
    {
        final int type, saltType;
        final byte[] key, salt;

        Key( int type, int saltType, byte[] key, byte[] salt )
        {
            this.type = type;
            this.saltType = saltType;
            this.key = key;
            this.salt = salt;
        }
    }

    private Entry entry( String fdn ) throws Exception
    {
        Entry entry = server.getEntry( fdn );
        if ( entry == null )
            throw new KerberosError( NO_SUCH_PRINCIPAL );
        return entry;
    }

    /** The values of krbPrincipalKey, one per principal name; none when the entry has none. */
    private static byte[][] keyValues( Entry entry )
    {
        return entry.hasAttribute( "krbPrincipalKey" ) ? entry.getAttributeValueByteArrays( "krbPrincipalKey" )
                                                       : new byte[0][];
    }

    /** The value of krbPrincipalKey that holds this principal name's keys, or null. */
    private static byte[] keyValue( Entry entry, String name )
    {
        for ( byte[] v : keyValues( entry ) )
            if ( name.equals( nameOf( v ) ) )
                return v;
        return null;
    }

    private static String nameOf( byte[] value )
    {
        ByteBuffer b = ByteBuffer.wrap( value );
        return new String( value, 12 + 8 * ( b.getShort( 10 ) & 0xFFFF ), b.getShort( 0 ) & 0xFFFF, StandardCharsets.UTF_8 );
    }

    /**
     * Writes the keys as the principal name's value of krbPrincipalKey: name length, key version,
     * master key version, time of change in seconds, key count; per key its type, key length, salt
     * type and salt length; the name; then per key its key and salt bytes.
     */
    private void storeKeys( String fdn, String name, String realm, int version, List<Key> keys ) throws Exception
    {
        Entry entry = entry( fdn );
        byte[] nameBytes = name.getBytes( StandardCharsets.UTF_8 );
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write( ByteBuffer.allocate( 12 ).putShort( (short) nameBytes.length ).putShort( (short) next( version, keyValue( entry, name ) ) )
                             .putShort( (short) masterKeyVersion( realm ) )
                             .putInt( (int) ( System.currentTimeMillis() / 1000 ) ).putShort( (short) keys.size() ).array() );
        for ( Key k : keys )
            out.write( ByteBuffer.allocate( 8 ).putShort( (short) k.type ).putShort( (short) k.key.length )
                                 .putShort( (short) k.saltType ).putShort( (short) k.salt.length ).array() );
        out.write( nameBytes );
        for ( Key k : keys )
        {
            out.write( k.key );
            out.write( k.salt );
        }
        List<byte[]> values = new ArrayList<>();
        for ( byte[] v : keyValues( entry ) )
            if ( !name.equals( nameOf( v ) ) )
                values.add( v );
        values.add( out.toByteArray() );
        server.modify( fdn, new Modification( ModificationType.REPLACE, "krbPrincipalKey", values.toArray( new byte[0][] ) ) );
    }
}
