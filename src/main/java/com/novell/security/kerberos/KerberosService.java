/*
 * Manages a Kerberos service object stored as an LDAP entry at mFDN: it reads and caches the
 * entry's host servers, flags and realm references, creates and deletes the entry, and changes its
 * realm links and its password. Each realm the service is linked to gets two changes: the service
 * DN is added to the realm's server list, and ACL values naming the service are written onto the
 * realm entry, the realm's subtrees, cn=Security and the Kerberos container. The runtime subclass
 * picks which rights tables are used. The getters share the cached fields with
 * readKerberosServiceValues and reread when the cache is invalid or the caller refuses it. modify
 * reads the old realm list before rewriting the entry, so it can tell which realms are added and
 * which are dropped.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPDN;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPModification;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The base class for KDCService, AdminService and PasswordService
 */
public abstract class KerberosService extends KerberosBase
{
	//Host servers of the service (krbHostServer)
    private String[] hostServer = null;
	//Service flags (krbServiceFlags)
	private int serviceFlags = -1;
	//Log file; never read from the directory
	private String logFile = null;
	//Replay cache file; never read from the directory
	private String replayCacheFile = null;
	//Realms the service belongs to (krbRealmReferences)
	private String[] realmReferences = null;	
	//Object type of the service
	private int objectType = -1;	

	/** Rights bits for DS entries */
	public static final long LDAP_DS_ENTRY_BROWSE		= 1;
	/**
	 * The entry rights are powers of two, so they combine by addition, as the leading numbers in
	 * the tables below do: 15 is 1 + 2 + 4 + 8.
	 */
	public static final long LDAP_DS_ENTRY_ADD			= 2;
	public static final long LDAP_DS_ENTRY_DELETE		= 4;
	public static final long LDAP_DS_ENTRY_RENAME		= 8;
	public static final long LDAP_DS_ENTRY_SUPERVISOR	= 16;
	public static final long LDAP_DS_ENTRY_INHERIT_CTL	= 64;
	
	/** Rights bits for DS attributes */
	public static final long LDAP_DS_ATTR_COMPARE		= 1;
	public static final long LDAP_DS_ATTR_READ			= 2;
	public static final long LDAP_DS_ATTR_WRITE			= 4;
	public static final long LDAP_DS_ATTR_SELF			= 8;
	public static final long LDAP_DS_ATTR_SUPERVISOR	= 32;
	public static final long LDAP_DS_ATTR_INHERIT_CTL	= 64;

	/**
	 * Each row is a prefix and a suffix of one ACL value, and setServiceAsTrustee puts mFDN
	 * between them. For a service at cn=kdc,o=x, the row {"2#subtree#", "#CN"} becomes
	 * 2#subtree#cn=kdc,o=x#CN. Read against the bit constants above, 2 is LDAP_DS_ATTR_READ, 4 is
	 * LDAP_DS_ATTR_WRITE and 6 is both (2 + 4). On the [Entry Rights] row, 1 is
	 * LDAP_DS_ENTRY_BROWSE. A KDCService applies these rows to every subtree of each realm it
	 * joins.
	 */
	String kdcRightsOnSubtree[][] = {	{"1#subtree#", "#[Entry Rights]"},
										{"2#subtree#", "#CN"},
										{"6#subtree#", "#ObjectClass"},
										{"2#subtree#", "#krbTicketPolicyReference"},
										{"2#subtree#", "#krbUPEnabled"},
										{"2#subtree#", "#krbHostServer"},
										{"2#subtree#", "#krbRealmReferences"},
										{"2#subtree#", "#krbTicketFlags"},
										{"2#subtree#", "#krbMaxTicketLife"},
										{"2#subtree#", "#krbMaxRenewableAge"}, 
										{"2#subtree#", "#krbPrincipalName"},
										{"6#subtree#", "#krbPrincipalKey"},
										{"2#subtree#", "#krbPrincipalExpiration"},
										{"2#subtree#", "#krbPwdPolicyReference"},
										{"2#subtree#", "#krbMaxPwdLife"},
										{"2#subtree#", "#PasswordExpirationTime"},
										{"2#subtree#", "#PasswordExpirationInterval"},
										{"2#subtree#", "#PasswordMinimumLength"},
										{"2#subtree#", "#PasswordAllowChange"},
										{"2#subtree#", "#LoginDisabled"},
										{"6#subtree#", "#LastLoginTime"},
										{"2#subtree#", "#LoginExpirationTime"},
										{"6#subtree#", "#LoginIntruderAttempts"},
										{"2#subtree#", "#IntruderAttemptResetInterval"},
										{"2#subtree#", "#LoginIntruderLimit"},
										{"6#subtree#", "#LoginIntruderResetTime"},
										{"2#subtree#", "#DetectIntruder"},
										{"2#subtree#", "#LockoutAfterDetection"},
										{"6#subtree#", "#LockedByIntruder"},
										{"2#subtree#", "#krbPrincipalReferences"},
										{"2#subtree#", "#krbObjectReferences"},
										{"2#subtree#", "#krbLastPwdChange"},
										{"2#subtree#", "#krbExtraData"},
										{"4#subtree#", "#ACL"}
									};

	/**
	 * KDCService rows for the realm entry itself, built the same way. Besides the principal
	 * attributes, they cover realm-level attributes such as krbMKey, krbSubTrees and the server
	 * lists. They go only to the realm DN named in krbRealmReferences, not to its subtrees.
	 */
	String kdcRightsOnRealmContainer[][] = {{"1#subtree#", "#[Entry Rights]"},
										{"2#subtree#", "#CN"},
										{"6#subtree#", "#ObjectClass"},
										{"2#subtree#", "#krbTicketPolicyReference"},
										{"2#subtree#", "#krbMKey"},
										{"2#subtree#", "#krbUPEnabled"}, 
										{"2#subtree#", "#krbSubTrees"},
										{"2#subtree#", "#krbPrincContainerRef"},
										{"2#subtree#", "#krbSearchScope"},
										{"2#subtree#", "#krbLdapServers"}, 
										{"2#subtree#", "#krbKdcServers"}, 
										{"2#subtree#", "#krbPwdServers"}, 
										{"2#subtree#", "#krbTicketFlags"}, 
										{"2#subtree#", "#krbMaxTicketLife"},
										{"2#subtree#", "#krbMaxRenewableAge"},
										{"2#subtree#", "#krbPrincipalName"},
										{"6#subtree#", "#krbPrincipalKey"},
										{"2#subtree#", "#krbPrincipalExpiration"},
										{"2#subtree#", "#krbPwdPolicyReference"},
										{"2#subtree#", "#krbMaxPwdLife"},
										{"2#subtree#", "#PasswordExpirationTime"},
										{"2#subtree#", "#PasswordExpirationInterval"},
										{"2#subtree#", "#PasswordMinimumLength"},
										{"2#subtree#", "#PasswordAllowChange"},
										{"2#subtree#", "#LoginDisabled"},
										{"6#subtree#", "#LastLoginTime"},
										{"2#subtree#", "#LoginExpirationTime"},
										{"6#subtree#", "#LoginIntruderAttempts"},
										{"2#subtree#", "#IntruderAttemptResetInterval"},
										{"2#subtree#", "#LoginIntruderLimit"},
										{"6#subtree#", "#LoginIntruderResetTime"},
										{"2#subtree#", "#DetectIntruder"},
										{"2#subtree#", "#LockoutAfterDetection"},
										{"6#subtree#", "#LockedByIntruder"},
										{"2#subtree#", "#krbPrincipalReferences"},
										{"2#subtree#", "#krbObjectReferences"},
										{"2#subtree#", "#krbLastPwdChange"},
										{"2#subtree#", "#krbExtraData"},
										{"2#subtree#", "#krbLoginPolicyEnabled"},
										{"2#subtree#", "#krbDefaultEncSaltTypes"},
										{"4#subtree#", "#ACL"}
									};

