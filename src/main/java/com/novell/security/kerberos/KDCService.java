package com.novell.security.kerberos;

import com.novell.ldap.LDAPConnection;

/**
 * A KerberosService bound to the KDC service object type, KRB_OBJECT_KDC_SERVICE.
 */
public class KDCService
extends KerberosService
{

	/**
	 * Constructs a KDCService object using the specified object name or distinguished name.
	 * @param lc An LDAPConnection object that specifies a connection to the LDAP directory 
	 * containing the KDC service object.
	 * @param FDN The fully qualified distinguished name of the KDC service object.
	 * @throws KerberosException If an error occurs.
	 */
	public KDCService( LDAPConnection lc, String FDN )
	throws KerberosException
	{
		// Passes the KDC service type so the base class handles this DN as a KDC service object.
		super( lc, FDN, KRB_OBJECT_KDC_SERVICE );
    }

	/**
	 * Constructs a KDCService object using the specified object name or distinguished name,
	 * optionally reads the KDC service object from the directory.
	 * @param lc An LDAPConnection object that specifies a connection to the LDAP directory 
	 * containing the KDC service object.
	 * @param FDN The fully qualified distinguished name of the KDC service object.
	 * @param readValues Specifies whether to read the KDC service object from the directory.
	 * true reads the KDC service object; false does not read the KDC service object. 
	 * @throws KerberosException if an error occurs.
	 */
	public KDCService( LDAPConnection lc, String FDN, 
						 boolean readValues )
	throws KerberosException
	{
		// Same as the constructor above, with readValues deciding whether the entry is loaded from
		// the directory now.
		super( lc, FDN, readValues, KRB_OBJECT_KDC_SERVICE );
    }


}
