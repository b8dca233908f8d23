package com.novell.security.kerberos;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPModification;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * This class makes it possible to read, add, modify, and delete
 * PasswordPolicy objects in the directory.
 * @see com.novell.security.kerberos.KerberosBase
 */

public class PasswordPolicy extends KerberosBase {

    /** Minimum password lifetime (krbMinPwdLife) */
    private int m_krbMinPwdLife = -1;
    /** Maximum password lifetime (krbMaxPwdLife) */
    private int m_krbMaxPwdLife = -1;
    /** Minimum number of different characters in the password (krbPwdMinDiffChars) */
    private int m_krbPwdMinDiffChars = -1;
    /** Minimum length of the password (krbPwdMinLength) */
    private int m_krbPwdMinLength = -1;

    /**
     * Number of old passwords kept for checking (krbPwdHistoryLength)
     */
    private int m_krbPwdHistoryLength = -1;

    /**
     * true once the policy attributes have been read from the directory
     */
    public boolean isCacheValid = false;

    /**
     * Construct a PasswordPolicy object in memory for the Policy Object
     * with the specified DN. Nothing is read from the directory.
     * @param lc Authenticated LDAPConnection
     * @param FDN Container DN for the Policy object.
     * This does not need to be normalized or canonical.
     * @exception com.novell.security.kerberos.KerberosException
     * <br>if the FDN cannot be normalized
     */
    public PasswordPolicy(LDAPConnection lc, String FDN)  throws KerberosException {
	super(lc, FDN);
    }

    /**
     * Construct a PasswordPolicy object in memory from the Policy Object
     * in the specified container.
     * This constructor determines that the Policy object exists in the directory
     * when the Policy object attributes are read to update the object in memory.
     * @param lc Authenticated LDAPConnection
     * @param FDN Container DN for the Policy object.
     * This does not need to be normalized or canonical.
     * @param readValues true = read the Policy object attributes from the directory.
     * @exception com.novell.security.kerberos.KerberosException
     * <br>if the FDN cannot be normalized
     * <br>if readValues is true and the Policy object was not read
     */
    public PasswordPolicy(LDAPConnection lc, String FDN, boolean readValues)  throws KerberosException {
	super(lc, FDN);
	
        if(readValues)
        {
            //read the Password Policy object
            readPasswordPolicyValues();
        }
    }


    /**
     * Read the Password Policy object from the directory to update
     * the attributes of this object.
     */
    private void readPasswordPolicyValues() throws KerberosException {

        // One directory read refreshes all five cached fields at once, so any getter call that
        // reads also updates the values the other getters return.
        Debug.out("---Debug--- Entering PasswordPolicy.readPasswordPolicyValues()...");
        try
        {
            LDAPEntry policyEntry = ldapConn.read(mFDN);
            LDAPAttribute attr; 

            // An attribute missing from the entry leaves its field as it was. On the first read
            // that is the initial -1, so -1 means the attribute is not set in the directory. On
            // later reads the field keeps the earlier value.
            if( (attr = policyEntry.getAttribute("krbMaxPwdLife")) != null )
                m_krbMaxPwdLife = Integer.parseInt(attr.getStringValue()) ;

            if( (attr = policyEntry.getAttribute("krbMinPwdLife")) != null )
                m_krbMinPwdLife = Integer.parseInt(attr.getStringValue()) ;

            if( (attr = policyEntry.getAttribute("krbPwdMinDiffChars")) != null )
                m_krbPwdMinDiffChars = Integer.parseInt(attr.getStringValue()) ;

            if( (attr = policyEntry.getAttribute("krbPwdMinLength")) != null )
                m_krbPwdMinLength = Integer.parseInt(attr.getStringValue()) ;

            if( (attr = policyEntry.getAttribute("krbPwdHistoryLength")) != null )
                m_krbPwdHistoryLength = Integer.parseInt(attr.getStringValue()) ;

            // This is reached only after the read and every parse succeed, so a failed first read
            // leaves the cache marked invalid and the next getter retries.
            isCacheValid = true;
        }
        catch(LDAPException le)
        {
            // Read failures are wrapped with the entry's DN and the LDAP cause. isCacheValid is
            // left unchanged, so earlier cached values survive a failed refresh.
            throw new KerberosException(KRB_OBJECT_POLICY,
                    KADM_OP_READ,
                    mFDN,
                    -1,
                    le);
        }
        Debug.out("---Debug--- Exiting PasswordPolicy.readPasswordPolicyValues()...");
    }
    
