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
     * Keys are the LDAP extension result codes as decimal strings, so lookups must use the String
     * form, not an Integer.
     */
    public static Hashtable ldapxErrors = new Hashtable();
    static
    {
        // Most codes are consecutive and map to consecutive Kerberos error values 208 to 225.
        ldapxErrors.put( "-1073728824", new Integer(208));
        ldapxErrors.put( "-1073728823", new Integer(209));
        ldapxErrors.put( "-1073728822", new Integer(210));
        ldapxErrors.put( "-1073728821", new Integer(211));
        ldapxErrors.put( "-1073728820", new Integer(212));
        ldapxErrors.put( "-1073728819", new Integer(213));
        ldapxErrors.put( "-1073728818", new Integer(214));
        ldapxErrors.put( "-1073728817", new Integer(215));
        ldapxErrors.put( "-1073728816", new Integer(216));
        ldapxErrors.put( "-1073728815", new Integer(217));
        ldapxErrors.put( "-1073728814", new Integer(218));
        ldapxErrors.put( "-1073728813", new Integer(219));
        ldapxErrors.put( "-1073728812", new Integer(220));
        ldapxErrors.put( "-1073728811", new Integer(221));
        ldapxErrors.put( "-1073728810", new Integer(222));
        ldapxErrors.put( "-1073728809", new Integer(223));
        ldapxErrors.put( "-1073728808", new Integer(224));
        ldapxErrors.put( "-1073728807", new Integer(225));
        // One code is skipped, so the run of consecutive mappings breaks here.
        ldapxErrors.put( "-1073728805", new Integer(226));
        ldapxErrors.put( "-1073736929", new Integer(227));
        ldapxErrors.put( "-1073736687", new Integer(228));
    }
}