	/**
	 * AdminService rows for subtrees. The entry-rights row is 15, which is browse, add, delete and
	 * rename together. Most attributes get 6 (read and write), where the KDC tables mostly give 2
	 * (read only).
	 */
	String kadminRightsOnSubtree[][] = {{"15#subtree#", "#[Entry Rights]"},
										{"6#subtree#", "#CN"},
										{"6#subtree#", "#ObjectClass"},
										{"6#subtree#", "#krbTicketPolicyReference"},
										{"6#subtree#", "#krbUPEnabled"},
										{"2#subtree#", "#krbHostServer"},
										{"2#subtree#", "#krbRealmReferences"},
										{"6#subtree#", "#krbTicketFlags"},
										{"6#subtree#", "#krbMaxTicketLife"},
										{"6#subtree#", "#krbMaxRenewableAge"}, 
										{"6#subtree#", "#krbPrincipalName"},
										{"6#subtree#", "#krbPrincipalKey"},
										{"6#subtree#", "#krbPrincipalExpiration"},
										{"6#subtree#", "#PasswordExpirationTime"},
										{"2#subtree#", "#PasswordExpirationInterval"},
										{"6#subtree#", "#PasswordMinimumLength"},
										{"6#subtree#", "#PasswordAllowChange"},
										{"6#subtree#", "#LoginDisabled"},
										{"2#subtree#", "#LastLoginTime"},
										{"2#subtree#", "#LoginExpirationTime"},
										{"2#subtree#", "#LoginIntruderAttempts"},
										{"6#subtree#", "#IntruderAttemptResetInterval"},
										{"6#subtree#", "#LoginIntruderLimit"},
										{"6#subtree#", "#LoginIntruderResetTime"},
										{"6#subtree#", "#DetectIntruder"},
										{"6#subtree#", "#LockoutAfterDetection"},
										{"2#subtree#", "#LockedByIntruder"},
										{"6#subtree#", "#Surname"},
										{"4#subtree#", "#passwordManagement"},
										{"6#subtree#", "#krbPwdHistoryLength"},
										{"6#subtree#", "#krbMinPwdLife"},
										{"6#subtree#", "#krbMaxPwdLife"},
										{"6#subtree#", "#krbPwdMinDiffChars"},
										{"6#subtree#", "#krbPwdMinLength"},
										{"6#subtree#", "#krbPwdPolicyReference"},
										{"6#subtree#", "#krbLastPwdChange"},
										{"6#subtree#", "#krbPrincipalReferences"},
										{"6#subtree#", "#krbObjectReferences"},
										{"6#subtree#", "#krbExtraData"},
										{"6#subtree#", "#krbPasswordExpiration"}
									 };

	/**
	 * AdminService rows for the realm entry. Realm-structure attributes such as krbMKey,
	 * krbSubTrees and the server lists stay at 2 (read only), while principal and policy
	 * attributes get 6.
	 */
	String kadminRightsOnRealmContainer[][] = {{"15#subtree#", "#[Entry Rights]"},
											{"6#subtree#", "#CN"},
											{"6#subtree#", "#ObjectClass"},
											{"6#subtree#", "#krbTicketPolicyReference"},
											{"2#subtree#", "#krbMKey"},
											{"6#subtree#", "#krbUPEnabled"}, 
											{"2#subtree#", "#krbSubTrees"},
											{"2#subtree#", "#krbPrincContainerRef"},
											{"2#subtree#", "#krbSearchScope"},
											{"2#subtree#", "#krbLdapServers"}, 
											{"2#subtree#", "#krbKdcServers"}, 
											{"2#subtree#", "#krbPwdServers"}, 
											{"6#subtree#", "#krbTicketFlags"}, 
											{"6#subtree#", "#krbMaxTicketLife"},
											{"6#subtree#", "#krbMaxRenewableAge"},
											{"6#subtree#", "#krbPrincipalName"},
											{"6#subtree#", "#krbPrincipalKey"},
											{"6#subtree#", "#krbPrincipalExpiration"},
											{"6#subtree#", "#PasswordExpirationTime"},			
											{"2#subtree#", "#PasswordExpirationInterval"},
											{"6#subtree#", "#PasswordMinimumLength"},
											{"6#subtree#", "#PasswordAllowChange"},
											{"6#subtree#", "#LoginDisabled"},
											{"2#subtree#", "#LastLoginTime"},
											{"2#subtree#", "#LoginExpirationTime"},
											{"2#subtree#", "#LoginIntruderAttempts"},
											{"6#subtree#", "#IntruderAttemptResetInterval"},
											{"6#subtree#", "#LoginIntruderLimit"},
											{"6#subtree#", "#LoginIntruderResetTime"},
											{"6#subtree#", "#DetectIntruder"},
											{"6#subtree#", "#LockoutAfterDetection"},
											{"2#subtree#", "#LockedByIntruder"},
											{"6#subtree#", "#Surname"},
											{"6#subtree#", "#krbPwdHistoryLength"},
											{"6#subtree#", "#krbMinPwdLife"},
											{"6#subtree#", "#krbMaxPwdLife"},
											{"6#subtree#", "#krbPwdMinDiffChars"},
											{"6#subtree#", "#krbPwdMinLength"},
											{"6#subtree#", "#krbPwdPolicyReference"},
											{"6#subtree#", "#krbLastPwdChange"},
											{"6#subtree#", "#krbPrincipalReferences"},
											{"6#subtree#", "#krbObjectReferences"},
											{"6#subtree#", "#krbExtraData"},
											{"6#subtree#", "#krbPasswordExpiration"},
											{"2#subtree#", "#krbLoginPolicyEnabled"},
											{"2#subtree#", "#krbDefaultEncSaltTypes"}
										};

	/**
	 * PasswordService rows for subtrees. Most attributes get read (2). krbTicketFlags,
	 * krbPrincipalKey and krbPasswordExpiration get read and write (6), and passwordManagement
	 * gets write only (4).
	 */
	String kpwdRightsOnSubtree[][] = {{"1#subtree#", "#[Entry Rights]"},
										{"2#subtree#", "#CN"},
										{"2#subtree#", "#ObjectClass"},
										{"2#subtree#", "#krbTicketPolicyReference"},
										{"2#subtree#", "#krbUPEnabled"},
										{"2#subtree#", "#krbHostServer"},
										{"2#subtree#", "#krbRealmReferences"},
										{"6#subtree#", "#krbTicketFlags"},
										{"2#subtree#", "#krbMaxTicketLife"},
										{"2#subtree#", "#krbMaxRenewableAge"},
										{"2#subtree#", "#krbPrincipalName"},
										{"6#subtree#", "#krbPrincipalKey"},
										{"2#subtree#", "#krbPrincipalExpiration"},
										{"4#subtree#", "#passwordManagement"},
										{"2#subtree#", "#krbPwdHistoryLength"},
										{"2#subtree#", "#krbMinPwdLife"},
										{"2#subtree#", "#krbMaxPwdLife"},
										{"2#subtree#", "#krbPwdMinDiffChars"},
										{"2#subtree#", "#krbPwdMinLength"},
										{"2#subtree#", "#krbPwdPolicyReference"},
										{"2#subtree#", "#krbLastPwdChange"},
										{"2#subtree#", "#krbObjectReferences"},
										{"2#subtree#", "#krbExtraData"},
										{"6#subtree#", "#krbPasswordExpiration"}
									 };