    /**
     * Get the maximum minutes that a password is valid
     * @return krbMaxPwdLife attribute
     */
    public int getMaxPwdLife(boolean isCacheOK) throws KerberosException
    {
	// Either condition forces a fresh read. Passing true still reads once if nothing has been read
	// yet, so the first call never returns the -1 defaults from memory alone.
	if(!isCacheValid || !isCacheOK)
	    this.readPasswordPolicyValues();
        return this.m_krbMaxPwdLife;
    }

    /**
     * Get the minimum minutes between password changes
     * @return krbMinPwdLife attribute
     */
    public int getMinPwdLife(boolean isCacheOK) throws KerberosException
    {
	// Same rule as the other getters: isCacheOK only skips the read after a successful earlier
	// read.
	if(!isCacheValid || !isCacheOK)
	    this.readPasswordPolicyValues();
        return this.m_krbMinPwdLife;
    }

    /**
     * Get the minimum number of different characters in the password
     * @return krbPwdMinDiffChars attribute
     */
    public int getPwdMinDiffChars(boolean isCacheOK) throws KerberosException 
    {
	if(!isCacheValid || !isCacheOK)
	    this.readPasswordPolicyValues();
        return this.m_krbPwdMinDiffChars;
    }

    /**
     * Get the minimum length of the password 
     * @return krbPwdMinLength attribute
     */
    public int getPwdMinLength(boolean isCacheOK) throws KerberosException
    {
	if(!isCacheValid || !isCacheOK)
	    this.readPasswordPolicyValues();
        return this.m_krbPwdMinLength;
    }

    /**
     * Get the number of old passwords to maintain for checking against the new password 
     * @return krbPwdHistoryLength attribute
     */
    public int getPwdHistoryLength(boolean isCacheOK) throws KerberosException
    {
	if(!isCacheValid || !isCacheOK)
	    this.readPasswordPolicyValues();
        return this.m_krbPwdHistoryLength;
    }

    /**
     * Get the number of principals referencing this password policy.
     * Always returns 0.
     * @return 0
     */
    public int getPwdPolicyRefCount(boolean isCacheOK) throws KerberosException
    {
	// The directory is still read here when the cache is stale, which refreshes the other fields,
	// but the result is the constant 0 whatever was read.
	if(!isCacheValid || !isCacheOK)
	    this.readPasswordPolicyValues();
        return 0;
    }
    /**
     * Create Password policy object in the directory.
     * Parameter hashtable should contain name, value pairs where name is
     * the name of a password policy attribute from the kerberos schema and
     * value is a String value for that attribute.
     * See kerberos schema for a list of password policy attributes and
     * their attribute names.
     * @param attributes Hashtable of name, value pairs of attributes and their values.
     */
    public void create(Hashtable attributes) throws KerberosException
    {
        String sMaxPwdLifeParam = null;
	String sMinPwdLifeParam = null;
	String sPwdMinDiffCharsParam = null;
	String sPwdMinLengthParam = null;
	String sPwdHistoryLengthParam = null;

        // A null or empty table is rejected before any directory call. A table holding only
        // unrelated keys passes this check and reaches the add with every policy attribute null.
        if(attributes == null || attributes.isEmpty())
	    throw new KerberosException(KRB_OBJECT_POLICY, 
                    KADM_OP_CREATE,
                    mFDN,
                    KADM_NO_ATTRIBUTES,
                    null);
	 // Values must be Strings, or the cast throws ClassCastException. A missing key gives null,
	 // which leaves that attribute out of the new entry.
	 sMaxPwdLifeParam = (String)attributes.get("krbMaxPwdLife");
	 sMinPwdLifeParam = (String)attributes.get("krbMinPwdLife");
	 sPwdMinDiffCharsParam = (String)attributes.get("krbPwdMinDiffChars");
	 sPwdMinLengthParam = (String)attributes.get("krbPwdMinLength");
	 sPwdHistoryLengthParam = (String)attributes.get("krbPwdHistoryLength");

	create(sMaxPwdLifeParam,sMinPwdLifeParam,sPwdMinDiffCharsParam,sPwdMinLengthParam,sPwdHistoryLengthParam);

    }

