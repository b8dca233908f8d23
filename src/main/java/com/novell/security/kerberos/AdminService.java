package com.novell.security.kerberos;

import com.novell.ldap.LDAPConnection;

/**
 * A KerberosService bound to the admin service object type, KRB_OBJECT_ADM_SERVICE.
 */
public class AdminService
extends KerberosService
{

	/**
	 * Constructs an AdminService object using the specified object name or distinguished name.
	 * @param lc An LDAPConnection object that specifies a connection to the 
	 * LDAP directory containing the AdminService object.
	 * @param FDN The distinguished name of the AdminService object.
	 * @throws KerberosException If an error occurs.
	 */
	public AdminService( LDAPConnection lc, String FDN )
	throws KerberosException
	{
		// Passes the admin service type so the base class handles this DN as an admin service
		// object.
		super( lc, FDN, KRB_OBJECT_ADM_SERVICE );
    }

	/**
	 * Constructs a AdminService object using the specified object name or distinguished name.
	 * optionally reads the AdminService from the directory.
	 * @param lc An LDAPConnection object that specifies a connection to the 
	 * LDAP directory containing the AdminService object.
	 * @param FDN The distinguished name of the AdminService object.
	 * @param readValues Specifies whether to read the AdminService from the directory.
	 * true reads the AdminService; false does not read the AdminService.
	 * @throws KerberosException If an error occurs.
	 */
	public AdminService( LDAPConnection lc, String FDN, 
						 boolean readValues )
	throws KerberosException
	{
		// Same as the constructor above, with readValues deciding whether the entry is loaded from
		// the directory now.
		super( lc, FDN, readValues, KRB_OBJECT_ADM_SERVICE );
    }


}