	/**
	 * PasswordService rows for the realm entry. They carry the same 6 grants as the subtree table,
	 * plus read on the realm-level attributes.
	 */
	String kpwdRightsOnRealmContainer[][] = {{"1#subtree#", "#[Entry Rights]"},
											{"2#subtree#", "#CN"},
											{"2#subtree#", "#ObjectClass"},
											{"2#subtree#", "#krbTicketPolicyReference"},
											{"2#subtree#", "#krbMKey"},
											{"2#subtree#", "#krbUPEnabled"}, 
											{"2#subtree#", "#krbSubTrees"},
											{"2#subtree#", "#krbPrincContainerRef"},
											{"2#subtree#", "#krbSearchScope"},
											{"2#subtree#", "#krbLdapServers"}, 
											{"2#subtree#", "#krbKdcServers"}, 
											{"2#subtree#", "#krbPwdServers"}, 
											{"6#subtree#", "#krbTicketFlags"}, 
											{"2#subtree#", "#krbMaxTicketLife"},
											{"2#subtree#", "#krbMaxRenewableAge"},
											{"2#subtree#", "#krbPrincipalName"},
											{"6#subtree#", "#krbPrincipalKey"},
											{"2#subtree#", "#krbPrincipalExpiration"},
											{"2#subtree#", "#krbPwdHistoryLength"},
											{"2#subtree#", "#krbMinPwdLife"},
											{"2#subtree#", "#krbMaxPwdLife"},
											{"2#subtree#", "#krbPwdMinDiffChars"},
											{"2#subtree#", "#krbPwdMinLength"},
											{"2#subtree#", "#krbPwdPolicyReference"},
											{"2#subtree#", "#krbLastPwdChange"},
											{"2#subtree#", "#krbObjectReferences"},
											{"2#subtree#", "#krbExtraData"},
											{"6#subtree#", "#krbPasswordExpiration"},
											{"2#subtree#", "#krbLoginPolicyEnabled"},
											{"2#subtree#", "#krbDefaultEncSaltTypes"}
										};

	/**
	 * These single-row tables grant each service type read on krbContainerReference of
	 * cn=Security, the attribute that setServiceAsTrustee reads to find the Kerberos container.
	 */
	String kdcRightsOnSecurityContainer[][] = {{"2#subtree#", "#krbContainerReference"}};
	String kadminRightsOnSecurityContainer[][] = {{"2#subtree#", "#krbContainerReference"}};
	String kpwdRightsOnSecurityContainer[][] = {{"2#subtree#", "#krbContainerReference"}};
	/**
	 * The entry-rights tables grant browse (1) on cn=Security. The Kerberos-container tables add
	 * read on krbTicketPolicyReference.
	 */
	String kdcEntryRighsOnSecurityContainer[][] = {{"1#subtree#", "#[Entry Rights]"}};
	String kdcEntryRighsOnKerberosContainer[][] = {{"1#subtree#", "#[Entry Rights]"},
													{"2#subtree#", "#krbTicketPolicyReference"}};
	String kadminEntryRighsOnSecurityContainer[][] = {{"1#subtree#", "#[Entry Rights]"}};
	String kadminEntryRighsOnKerberosContainer[][] = {{"1#subtree#", "#[Entry Rights]"},
														{"2#subtree#", "#krbTicketPolicyReference"}};
	String kpwdEntryRighsOnSecurityContainer[][] = {{"1#subtree#", "#[Entry Rights]"}};
	String kpwdEntryRighsOnKerberosContainer[][] = {{"1#subtree#", "#[Entry Rights]"},
														 {"2#subtree#", "#krbTicketPolicyReference"}};
		
	/**
	 * These tables use the entry scope rather than subtree. The admin value 31 adds supervisor
	 * (16) to the 15 of the admin subtree rows.
	 */
	String kdcSelfEntryRighs[][] = {{"1#entry#", "#[Entry Rights]"}};
	String kadminSelfEntryRighs[][] = {{"31#entry#", "#[Entry Rights]"}};
	String kpwdSelfEntryRighs[][] = {{"1#entry#", "#[Entry Rights]"}};

	/**
	 * Each successful readKerberosServiceValues sets this, and nothing in this class clears it.
	 * The getters reread while it is false. Because it is public, other code can force the next
	 * getter call to reread by setting it to false.
	 */
	public boolean isCacheValid = false;

	/**
	 * Leaves the cache invalid, so the first getter call reads the entry. objType selects the
	 * object class and server-list attribute, and it is the object type reported in most
	 * KerberosExceptions thrown here.
	 */
	public KerberosService(LDAPConnection lc, String FDN, int objType) throws KerberosException
	{
		super(lc, FDN);
		objectType = objType;
	}

	/**
	 * objectType is assigned before the read because readKerberosServiceValues puts it into the
	 * exception it throws on failure.
	 */
	public KerberosService(LDAPConnection lc, String FDN, boolean readValues,int objType) throws KerberosException	
	{
		super(lc, FDN);
		objectType = objType;
		// When readValues is false, nothing is read until a getter asks.
		if (readValues)
			readKerberosServiceValues();
	}

	/**
	 * This loads host servers, flags and realm references from the service entry. An attribute
	 * that is absent resets its field to null, or -1 for the flags, so a value removed in the
	 * directory is not kept after a refresh. logFile and replayCacheFile are never set here.
	 */
	private void readKerberosServiceValues() throws KerberosException	
	{
		Debug.out("Entering KerberosService.readKerberosServiceValues()...");
		try {
			// Reads all attributes of the service entry. If this read fails, the cached fields and
			// isCacheValid are left as they were, and the LDAPException becomes a
			// KerberosException for the read operation on mFDN.
			LDAPEntry serviceEntry = ldapConn.read(mFDN);
			LDAPAttribute attr;

			if ((attr = serviceEntry.getAttribute("krbHostServer"))!=null)
				hostServer = attr.getStringValueArray();
			else
				hostServer = null;

			// Only the first value is parsed. A non-numeric value throws NumberFormatException,
			// which is not caught here, after hostServer has already been replaced.
			if ((attr = serviceEntry.getAttribute("krbServiceFlags"))!=null)
				serviceFlags = Integer.parseInt(attr.getStringValue());
			else
				serviceFlags = -1;
			
			if ((attr = serviceEntry.getAttribute("krbRealmReferences"))!=null)
				realmReferences = attr.getStringValueArray();
			else
				realmReferences = null;
			// Set only after all three fields are assigned, so a read that fails part way does not
			// mark the cache valid.
			isCacheValid = true;
		} catch (LDAPException le) {
			throw new KerberosException(objectType, KADM_OP_READ, mFDN, -1, le);
		}
		Debug.out("Exiting KerberosService.readKerberosServiceValues()...");
	}