     /**
     * Create Password Policy object in the directory.
     * The policy FDN must be set for the object.
     * A value of -1 leaves the attribute unset.
     * @param maxPwdLifeParam krbMaxPwdLife
     * @param minPwdLifeParam krbMinPwdLife
     * @param pwdMinDiffCharsParam krbPwdMinDiffChars
     * @param pwdMinLengthParam krbPwdMinLength
     * @param pwdHistoryLengthParam krbPwdHistoryLength
     */
    public void create(int maxPwdLifeParam, int minPwdLifeParam, int pwdMinDiffCharsParam, int pwdMinLengthParam, int pwdHistoryLengthParam) throws KerberosException
    {
	String sMaxPwdLifeParam = null;
	String sMinPwdLifeParam = null;
	String sPwdMinDiffCharsParam = null;
	String sPwdMinLengthParam = null;
	String sPwdHistoryLengthParam = null;

	// -1 is the "not set" marker, so it can never be stored through this overload. Other negative
	// numbers are converted and written as given, for example -5 becomes "-5".
	if(maxPwdLifeParam != -1)
	    sMaxPwdLifeParam = Integer.toString(maxPwdLifeParam) ;

	if(minPwdLifeParam != -1)
	    sMinPwdLifeParam = Integer.toString(minPwdLifeParam) ;

	if(pwdMinDiffCharsParam != -1)
	    sPwdMinDiffCharsParam = Integer.toString(pwdMinDiffCharsParam) ;

	if(pwdMinLengthParam != -1)
	    sPwdMinLengthParam = Integer.toString(pwdMinLengthParam) ;

	if(pwdHistoryLengthParam != -1)
	    sPwdHistoryLengthParam = Integer.toString(pwdHistoryLengthParam) ;
	create(sMaxPwdLifeParam,sMinPwdLifeParam,sPwdMinDiffCharsParam,sPwdMinLengthParam,sPwdHistoryLengthParam);
    }


    /**
     * Create Password Policy object in the directory.
     * The policy FDN must be set for the object.
     * @param krbMaxPwdLifeParam krbMaxPwdLife
     * @param krbMinPwdLifeParam krbMinPwdLife
     * @param krbPwdMinDiffCharsParam krbPwdMinDiffChars
     * @param krbPwdMinLengthParam krbPwdMinLength
     * @param krbPwdHistoryLengthParam krbPwdHistoryLength
     */
    public void create(String krbMaxPwdLifeParam, String krbMinPwdLifeParam, String krbPwdMinDiffCharsParam, String krbPwdMinLengthParam, String krbPwdHistoryLengthParam) throws KerberosException {
	
	// Create the object	
	LDAPAttributeSet attrSet = new LDAPAttributeSet();
	// objectClass is the only attribute always present. With every parameter null, the entry holds
	// just this object class.
	attrSet.add( new LDAPAttribute("objectClass", new String[] {KRB_OBJECT_CLASS_NAME[KRB_PWD_POLICY]} ) );

	if(krbMaxPwdLifeParam != null) attrSet.add( new LDAPAttribute("krbMaxPwdLife", krbMaxPwdLifeParam) );
	if(krbMinPwdLifeParam != null) attrSet.add( new LDAPAttribute("krbMinPwdLife", krbMinPwdLifeParam) );
    	if(krbPwdMinDiffCharsParam != null)   attrSet.add( new LDAPAttribute("krbPwdMinDiffChars", krbPwdMinDiffCharsParam) );
	if(krbPwdMinLengthParam != null)   attrSet.add( new LDAPAttribute("krbPwdMinLength", krbPwdMinLengthParam) );
	if(krbPwdHistoryLengthParam != null)   attrSet.add( new LDAPAttribute("krbPwdHistoryLength", krbPwdHistoryLengthParam) );
	
	// The entry is created at mFDN, the DN normalized by the base class constructor.
	LDAPEntry newPasswordPolicy = new LDAPEntry( mFDN, attrSet); 

	try
	{
	    // The add does not touch the cached fields or isCacheValid. Values read before the add
	    // stay in memory until the next forced read.
	    ldapConn.add(newPasswordPolicy);
	} 
	catch (LDAPException le)
	{
           // Add failures use KRB_OBJECT_PWD_POLICY here, while the read, delete and empty-input
           // errors in this class use KRB_OBJECT_POLICY.
           throw new KerberosException(KRB_OBJECT_PWD_POLICY,
					KADM_OP_CREATE,
					mFDN,
                                        -1,
					le);
	}
    }

