/*
 * Tests KerberosContainer at its default DN cn=Kerberos,cn=Security and at a second DN. It creates
 * the container with a default ticket-policy reference, reads the reference back, changes it, and
 * removes it directly over LDAP. It also checks that delete takes entries inside the container
 * with it, and that the reference must name a ticket policy.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPModification;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class KerberosContainerTest extends DirectoryTest
{
    @Test
    void createReadModifyAndDeleteWithContents() throws Exception
    {
        new Policy(conn, "cn=gold,o=example").create(table("krbMaxTicketLife", "3600"));
        new Policy(conn, "cn=silver,o=example").create(table("krbMaxTicketLife", "7200"));

        KerberosContainer container = new KerberosContainer(conn);
        assertFalse(container.exists());
        container.create(table("krbTicketPolicyReference", "cn=gold,o=example"));
        assertTrue(container.exists());
        assertEquals("cn=gold,o=example", container.getDefaultPolicy(false));

        container.modify(table("krbTicketPolicyReference", "cn=silver,o=example"));
        assertEquals("cn=silver,o=example", new KerberosContainer(conn, true).getDefaultPolicy(true));
        // The reference is removed with a plain LDAP modify, so the container object is not
        // involved; the next line expects null from it.
        conn.modify("cn=Kerberos,cn=Security", new LDAPModification(LDAPModification.DELETE,
                new LDAPAttribute("krbTicketPolicyReference", "cn=silver,o=example")));
        assertNull(container.getDefaultPolicy(false));

        // A policy created inside the container is expected to vanish when the container is
        // deleted, while cn=silver outside it survives.
        new Policy(conn, "cn=inside,cn=Kerberos,cn=Security").create(table("krbTicketFlags", "1"));
        container.delete();
        assertFalse(container.exists());
        assertFalse(exists("cn=inside,cn=Kerberos,cn=Security"));
        assertTrue(exists("cn=silver,o=example"));
    }

    @Test
    void defaultPolicyMustBeATicketPolicy() throws Exception
    {
        KerberosContainer container = new KerberosContainer(conn, "cn=Other,cn=Security");
        // o=example is not a ticket policy, so create fails with KADM_NOT_A_POLICY_OBJECT and no
        // container entry is left.
        assertEquals(KADM_NOT_A_POLICY_OBJECT, errorCode(() -> container.create("o=example")));
        assertFalse(container.exists());
        // A null reference still creates the container, just without a default policy.
        container.create((String) null);
        assertTrue(container.exists());
        assertEquals(KADM_NOT_A_POLICY_OBJECT, errorCode(() -> container.modify("o=example")));
        // An empty table is rejected with KADM_NO_ATTRIBUTES.
        assertEquals(KADM_NO_ATTRIBUTES, errorCode(() -> container.modify(table())));
        container.delete();
    }
}
