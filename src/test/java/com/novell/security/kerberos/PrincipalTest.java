/*
 * Tests Principal against the shared directory. A realm, EXAMPLE.COM, and two password policies
 * are set up once per class. Service principals get their own entries under o=example and are
 * keyed in three ways: from a password, with random keys of chosen types, and from a keytab file.
 * The tests read back key information and attributes, modify attributes, and add and remove
 * foreign principal names. A user principal is added to an existing user entry through auxiliary
 * object classes, and its names and keys are removed one by one. Error codes are checked, and a
 * separate server shows where the realm entry is assumed to be when cn=Security is gone.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPModification;
import com.novell.security.kerberos.ldapextension.GetPrincipalKeyRequest;
import com.novell.security.kerberos.ldapextension.GetPrincipalKeyResponse;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.DirectoryServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.*;

class PrincipalTest extends DirectoryTest
{
    /**
     * USER is an entry that already exists in DirectoryServer; Principal adds Kerberos data to it
     * instead of creating a new entry.
     */
    static final String REALM = "EXAMPLE.COM", USER = DirectoryServer.USER_DN;

    @BeforeAll
    static void realm() throws Exception
    {
        // With createPrincipals set to false, the realm gets none of its default principals. The
        // master password gives the master key whose version is compared later.
        new Realm(conn, REALM).create(table("realmContainer", "cn=Kerberos,cn=Security", "krbSubTrees", list("o=example"),
                "masterPassword", "master secret", "createPrincipals", "false"));
        // pwpol requires a length of 8, which rejects the five-character password "short". pwpol2
        // is the reference switched to in the user test.
        new PasswordPolicy(conn, "cn=pwpol,o=example").create(table("krbPwdMinLength", "8"));
        new PasswordPolicy(conn, "cn=pwpol2,o=example").create(table("krbPwdMinLength", "4"));
    }

    static String dn(String name)
    {
        return "krbPrincipalName=" + name + ",o=example";
    }

    /**
     * The caller's pairs go in first. The name, the realm and type 1 are added afterwards, so they
     * override any caller keys with the same names.
     */
    static Principal createService(String name, Object... keysAndValues) throws Exception
    {
        Principal principal = new Principal(conn, dn(name));
        java.util.Hashtable<String, Object> attrs = table(keysAndValues);
        attrs.putAll(table("krbPrincipalName", name, "realmName", REALM, "krbPrincipalType", "1"));
        principal.create(attrs);
        return principal;
    }

    @Test
    void servicePrincipalsWithPasswordRandomAndImportedKeys(@TempDir Path dir) throws Exception
    {
        Principal a = createService("host/a.example.com@EXAMPLE.COM", "password", "service secret",
                                    "krbTicketFlags", "2", "krbMaxTicketLife", "3600");
        // The default time zone is moved to GMT+05:00 around the call and restored in finally, so
        // later tests are not affected. The timestamp below is parsed as UTC and must lie within
        // 60 seconds of now. That holds only if the time is reported in UTC whatever the local
        // zone is.
        TimeZone zone = TimeZone.getDefault();
        PrincipalKeyInformation info;
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
            info = a.getPrincipalKeyInformation("host/a.example.com@EXAMPLE.COM", REALM);
        } finally {
            TimeZone.setDefault(zone);
        }
        Instant changed = LocalDateTime.parse(info.getPrincipalKeyLastChangedTime(),
                DateTimeFormatter.ofPattern("yyyyMMddHHmmss'Z'")).toInstant(ZoneOffset.UTC);
        assertTrue(Math.abs(Duration.between(changed, Instant.now()).getSeconds()) < 60, info.getPrincipalKeyLastChangedTime());
        assertEquals("cn=EXAMPLE.COM,cn=Kerberos,cn=Security", a.getRealmFDN("host/a.example.com@EXAMPLE.COM"));
        // A password alone yields a single key, of type 16, at key version 1.
        assertEquals(1, info.getNumberOfKeys());
        assertEquals(16, info.getPrincipalKeyType(0));
        assertEquals(1, info.getPrincipalKeyVersion());
        // The key is expected to carry the version of the realm's current master key, as read by
        // UtilitiesTest.masterKey.
        assertEquals(UtilitiesTest.masterKey(REALM).getMasterKeyVersionNumber(), info.getMasterKeyVersion());

        // Random keys are requested for types 17 and 18 with salt 0, yet one key of type 18 is
        // expected.
        Principal b = createService("host/b.example.com@EXAMPLE.COM", "randomKey", "true",
                                    "keyTypes", list("17", "18"), "saltTypes", list("0", "0"));
        info = b.getPrincipalKeyInformation("host/b.example.com@EXAMPLE.COM", REALM);
        assertEquals(1, info.getNumberOfKeys());
        assertEquals(18, info.getPrincipalKeyType(0));
        // Asking for a new random key keeps type 18 and raises the key version from 1 to 2.
        b.setPrincipalKey("host/b.example.com@EXAMPLE.COM", REALM, null, null, true, null, 0, null, null, null);
        info = b.getPrincipalKeyInformation("host/b.example.com@EXAMPLE.COM", REALM);
        assertEquals(18, info.getPrincipalKeyType(0));
        assertEquals(2, info.getPrincipalKeyVersion());

        String keytab = dir.resolve("c.keytab").toString();
        // The keytab is written with KeyTabWriter at version 3 and type 17, then passed as keyFile
        // so the principal's key is imported from it.
        try (OutputStream out = new FileOutputStream(keytab)) {
            new KeyTabWriter("host/c.example.com", "host/c.example.com@EXAMPLE.COM",
                             KeyTabWriterTest.AES128_KEY, 3, 17, out).writeKeyTabEntry();
        }
        createService("host/c.example.com@EXAMPLE.COM", "keyFile", keytab);
        // The key is read back with the GetPrincipalKeyRequest extended operation for type 17. The
        // bytes and version 3 must match what the keytab held.
        GetPrincipalKeyResponse imported = (GetPrincipalKeyResponse) conn.extendedOperation(new GetPrincipalKeyRequest(
                "host/c.example.com@EXAMPLE.COM", dn("host/c.example.com@EXAMPLE.COM"), REALM, 17));
        assertArrayEquals(KeyTabWriterTest.AES128_KEY, imported.getPrincipalKey(0));
        assertEquals(3, imported.getPrincipalKeyVersion());

        Principal read = new Principal(conn, dn("host/a.example.com@EXAMPLE.COM"), true);
        assertArrayEquals(new String[] { "host/a.example.com@EXAMPLE.COM" }, read.getPrincipalNames(true));
        assertEquals(1, read.getPrincipalType(true));
        assertEquals(2, read.getTicketFlags(true));
        assertEquals(3600, read.getMaxTicketLife(true));

        // The expiration is stored in generalized-time form and read back unchanged.
        a.modify(table("krbTicketFlags", "6", "krbPrincipalExpiration", "20300101000000Z"));
        assertEquals(6, a.getTicketFlags(false));
        assertEquals("20300101000000Z", a.getPrincipalExpiration(true));

        a.addForeignPrincipal(new String[] { "x@OTHER.COM", "y@OTHER.COM" });
        a.deleteForeignPrincipal(new String[] { "x@OTHER.COM" });
        assertArrayEquals(new String[] { "y@OTHER.COM" }, a.getForeignPrincipalNames(false));

        b.delete();
        assertFalse(exists(dn("host/b.example.com@EXAMPLE.COM")));
        assertTrue(exists(dn("host/a.example.com@EXAMPLE.COM")));
    }

    @Test
    void servicePrincipalErrors() throws Exception
    {
        // An empty principal name is rejected with KADM_INVALID_PRN_NAME.
        assertEquals(KADM_INVALID_PRN_NAME, errorCode(() -> createService("", "password", "service secret")));
        // With no password, random key or key file, creation fails with KADM_NO_PASSWORD and
        // leaves no entry behind.
        assertEquals(KADM_NO_PASSWORD, errorCode(() -> createService("host/none.example.com@EXAMPLE.COM")));
        assertFalse(exists(dn("host/none.example.com@EXAMPLE.COM")));
        createService("host/dup.example.com@EXAMPLE.COM", "randomKey", "true");
        assertEquals(KADM_PRINC_ALREADY_EXISTS, errorCode(() -> createService("host/dup.example.com@EXAMPLE.COM", "randomKey", "true")));
        // "short" has five characters, below pwpol's minimum of 8. The message must begin with
        // kadmMessage[229], and no entry may remain.
        KerberosException e = assertThrows(KerberosException.class, () -> createService("host/short.example.com@EXAMPLE.COM",
                "password", "short", "krbPwdPolicyRef", "cn=pwpol,o=example"));
        assertTrue(e.getMessage().startsWith(KerberosError.kadmMessage[229]), e.getMessage());
        assertFalse(exists(dn("host/short.example.com@EXAMPLE.COM")));
        // cn=pwpol holds a password policy, not a principal, so delete refuses it with
        // KADM_NOT_A_PRINCIPAL.
        assertEquals(KADM_NOT_A_PRINCIPAL, errorCode(() -> new Principal(conn, "cn=pwpol,o=example").delete()));
    }

    @Test
    void userPrincipalCreateModifyAndRemoveNames() throws Exception
    {
        Principal user = new Principal(conn, USER);
        // No realmName is given, so the realm is taken from the @EXAMPLE.COM suffix; compare
        // userPrincipalNeedsARealm. The krbPwdPolicyRef key is stored as the krbPwdPolicyReference
        // attribute.
        user.create(table("krbPrincipalName", "jdoe@EXAMPLE.COM", "krbPrincipalType", "2", "password", "user secret",
                          "krbMaxTicketLife", "3600", "krbPwdPolicyRef", "cn=pwpol,o=example"));
        assertTrue(Arrays.asList(values(USER, "objectClass")).containsAll(Arrays.asList("krbPrincipalAux", "krbTicketPolicyAux")));
        assertEquals("cn=pwpol,o=example", values(USER, "krbPwdPolicyReference")[0]);
        PrincipalKeyInformation info = user.getPrincipalKeyInformation("jdoe@EXAMPLE.COM", REALM);
        assertEquals(1, info.getNumberOfKeys());
        assertEquals(16, info.getPrincipalKeyType(0));

        // A new reference replaces the old one.
        user.modify(table("krbUPEnabled", "true", "krbPwdPolicyRef", "cn=pwpol2,o=example"));
        assertEquals("true", values(USER, "krbUPEnabled")[0]);
        assertEquals("cn=pwpol2,o=example", values(USER, "krbPwdPolicyReference")[0]);
        // A modify that omits krbPwdPolicyRef removes the stored reference.
        user.modify(table("krbUPEnabled", "true"));
        assertEquals(0, values(USER, "krbPwdPolicyReference").length);

        // A second name is added directly over LDAP; setting its random key adds a second
        // krbPrincipalKey value, so the count becomes 2.
        conn.modify(USER, new LDAPModification(LDAPModification.ADD, new LDAPAttribute("krbPrincipalName", "jd@EXAMPLE.COM")));
        user.setPrincipalKey("jd@EXAMPLE.COM", REALM, null, null, true, null, 0, null, null, null);
        assertEquals(2, conn.read(USER).getAttribute("krbPrincipalKey").getByteValueArray().length);

        // Deleting one name removes that name and its key value, and the remaining name's key can
        // still be read.
        user.delete(new String[] { "jd@EXAMPLE.COM" });
        assertArrayEquals(new String[] { "jdoe@EXAMPLE.COM" }, values(USER, "krbPrincipalName"));
        assertEquals(1, conn.read(USER).getAttribute("krbPrincipalKey").getByteValueArray().length);
        assertNotNull(user.getPrincipalKeyInformation("jdoe@EXAMPLE.COM", REALM));

        // Deleting the last name also removes the krbPrincipalAux object class.
        user.delete(new String[] { "jdoe@EXAMPLE.COM" });
        assertFalse(Arrays.asList(values(USER, "objectClass")).contains("krbPrincipalAux"));
    }

    @Test
    void realmLocationDefaultsWhenTheSecurityContainerCannotBeRead() throws Exception
    {
        // A separate server is used so that deleting cn=Security does not disturb the shared
        // directory. The realm DN then falls back to cn=<realm>,cn=Kerberos,cn=Security.
        DirectoryServer bare = new DirectoryServer(0);
        LDAPConnection lc = connect(bare);
        try {
            lc.delete("cn=Security");
            assertEquals("cn=EXAMPLE.COM,cn=Kerberos,cn=Security", new Principal(lc, USER).getRealmFDN("jdoe@EXAMPLE.COM"));
        } finally {
            lc.disconnect();
            bare.stop();
        }
    }

    @Test
    void userPrincipalNeedsARealm() throws Exception
    {
        // "jdoe" has no @realm suffix and no realmName is given, so create fails with
        // KADM_REALM_NOT_SPECIFIED.
        assertEquals(KADM_REALM_NOT_SPECIFIED, errorCode(() -> new Principal(conn, USER).create(table("krbPrincipalName", "jdoe",
                "krbPrincipalType", "2", "password", "user secret"))));
    }
}
