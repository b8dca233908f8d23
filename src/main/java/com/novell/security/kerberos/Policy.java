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
 * Policy objects in the directory.
 * @see com.novell.security.kerberos.KerberosBase
 */

public class Policy extends KerberosBase {

    /** Flags specifying characteristics of the principal's tickets */
    private int ticketFlags = -1;

    /** Maximum minutes that a Kerberos ticket is valid */
    private int maxTicketLife = -1;

    /** Maximum minutes that a Kerberos ticket can be renewed */
    private int maxRenewableAge = -1;

    /**
     * This flag is set true only after a complete successful read in readPolicyValues. It is
     * public, so callers can also clear it to force the next getter to read.
     */
    public boolean isCacheValid = false;
       
    /**
     * Construct a Policy object in memory for the Policy Object
     * with the specified DN. Nothing is read from the directory.
     * @param lc Authenticated LDAPConnection
     * @param FDN Container DN for the Policy object.
     * This does not need to be normalized or canonical.
     * @exception com.novell.security.kerberos.KerberosException
     * <br>if the FDN cannot be normalized
     */
    public Policy(LDAPConnection lc, String FDN)  throws KerberosException {
        // Only the base state is set up here. The three cached fields stay -1 until a getter or
        // the reading constructor loads them.
        super(lc, FDN);
    }

    /**
     * Constructor which takes a boolean value, which is used to tell whether it is
     * required to load the values at the moment of creating the object. 
     * @param 	lc		LDAPConnection
     * @param 	FDN		String	Fully Distinguished Name
     * @param	readValues	boolean	If the values are to be read at creation time
     * @throws	KerberosException
     */
    public Policy(LDAPConnection lc, String FDN, boolean readValues) throws KerberosException
    {
      super(lc, FDN);
      // When readValues is true, a missing entry or unreadable DN makes construction fail with the
      // read's KerberosException.
      if(readValues)
        this.readPolicyValues();
    } // constructor Policy


    /**
     * Read the Policy object from the directory to update
     * the attributes of this object.
     */
    private void readPolicyValues() throws KerberosException {

        // A single read refreshes ticketFlags, maxTicketLife and maxRenewableAge together.
        Debug.out("---Debug--- Entering Policy.readPolicyValues()...");
        try
        {
            LDAPEntry policyEntry = ldapConn.read(mFDN);
	    LDAPAttribute attr;

	    // Absent attributes keep the current field value, so -1 after the first read means not set
	    // in the directory.
	    if( (attr = policyEntry.getAttribute("krbTicketFlags")) != null )
                this.ticketFlags = Integer.parseInt(attr.getStringValue()) ;

	    if( (attr = policyEntry.getAttribute("krbMaxTicketLife")) != null )
                this.maxTicketLife = Integer.parseInt(attr.getStringValue()) ;

	    if( (attr = policyEntry.getAttribute("krbMaxRenewableAge")) != null )
                this.maxRenewableAge = Integer.parseInt(attr.getStringValue()) ;

            // This is reached only if the read and all three parses succeed.
            isCacheValid = true;
        }
        catch(LDAPException le)
        {
            throw new KerberosException(KRB_OBJECT_POLICY,
                    KADM_OP_READ,
                    mFDN,
                    -1,
                    le);
        }
        Debug.out("---Debug--- Exiting Policy.readPolicyValues()...");
    }
    
    /**
     * Get the ticketFlags attribute. Parameter should be set to true only
     * if the caller is sure that the attribute has not been changed since the last read 
     * operation. Otherwise the latest value is read from the directory along with
     * other attribute values
     * @param 	isCacheOK	boolean  true = the cached value may be used
     * @throws	KerberosException
     * @return	int	Flags specifying characteristics of the principal's tickets
     */
    public int getTicketFlags(boolean isCacheOK) throws KerberosException
    {	
	// Passing true avoids a directory round trip only after one successful read. Otherwise the
	// call reads and may throw.
	if(this.isCacheValid==false || isCacheOK==false)
	    readPolicyValues();
    	
        return ticketFlags;
    }

    /**
     * Get the maximum ticket lifetime in minutes. Parameter should be set to true only
     * if the caller is sure that the attribute has not been changed since the last read 
     * operation. Otherwise the latest value is read from the directory along with
     * other attribute values
     * @param 	isCacheOK	boolean  true = the cached value may be used
     * @throws	KerberosException
     * @return	int		 the maximum ticket lifetime in minutes
     */
    public int getMaxTicketLife(boolean isCacheOK) throws KerberosException
    {
	if(this.isCacheValid==false || isCacheOK==false)
	    readPolicyValues();
    	
        return maxTicketLife;
    }