	/**
	 * Passing false forces a fresh read even when the cache is valid. Passing true rereads only
	 * while isCacheValid is false. The array returned is the cached field itself, or null when the
	 * attribute is absent.
	 */
	public String[] getHostServer(boolean isCacheOK) throws KerberosException	
	{
		if ((!isCacheValid) || (!isCacheOK))
			readKerberosServiceValues();
		return hostServer;
	}

	/**
	 * Returns -1 when the entry has no krbServiceFlags.
	 */
	public int getServiceFlags(boolean isCacheOK) throws KerberosException	
	{
		if ((!isCacheValid) || (!isCacheOK))
			readKerberosServiceValues();
		return serviceFlags;
	}
	
	public String getLogFile(boolean isCacheOK) throws KerberosException	
	{
		if ((!isCacheValid) || (!isCacheOK))
			readKerberosServiceValues();
		return logFile;
	}
	
	public String getReplayCacheFile(boolean isCacheOK) throws KerberosException	
	{
		if ((!isCacheValid) || (!isCacheOK))
			readKerberosServiceValues();
		return replayCacheFile;
	}
	
	/**
	 * modify calls this with false, so its old realm list comes from the directory rather than
	 * from a cache that may be stale.
	 */
	public String[] getRealmReferences(boolean isCacheOK) throws KerberosException	
	{
		if ((!isCacheValid) || (!isCacheOK))
			readKerberosServiceValues();
		return realmReferences;
	}
	
	/**
	 * krbHostServer and krbRealmReferences must map to ArrayLists of Strings, and userPassword to
	 * a String; any other type throws ClassCastException. A missing key passes null, which the
	 * array overload treats as absent. A null map throws NullPointerException at the first print.
	 */
	public void create(Hashtable attributes) throws KerberosException
	{
		String hostServerVal[] = null;
		String logFileVal = null;
		String replayCacheFileVal = null;
		String realmReferencesVal[] = null;
		String passwordVal = null;
		ArrayList arrList = null;
		System.out.println("KerberosService::create(Hashtable)::attributes="+attributes.keySet());
		
		if ((arrList = (ArrayList)attributes.get("krbHostServer"))!= null)
			hostServerVal = (String[])arrList.toArray(new String[0]);
		if ((arrList = (ArrayList)attributes.get("krbRealmReferences"))!= null)
			realmReferencesVal= (String[])arrList.toArray(new String[0]);
		
		passwordVal= (String)attributes.get("userPassword");
		
		create(hostServerVal,realmReferencesVal, passwordVal);
	}


	/**
	 * objectType selects the object class: KRB_OBJECT_KDC_SERVICE, KRB_OBJECT_PWD_SERVICE or
	 * KRB_OBJECT_ADM_SERVICE map to krbKdcService, krbPwdService or krbAdmService. Any other value
	 * adds no objectClass.
	 */
	public void create(String hostServerParam[], String realmReferencesParam[], String passwordParam) throws KerberosException
	{	LDAPAttributeSet attrSet = new LDAPAttributeSet();
		
		System.out.println("KerberosService::create");
		
		if (objectType == KRB_OBJECT_KDC_SERVICE)
			attrSet.add(new LDAPAttribute("objectClass", KRB_OBJECT_CLASS_NAME[KRB_KDC_SERVICE]));
		else if (objectType == KRB_OBJECT_PWD_SERVICE)
			attrSet.add(new LDAPAttribute("objectClass", KRB_OBJECT_CLASS_NAME[KRB_PWD_SERVICE]));
		else if (objectType == KRB_OBJECT_ADM_SERVICE)
			attrSet.add(new LDAPAttribute("objectClass", KRB_OBJECT_CLASS_NAME[KRB_ADM_SERVICE]));

		// A null parameter leaves the attribute out of the new entry rather than adding an empty
		// one.
		if (hostServerParam != null)
			attrSet.add(new LDAPAttribute("krbHostServer", hostServerParam));

		if (realmReferencesParam != null)
			attrSet.add(new LDAPAttribute("krbRealmReferences", realmReferencesParam));

		if (passwordParam != null)
			attrSet.add(new LDAPAttribute("userPassword", passwordParam));

		// The new entry carries only the attributes gathered above, under the DN mFDN.
		LDAPEntry newKerberosService = new LDAPEntry(mFDN, attrSet);

		System.out.println("KerberosService::create::Creating LDAPEntry Object::"+mFDN);
		
		try {
			System.out.println("KerberosService::create::LdapADD");    
			// If the add fails, the exception is thrown before any realm is touched, so there is
			// nothing to undo.
			ldapConn.add(newKerberosService);
		} catch (LDAPException le) {
			le.printStackTrace();
			throw new KerberosException(objectType, KADM_OP_CREATE, mFDN, -1, le);
		}

		// Realm linking runs only after the entry exists, because the realm gets mFDN as a value
		// and the ACL values name mFDN. If updateRealmsWithKerberosService or setServiceAsTrustee
		// throws, the new entry is deleted so that no half-linked service is left.
		if (realmReferencesParam != null){
			try {
				updateRealmsWithKerberosService(realmReferencesParam);
				setServiceAsTrustee(realmReferencesParam);
			}catch (KerberosException ke) {
				// delete can throw too, and if it does, its exception replaces ke.
				delete();
				throw ke;
			}
		}
	}

