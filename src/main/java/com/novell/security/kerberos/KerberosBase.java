package com.novell.security.kerberos;

import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.util.DN;

import java.util.Hashtable;

/**
 * The KerberosBase class encapsulates shared properties and inherits the KerberosConstants
 * and KerberosError interfaces.
 */
public abstract class KerberosBase 
implements KerberosError, 
		   KerberosStandardValues,
		   KerberosConstants
{
	public String mFDN;
	/**
	 * This is static, so every constructor that takes a DN overwrites it, and it holds the DN of
	 * the most recently built object.
	 */
	public static String keyMFDN;
	public String mObjectName;
	public String mParentObjectFDN = null;
	LDAPConnection ldapConn;
	
    /**
     * Constructor
     *
     * @param lc an LDAPConnection object that specifies a connection
     * to the LDAP directory that is associated with the object instance being referenced.
     */	
    public KerberosBase( LDAPConnection lc )
    throws KerberosException
    {
    	Debug.out( "Entering the constructor KerberosBase(LDAPConnection lc)..." );
        ldapConn = lc; 
        Debug.out( "Exiting the constructor KerberosBase(LDAPConnection lc)..." + "\n" );
    }

    /**
     * Constructor
     *
     * @param lc an LDAPConnection object that specifies a connection
     * to the LDAP directory that is associated with the object instance being referenced.
     * @param FDN the fully qualified distinguished name of the object instance being referenced.
     */	
    public KerberosBase( LDAPConnection lc, String FDN )
    throws KerberosException
    {
    	Debug.out( "Entering the constructor KerberosBase(LDAPConnection lc, String FDN)..." );
        ldapConn = lc;
        mFDN = FDN;
        keyMFDN = mFDN;

        // The object name is the value of the first RDN. For example, "cn=ADMIN,o=corp" gives
        // "ADMIN". A DN with no comma gives everything after the first "=".
        if(mFDN.indexOf(",")==-1)
        mObjectName=mFDN.substring(mFDN.indexOf("=")+1, mFDN.length());
        else
        mObjectName = mFDN.substring(mFDN.indexOf("=")+1, mFDN.indexOf(","));
        
        Debug.out( "mFDN = " + mFDN + "\n" );
        Debug.out( "mObjectName = " + mObjectName + "\n" );
        
		try
		{
        	// A DN that cannot be parsed, or one with no parent, is rejected with the same error
        	// code, so only objects that sit below some container can be built.
        	DN objectFDN = new DN( FDN );
			DN parentFDN = objectFDN.getParent();
			if ( parentFDN == null ) {
				throw new KerberosException( KRB_OBJECT_KERBEROS, KADM_OP_CONSTRUCT, FDN, -1, null );
			}
			mParentObjectFDN = parentFDN.toString();
	        Debug.out( "---Debug--- objectFDN: " + objectFDN.toString() );
	        Debug.out( "---Debug--- parentFDN: " + parentFDN.toString() );
		}
		catch ( IllegalArgumentException e ) {
			throw new KerberosException( KRB_OBJECT_KERBEROS, KADM_OP_CONSTRUCT, FDN, -1, null );
		}
		Debug.out( "Exiting the constructor KerberosBase(LDAPConnection lc, String FDN)..." + "\n" );
    }


    /**
     * Constructor
     *
     * @param lc an LDAPConnection object that specifies a connection
     * to the LDAP directory that is associated with the object instance being referenced.
     *
     * @param   name Specifies the common name (cn) of the object instance being referenced.
     *
     * @param   FDN the fully qualified distinguished name of the object instance being referenced.
     */	
    public KerberosBase( LDAPConnection lc, String name, String FDN )
    throws KerberosException
    { 	
    	Debug.out( "Entering the constructor KerberosBase(LDAPConnection lc, String name, String FDN)..." );
        ldapConn = lc;
        // This constructor takes the name as given and does not derive a parent DN, so
        // mParentObjectFDN stays null.
        mFDN = FDN;
        keyMFDN = mFDN;
        mObjectName = name;
        
        Debug.out( "mFDN = " + mFDN + "\n" );
        Debug.out( "mObjectName = " + mObjectName + "\n" );
		Debug.out( "Exiting the constructor KerberosBase(LDAPConnection lc, String name, String FDN)..." + "\n" );
    }

    /**
     * Reads the object instance's LDAP entry.
     * @param attrs A list of the attributes that are to be read.
     * @return The LDAP Entry Object.
	 * @throws KerberosException If the entry cannot be read.
     */
    public LDAPEntry getLDAPEntry( String[] attrs )
    throws LDAPException,
		KerberosException
    {
        Debug.out( "Entering KerberosBase.getLDAPEntry()" );
        LDAPEntry entry;
        
		try
        {
        	// Reads only the requested attributes of this object's own DN. Any LDAPException is
        	// wrapped in a KerberosException that carries the DN and keeps the original as its
        	// cause.
        	entry = ldapConn.read( mFDN, attrs );
        }
        catch ( LDAPException le )
        {
        	throw new KerberosException( KRB_OBJECT_INVALID, KADM_OP_READ, mFDN, -1, le );
        }   
        Debug.out( "Exiting KerberosBase.getLDAPEntry()" );
        return entry;
    }
    
    /**
     * @param attrs A Hashtable that contains the information to be added to the Kerberos entry.
     * @throws KerberosException If an error occurs.
     */
    public abstract void create( Hashtable attrs )
    throws KerberosException;

    /**
     * Deletes the Kerberos entry associated with this class.
     * @throws KerberosException If an error occurs.
     */
    public abstract void delete()
    throws KerberosException;

    /**
     * @param attrs A Hashtable that contains the information to be modified in the Kerberos entry.
     * @throws KerberosException If an error occurs.
     */
    public abstract void modify( Hashtable attrs )
    throws KerberosException;

}