    /**
     * Get the maximum renewable age in minutes. Parameter should be set to true only
     * if the caller is sure that the attribute has not been changed since the last read 
     * operation. Otherwise the latest value is read from the directory along with
     * other attribute values
     * @param 	isCacheOK	boolean  true = the cached value may be used
     * @throws	KerberosException
     * @return	int		 the maximum renewable age in minutes
     */
    public int getMaxRenewableAge(boolean isCacheOK) throws KerberosException
    {
	if(this.isCacheValid==false || isCacheOK==false)
	    readPolicyValues();
	    
        return maxRenewableAge;
    }

    /**
     * Create Policy object in the directory.
     * Parameter hashtable should contain name, value pairs where name is
     * the name of a policy attribute from the kerberos schema and
     * value is a String value for that attribute.
     * See kerberos schema for a list of policy attributes and
     * their attribute names.
     * @param attributes Hashtable of name, value pairs of attributes and their values.
     */
    public void create(Hashtable attributes) throws KerberosException
    {
        String sTicketFlagsParam = null;
	String sMaxTicketLifeParam = null;
	String sMaxRenewableAgeParam = null;

        // A null or empty table is rejected before the directory is contacted. Keys other than the
        // three policy attributes are ignored.
        if(attributes == null || attributes.isEmpty())
        throw new KerberosException(KRB_OBJECT_POLICY,
                    KADM_OP_CREATE,
                    mFDN,
		    KADM_NO_ATTRIBUTES,
                    null);

	 // Each value must be a String or the cast fails. A missing key becomes null and the attribute
	 // is omitted.
	 sTicketFlagsParam = (String)attributes.get("krbTicketFlags");
	 sMaxTicketLifeParam = (String)attributes.get("krbMaxTicketLife");
	 sMaxRenewableAgeParam = (String)attributes.get("krbMaxRenewableAge");

	 this.create(sTicketFlagsParam,sMaxTicketLifeParam,sMaxRenewableAgeParam);

    }

    /**
     * Create Policy object in the directory.
     * The policy FDN must be set for the object.
     * A value of -1 leaves the attribute unset.
     * @param ticketFlagsParam Flags specifying characteristics of the principal's tickets
     * @param maxTicketLifeParam krbMaxTicketLife <br>
     *        Minutes that an issued Kerberos ticket is valid
     * @param maxRenewableAgeParam krbMaxRenewableAge <br>
     *        Maximum minutes that a Kerberos ticket can be renewed
     */
    public void create(int ticketFlagsParam, int maxTicketLifeParam, int maxRenewableAgeParam) throws KerberosException
    {
	String sTicketFlagsParam = null;
	String sMaxTicketLifeParam = null;
	String sMaxRenewableAgeParam = null;

	// -1 means "leave unset", so it cannot be written through this overload. Other values,
	// including 0, are written as their decimal text.
	if(ticketFlagsParam != -1)
	    sTicketFlagsParam = Integer.toString(ticketFlagsParam) ;

	if(maxTicketLifeParam != -1)
	    sMaxTicketLifeParam = Integer.toString(maxTicketLifeParam) ;

	if(maxRenewableAgeParam != -1)
	    sMaxRenewableAgeParam = Integer.toString(maxRenewableAgeParam) ;

	this.create(sTicketFlagsParam,sMaxTicketLifeParam,sMaxRenewableAgeParam);
    }