	/**
	 * For each realm DN, this writes ACL values naming this service onto the realm entry, its
	 * subtrees, the security container and the Kerberos container. The set written is chosen by
	 * the runtime subclass. The first LDAP or Kerberos failure is thrown as a KerberosException
	 * naming that realm. A null array does nothing.
	 */
	public void setServiceAsTrustee(String realmReferences[]) throws KerberosException {
		Debug.out("---Debug--- entering setServiceAsTrustee...");
		LDAPAttribute acl = null;					
		// These length-one arrays seed the toArray calls below. toArray reuses the given array
		// when the list fits it, and otherwise allocates one of the list's size.
		LDAPModification acls[] = new LDAPModification[1];
		LDAPModification acls2[] = new LDAPModification[1];
		LDAPModification acls4SecurityContainer[] = new LDAPModification[1];
		LDAPModification acls4EntryRighsOnSecurityContainer[] = new LDAPModification[1];				
		LDAPModification acls4EntryRighsOnKrbContainer[] = new LDAPModification[1];				
		LDAPModification acls4SelfEntryRights[] = new LDAPModification[1];
		
		// These lists are created once for all realms and cleared at the start of each realm, so
		// no realm's request carries the values of the realm before it.
		ArrayList aclOnRealmContainerArrayList =  new ArrayList();
		ArrayList aclOnSubtreeArrayList =  new ArrayList();
		ArrayList aclOnSecurityContainerArrayList =  new ArrayList();
		ArrayList aclOnEntryRightsToSecurityContainerArrayList =  new ArrayList();
		ArrayList aclOnEntryRightsToKerberosContainerArrayList =  new ArrayList();
		ArrayList aclOnSelfEntryRightsArrayList =  new ArrayList();
		// The security container is addressed by this fixed DN. sKrbContainer is looked up again
		// for each realm.
		String sSecurityContainer = "cn=Security";
		String sKrbContainer = null;
			
		System.out.println("KerberosService::create::setServiceAsTrustee");
		// A null array skips everything, and an empty one loops zero times. Either way, the method
		// returns without error.
		if (realmReferences != null) {
			for (int i=0; i<realmReferences.length; i++) {

				Debug.out(" ---Debug--- setServiceAsTrustee::realmReferences=" + realmReferences[i]);
				aclOnRealmContainerArrayList.clear();
				aclOnSubtreeArrayList.clear();
				aclOnSecurityContainerArrayList.clear();
				aclOnEntryRightsToSecurityContainerArrayList.clear();
				aclOnEntryRightsToKerberosContainerArrayList.clear();

	

				try {		
										
					//get FDN and cName
					String noTypesStrings[] = LDAPDN.explodeDN(realmReferences[i], true);
					String typedStrings[] = LDAPDN.explodeDN(realmReferences[i], false);			
					Debug.out("setServiceAsTrustee::------noTypesStrings" + noTypesStrings.toString());
					Debug.out("setServiceAsTrustee::------typedStrings" + typedStrings.toString());

 					// For cn=R,cn=Kerberos,cn=Security, typedStrings is [cn=R, cn=Kerberos,
 					// cn=Security] and noTypesStrings is [R, Kerberos, Security]. realmName is
 					// therefore R, and realmFDN, rebuilt from index 1 onward, is
 					// cn=Kerberos,cn=Security, the realm's parent. A DN with a single component
 					// throws ArrayIndexOutOfBoundsException here.
 					String realmFDN = typedStrings[1];
					String realmName = noTypesStrings[0];
						
					for (int j=2; j<typedStrings.length; j++) {
						realmFDN = realmFDN + "," + typedStrings[j];
						Debug.out("setServiceAsTrustee::------ [j] " +  j + "=" +typedStrings[j]);
					}		
					Debug.out("setServiceAsTrustee::------realmFDN" + realmFDN);
					Debug.out("setServiceAsTrustee::------realmName" + realmName);
	
					System.out.println("KerberosService::create::setServiceAsTrustee::Realm Object");
					// The Realm object supplies the subtree DNs that receive the subtree ACL set.
					// subtree must not be null, since every branch below reads its length.
					Realm realm = new Realm(ldapConn, realmName, realmFDN, true);
					String subtree[] = realm.getSubTree(true);
					Debug.out("setServiceAsTrustee::------subtree");
					// Find krbContainerReference on cn=Security
					try {
						// krbContainerReference on cn=Security names the Kerberos container. When
						// the entry or the attribute is missing, the fixed default
						// cn=Kerberos,cn=Security is used. A failed read is only printed, so
						// sKrbContainer keeps the previous realm's value, or null on the first
						// realm.
						LDAPEntry objectEntry = ldapConn.read(sSecurityContainer,new String[] {"krbContainerReference"});
						if(objectEntry != null) {
							LDAPAttribute attribute = objectEntry.getAttribute("krbContainerReference");
							if(attribute != null)
								sKrbContainer = attribute.getStringValue();
							else
								sKrbContainer = "cn=Kerberos,cn=Security";
						} else
							sKrbContainer =  "cn=Kerberos,cn=Security";						
					}catch(LDAPException lpe){
						lpe.printStackTrace();
					}

					//Now add the service to the ACL list
					if(this instanceof KDCService){

						//Entry rights for krbKdcService on Realm Container
						Debug.out("kdcRightsOnRealmContainer...");
						// The branch is chosen by runtime class, not by objectType, so a subclass
						// other than these three writes no ACLs and still completes the loop. Each
						// row becomes one ADD modification, and all of them go to the realm entry
						// in a single request.
						for(int row=0;row < kdcRightsOnRealmContainer.length  ;row++){
							String aclStringVal = kdcRightsOnRealmContainer[row][0] 
													+ mFDN
													+ kdcRightsOnRealmContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnRealmContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}

 						//Entry rights for krbKdcService on Subtree
						Debug.out("kdcRightsOnSubtree...");
						for(int row=0;row < kdcRightsOnSubtree.length  ;row++){
							String aclStringVal = kdcRightsOnSubtree[row][0] 
													+ mFDN
													+ kdcRightsOnSubtree[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnSubtreeArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
												
						// trimToSize only shrinks capacity; the toArray calls that follow decide
						// the array sizes.
						aclOnRealmContainerArrayList.trimToSize();						
						aclOnSubtreeArrayList.trimToSize();
						
						// The realm entry receives the realm-container set, and each subtree
						// receives the subtree set. Values an entry already holds are absorbed by
						// addAcls, so subtrees shared between realms do not fail.
						acls = (LDAPModification[])aclOnRealmContainerArrayList.toArray(acls);						
						addAcls(realmReferences[i],acls);							

						acls2 = (LDAPModification[])aclOnSubtreeArrayList.toArray(acls2);						
						for (int s=0; s<subtree.length; s++) {
							Debug.out("Subtree = "+subtree[s]);
							addAcls(subtree[s],acls2);
						}
						
						//Entry rights for krbKdcService on Security container
						//Modify the cn=Security
						Debug.out("kdcRightsOnSecurityContainer...");
						// cn=Security receives two separate requests, the attribute rights first
						// and then the entry rights. Because this runs for every realm, later
						// realms send the same values again, and addAcls absorbs the resulting
						// value-exists errors.
						for(int row=0;row < kdcRightsOnSecurityContainer.length  ;row++){
							String aclStringVal = kdcRightsOnSecurityContainer[row][0] 
													+ mFDN
													+ kdcRightsOnSecurityContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnSecurityContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
						acls4SecurityContainer = (LDAPModification[])aclOnSecurityContainerArrayList.toArray(acls4SecurityContainer);
						addAcls(sSecurityContainer,acls4SecurityContainer);
						
						//Entry rights for krbKdcService on Security container
						Debug.out("kdcEntry RightsOnSecurityContainer...");
						for(int row=0;row < kdcEntryRighsOnSecurityContainer.length  ;row++){
							String aclStringVal = kdcEntryRighsOnSecurityContainer[row][0] 
													+ mFDN
													+ kdcEntryRighsOnSecurityContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnEntryRightsToSecurityContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
						acls4EntryRighsOnSecurityContainer = (LDAPModification[])aclOnEntryRightsToSecurityContainerArrayList.toArray(acls4EntryRighsOnSecurityContainer);
						addAcls(sSecurityContainer,acls4EntryRighsOnSecurityContainer);

						//Entry rights for krbKdcService on Krb Container
						Debug.out("kdcEntryRightsOnKrbContainer...");
						for(int row=0;row < kdcEntryRighsOnKerberosContainer.length  ;row++){
							String aclStringVal = kdcEntryRighsOnKerberosContainer[row][0] 
													+ mFDN
													+ kdcEntryRighsOnKerberosContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnEntryRightsToKerberosContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
						acls4EntryRighsOnKrbContainer = (LDAPModification[])aclOnEntryRightsToKerberosContainerArrayList.toArray(acls4EntryRighsOnSecurityContainer);
						// The Kerberos container found above receives browse plus read on
						// krbTicketPolicyReference. It is written again for each realm, as
						// cn=Security is.
						addAcls(sKrbContainer,acls4EntryRighsOnKrbContainer);
				
					}else if(this instanceof AdminService){

						//Entry rights for krbAdmService on Realm container
						Debug.out("kadminRightsOnRealmContainer...");
						// The admin branch follows the same sequence as the KDC branch with the
						// admin tables: realm entry, each subtree, cn=Security twice, then the
						// Kerberos container.
						for(int row=0;row < kadminRightsOnRealmContainer.length  ;row++){
							String aclStringVal = kadminRightsOnRealmContainer[row][0] 
												+ mFDN
												+ kadminRightsOnRealmContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnRealmContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out("aclStringVal     " + aclStringVal);
						}

  
						//Entry rights for krbAdmService on Subtree
						Debug.out("kadminRightsOnSubtree...");						
						for(int row=0;row < kadminRightsOnSubtree.length  ;row++){
							String aclStringVal = kadminRightsOnSubtree[row][0] 
												+ mFDN
												+ kadminRightsOnSubtree[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnSubtreeArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out("aclStringVal    " + aclStringVal);
						}
						
												
						aclOnRealmContainerArrayList.trimToSize();						
						aclOnSubtreeArrayList.trimToSize();
						
						acls = (LDAPModification[])aclOnRealmContainerArrayList.toArray(acls);						
						addAcls(realmReferences[i],acls);							

						acls2 = (LDAPModification[])aclOnSubtreeArrayList.toArray(acls2);						
						for (int s=0; s<subtree.length; s++) {
							addAcls(subtree[s],acls2);
						}			
				
						//Entry rights for krbAdmService on Security container
						Debug.out("kdcRightsOnSecurityContainer...");
						for(int row=0;row < kadminRightsOnSecurityContainer.length  ;row++){
							String aclStringVal = kadminRightsOnSecurityContainer[row][0] 
													+ mFDN
													+ kadminRightsOnSecurityContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnSecurityContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
						acls4SecurityContainer = (LDAPModification[])aclOnSecurityContainerArrayList.toArray(acls4SecurityContainer);						
						addAcls(sSecurityContainer,acls4SecurityContainer);

						//Entry rights for krbAdmService on Security container
						Debug.out("kdcEntry RightsOnSecurityContainer...");
						for(int row=0;row < kadminEntryRighsOnSecurityContainer.length  ;row++){
							String aclStringVal = kadminEntryRighsOnSecurityContainer[row][0] 
													+ mFDN
													+ kadminEntryRighsOnSecurityContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnEntryRightsToSecurityContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
						acls4EntryRighsOnSecurityContainer = (LDAPModification[])aclOnEntryRightsToSecurityContainerArrayList.toArray(acls4EntryRighsOnSecurityContainer);
						addAcls(sSecurityContainer,acls4EntryRighsOnSecurityContainer);

						//Entry rights for krbAdmService on Krb Container
						Debug.out("kdcEntryRightsOnKrbContainer...");
						for(int row=0;row < kadminEntryRighsOnKerberosContainer.length  ;row++){
							String aclStringVal = kadminEntryRighsOnKerberosContainer[row][0] 
													+ mFDN
													+ kadminEntryRighsOnKerberosContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnEntryRightsToKerberosContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
						acls4EntryRighsOnKrbContainer = (LDAPModification[])aclOnEntryRightsToKerberosContainerArrayList.toArray(acls4EntryRighsOnSecurityContainer);
						addAcls(sKrbContainer,acls4EntryRighsOnKrbContainer);						
					
					}else if(this instanceof PasswordService){
					
						//Entry rights for krbPwdService on Realm container
						Debug.out("kpwdRightsOnRealmContainer...");
						for(int row=0;row < kpwdRightsOnRealmContainer.length  ;row++){
							String aclStringVal = kpwdRightsOnRealmContainer[row][0] 
												+ mFDN
												+ kpwdRightsOnRealmContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnRealmContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}

  
						//Entry rights for krbPwdService on Subtree
						Debug.out("kpwdRightsOnSubtree...");
						for(int row=0;row < kpwdRightsOnSubtree.length  ;row++){
							String aclStringVal = kpwdRightsOnSubtree[row][0] 
												+ mFDN
												+ kpwdRightsOnSubtree[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnSubtreeArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
												
						aclOnRealmContainerArrayList.trimToSize();						
						aclOnSubtreeArrayList.trimToSize();
						
						acls = (LDAPModification[])aclOnRealmContainerArrayList.toArray(acls);						
						addAcls(realmReferences[i],acls);							

						acls2 = (LDAPModification[])aclOnSubtreeArrayList.toArray(acls2);						
						for (int s=0; s<subtree.length; s++) {
							addAcls(subtree[s],acls2);
						}				
						
						//Entry rights for krbPwdService on Security container
						Debug.out("kdcRightsOnSecurityContainer...");
						for(int row=0;row < kpwdRightsOnSecurityContainer.length  ;row++){
							String aclStringVal = kpwdRightsOnSecurityContainer[row][0] 
													+ mFDN
													+ kpwdRightsOnSecurityContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnSecurityContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
						acls4SecurityContainer = (LDAPModification[])aclOnSecurityContainerArrayList.toArray(acls4SecurityContainer);
						addAcls(sSecurityContainer,acls4SecurityContainer);
						
						//Entry rights for krbPwdService on Security container
						Debug.out("kdcEntry RightsOnSecurityContainer...");
						for(int row=0;row < kpwdEntryRighsOnSecurityContainer.length  ;row++){
							String aclStringVal = kpwdEntryRighsOnSecurityContainer[row][0] 
													+ mFDN
													+ kpwdEntryRighsOnSecurityContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnEntryRightsToSecurityContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
						acls4EntryRighsOnSecurityContainer = (LDAPModification[])aclOnEntryRightsToSecurityContainerArrayList.toArray(acls4EntryRighsOnSecurityContainer);
						addAcls(sSecurityContainer,acls4EntryRighsOnSecurityContainer);

						//Entry rights for krbPwdService on Krb Container
						Debug.out("kdcEntryRightsOnKrbContainer...");
						for(int row=0;row < kadminEntryRighsOnKerberosContainer.length  ;row++){
							String aclStringVal = kadminEntryRighsOnKerberosContainer[row][0] 
													+ mFDN
													+ kadminEntryRighsOnKerberosContainer[row][1];
							acl = new LDAPAttribute("acl",aclStringVal);
							aclOnEntryRightsToKerberosContainerArrayList.add(new LDAPModification(LDAPModification.ADD,acl)); 
							Debug.out(aclStringVal);
						}
						acls4EntryRighsOnKrbContainer = (LDAPModification[])aclOnEntryRightsToKerberosContainerArrayList.toArray(acls4EntryRighsOnSecurityContainer);
						addAcls(sKrbContainer,acls4EntryRighsOnKrbContainer);
					}


				} catch (LDAPException le) {
					le.printStackTrace();
					// Only LDAPException is converted here, and the exception names the realm
					// being processed. ACLs already written for earlier realms, or for earlier
					// targets of this realm, stay in place.
					throw new KerberosException(objectType, KADM_OP_MODIFY, realmReferences[i], -1, le);
				}
			}
		}	

	}

	/**
	 * This adds the ACL values in acls to the entry dn. An entry that already holds them, such as
	 * a subtree or container shared with another realm of this service, counts as granted.
	 */
	private void addAcls(String dn, LDAPModification acls[]) throws LDAPException
	{
		try {
			ldapConn.modify(dn, acls);
		} catch (LDAPException le) {
			// Any other result code, such as a missing dn, is passed up to setServiceAsTrustee,
			// which converts it into a KerberosException.
			if (le.getResultCode() != LDAPException.ATTRIBUTE_OR_VALUE_EXISTS)
				throw le;
		}
	}

	/**
	 * Returns the value of the first RDN, so cn=R,cn=Kerberos,cn=Security gives R. rFDN is built
	 * as in setServiceAsTrustee but is not returned. A DN with only one component throws at
	 * typedStrings[1].
	 */
	private String getRealmName(String realmFDN){
		String rName =null;
		String rFDN =null;
		
		String noTypesStrings[] = LDAPDN.explodeDN(realmFDN, true);
		String typedStrings[] = LDAPDN.explodeDN(realmFDN, false);			
		Debug.out("setServiceAsTrustee::------noTypesStrings" + noTypesStrings.toString());
		Debug.out("setServiceAsTrustee::------typedStrings" + typedStrings.toString());
		rFDN = typedStrings[1];
		rName = noTypesStrings[0];
		
		for (int j=2; j<typedStrings.length; j++) {
			rFDN = rFDN + "," + typedStrings[j];
			Debug.out("setServiceAsTrustee::------ [j] " +  j + "=" +typedStrings[j]);
		}

		Debug.out("setServiceAsTrustee::------realmFDN" + rFDN);
		Debug.out("setServiceAsTrustee::------realmName" + rName);
		return rName;
	}	
	
	/**
	 * This adds mFDN to the realm's server list chosen by objectType: KRB_OBJECT_KDC_SERVICE selects
	 * krbKdcServers, KRB_OBJECT_PWD_SERVICE krbPwdServers and KRB_OBJECT_ADM_SERVICE krbAdmServers.
	 * The whole list is written back with REPLACE. The first failing realm throws, and any realms
	 * already updated stay updated.
	 */
	private void updateRealmsWithKerberosService(String realmReferences[])throws KerberosException
	{
		System.out.println("KerberosService::create::updateRealmsWithKerberosService");    

		// A null array does nothing, so modify can pass its parameter without checking it.
		if (realmReferences != null) {
			for (int i=0; i<realmReferences.length; i++) {
				try {
					LDAPModification modifications[] = new LDAPModification[1];
					LDAPAttribute attribute = null;
					LDAPAttribute tmpAttr = null;
					// A failed read is thrown, since a REPLACE with this service alone would drop
					// the servers already listed.
					LDAPEntry realmEntry = ldapConn.read(realmReferences[i]);
					if (objectType == KRB_OBJECT_KDC_SERVICE)
						tmpAttr = realmEntry.getAttribute("krbKdcServers");
					else if (objectType == KRB_OBJECT_PWD_SERVICE)
						tmpAttr = realmEntry.getAttribute("krbPwdServers");
					else if (objectType == KRB_OBJECT_ADM_SERVICE)
						tmpAttr = realmEntry.getAttribute("krbAdmServers");
					// Existing values are copied into a new attribute so that REPLACE writes the
					// old list plus mFDN. For example, krbKdcServers [cn=k1,o=x] becomes
					// [cn=k1,o=x, cn=k2,o=x] for a service at cn=k2,o=x.
					if (tmpAttr != null) {
						if (objectType == KRB_OBJECT_KDC_SERVICE)
							attribute = new LDAPAttribute("krbKdcServers", tmpAttr.getStringValueArray());
						else if (objectType == KRB_OBJECT_PWD_SERVICE)
							attribute = new LDAPAttribute("krbPwdServers", tmpAttr.getStringValueArray());
						else if (objectType == KRB_OBJECT_ADM_SERVICE)
							attribute = new LDAPAttribute("krbAdmServers", tmpAttr.getStringValueArray());
						attribute.addValue(mFDN);
					} else {
						// Any other objectType leaves attribute null, and the
						// REPLACE below is built with a null attribute.
						if (objectType == KRB_OBJECT_KDC_SERVICE)
							attribute = new LDAPAttribute("krbKdcServers", mFDN);
						else if (objectType == KRB_OBJECT_PWD_SERVICE)
							attribute = new LDAPAttribute("krbPwdServers", mFDN);
						else if (objectType == KRB_OBJECT_ADM_SERVICE)
							attribute = new LDAPAttribute("krbAdmServers", mFDN);
					}
					modifications[0] = new LDAPModification (LDAPModification.REPLACE, attribute);
					System.out.println("KerberosService::create::updateRealmsWithKerberosService::LdapModify");
					ldapConn.modify(realmReferences[i], modifications);
				} catch (LDAPException le) {
					// Failures name the realm container, not the service, as the object being
					// modified.
					throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_MODIFY, realmReferences[i], -1, le);
				}
			}
		}
	}
		
	/**
	 * Removes only the service entry; realm server lists and ACLs naming the service are left as
	 * they are. create calls this to undo an entry whose realm linking failed.
	 */
	public void delete() throws KerberosException
	{
		try {
			ldapConn.delete(mFDN);
		} catch (LDAPException le) {
			throw new KerberosException(objectType, KADM_OP_DELETE, mFDN, -1, le);
		}
	}

	/**
	 * Rejects a null or empty map with KADM_NO_ATTRIBUTES before any LDAP call. A map holding
	 * neither key passes both arrays as null. The same cast rules apply as in create(Hashtable).
	 */
	public void modify(Hashtable attributes) throws KerberosException
	{
		String hostServerVal[] = null;
		String serviceFlagsVal = null;
		String realmReferencesVal[] = null;

		if ((attributes== null) ||( attributes.isEmpty()))
			throw new KerberosException(KRB_OBJECT_SERVICE, KADM_OP_MODIFY, mFDN, KADM_NO_ATTRIBUTES, null);

		ArrayList arrList = null;
		if ((arrList = (ArrayList)attributes.get("krbHostServer"))!= null)
			hostServerVal = (String[])arrList.toArray(new String[0]);
		if ((arrList = (ArrayList)attributes.get("krbRealmReferences"))!= null)
			realmReferencesVal = (String[])arrList.toArray(new String[0]);

		modify(hostServerVal, realmReferencesVal);
	}

	/**
	 * Host servers and realm references are written with REPLACE, so a given array becomes the
	 * complete new list. A null parameter leaves that attribute unchanged.
	 */
	public void modify(String hostServerParam[], String realmReferencesParam[]) throws KerberosException
	{
		ArrayList ldapModificationList = new ArrayList(15);

		if (hostServerParam != null)
			ldapModificationList.add(new LDAPModification (LDAPModification.REPLACE, new LDAPAttribute("krbHostServer", hostServerParam)));
		if (realmReferencesParam != null)
			ldapModificationList.add(new LDAPModification (LDAPModification.REPLACE, new LDAPAttribute("krbRealmReferences", realmReferencesParam)));

		//Get the old list of realm references from eDirectory
		String oldRealmReferences[] = getRealmReferences(false);
		String realmReferencesToDelete[] = null;
		String realmReferencesToAdd[] = null;
		
		if (realmReferencesParam != null) {
			//Check for modifications. 
			if (oldRealmReferences != null) {
				Debug.out("-------realmReferencesParam != null && oldRealmReferences != null-----");
				Debug.out("-------realmReferencesParam != null && oldRealmReferences != null-----");
				//Work out which realms are added and which are removed
				realmReferencesToAdd = checkForRealmAdditions(oldRealmReferences, realmReferencesParam);
				realmReferencesToDelete = checkForRealmDeletions(oldRealmReferences, realmReferencesParam);
				
				System.out.println("*******************************************************");
				for(int i=0;i<realmReferencesToAdd.length;i++)
					System.out.println("---Debug---"+"realmReferencesToAdd["+ i + "]" + "=" + realmReferencesToAdd[i]);
				System.out.println("--------------------------------------------------------");
				for(int i=0;i<realmReferencesToDelete.length;i++)
					System.out.println("---Debug---"+"realmReferencesToDelete["+ i + "]" + "=" + realmReferencesToDelete[i]);
				System.out.println("*******************************************************");

				// New realms get their ACLs and dropped realms are cleaned before the service
				// entry is modified. If the later modify fails, these realm changes remain.
				setServiceAsTrustee(realmReferencesToAdd);	
				removeServiceFromRealms(realmReferencesToDelete);

			} else{
				Debug.out("-------realmReferencesParam != null && oldRealmReferences == null-----");
				// With no old list, every given realm counts as new.
				setServiceAsTrustee(realmReferencesParam);	
			} 
		} else {
			// A null parameter means krbRealmReferences is not being changed, and nothing is
			// written to any realm in this branch.
			if (oldRealmReferences != null) {	
				realmReferencesToDelete = checkForRealmDeletions(oldRealmReferences, realmReferencesParam);
			}	
		}	

		//Trim the list and get ready to modify
		ldapModificationList.trimToSize();
		// The modifications are copied into an exactly sized array. If neither parameter was
		// given, the request holds no modifications.
		LDAPModification modify[] = new LDAPModification[ldapModificationList.size()];
		for (int i=0; i<ldapModificationList.size(); i++)
		{
			modify[i] = (LDAPModification) ldapModificationList.get(i);
		}

		//Perform the modification
		try {
			ldapConn.modify(mFDN, modify);
		} catch (LDAPException le) {
			throw new KerberosException(objectType, KADM_OP_MODIFY, mFDN, -1, le);
		}
	
		//Now update the realms			
		updateRealmsWithKerberosService(realmReferencesParam);
	}

	/**
	 * This takes mFDN out of the server list of each realm in realmReferences and removes the ACL
	 * values naming this service from that realm entry. Subtree and container ACLs stay, since
	 * the service's other realms may share them.
	 */
	private void removeServiceFromRealms(String realmReferences[]) throws KerberosException
	{
		// objectType picks the server-list attribute, and any type other than KDC or password
		// falls back to krbAdmServers. The acl attribute is scanned alongside it for values naming
		// this service.
		String lists[] = { (objectType == KRB_OBJECT_KDC_SERVICE) ? "krbKdcServers" : (objectType == KRB_OBJECT_PWD_SERVICE) ? "krbPwdServers" : "krbAdmServers", "acl" };
		// realmReferences must not be null. modify passes the result of checkForRealmDeletions,
		// which is always an array.
		for (int i=0; i<realmReferences.length; i++) {
			try {
				LDAPEntry realmEntry = ldapConn.read(realmReferences[i]);
				ArrayList modifications = new ArrayList();
				for (int l=0; l<lists.length; l++) {
					LDAPAttribute attribute = realmEntry.getAttribute(lists[l]);
					String values[] = (attribute == null) ? new String[0] : attribute.getStringValueArray();
					for (int v=0; v<values.length; v++) {
						// A server-list value matches when it equals mFDN, ignoring case. An ACL
						// value matches when it contains #mFDN# in exactly the same case, as
						// 2#subtree#cn=kdc,o=x#CN does for a service at cn=kdc,o=x. Each match
						// becomes its own DELETE of that exact value.
						if (values[v].equalsIgnoreCase(mFDN) || (values[v].indexOf("#" + mFDN + "#") != -1))
							modifications.add(new LDAPModification(LDAPModification.DELETE, new LDAPAttribute(lists[l], values[v])));
					}
				}
				// No request is sent when nothing matches, so a realm that never listed the
				// service is not an error.
				if (!modifications.isEmpty())
					ldapConn.modify(realmReferences[i], (LDAPModification[])modifications.toArray(new LDAPModification[0]));
			} catch (LDAPException le) {
				throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_MODIFY, realmReferences[i], -1, le);
			}
		}
	}

	/**
	 * Returns the entries of newRealmList that are missing from oldRealmList, in newRealmList
	 * order, as an array that is empty rather than null when nothing is new. A realm repeated in
	 * newRealmList appears twice. newRealmList must not be null.
	 */
	private String[] checkForRealmAdditions(String oldRealmList[], String newRealmList[]) {
		ArrayList creationList =  new ArrayList();
		
		for (int i=0; i<newRealmList.length; i++) {  
			if (findRealmInList(newRealmList[i], oldRealmList) == false) {
				System.out.println("---Debug---"+"To be added:"+newRealmList[i]);
				creationList.add(newRealmList[i]);
			}
		}
		creationList.trimToSize();

		for(int k=0;k<creationList.size();k++)
				System.out.println("---Debug---"+"creaationList["+ k + "]" + "=" + creationList.get(k));

		return (String[])creationList.toArray(new String[0]);
	}
	
	/**
	 * Mirror of checkForRealmAdditions. A null newRealmList counts as empty through
	 * findRealmInList, so every old realm is returned.
	 */
	private String[] checkForRealmDeletions(String oldRealmList[], String newRealmList[]) {
		ArrayList deletionList =  new ArrayList();

		for (int i=0; i<oldRealmList.length; i++) {  
			if (findRealmInList(oldRealmList[i], newRealmList) == false) {
				System.out.println("---Debug---"+"To be deleted:"+oldRealmList[i]);
				deletionList.add(oldRealmList[i]);
			}
		}
		deletionList.trimToSize();
		
		return (String[])deletionList.toArray(new String[0]);
	}
	
	/**
	 * Linear, case-insensitive search that stops at the first match. A null list holds nothing, so
	 * the result is false; sRealm must not be null.
	 */
	private boolean findRealmInList(String sRealm, String list[]) {
		if (list == null)
			return false;
				
		System.out.println("---Debug---"+"findRealmList:"+list.length);

		boolean bFoundRealm = false;
		for (int i=0; i<list.length; i++) {  
			if (sRealm.equalsIgnoreCase(list[i])) {
				bFoundRealm = true;
				break;
			}
		}
		
		return bFoundRealm;
	}
	
	/**
	 * This replaces userPassword with the single given value. Failures are reported with
	 * KADM_OP_SET_PASSWORD.
	 */
	public void setLDAPPassword(String password) throws KerberosException
	{
		// REPLACE drops every earlier userPassword value, so only the new one remains on the
		// entry.
		LDAPModification modification[] = new LDAPModification[1];
		LDAPAttribute newPassword = new LDAPAttribute("userPassword",password);
		modification[0] = new LDAPModification(LDAPModification.REPLACE, newPassword);
		try {
			ldapConn.modify(mFDN, modification);
		} catch (LDAPException le) {
			throw new KerberosException(objectType, KADM_OP_SET_PASSWORD, mFDN, -1, le);
		}
	}
}
