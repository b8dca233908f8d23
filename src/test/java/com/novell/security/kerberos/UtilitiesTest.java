/*
 * Tests the static Utilities helpers and the key-reading extended operations against two realms
 * and one service principal made once in realms(). Keys are read back by sending
 * GetMasterKeyRequest or GetPrincipalKeyRequest through conn.extendedOperation and casting the
 * reply to the matching response type. Failures come back from the server as numeric error codes,
 * which LDAPExtensionError.ldapxErrors looks up by their decimal string.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPExtendedResponse;
import com.novell.security.kerberos.ldapextension.GetMasterKeyRequest;
import com.novell.security.kerberos.ldapextension.GetMasterKeyResponse;
import com.novell.security.kerberos.ldapextension.GetPrincipalKeyRequest;
import com.novell.security.kerberos.ldapextension.GetPrincipalKeyResponse;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UtilitiesTest extends DirectoryTest
{
    /**
     * The principal's DN names it by its full name, realm included, under o=example.
     */
    static final String SERVICE = "host/srv1.example.com@EXAMPLE.COM", SERVICE_DN = "krbPrincipalName=" + SERVICE + ",o=example";

    @BeforeAll
    static void realms() throws Exception
    {
        // The container is made with no argument and before any realm, so getRealms must give
        // null, not an empty array, while there are none.
        new KerberosContainer(conn).create((String) null);
        assertNull(Utilities.getRealms(conn));
        new Realm(conn, "EXAMPLE.COM").create(table("realmContainer", "cn=Kerberos,cn=Security",
                "krbSubTrees", list("o=example"), "masterPassword", "master secret"));
        // Only TWO.COM is given a master key type; readsAndSetsMasterKeys expects 16 for
        // EXAMPLE.COM, which sets none.
        new Realm(conn, "TWO.COM").create(table("realmContainer", "cn=Kerberos,cn=Security",
                "krbSubTrees", list("o=example"), "masterPassword", "other secret", "masterKeyType", "18"));
        new Principal(conn, SERVICE_DN).create(table("krbPrincipalName", SERVICE, "realmName", "EXAMPLE.COM",
                "krbPrincipalType", "1", "password", "service secret"));
    }

    static GetMasterKeyResponse masterKey(String realm) throws Exception
    {
        // The cast needs a reply class registered for the reply's OID; without one,
        // extendedOperation returns a plain LDAPExtendedResponse and this cast throws
        // ClassCastException.
        return (GetMasterKeyResponse) conn.extendedOperation(new GetMasterKeyRequest(realm));
    }

    static GetPrincipalKeyResponse principalKey(String name, String dn, int keyType) throws Exception
    {
        // The realm is fixed to EXAMPLE.COM, and keyType chooses which of the principal's keys
        // come back.
        return (GetPrincipalKeyResponse) conn.extendedOperation(new GetPrincipalKeyRequest(name, dn, "EXAMPLE.COM", keyType));
    }

    @Test
    void listsRealmsAndFindsPrincipals() throws Exception
    {
        // The realms come back in this order, EXAMPLE.COM then TWO.COM.
        assertArrayEquals(new String[] { "EXAMPLE.COM", "TWO.COM" }, Utilities.getRealms(conn));
        assertEquals(SERVICE_DN, Utilities.getPrincipalFDN(conn, SERVICE, "EXAMPLE.COM"));
        // A name without its realm part also resolves when the realm is given separately.
        assertEquals(SERVICE_DN, Utilities.getPrincipalFDN(conn, "host/srv1.example.com", "EXAMPLE.COM"));
        // An unknown principal gives null rather than an exception.
        assertNull(Utilities.getPrincipalFDN(conn, "nobody@EXAMPLE.COM", "EXAMPLE.COM"));
        new Principal(conn, "krbPrincipalName=host/srv2.example.com@TWO.COM,o=example").create(table("krbPrincipalName",
                "host/srv2.example.com@TWO.COM", "krbPrincipalType", "1", "randomKey", "true"));
        new Realm(conn, "TWO.COM").modify(table("krbSubTrees", list("cn=Security", "o=example")));
        assertEquals("krbPrincipalName=host/srv2.example.com@TWO.COM,o=example",
                     Utilities.getPrincipalFDN(conn, "host/srv2.example.com@TWO.COM", "TWO.COM"));
        // An empty realm is rejected with KADM_REALM_NOT_SPECIFIED instead of being searched.
        assertEquals(KADM_REALM_NOT_SPECIFIED, errorCode(() -> Utilities.getPrincipalFDN(conn, "host/srv1.example.com", "")));
    }

    @Test
    void renewsTheKrbtgtAndChangepwKeys() throws Exception
    {
        // These principals are not made by this class; the test expects them directly under the
        // EXAMPLE.COM realm entry.
        String tgt = "krbtgt/EXAMPLE.COM@EXAMPLE.COM", tgtDN = "krbPrincipalName=" + tgt + "," + RealmTest.realmDN("EXAMPLE.COM");
        String cpw = "kadmin/changepw@EXAMPLE.COM", cpwDN = "krbPrincipalName=" + cpw + "," + RealmTest.realmDN("EXAMPLE.COM");
        // Versions are read with type 16 before the renewal, and then with the types each renewal
        // asks for, 18 and 17.
        int tgtVersion = principalKey(tgt, tgtDN, 16).getPrincipalKeyVersion();
        int cpwVersion = principalKey(cpw, cpwDN, 16).getPrincipalKeyVersion();

        Utilities.setTGSPrincipalKey(conn, "EXAMPLE.COM", new int[] { 18 });
        Utilities.setCPWPrincipalKey(conn, "EXAMPLE.COM", new int[] { 17 });
        GetPrincipalKeyResponse tgtKey = principalKey(tgt, tgtDN, 18);
        // Each renewal must raise the key version by exactly one, and the type 18 key must be 32
        // bytes long.
        assertEquals(tgtVersion + 1, tgtKey.getPrincipalKeyVersion());
        assertEquals(32, tgtKey.getPrincipalKey(0).length);
        assertEquals(cpwVersion + 1, principalKey(cpw, cpwDN, 17).getPrincipalKeyVersion());
    }

    @Test
    void readsAndSetsMasterKeys() throws Exception
    {
        GetMasterKeyResponse one = masterKey("EXAMPLE.COM"), two = masterKey("TWO.COM");
        assertEquals(0, one.getErrorCode());
        assertEquals(16, one.getMasterEncType());
        // The default type gives 16 with a 24-byte key; TWO.COM, set to 18, gives a 32-byte key.
        assertEquals(24, one.getMasterKey().length);
        assertEquals(18, two.getMasterEncType());
        assertEquals(32, two.getMasterKey().length);

        // Changing TWO.COM's master key to type 17 must report true, move its type to 17, raise
        // its version by one and leave EXAMPLE.COM's key bytes unchanged.
        assertTrue(Utilities.setMasterKey(conn, 17, 0, "new master secret", "TWO.COM"));
        GetMasterKeyResponse changed = masterKey("TWO.COM");
        assertEquals(17, changed.getMasterEncType());
        assertEquals(two.getMasterKeyVersionNumber() + 1, changed.getMasterKeyVersionNumber());
        assertArrayEquals(one.getMasterKey(), masterKey("EXAMPLE.COM").getMasterKey());

        int error = masterKey("NOWHERE.COM").getErrorCode();
        // A realm that does not exist must give an error code whose decimal string ldapxErrors
        // maps to 220.
        assertEquals(220, LDAPExtensionError.ldapxErrors.get(String.valueOf(error)));
    }

    @Test
    void readsAPrincipalsKeysOfOneType() throws Exception
    {
        GetPrincipalKeyResponse keys = principalKey(SERVICE, SERVICE_DN, 16);
        assertEquals(0, keys.getErrorCode());
        assertEquals(1, keys.getNumberOfKeys());
        assertEquals(16, keys.getPrincipalKeyType(0));
        assertEquals(24, keys.getPrincipalKey(0).length);
        // The principal's keys must carry the master key version of its realm.
        assertEquals(masterKey("EXAMPLE.COM").getMasterKeyVersionNumber(), keys.getMasterKeyVersion());
        // The service principal has no type 18 keys, so asking for that type gives zero keys
        // rather than an error.
        assertEquals(0, principalKey(SERVICE, SERVICE_DN, 18).getNumberOfKeys());
        // A name that does not exist, sent with a real DN, must give an error code that
        // ldapxErrors knows.
        assertNotNull(LDAPExtensionError.ldapxErrors.get(String.valueOf(
                principalKey("nobody@EXAMPLE.COM", SERVICE_DN, 16).getErrorCode())));
    }

    @Test
    void serverCodeReachesTheCallerAsItsMessage() throws Exception
    {
        // Key type 99 must be refused, and the exception message must begin with the text for the
        // server's code; the message is also passed as the assertion's failure text.
        KerberosException e = assertThrows(KerberosException.class, () -> new Principal(conn, SERVICE_DN)
                .setPrincipalKey(SERVICE, "EXAMPLE.COM", null, null, true, null, 0, new int[] { 99 }, null, null));
        assertTrue(e.getMessage().startsWith("Encryption type requested is not supported"), e.getMessage());
    }
}
