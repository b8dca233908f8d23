/*
 * Keeps a fixed table, filled when the class loads, that translates numeric error codes from LDAP
 * extension operations into KerberosError codes.
 */
package com.novell.security.kerberos;

import java.util.Hashtable;

/**
 * @exclude
 * Holds mappings for LDAP Extension error codes to Kerberos error
 * codes.
 **/
public class LDAPExtensionError
{
    /**
     * Keys are the codes as decimal strings rather than Integers, so a lookup must pass the text
     * form, such as String.valueOf(code). Values are boxed KerberosError codes, and get returns
     * null for any code not listed.
     */
    public static Hashtable ldapxErrors = new Hashtable();
    static
    {
        ldapxErrors.put( "-1073728824", new Integer(KerberosError.KADM_CORRUPT_REQUEST));
        ldapxErrors.put( "-1073728823", new Integer(KerberosError.KADM_UNSECURED_CHANNEL));
        ldapxErrors.put( "-1073728822", new Integer(KerberosError.KADM_SYSTEM_FAILURE));
        ldapxErrors.put( "-1073728821", new Integer(KerberosError.KADM_NOT_ENOUGH_MEMORY));
        ldapxErrors.put( "-1073728820", new Integer(KerberosError.KADM_REQUEST_NOT_SUPPORTED));
        ldapxErrors.put( "-1073728819", new Integer(KerberosError.KADM_PROTOCOL_VER_NOT_SUPPORTED));
        ldapxErrors.put( "-1073728818", new Integer(KerberosError.KADM_WRONG_REPLICA_TYPE));
        ldapxErrors.put( "-1073728817", new Integer(KerberosError.KADM_ENC_TYPE_NOT_SUPP));
        ldapxErrors.put( "-1073728816", new Integer(KerberosError.KADM_SALT_TYPE_NOT_SUPP));
        ldapxErrors.put( "-1073728815", new Integer(KerberosError.KADM_CORRUPT_USER_KEY));
        ldapxErrors.put( "-1073728814", new Integer(KerberosError.KADM_MASTER_KEY_READ_ERROR));
        ldapxErrors.put( "-1073728813", new Integer(KerberosError.KADM_CORRUPT_MASTER_KEY));
        ldapxErrors.put( "-1073728812", new Integer(KerberosError.KADM_KEY_NOT_FOUND));
        ldapxErrors.put( "-1073728811", new Integer(KerberosError.KADM_MKEY_NOT_FOUND));
        ldapxErrors.put( "-1073728810", new Integer(KerberosError.KADM_PRINC_NAME_TOO_BIG));
        ldapxErrors.put( "-1073728809", new Integer(KerberosError.KADM_PRINC_KEY_TOO_BIG));
        ldapxErrors.put( "-1073728808", new Integer(KerberosError.KADM_BAD_RESP));
        ldapxErrors.put( "-1073728807", new Integer(KerberosError.KADM_BAD_REALM_NAME));
        // The run of keys skips -1073728806, so that code has no mapping.
        ldapxErrors.put( "-1073728805", new Integer(KerberosError.KADM_UNKNOWN_LDAPX_ERROR));
        // These last two keys lie outside the contiguous run above them.
        ldapxErrors.put( "-1073736929", new Integer(KerberosError.KADM_BAD_INTEGRITY));
        ldapxErrors.put( "-1073736687", new Integer(KerberosError.KADM_PARSE_ERROR));
    }
}
