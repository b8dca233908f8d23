/*
 * Tests ticket policies (Policy) and password policies (PasswordPolicy) against the shared
 * directory. Each type is created both from an attribute table and from typed arguments, then read
 * back through a constructor that loads the entry. A single attribute is then modified, and the
 * test checks the other attributes keep their values and that delete removes only the named entry.
 * The error tests cover empty tables, a missing entry and a duplicate create, and check both codes
 * and the mapped messages. All entries sit under o=example and stay for later tests in the class.
 */
package com.novell.security.kerberos;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PolicyTest extends DirectoryTest
{
    @Test
    void ticketPolicyCreateReadModifyDelete() throws Exception
    {
        new Policy(conn, "cn=p1,o=example").create(table("krbTicketFlags", "4", "krbMaxTicketLife", "3600",
                                                         "krbMaxRenewableAge", "86400"));
        // The typed form takes flags, maximum ticket life and maximum renewable age in that order;
        // -1 is stored and read back as -1.
        new Policy(conn, "cn=p2,o=example").create(8, 7200, -1);
        // The string form accepts null for the maximum ticket life; only the renewable age of
        // cn=p3 is checked afterwards.
        new Policy(conn, "cn=p3,o=example").create("16", null, "600");

        // With true, the constructor reads the entry at once; the error test shows it throws for a
        // missing entry.
        Policy p1 = new Policy(conn, "cn=p1,o=example", true);
        assertEquals(4, p1.getTicketFlags(true));
        assertEquals(3600, p1.getMaxTicketLife(true));
        assertEquals(86400, p1.getMaxRenewableAge(true));
        Policy p2 = new Policy(conn, "cn=p2,o=example", true);
        assertEquals(8, p2.getTicketFlags(true));
        assertEquals(7200, p2.getMaxTicketLife(true));
        assertEquals(-1, p2.getMaxRenewableAge(true));
        // A plain constructor with getter argument false still returns the value stored in the
        // directory.
        assertEquals(600, new Policy(conn, "cn=p3,o=example").getMaxRenewableAge(false));

        p1.modify(table("krbMaxTicketLife", "1800"));
        // Passes -1 for flags and ticket life and 1000 for renewable age; only the renewable age
        // is checked afterwards.
        p2.modify(-1, -1, 1000);
        assertEquals(1800, p1.getMaxTicketLife(false));
        // Changing only the ticket life leaves the flags at 4.
        assertEquals(4, p1.getTicketFlags(true));
        assertEquals(1000, p2.getMaxRenewableAge(false));

        p1.delete();
        assertFalse(exists("cn=p1,o=example"));
        assertTrue(exists("cn=p2,o=example"));
    }

    @Test
    void ticketPolicyErrors() throws Exception
    {
        Policy policy = new Policy(conn, "cn=bad,o=example");
        // An empty table is refused for both create and modify with KADM_NO_ATTRIBUTES.
        assertEquals(KADM_NO_ATTRIBUTES, errorCode(() -> policy.create(table())));
        assertEquals(KADM_NO_ATTRIBUTES, errorCode(() -> policy.modify(table())));
        // The directory's NO_SUCH_OBJECT is mapped to the fixed message for reading a Policy.
        KerberosException e = assertThrows(KerberosException.class, () -> new Policy(conn, "cn=none,o=example", true));
        assertEquals("Object or its parent does not exist while reading Policy cn=none,o=example", e.getMessage());
    }

    @Test
    void passwordPolicyCreateReadModifyDelete() throws Exception
    {
        new PasswordPolicy(conn, "cn=pw1,o=example").create(table("krbMaxPwdLife", "7776000", "krbMinPwdLife", "86400",
                "krbPwdMinDiffChars", "3", "krbPwdMinLength", "8", "krbPwdHistoryLength", "5"));
        // The typed arguments follow the getter order: maximum life, minimum life, minimum
        // differing characters, minimum length, history length. Only the last two are asserted.
        new PasswordPolicy(conn, "cn=pw2,o=example").create(1000, 10, 2, 6, -1);

        PasswordPolicy pw1 = new PasswordPolicy(conn, "cn=pw1,o=example", true);
        assertEquals(7776000, pw1.getMaxPwdLife(true));
        assertEquals(86400, pw1.getMinPwdLife(true));
        assertEquals(3, pw1.getPwdMinDiffChars(true));
        assertEquals(8, pw1.getPwdMinLength(true));
        assertEquals(5, pw1.getPwdHistoryLength(true));
        PasswordPolicy pw2 = new PasswordPolicy(conn, "cn=pw2,o=example", true);
        assertEquals(6, pw2.getPwdMinLength(true));
        assertEquals(-1, pw2.getPwdHistoryLength(true));

        pw1.modify(table("krbPwdMinLength", "12"));
        assertEquals(12, pw1.getPwdMinLength(false));
        // Modifying only the minimum length keeps the history length at 5.
        assertEquals(5, pw1.getPwdHistoryLength(true));

        pw2.delete();
        assertFalse(exists("cn=pw2,o=example"));
        assertTrue(exists("cn=pw1,o=example"));
    }

    @Test
    void passwordPolicyErrors() throws Exception
    {
        // cn=pw1 may already exist from another test, since test order is not fixed, but empty
        // tables are rejected either way.
        PasswordPolicy policy = new PasswordPolicy(conn, "cn=pw1,o=example");
        assertEquals(KADM_NO_ATTRIBUTES, errorCode(() -> policy.create(table())));
        assertEquals(KADM_NO_ATTRIBUTES, errorCode(() -> policy.modify(table())));
        new PasswordPolicy(conn, "cn=dup,o=example").create(table("krbPwdMinLength", "4"));
        // A second create of the same DN yields the mapped ENTRY_ALREADY_EXISTS message, which
        // names the password policy kind twice.
        KerberosException e = assertThrows(KerberosException.class,
                () -> new PasswordPolicy(conn, "cn=dup,o=example").create(table("krbPwdMinLength", "4")));
        assertEquals("Kerberos Password Policy already exists while creating Kerberos Password Policy cn=dup,o=example",
                     e.getMessage());
    }
}
