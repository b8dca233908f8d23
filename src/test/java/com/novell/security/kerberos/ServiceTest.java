/*
 * Exercises the KDC, admin and password services against realms made once for the class. Creating
 * a service must list its DN in the realm's attribute for that kind of server and grant it rights
 * on the realm, on the realm's subtrees and on cn=Security; the grant is seen as the service DN
 * inside an acl value. Modifying must follow added and removed realm references, and deleting must
 * remove the entry. createReadModifyDelete is the shared path, given the realm attribute that
 * lists each kind of server.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPEntry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

class ServiceTest extends DirectoryTest
{
    /**
     * The DNs the two realms made in realms() get, under the realmContainer passed there.
     */
    static final String R1 = "cn=EXAMPLE.COM,cn=Kerberos,cn=Security", R2 = "cn=TWO.COM,cn=Kerberos,cn=Security";

    @BeforeAll
    static void realms() throws Exception
    {
        for (String realm : new String[] { "EXAMPLE.COM", "TWO.COM" })
            new Realm(conn, realm).create(table("realmContainer", "cn=Kerberos,cn=Security",
                    "krbSubTrees", list("o=example"), "masterPassword", "pw", "createPrincipals", "false"));
    }

    static boolean aclNames(String dn, String service) throws Exception
    {
        // A substring match: it passes when any acl value on dn contains the service DN anywhere
        // in its text.
        return Arrays.stream(values(dn, "acl")).anyMatch(v -> v.contains(service));
    }

    void createReadModifyDelete(KerberosService service, String dn, String serverList) throws Exception
    {
        service.create(table("krbHostServer", list("host1.example.com"), "krbRealmReferences", list(R1)));
        // After a create naming R1 only, the service must be in R1's list and hold rights on R1,
        // on its subtree o=example and on cn=Security.
        assertTrue(Arrays.asList(values(R1, serverList)).contains(dn));
        assertTrue(aclNames(R1, dn));
        assertTrue(aclNames("o=example", dn));
        assertTrue(aclNames("cn=Security", dn));

        service.modify(table("krbHostServer", list("host1.example.com", "host2.example.com"),
                             "krbRealmReferences", list(R1, R2)));
        assertTrue(Arrays.asList(values(R2, serverList)).contains(dn));
        assertTrue(aclNames(R2, dn));
        // R1 is named again by the modify, yet the service DN must appear in R1's list only once.
        assertEquals(1, Arrays.stream(values(R1, serverList)).filter(dn::equals).count());
        // The references come back in the order they were given, R1 then R2.
        assertArrayEquals(new String[] { R1, R2 }, service.getRealmReferences(false));
        assertEquals(2, service.getHostServer(true).length);

        service.setLDAPPassword("service secret");
        // The password is read back from userPassword as the same plain text that was set.
        assertEquals("service secret", values(dn, "userPassword")[0]);
        service.delete();
        assertFalse(exists(dn));
    }

    @Test
    void kdcService() throws Exception
    {
        String dn = "cn=kdc1,o=example";
        KDCService kdc = new KDCService(conn, dn);
        kdc.create(table("krbHostServer", list("kdc.example.com"), "krbRealmReferences", list(R1)));
        // A second object built with the extra true argument must see the hosts and realm written
        // through the first one.
        KDCService read = new KDCService(conn, dn, true);
        assertArrayEquals(new String[] { "kdc.example.com" }, read.getHostServer(true));
        assertArrayEquals(new String[] { R1 }, read.getRealmReferences(true));
        // The first KDC is removed before the shared path runs with a different DN.
        kdc.delete();
        createReadModifyDelete(new KDCService(conn, "cn=kdc2,o=example"), "cn=kdc2,o=example", "krbKdcServers");
    }

    @Test
    void adminService() throws Exception
    {
        createReadModifyDelete(new AdminService(conn, "cn=kadmin,o=example"), "cn=kadmin,o=example", "krbAdmServers");
    }

    @Test
    void kdcServiceInTwoRealmsGetsRightsOnEverySubtreeAndLeavesARemovedRealm() throws Exception
    {
        // ou=people is created so that the third realm can name it as a second subtree.
        LDAPAttributeSet people = new LDAPAttributeSet();
        people.add(new LDAPAttribute("objectClass", "organizationalUnit"));
        people.add(new LDAPAttribute("ou", "people"));
        conn.add(new LDAPEntry("ou=people,o=example", people));
        new Realm(conn, "THREE.COM").create(table("realmContainer", "cn=Kerberos,cn=Security",
                "krbSubTrees", list("o=example", "ou=people,o=example"), "masterPassword", "pw", "createPrincipals", "false"));
        String dn = "cn=kdc3,o=example", r3 = "cn=THREE.COM,cn=Kerberos,cn=Security";
        KDCService kdc = new KDCService(conn, dn);
        kdc.create(table("krbHostServer", list("kdc3.example.com"), "krbRealmReferences", list(R1, r3)));
        assertTrue(aclNames(R1, dn));
        assertTrue(aclNames(r3, dn));
        // Rights must land on every subtree of every referenced realm, here ou=people of THREE.COM
        // as well as o=example.
        assertTrue(aclNames("ou=people,o=example", dn));

        // The table holds only realm references, so R1 is dropped while the host list is left out
        // of the change.
        kdc.modify(table("krbRealmReferences", list(r3)));
        // Leaving a realm must take the service out of that realm's list and its acl, and keep it
        // in r3.
        assertFalse(Arrays.asList(values(R1, "krbKdcServers")).contains(dn));
        assertFalse(aclNames(R1, dn));
        assertTrue(Arrays.asList(values(r3, "krbKdcServers")).contains(dn));
        assertTrue(aclNames(r3, dn));
    }

    @Test
    void rightsThatCannotBeGrantedFailTheCreate() throws Exception
    {
        // o=gone is never created in this class, so the rights the create must grant on that
        // subtree cannot be given.
        new Realm(conn, "GONE.COM").create(table("realmContainer", "cn=Kerberos,cn=Security",
                "krbSubTrees", list("o=gone"), "masterPassword", "pw", "createPrincipals", "false"));
        String dn = "cn=kpwd9,o=example";
        assertThrows(KerberosException.class, () -> new PasswordService(conn, dn)
                .create(table("krbRealmReferences", list("cn=GONE.COM,cn=Kerberos,cn=Security"))));
        // The failed create must not leave the service entry behind.
        assertFalse(exists(dn));
    }

    @Test
    void passwordService() throws Exception
    {
        createReadModifyDelete(new PasswordService(conn, "cn=kpasswd,o=example"), "cn=kpasswd,o=example", "krbPwdServers");
        // The entry was already deleted by the shared path, and the empty table must still give
        // the no-attributes error code.
        assertEquals(KADM_NO_ATTRIBUTES, errorCode(() -> new PasswordService(conn, "cn=kpasswd,o=example").modify(table())));
    }
}
