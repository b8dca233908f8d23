/*
 * Tests Realm, whose entries live at cn=<realm>,cn=Kerberos,cn=Security. Realms are created either
 * with a master password or with a random master key, and with or without the default principals.
 * Their settings are read back, and they are changed by typed arguments and by tables. Deleting a
 * realm must remove its service principals and user names in that realm from its subtrees, but
 * leave another realm's data alone, even when there are more principals than the server's second
 * constructor argument. The error test checks that invalid creation options fail and leave no
 * realm entry.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPModification;
import org.junit.jupiter.api.Test;
import stubs.DirectoryServer;

import static org.junit.jupiter.api.Assertions.*;

class RealmTest extends DirectoryTest
{
    /**
     * Format patterns for the default principals; %s is filled with the realm. Only the first
     * pattern uses both arguments, and String.format ignores the unused one in the rest.
     */
    static final String[] DEFAULT_PRINCIPALS = { "krbtgt/%s@%s", "kadmin/changepw@%s", "kadmin/admin@%s",
                                                 "kadmin/history@%s", "K/M@%s" };

    static String realmDN(String realm)
    {
        return "cn=" + realm + ",cn=Kerberos,cn=Security";
    }

    static void assertDefaultPrincipalsKeyed(String realm) throws Exception
    {
        for (String name : DEFAULT_PRINCIPALS) {
            String principal = String.format(name, realm, realm);
            // Each default principal must be an entry under the realm entry with at least one
            // krbPrincipalKey value.
            assertTrue(conn.read("krbPrincipalName=" + principal + "," + realmDN(realm))
                           .getAttribute("krbPrincipalKey").getByteValueArray().length > 0, principal);
        }
    }

    @Test
    void createReadModifyAndDelete() throws Exception
    {
        new Realm(conn, "EXAMPLE.COM").create(table("realmContainer", "cn=Kerberos,cn=Security", "krbSubTrees", list("o=example"), "krbSearchScope", "1",
                "krbUPEnabled", "true", "masterPassword", "master secret", "krbDefaultEncTypes", list("18"),
                "krbDefaultSaltTypes", list("0"), "krbTicketFlags", "2", "krbMaxTicketLife", "3600",
                "krbMaxRenewableAge", "7200"));
        // No search scope is given for this realm, and getSearchScope reads back 2.
        new Realm(conn, "ONE.EXAMPLE.COM").create(table("realmContainer", "cn=Kerberos,cn=Security", "krbSubTrees", list("o=example"), "masterRandomKey", "true",
                "krbTicketFlags", "4", "krbMaxTicketLife", "600"));

        Realm realm = new Realm(conn, "EXAMPLE.COM", true);
        assertArrayEquals(new String[] { "o=example" }, realm.getSubTree(true));
        assertEquals(1, realm.getSearchScope(true));
        assertTrue(realm.getUpEnabled(true));
        // Encryption type 18 with salt 0 reads back as "aes256-cts-hmac-sha1-96:normal".
        assertEquals("aes256-cts-hmac-sha1-96:normal", realm.getDefaultEncSaltType(true)[0]);
        assertEquals(2, realm.getTicketFlags(true));
        assertEquals(3600, realm.getMaxTicketLife(true));
        assertEquals(7200, realm.getMaxRenewableAge(true));
        Realm one = new Realm(conn, "ONE.EXAMPLE.COM", true);
        assertEquals(2, one.getSearchScope(true));
        assertEquals(600, one.getMaxTicketLife(true));
        assertDefaultPrincipalsKeyed("EXAMPLE.COM");
        assertDefaultPrincipalsKeyed("ONE.EXAMPLE.COM");

        new Principal(conn, "krbPrincipalName=svc@EXAMPLE.COM,o=example").create(table("krbPrincipalName",
                "svc@EXAMPLE.COM", "realmName", "EXAMPLE.COM", "krbPrincipalType", "1", "randomKey", "true"));
        new Principal(conn, DirectoryServer.USER_DN).create(table("krbPrincipalName", "jdoe@EXAMPLE.COM",
                "krbPrincipalType", "2", "password", "user secret"));
        conn.modify(DirectoryServer.USER_DN, new LDAPModification(LDAPModification.ADD,
                new LDAPAttribute("krbPrincipalName", "jdoe@ONE.EXAMPLE.COM")));
        realm.delete();
        assertFalse(exists(realmDN("EXAMPLE.COM")));
        assertFalse(exists("krbPrincipalName=svc@EXAMPLE.COM,o=example"));
        assertArrayEquals(new String[] { "jdoe@ONE.EXAMPLE.COM" }, values(DirectoryServer.USER_DN, "krbPrincipalName"));
        assertDefaultPrincipalsKeyed("ONE.EXAMPLE.COM");
    }

    @Test
    void realmWithoutKeyOrPrincipalsGetsTicketValuesAndEncTypesLater() throws Exception
    {
        // With createPrincipals false and no master key option, no default principal is created,
        // K/M included.
        new Realm(conn, "NONE.EXAMPLE.COM").create(table("realmContainer", "cn=Kerberos,cn=Security", "krbSubTrees", list("o=example"), "createPrincipals", "false"));
        assertFalse(exists("krbPrincipalName=K/M@NONE.EXAMPLE.COM," + realmDN("NONE.EXAMPLE.COM")));

        Realm realm = new Realm(conn, "NONE.EXAMPLE.COM", false);
        // In the typed modify, 16 is the ticket-flag value and the -1, null and false arguments
        // leave the other settings; only the flags are checked.
        realm.modify(null, -1, false, false, null, null, null, null, null, null, 16, -1, -1);
        assertEquals(16, realm.getTicketFlags(false));
        // The lists pair by position: type 17 with salt 0 reads as
        // "aes128-cts-hmac-sha1-96:normal", and type 23 with salt 1 as "rc4-hmac:v4".
        realm.modify(table("krbTicketFlags", "8", "krbDefaultEncTypes", list("17", "23"),
                           "krbDefaultSaltTypes", list("0", "1")));
        assertEquals(8, realm.getTicketFlags(false));
        assertArrayEquals(new String[] { "aes128-cts-hmac-sha1-96:normal", "rc4-hmac:v4" },
                          realm.getDefaultEncSaltType(true));
        assertEquals(KADM_NO_ATTRIBUTES, errorCode(() -> realm.modify(table())));
        realm.delete();
        assertFalse(exists(realmDN("NONE.EXAMPLE.COM")));
    }

    @Test
    void deleteRemovesPrincipalsPastTheServersSizeLimit() throws Exception
    {
        // This server is built with 2 as its second argument. The loop below creates three
        // principals, one more than that number.
        DirectoryServer limited = new DirectoryServer(0, 2);
        LDAPConnection lc = connect(limited);
        try {
            new Realm(lc, "LIMIT.COM").create(table("realmContainer", "cn=Kerberos,cn=Security", "krbSubTrees", list("o=example"),
                    "masterPassword", "pw", "createPrincipals", "false"));
            for (int i = 0; i < 3; i++)
                new Principal(lc, "krbPrincipalName=host" + i + "@LIMIT.COM,o=example").create(table("krbPrincipalName",
                        "host" + i + "@LIMIT.COM", "krbPrincipalType", "1", "randomKey", "true"));
            new Realm(lc, "LIMIT.COM").delete();
            // The search must return nothing, so every principal of the realm was removed.
            assertFalse(lc.search("o=example", LDAPConnection.SCOPE_SUB, "(krbPrincipalName=*)", null, true).hasMore());
        } finally {
            lc.disconnect();
            limited.stop();
        }
    }

    @Test
    void createErrors() throws Exception
    {
        // Giving both a master password and a random master key fails with KADM_RAND_PW_ERROR, and
        // no realm entry is left.
        assertEquals(KADM_RAND_PW_ERROR, errorCode(() -> new Realm(conn, "BOTH.COM").create(table("realmContainer", "cn=Kerberos,cn=Security", "masterPassword", "pw",
                "masterRandomKey", "true"))));
        assertFalse(exists(realmDN("BOTH.COM")));
        // A search scope of 0 fails with KADM_INVALID_SEARCH_SCOPE.
        assertEquals(KADM_INVALID_SEARCH_SCOPE, errorCode(() -> new Realm(conn, "SCOPE.COM").create(table("realmContainer", "cn=Kerberos,cn=Security", "krbSearchScope", "0",
                "masterPassword", "pw"))));
        assertFalse(exists(realmDN("SCOPE.COM")));
        // Master key type 4 fails with KADM_INVALID_ENC_TYPE.
        assertEquals(KADM_INVALID_ENC_TYPE, errorCode(() -> new Realm(conn, "TYPE.COM").create(table("realmContainer", "cn=Kerberos,cn=Security", "krbSubTrees", list("o=example"),
                "masterPassword", "pw", "masterKeyType", "4"))));
        assertFalse(exists(realmDN("TYPE.COM")));
    }
}