    /**
     * Create Policy object in the directory.
     * The policy FDN must be set for the object.
     * @param krbTicketFlagsParam krbTicketFlags <br>
     *        Flags specifying characteristics of the principal's tickets
     * @param maxTicketLifeParam krbMaxTicketLife <br>
     *        Minutes that an issued Kerberos ticket is valid
     * @param krbMaxRenewableAgeParam krbMaxRenewableAge <br>
     *        Maximum minutes that a Kerberos ticket can be renewed
     */
    public void create(String krbTicketFlagsParam, String maxTicketLifeParam,String krbMaxRenewableAgeParam) throws KerberosException
    {
	// Create the object
	LDAPAttributeSet attrSet = new LDAPAttributeSet();
	// Two object classes are always written, krbTicketPolicy and krbTicketPolicyAux.
	// They are the only attributes present when all parameters are null.
	attrSet.add( new LDAPAttribute("objectClass",new String[] {KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY],KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY_AUX]} ) );

	if(krbTicketFlagsParam != null) attrSet.add( new LDAPAttribute("krbTicketFlags", krbTicketFlagsParam) );
	if(maxTicketLifeParam  != null) attrSet.add( new LDAPAttribute("krbMaxTicketLife", maxTicketLifeParam) );
	if(krbMaxRenewableAgeParam != null) attrSet.add( new LDAPAttribute("krbMaxRenewableAge", krbMaxRenewableAgeParam) );

	LDAPEntry newPolicy = new LDAPEntry( mFDN, attrSet);

	try
	{
	    // Adding does not update the cached fields or isCacheValid.
	    ldapConn.add(newPolicy);
	}
	catch (LDAPException le)
	{
	    // Add failures here use KRB_OBJECT_POLICY, unlike PasswordPolicy, which uses
	    // KRB_OBJECT_PWD_POLICY for the same operation.
	    throw new KerberosException(KRB_OBJECT_POLICY,
                    KADM_OP_CREATE,
		    mFDN,
		    -1,
                    le);
	}
    }

    /**
     * Delete the Policy object from the directory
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
     * Modify the Policy object attributes in the directory.
     * Parameter hashtable should contain name, value pairs where name is
     * the name of a policy attribute from the kerberos schema and
     * value is a String value for that attribute.
     * See kerberos schema for a list of policy attributes and
     * their attribute names.
     * @param attributes Hashtable of name, value pairs of attributes and their values.
     */
    public void modify(Hashtable attributes) throws KerberosException
    {
	String sTicketFlagsParam = null;
	String sMaxTicketLifeParam = null;
	String sMaxRenewableAgeParam = null;

        // Same rule as create: null or empty input fails early with the DN of this object.
        if(attributes == null || attributes.isEmpty())
        throw new KerberosException(KRB_OBJECT_POLICY,
                    KADM_OP_MODIFY,
                    mFDN,
		    KADM_NO_ATTRIBUTES,
                    null);

	sTicketFlagsParam = (String)attributes.get("krbTicketFlags");
	sMaxTicketLifeParam = (String)attributes.get("krbMaxTicketLife");
	sMaxRenewableAgeParam = (String)attributes.get("krbMaxRenewableAge");

	modify(sTicketFlagsParam,sMaxTicketLifeParam,sMaxRenewableAgeParam);
    }

    /**
     * Modify the Policy object attributes in the directory.
     * The policy FDN must be set for the object.
     * A value of -1 leaves the attribute unchanged.
     * @param ticketFlagsParam Flags specifying characteristics of the principal's tickets
     * @param maxTicketLifeParam krbMaxTicketLife <br>
     *        Minutes that an issued Kerberos ticket is valid
     * @param maxRenewableAgeParam krbMaxRenewableAge <br>
     *        Maximum minutes that a Kerberos ticket can be renewed
     */
    public void modify(int ticketFlagsParam, int maxTicketLifeParam, int maxRenewableAgeParam) throws KerberosException
    {
	String sTicketFlagsParam = null;
	String sMaxTicketLifeParam = null;
	String sMaxRenewableAgeParam = null;

	// -1 leaves the attribute unchanged in the directory. Any other value replaces it.
	if(ticketFlagsParam != -1)
	    sTicketFlagsParam = Integer.toString(ticketFlagsParam) ;

	if(maxTicketLifeParam != -1)
	    sMaxTicketLifeParam = Integer.toString(maxTicketLifeParam) ;

	if(maxRenewableAgeParam != -1)
	    sMaxRenewableAgeParam = Integer.toString(maxRenewableAgeParam) ;

	modify(sTicketFlagsParam,sMaxTicketLifeParam,sMaxRenewableAgeParam);

    }

    /**
     * Modify the Policy object attributes in the directory.
     * The policy FDN must be set for the object.
     * @param krbTicketFlagsParam krbTicketFlags <br>
     *        Flags specifying characteristics of the principal's tickets
     * @param maxTicketLifeParam krbMaxTicketLife <br>
     *        Minutes that an issued Kerberos ticket is valid
     * @param krbMaxRenewableAgeParam krbMaxRenewableAge <br>
     *        Maximum minutes that a Kerberos ticket can be renewed
     */
    public void modify(String krbTicketFlagsParam, String maxTicketLifeParam,String krbMaxRenewableAgeParam) throws KerberosException
    {
        // At most three modifications are built, in the fixed order flags, lifetime, renewable
        // age.
        ArrayList  ldapModificationList = new ArrayList(15);

	// REPLACE adds the attribute if it is absent. A null parameter leaves it as it is, and there
	// is no removal path.
	if(krbTicketFlagsParam != null)
	{
	    ldapModificationList.add(new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute("krbTicketFlags", krbTicketFlagsParam)));
	}

	if(maxTicketLifeParam != null)
	{  
	    ldapModificationList.add(new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute("krbMaxTicketLife", maxTicketLifeParam)));
	}

    	
        if(krbMaxRenewableAgeParam != null)
	{  
	    ldapModificationList.add(new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute("krbMaxRenewableAge", krbMaxRenewableAgeParam)));
	}


	// The list is copied into the array form that ldapConn.modify expects.
	ldapModificationList.trimToSize();
	LDAPModification[] modify = new LDAPModification[ldapModificationList.size()];
	for(int i=0; i<ldapModificationList.size();i++)
	{
	    modify[i] = (LDAPModification)ldapModificationList.get(i);
	}
	try {
	    // An all-null call sends an empty modification array. The cached values are not refreshed
	    // after the modify.
	    ldapConn.modify(this.mFDN,modify);
	} catch (LDAPException le) {
	    throw new KerberosException(KRB_OBJECT_POLICY,
                    KADM_OP_MODIFY,
		    mFDN,
		    -1,
                    le);
	}
    }
}