    /**
     * Delete the Password Policy object from the directory
     */
    public void delete() throws KerberosException
    {
	try
	{
	    ldapConn.delete(mFDN);
	} 
	catch (LDAPException le)
	{
           throw new KerberosException(KRB_OBJECT_POLICY,
					KADM_OP_DELETE,
					mFDN,
					-1,
					le);
	}
    }

    /**
     * Modify the Password Policy object attributes in the directory.
     * Parameter hashtable should contain name, value pairs where name is
     * the name of a password policy attribute from the kerberos schema and
     * value is a String value for that attribute.
     * See kerberos schema for a list of password policy attributes and
     * their attribute names.
     * @param attributes Hashtable of name, value pairs of attributes and their values.
     */    
    public void modify(Hashtable attributes) throws KerberosException
    {
	 String sMaxPwdLifeParam = null;
	 String sMinPwdLifeParam = null;
	 String sPwdMinDiffCharsParam = null;
	 String sPwdMinLengthParam = null;
	 String sPwdHistoryLengthParam = null;
	 // The table form has no key for the reference count, so this stays null and nothing about it
	 // is passed on.
	 String sPwdPolicyRefCountParam = null;


        // The rule matches create: a null or empty table fails before any LDAP call, but unknown
        // keys alone are accepted.
        if(attributes == null || attributes.isEmpty())
	    throw new KerberosException(KRB_OBJECT_POLICY, 
                    KADM_OP_MODIFY,
                    mFDN,
                    KADM_NO_ATTRIBUTES,
                    null);

	 sMaxPwdLifeParam = (String)attributes.get("krbMaxPwdLife");
	 sMinPwdLifeParam = (String)attributes.get("krbMinPwdLife");
	 sPwdMinDiffCharsParam = (String)attributes.get("krbPwdMinDiffChars");
	 sPwdMinLengthParam = (String)attributes.get("krbPwdMinLength");
	 sPwdHistoryLengthParam = (String)attributes.get("krbPwdHistoryLength");
	 
	 modify(sMaxPwdLifeParam,sMinPwdLifeParam,sPwdMinDiffCharsParam,sPwdMinLengthParam,sPwdHistoryLengthParam,sPwdPolicyRefCountParam);
    }

    /**
     * Modify the Password Policy object attributes in the directory.
     * The policy FDN must be set for the object.
     * A value of -1 leaves the attribute unchanged.
     * @param maxPwdLifeParam krbMaxPwdLife
     * @param minPwdLifeParam krbMinPwdLife
     * @param pwdMinDiffCharsParam krbPwdMinDiffChars
     * @param pwdMinLengthParam krbPwdMinLength
     * @param pwdHistoryLengthParam krbPwdHistoryLength
     * @param pwdPolicyRefCountParam policy reference count (not written to the directory)
     */
    public void modify(int maxPwdLifeParam, int minPwdLifeParam, int pwdMinDiffCharsParam, int pwdMinLengthParam, int pwdHistoryLengthParam,int pwdPolicyRefCountParam) throws KerberosException
    {
	String sMaxPwdLifeParam = null;
	String sMinPwdLifeParam = null;
	String sPwdMinDiffCharsParam = null;
	String sPwdMinLengthParam = null;
	String sPwdHistoryLengthParam = null;
	String sPwdPolicyRefCountParam = null;


	if(maxPwdLifeParam != -1)
	    sMaxPwdLifeParam = Integer.toString(maxPwdLifeParam);

	if(minPwdLifeParam != -1)
	    sMinPwdLifeParam = Integer.toString(minPwdLifeParam);

	if(pwdMinDiffCharsParam != -1)
	    sPwdMinDiffCharsParam = Integer.toString(pwdMinDiffCharsParam);

	if(pwdMinLengthParam != -1)
	    sPwdMinLengthParam = Integer.toString(pwdMinLengthParam);

	if(pwdHistoryLengthParam != -1)
	    sPwdHistoryLengthParam = Integer.toString(pwdHistoryLengthParam);

	// The reference count is converted like the others, but the String form below never adds a
	// modification for it, so it has no effect on the directory.
	if(pwdPolicyRefCountParam != -1)
	    sPwdPolicyRefCountParam = Integer.toString(pwdPolicyRefCountParam);

	modify(sMaxPwdLifeParam,sMinPwdLifeParam,sPwdMinDiffCharsParam,sPwdMinLengthParam,sPwdHistoryLengthParam,sPwdPolicyRefCountParam);
    }

