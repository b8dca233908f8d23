/*
 * Checks that the Kerberos schema can be installed, detected, removed and reinstalled through the
 * inherited conn, and that failed steps report the expected LDAP result codes. Every test expects
 * the schema to be installed when it starts, and the tests share one directory whose order the
 * code does not fix, so each test that removes the schema puts it back before it returns.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSchema;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class SchemaTest extends DirectoryTest
{
    @Test
    void extendCheckAndUnextend() throws Exception
    {
        assertTrue(KerberosSchema.isSchemaValid(conn));
        // With true the extension goes over elements that already exist; with false the same call
        // fails with ATTRIBUTE_OR_VALUE_EXISTS, as atomicExtendOverAnInstalledSchemaFailsWhole
        // shows.
        KerberosSchema.extendSchema(conn, true);
        assertTrue(KerberosSchema.isSchemaValid(conn));

        KerberosSchema.unextendSchema(conn, false);
        assertFalse(KerberosSchema.isSchemaValid(conn));
        // The schema is already gone here, so only the tolerant true form can run; with false it
        // would fail with NO_SUCH_ATTRIBUTE, as the last test checks.
        KerberosSchema.unextendSchema(conn, true);

        // On a schema with no Kerberos elements left, the strict false form must succeed and leave
        // it valid again.
        KerberosSchema.extendSchema(conn, false);
        assertTrue(KerberosSchema.isSchemaValid(conn));
    }

    @Test
    void eachQualifierIsInstalledOnItsOwnAttribute() throws Exception
    {
        LDAPSchema schema = conn.fetchSchema(conn.getSchemaDN());
        // The qualifier must appear in the definition of krbPrincipalReferences only, not spread
        // to another attribute such as krbSearchScope.
        assertTrue(schema.getAttributeSchema("krbPrincipalReferences").getStringValue().contains("X-NDS_NAME_VALUE_ACCESS"));
        assertFalse(schema.getAttributeSchema("krbSearchScope").getStringValue().contains("X-NDS_NAME_VALUE_ACCESS"));
    }

    @Test
    void atomicExtendOverAnInstalledSchemaFailsWhole() throws Exception
    {
        LDAPException e = assertThrows(LDAPException.class, () -> KerberosSchema.extendSchema(conn, false));
        assertEquals(LDAPException.ATTRIBUTE_OR_VALUE_EXISTS, e.getResultCode());
        // The failed strict extension must leave the installed schema untouched and still valid.
        assertTrue(KerberosSchema.isSchemaValid(conn));
    }

    @Test
    void unextendWithoutRecoverFailsOnMissingElements() throws Exception
    {
        KerberosSchema.unextendSchema(conn, false);
        try {
            LDAPException e = assertThrows(LDAPException.class, () -> KerberosSchema.unextendSchema(conn, false));
            assertEquals(LDAPException.NO_SUCH_ATTRIBUTE, e.getResultCode());
        } finally {
            // Reinstalls in finally so that later tests find the schema even when the assertion
            // above fails.
            KerberosSchema.extendSchema(conn, true);
        }
    }
}
