/*
 * Checks the message KerberosException builds from an object code, an operation code, an object
 * name, an error code and an optional cause. A real error code supplies its own text. With -1, the
 * text comes from the cause: LDAP result codes are mapped to fixed texts, and other exceptions
 * give their own message. The text is then followed by " while", the operation, the object kind
 * from KADM_OBJECTS, and the name. The last test reaches the same path through Utilities with no
 * connection.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class KerberosExceptionTest implements KerberosConstants, KerberosError
{
    @Test
    void ownCodeNamesTheOperationAndObject()
    {
        // The expected message is built from the error text, then " while creating ", then the
        // KADM_OBJECTS name for KRB_OBJECT_PRINCIPAL, then the object name.
        assertEquals("no or invalid principal name while creating Principal EXAMPLE.COM",
                     new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, "EXAMPLE.COM", KADM_INVALID_PRN_NAME, null).getMessage());
    }

    @Test
    void ldapSubExceptionsAreMapped()
    {
        // Error code -1 means the text is taken from the cause; NO_SUCH_OBJECT maps to a fixed
        // sentence.
        LDAPException missing = new LDAPException("NO_SUCH_OBJECT", LDAPException.NO_SUCH_OBJECT, null);
        assertEquals("Object or its parent does not exist while reading Realm Container cn=R",
                     new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_READ, "cn=R", -1, missing).getMessage());
        LDAPException exists = new LDAPException("ENTRY_ALREADY_EXISTS", LDAPException.ENTRY_ALREADY_EXISTS, null);
        // The ENTRY_ALREADY_EXISTS text starts with the object kind, so the kind appears twice in
        // the message.
        assertEquals("Policy already exists while creating Policy cn=P",
                     new KerberosException(KRB_OBJECT_POLICY, KADM_OP_CREATE, "cn=P", -1, exists).getMessage());
    }

    @Test
    void plainSubExceptionGivesItsOwnMessage()
    {
        assertEquals("disk full while modifying Kerberos Object x",
                     new KerberosException(KRB_OBJECT_KERBEROS, KADM_OP_MODIFY, "x", -1, new Exception("disk full")).getMessage());
    }

    @Test
    void everyObjectCodeHasItsOwnName()
    {
        // KADM_OBJECTS is indexed by the object code, so each code must have its own position in
        // that array.
        assertEquals("Kerberos Admin Service", KADM_OBJECTS[KRB_OBJECT_ADM_SERVICE]);
        assertEquals("Schema", KADM_OBJECTS[KRB_OBJECT_SCHEMA]);
        assertEquals("Foreign Principal", KADM_OBJECTS[KRB_OBJECT_FOREIGN_PRINCIPAL]);
        assertEquals("Policy was not modified while modifying Kerberos Password Policy cn=PP",
                     new KerberosException(KRB_OBJECT_PWD_POLICY, KADM_OP_MODIFY, "cn=PP", KADM_POL_NOT_MODIFIED, null).getMessage());
    }

    @Test
    void principalLookupWithoutRealmIsASearchError()
    {
        // The connection is null, and the missing realm still yields KADM_REALM_NOT_SPECIFIED. The
        // expected message ends in "search Principal " with a trailing space, because the object
        // name is empty.
        KerberosException e = assertThrows(KerberosException.class,
                                           () -> Utilities.getPrincipalFDN(null, "alice", null));
        assertEquals(KADM_REALM_NOT_SPECIFIED, e.getErrorCode());
        assertEquals("Realm is not specified while search Principal ", e.getMessage());
    }
}