    /**
     * Modify password policy object attributes in the directory.
     * The policy FDN must be set for the object.
     * @param krbMaxPwdLifeParam krbMaxPwdLife
     * @param krbMinPwdLifeParam krbMinPwdLife
     * @param krbPwdMinDiffCharsParam krbPwdMinDiffChars
     * @param krbPwdMinLengthParam krbPwdMinLength
     * @param krbPwdHistoryLengthParam krbPwdHistoryLength
     * @param krbPwdPolicyRefCountParam policy reference count (not written to the directory)
     */
    public void modify(String krbMaxPwdLifeParam, String krbMinPwdLifeParam, String krbPwdMinDiffCharsParam,
	String krbPwdMinLengthParam, String krbPwdHistoryLengthParam,String krbPwdPolicyRefCountParam) throws KerberosException
    {
        Debug.out("---Debug----Enter modify-----");
        Debug.out("---Debug---mFDN"+mFDN);
        // The list holds at most five entries, one REPLACE per non-null policy attribute.
        ArrayList  ldapModificationList = new ArrayList(15);

	// REPLACE sets the attribute whether or not it already exists. A null parameter leaves the
	// attribute untouched, and no path here removes an attribute.
	if(krbMaxPwdLifeParam != null)
	    ldapModificationList.add(new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute("krbMaxPwdLife", krbMaxPwdLifeParam)));

	if(krbMinPwdLifeParam != null)
	    ldapModificationList.add(new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute("krbMinPwdLife", krbMinPwdLifeParam)));

	if(krbPwdMinDiffCharsParam != null)
	    ldapModificationList.add(new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute("krbPwdMinDiffChars", krbPwdMinDiffCharsParam)) );

	if(krbPwdMinLengthParam != null)
	{
            Debug.out("---Debug---pwdMinLengthParam---"+krbPwdMinLengthParam);
	    ldapModificationList.add(new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute("krbPwdMinLength", krbPwdMinLengthParam)) );
	}
    	if(krbPwdHistoryLengthParam != null)
	    ldapModificationList.add(new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute("krbPwdHistoryLength", krbPwdHistoryLengthParam)) );
		
		// The list is copied into an array because ldapConn.modify takes LDAPModification[]. The
		// array order follows the checks above.
		ldapModificationList.trimToSize();	
		LDAPModification[] modify = new LDAPModification[ldapModificationList.size()];
		for(int i=0; i<ldapModificationList.size();i++)
		{
		    modify[i] = (LDAPModification)ldapModificationList.get(i);
		}
		try {
			// If every parameter was null the array is empty and is still sent. The cached fields
			// are not updated after a modify, so getters called with isCacheOK true keep returning
			// the old values.
			ldapConn.modify(mFDN,modify);
		} catch (LDAPException le) {
                    Debug.out("---Debug----oops some exception-----");
                    // The stack trace is printed before the exception is wrapped with
                    // KRB_OBJECT_PWD_POLICY, so a failure is reported both on the console and to
                    // the caller.
                    le.printStackTrace();
	            throw new KerberosException(KRB_OBJECT_PWD_POLICY,
					KADM_OP_MODIFY,
					mFDN,
                    	-1,
					le);
		}
        Debug.out("---Debug----Exit modify-----");
    }
}
