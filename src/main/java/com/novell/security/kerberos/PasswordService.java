package com.novell.security.kerberos;

import com.novell.ldap.LDAPConnection;

/**
 * This class makes it possible to read, add, modify, and delete
 * password service objects in the directory.
 * @see com.novell.security.kerberos.KerberosService
 */
public class PasswordService extends KerberosService {

  /**
   * Construct a PasswordService object in memory for the Service
   * in the directory.
   * @param lc Authenticated LDAPConnection
   * @param FDN Service FDN.
   * Example: "cn=krbtgt_nds_false, cn=services, o=o, ou=ou1, c=us"
   * @exception com.novell.security.kerberos.KerberosException
   * <br>if the FDN cannot be normalized
   */

    public PasswordService(LDAPConnection lc, String FDN)  throws KerberosException {
        // Both constructors pass KRB_OBJECT_PWD_SERVICE to KerberosService, so the reading and
        // non-reading forms build the same kind of service object. They differ only in whether
        // attributes are read at construction.
        super(lc, FDN, KRB_OBJECT_PWD_SERVICE);
    }

  /**
   * Construct a PasswordService object in memory from the Service
   * in the directory.
   * This constructor determines that the Service exists in the directory
   * when the Service attributes are read to update the object in memory.
   * @param lc Authenticated LDAPConnection
   * @param FDN Service FDN.
   * Example: "cn=krbtgt_nds_false, cn=services, o=o, ou=ou1, c=us"
   * @param readValues true = read the Service attributes from the directory.
   * @exception com.novell.security.kerberos.KerberosException
   * <br>if the FDN cannot be normalized
   * <br>if readValues is true and the Service object was not read
   */
    public PasswordService(LDAPConnection lc, String FDN, boolean readValues)  throws KerberosException {
        // When readValues is true, any read failure comes from KerberosService and propagates out
        // of this constructor.
        super(lc, FDN, readValues, KRB_OBJECT_PWD_SERVICE);
    }

}
