/*
 * Manages one Kerberos principal stored in the directory, reached through an LDAP connection and
 * identified by the FDN given to the constructor. Creation either adds a new entry (non-user
 * types) or adds auxiliary classes and principal attributes to an existing object (type 2), then
 * sets keys through an LDAP extended operation and removes the written principal data again if
 * that fails. Getters return values cached by readPrincipalValues and re-read the entry when the
 * cache is invalid or the caller refuses cached data. Deleting named principals, resetting keys
 * and reading key information all parse the binary krbPrincipalKey values, whose header holds the
 * name length, key versions, change time and key count. Realm settings such as subtrees, search
 * scope and UP are loaded before creation and steer the duplicate check and the key defaults.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPExtendedOperation;
import com.novell.ldap.LDAPExtendedResponse;
import com.novell.ldap.LDAPModification;
import com.novell.ldap.LDAPSearchResults;
import com.novell.ldap.asn1.ASN1OctetString;
import com.novell.ldap.asn1.LBEREncoder;
import com.novell.security.kerberos.ldapextension.SetPrincipalKeyRequest;
import com.novell.security.kerberos.ldapextension.SetPrincipalKeyResponse;
import com.novell.security.kerberos.ldapextension.SetPrincipalPasswordRequest;
import com.novell.security.kerberos.ldapextension.SetPrincipalPasswordResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.security.auth.kerberos.KerberosKey;
import javax.security.auth.kerberos.KerberosPrincipal;

/**
 * Holds per-instance state: the cached attribute values of the entry at mFDN, realm settings
 * loaded during create, and flags that steer UP handling and key defaults.
 */
public class Principal extends KerberosBase {
	/* attribute values to be read by reading from the eDirectory */
	private boolean upEnabled = false;    /* krbUPEnabled */

	/**
	 * Filled only by readPrincipalValues; when an attribute is absent the previous value stays in
	 * place.
	 */
	private String princContainer = null;    /* principalContainer */
	private String principalExpiration = null; /* krbPrincipalExpiration */
	private String passwordExpiration = null; /* krbPasswordExpiration */
	/**
	 * Cleared to null on each read when the entry has no reference, so getPwdPolicyRef(false)
	 * reflects a removed reference.
	 */
	private String pwdPolicyFDN = null; /* krbPwdPolicyReference */
	private String defaultPolicy = null; /* krbTicketPolicyReference */
	private String[] principalNames = null; /* krbPrincipalName */
	private String[] foreignPrincipalNames = null; /* krbForeignPrincipalName */
	/**
	 * Set by create when a password policy reference is passed; delete(String[]) checks it before
	 * acting on the policy.
	 */
	private String pwdPolicyFDNCache = null; 
	private String lastPwdChange = null; /* krbLastPwdChange */
	/**
	 * Integer fields start at -1, which callers see when the attribute was never read or is
	 * absent; modify treats a ticket flags value of 0 or less as nothing to delete.
	 */
	private int principalType = -1; /* krbPrincipalType */

	private int ticketFlags = -1; /* krbTicketFlags */
	private int maxTicketLife = -1; /* krbMaxTicketLife */
	private int maxRenewableAge = -1; /* krbMaxRenewableAge */
  /**
   * Supported encryption and salt types used by setPrincipalKey to reject requested types; when
   * null, any requested type is accepted.
   */
  private int[] supportedEncTypes = null;
  private int[] supportedSaltTypes = null;
	/**
	 * Key and salt type used by setPrincipalKey when the caller gives none and no stored keys can
	 * be reused.
	 */
	private int defaultEncType = KRB_DEFAULT_ENCRYPTION_TYPE_INT;
	private int defaultSaltType = KRB_DEFAULT_SALT_TYPE_INT;
	/**
	 * Filled by readRealmAttributes from the realm, or with a single default pair when the realm
	 * has none.
	 */
	private String[] defaultEncSaltType = null;
	/**
	 * Search bases for the duplicate check in create; a realm without subtrees leaves a single
	 * empty string here.
	 */
	private String[] subTree = null;
	/**
	 * Set by create when an UP value is given for a user principal.
	 */
	boolean upOnPrincipal = false;
	/**
	 * Set by readRealmAttributes when the realm has UP enabled.
	 */
	boolean upOnRealm = false;
	/**
	 * Set by checkUPConfiguration; when true, create lowers the key version by one before setting
	 * keys.
	 */
	boolean writeUP = false;
	/**
	 * Set by checkUPConfiguration for an existing user when UP is on for the principal or the
	 * realm.
	 */
	boolean setUPKey = false;
	/**
	 * Stays -1 until readRealmAttributes runs, which replaces an unset realm scope with SCOPE_SUB.
	 */
	private int searchScope = -1;
	/**
	 * True after a complete read of the entry; each getter re-reads while it is false.
	 */
	public boolean isCacheValid = false;

	/**
	 * Binds to the entry without reading it; the first getter call triggers the read. The null
	 * checks follow super because the superclass call must come first, so the arguments reach the
	 * superclass before this constructor rejects them.
	 */
	public Principal(LDAPConnection lc, String FDN) throws KerberosException {
		super(lc, FDN);
	System.out.println("::Principal::Constructor");
		if (lc == null) {
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CONSTRUCT, FDN, KADM_NULL_LDAP_CONNECTION, null);
		}
		if (FDN == null) {
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CONSTRUCT, FDN, KADM_NULL_OBJECT_FDN, null);
		}
	}

	/**
	 * Same checks as the two-argument form; with readValues true the entry is read at once, so an
	 * LDAP failure surfaces from the constructor as a KerberosException.
	 */
	public Principal(LDAPConnection lc, String FDN, boolean readValues)
			throws KerberosException {
		super(lc, FDN);

	System.out.println("::Principal::Constructor::reaadValues = " + readValues);

	if (lc == null) {
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CONSTRUCT, FDN, KADM_NULL_LDAP_CONNECTION, null);
		}
		if (FDN == null) {
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CONSTRUCT, FDN, KADM_NULL_OBJECT_FDN, null);
		}
		if (readValues == true) {
			readPrincipalValues();
		}
	}

	/**
	 * Reads the whole entry at mFDN in one call and refreshes the cached fields from it. String
	 * and integer fields keep their old values when an attribute is missing, while upEnabled and
	 * pwdPolicyFDN are reset. A non-numeric integer attribute throws NumberFormatException, which
	 * is not converted and leaves isCacheValid unchanged.
	 */
	private void readPrincipalValues() throws KerberosException {

		Debug.out("---Debug--- Entering Principal.readPrincipalValues()...");

		LDAPAttribute attr;

		try {
			LDAPEntry entry = ldapConn.read(mFDN);
			/* reading upEnabled */
			if ((attr = entry.getAttribute("krbUPEnabled")) != null) {
		System.out.println("::Principal::readPrincipalValues:: upEnabled" + attr);
				// Only a case-insensitive "true" enables UP, e.g. "TRUE" enables and "yes" does
				// not.
				upEnabled = attr.getStringValue().equalsIgnoreCase("true");
			}
			else {
				System.out.println("::Principal::readPrincipalValues:: upEnabled false");
				upEnabled = false;
			}

			/* reading principalContainer */
			if ((attr = entry.getAttribute("principalContainer")) != null) {
				princContainer = attr.getStringValue();
			}
			/* reading principalExpiration */
			if ((attr = entry.getAttribute("krbPrincipalExpiration")) != null) {
				principalExpiration = attr.getStringValue();
			}
			/* reading passwordExpiration */
			if ((attr = entry.getAttribute("krbPasswordExpiration")) != null) {
				passwordExpiration = attr.getStringValue();
			}
			/* reading pwdPolicyReference */
			if ((attr = entry.getAttribute("krbPwdPolicyReference")) != null) {
				pwdPolicyFDN = attr.getStringValue();
			} else {
				pwdPolicyFDN = null;
			}
			/* reading defaultPolicyReference */
			if ((attr = entry.getAttribute("krbTicketPolicyReference")) != null) {
				defaultPolicy = attr.getStringValue();
			}
			/* reading principalNames */
			if ((attr = entry.getAttribute("krbPrincipalName")) != null) {
				// All values are kept, since one object can carry several principal names.
				principalNames = attr.getStringValueArray();
			}
			/* reading foreignPrincipalNames */
			if ((attr = entry.getAttribute("krbForeignPrincipalName")) != null) {
				foreignPrincipalNames = attr.getStringValueArray();
			}
			if ((attr = entry.getAttribute("krbPrincipalType")) != null) {
				principalType = Integer.parseInt(attr.getStringValue());
			}
			if ((attr = entry.getAttribute("krbTicketFlags")) != null) {
				ticketFlags = Integer.parseInt(attr.getStringValue());
			}
			if ((attr = entry.getAttribute("krbMaxTicketLife")) != null) {
				maxTicketLife = Integer.parseInt(attr.getStringValue());
			}
			if ((attr = entry.getAttribute("krbMaxRenewableAge")) != null) {
				maxRenewableAge = Integer.parseInt(attr.getStringValue());
			}
			if ((attr = entry.getAttribute("krbLastPwdChange")) != null) {
				lastPwdChange = attr.getStringValue();
			}
			// Marked valid only after every attribute was parsed, so a failure partway leaves the
			// next getter to retry the read.
			isCacheValid = true;
		} catch (LDAPException le) {
			// The LDAPException is wrapped with error code -1, as on the other LDAP failure paths
			// of this class.
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_READ, mFDN, -1, le);
		}
		Debug.out("---Debug--- Exiting Principal.readPrincipalValues()...");
	}

	/* methods to fetch attribute values */
	public boolean getUpEnabled(boolean isCacheOK) throws KerberosException {
		// Passing isCacheOK as false forces a fresh read even when the cache is valid; every
		// getter below follows this pattern.
		if(!isCacheValid || !isCacheOK)
			readPrincipalValues();
	System.out.println("::Principal::getUpEnabled:: upEnabled = " + upEnabled);
		return upEnabled;
	}

	/**
	 * Takes the realm as the text after the first '@' and joins it with the container found by
	 * readRealmLocation; e.g. "host/a@REALM" with the default container gives
	 * "cn=REALM,cn=Kerberos,cn=Security". A null argument throws NullPointerException at the
	 * indexOf call.
	 */
	public String getRealmFDN(String principalNameParam) {
		String realmNameParam = null;
		String realmFDN = null;

		if (principalNameParam.indexOf('@') != -1) {
			if ((realmNameParam == null)
					|| (realmNameParam.equalsIgnoreCase(""))) {
				/* Trim the realm name - remove everything after '@' */
				realmNameParam = principalNameParam.substring(principalNameParam
						.indexOf('@') + 1, principalNameParam.length());
			}
		}
			String realmLocation = readRealmLocation();

			Debug.out("realmLocation=" + realmLocation);

			realmFDN= "cn=" + realmNameParam + "," + realmLocation;

			Debug.out("realmFDN=" + realmFDN);

		return realmFDN;
	}

	/**
	 * Returns only the realm part after '@', not a DN; the container location is read and logged
	 * but does not enter the result, e.g. "host/a@REALM" gives "REALM".
	 */
	public String getRealmFDNforPM(String principalNameParam) {
		String realmNameParam = null;
		String realmFDN = null;

		if (principalNameParam.indexOf('@') != -1) {
			if ((realmNameParam == null)
					|| (realmNameParam.equalsIgnoreCase(""))) {
				/* Trim the realm name - remove everything after '@' */
				realmNameParam = principalNameParam.substring(principalNameParam
						.indexOf('@') + 1, principalNameParam.length());
			}
		}
			String realmLocation = readRealmLocation();

			Debug.out("realmLocation=" + realmLocation);

			realmFDN= realmNameParam ;

			Debug.out("realmFDN=" + realmFDN);

		return realmFDN;
	}


        /**
         * Reports the flag set by checkUPConfiguration; it is not read from the directory.
         */
        public boolean getWriteUp() throws KerberosException {
		return writeUP;
	}

	public String getPrincipalExpiration(boolean isCacheOK) throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return principalExpiration;
	}

	public String getPwdPolicyRef(boolean isCacheOK) throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return pwdPolicyFDN;
	}
	public String getDefaultPolicy(boolean isCacheOK) throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return defaultPolicy;
	}
	public String[] getPrincipalNames(boolean isCacheOK)
			throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return principalNames;
	}
	public String[] getForeignPrincipalNames(boolean isCacheOK) throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return foreignPrincipalNames;
	}
	/**
	 * Returns -1 when the entry had no krbPrincipalType at any read so far.
	 */
	public int getPrincipalType(boolean isCacheOK) throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return principalType;
	}
	public int getTicketFlags(boolean isCacheOK) throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return ticketFlags;
	}

	public int getMaxTicketLife(boolean isCacheOK) throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return maxTicketLife;
	}

	public int getMaxRenewableAge(boolean isCacheOK) throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return maxRenewableAge;
	}

	public String getLastPwdChange(boolean isCacheOK) throws KerberosException {
		if((!isCacheValid) || !isCacheOK)
			readPrincipalValues();
		return lastPwdChange;
	}

	/**
	 * Writes the given foreign principal names onto the entry. A base-scope search filtered on
	 * krbForeignPrincipalAux tells whether the class is present: if not, the class and the values
	 * are added together in one modify; if so, the values replace all existing ones. With a null
	 * array the search still runs but nothing is written.
	 */
	public void addForeignPrincipal(String[] foreignPrincipalNamesParam) throws KerberosException {

		Debug.out("---Debug--- Entering Principal.addForeignPrincipal()...");

		boolean add = false;

		// Check if the object has krbForeignPrincipalAux
		try {
			LDAPSearchResults searchResults = ldapConn.search(
					mFDN,
					LDAPConnection.SCOPE_BASE,
					"(objectclass=krbForeignPrincipalAux)",
					null, // return all attributes
					true); 	//if only attribute names are required

			// No result means the entry lacks the auxiliary class, which must be added in the same
			// modify before the attribute can be stored.
			if (searchResults.hasMore() != true)
				add = true;
		} catch (LDAPException le) {
			throw new KerberosException(KRB_OBJECT_FOREIGN_PRINCIPAL, KADM_OP_CREATE, mFDN, -1, le);
		}

		Debug.out("---Debug--- " + mFDN + " exists");
		Debug.out("---Debug--- add: " + add);

		LDAPModification[] modify = null;
		if (foreignPrincipalNamesParam != null) {
			if (add) {
				modify = new LDAPModification[2];

				modify[0] = new LDAPModification(
						LDAPModification.ADD,
						new LDAPAttribute("objectClass", KRB_OBJECT_CLASS_NAME[KRB_FOREIGN_PRINCIPAL_AUX]));

				modify[1] = new LDAPModification(
						LDAPModification.ADD,
						new LDAPAttribute("krbForeignPrincipalName",
								foreignPrincipalNamesParam));
			} else {
				// REPLACE drops the previous names: an entry holding [a, b] given [c] ends with
				// [c] only.
				modify = new LDAPModification[1];

				modify[0] = new LDAPModification(
						LDAPModification.REPLACE,
						new LDAPAttribute("krbForeignPrincipalName",
								foreignPrincipalNamesParam));
			}
			try {
				ldapConn.modify(mFDN, modify);
			} catch (LDAPException le) {
				throw new KerberosException(KRB_OBJECT_FOREIGN_PRINCIPAL, KADM_OP_MODIFY, mFDN, -1, le);
			}
		}
		Debug.out("---Debug--- Exiting Principal.addForeignPrincipal()...");
	}


  /**
   * Removes only the given value of krbPwdPolicyReference in its own modify call;
   * modify(String...) calls it when a user's policy reference is cleared, before the main
   * modification is sent. Deleting a value the entry does not hold makes the server reject the
   * modify, which arrives here as a KerberosException.
   */
  public void deletePwdPolicyReferenceAux(String pwdPolicyRefAuxParam)
			throws KerberosException {

		Debug.out("---Debug--- Entering Principal.deleteForeignPrincipal()...");
		LDAPModification[] modify = new LDAPModification[1];

		Debug.out("---Debug--- deleteForeignPrincipal()...Deleting the attribute...");
		modify[0] = new LDAPModification(
                LDAPModification.DELETE,
                new LDAPAttribute("krbPwdPolicyReference", 
				pwdPolicyRefAuxParam));

		Debug.out("---Debug--- Exiting Principal.deleteForeignPrincipal()...");
	try {
		ldapConn.modify(mFDN, modify);
	} catch (LDAPException le) {
		throw new KerberosException(KRB_OBJECT_FOREIGN_PRINCIPAL, KADM_OP_MODIFY, mFDN, -1, le);
	}

	}//end deletePwdPolicyReferenceAux

	/**
	 * Removes the listed foreign principal names, refusing with KADM_NO_FOREIGN_PRINCIPALS when
	 * the entry lacks krbForeignPrincipalAux. The auxiliary class stays even when its last name is
	 * removed, and a null array passes the check but writes nothing.
	 */
	public void deleteForeignPrincipal(String[] foreignPrincipalNamesParam)
			throws KerberosException {

		Debug.out("---Debug--- Entering Principal.deleteForeignPrincipal()...");

		// Check if the object has krbForeignPrincipalAux
		try {
			LDAPSearchResults searchResults = ldapConn.search(
					mFDN,
                                        LDAPConnection.SCOPE_BASE,
					"(objectclass=krbForeignPrincipalAux)",
                                         null, // return all attributes
                                         true);        //if only attribute names are required
			// This KerberosException is not an LDAPException, so it passes the catch below
			// unchanged.
			if (searchResults.hasMore() != true)
                                throw new KerberosException(KRB_OBJECT_FOREIGN_PRINCIPAL, KADM_OP_MODIFY, mFDN, KADM_NO_FOREIGN_PRINCIPALS, null);
                } catch (LDAPException le) {
                        throw new KerberosException(KRB_OBJECT_FOREIGN_PRINCIPAL, KADM_OP_MODIFY, mFDN, -1, le);
                }
		Debug.out("---Debug--- " + mFDN + " exists");
                LDAPModification[] modify = null;
                if (foreignPrincipalNamesParam != null) {
                modify = new LDAPModification[1];

                modify[0] = new LDAPModification(
                LDAPModification.DELETE,
                new LDAPAttribute("krbForeignPrincipalName",
                foreignPrincipalNamesParam));

                try {
                        ldapConn.modify(mFDN, modify);
                     } catch (LDAPException le) {
			throw new KerberosException(KRB_OBJECT_FOREIGN_PRINCIPAL, KADM_OP_MODIFY, mFDN, -1, le);
                }
	}
		Debug.out("---Debug--- Exiting Principal.deleteForeignPrincipal()...");

	}//end deleteForeignPrincipal()

	/**
	 * Unpacks a table keyed by attribute-like names into typed arguments and delegates to the full
	 * create. String entries are cast directly, "keyTypes", "saltTypes" and "salt" must be
	 * ArrayLists of Strings, and numeric strings are parsed here, so a value of the wrong type or
	 * format throws ClassCastException or NumberFormatException instead of a KerberosException.
	 * The policy reference is read from key "krbPwdPolicyRef", not from the attribute name.
	 */
	public void create(java.util.Hashtable attributes) throws KerberosException {
		Debug.out("---Debug--- Entering Principal.create(Hashtable attributes)...");
		if ((attributes == null) || (attributes.isEmpty())) {
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, mFDN, KADM_NO_ATTRIBUTES, null);
		}
		String upEnabledVal = null;
		String principalExpirationVal = null;
		String passwordExpirationVal = null;
		String pwdPolicyRefVal = null;
		String defaultPolicyVal = null;
		String principalNameVal = null;
		String password = null;
		String randomKeyValString = null;
		String keyFileValString = null;
		String[] keyTypesValString = null;
		String[] saltTypesValString = null;
		String principalTypeValString = null;
		String ticketFlagsVal = null;
		String maxTicketLifeVal = null;
		String maxRenewableAgeVal = null;
		String[] salt = null;
		String LinkedFDN = null;
		String keyVersionNumberString = null;
		String isNewUserString=null;
		boolean isNewUserVal=false;
		int keyVersionNumber = 0;
		boolean randomKeyVal = false;
		int[] keyTypesVal = null;
		int[] saltTypesVal = null;
		int principalTypeVal = -1;
		String realmNameVal = null;

		ArrayList arrList = null;
		upEnabledVal = (String) attributes.get("krbUPEnabled");
		principalExpirationVal = (String) attributes.get("krbPrincipalExpiration");
		passwordExpirationVal = (String) attributes.get("krbPasswordExpiration");
		pwdPolicyRefVal = (String) attributes.get("krbPwdPolicyRef");
		defaultPolicyVal = (String) attributes.get("krbTicketPolicyReference");
		principalNameVal = (String) attributes.get("krbPrincipalName");
		System.out.println("::Principal::Create Hashtable::krbPrincipalName = " + principalNameVal);
		password = (String) attributes.get("password");
		keyFileValString = (String) attributes.get("keyFile");
		keyVersionNumberString = (String) attributes.get("KeyVersionNumber");
		isNewUserString= (String) attributes.get("isNewUser");
		if (isNewUserString!=null){
			// Anything but a case-insensitive "true" gives false, e.g. "yes" gives false.
			isNewUserVal= (new Boolean(isNewUserString)).booleanValue();
		}

		Debug.out("create(Hashtable attributes)-----keyVersionNumberString"+keyVersionNumberString);
		// A missing version defaults to 0; a negative one is rejected by the full create.
		if (keyVersionNumberString != null){
			keyVersionNumber = (new Integer(keyVersionNumberString)).intValue();
		}
		else {
			keyVersionNumber = 0;
		}


		randomKeyValString = (String) attributes.get("randomKey");
		if (randomKeyValString != null) {
			randomKeyVal = (new Boolean(randomKeyValString)).booleanValue();
		}

		// An empty list is treated like a missing one, leaving keyTypesVal null so that defaults
		// apply when keys are set; e.g. ["3", "5"] becomes {3, 5}.
		if (((arrList = (ArrayList) attributes.get("keyTypes")) != null) && (arrList.size() != 0)) {
			keyTypesValString = (String[]) arrList.toArray(new String[0]);
			keyTypesVal  = new int[keyTypesValString.length];
			for(int i = 0; i < keyTypesValString.length; i++) {
				keyTypesVal[i] = Integer.parseInt(keyTypesValString[i]);
			}
		}

		if (((arrList = (ArrayList) attributes.get("saltTypes")) != null) && (arrList.size() != 0)) {
			saltTypesValString = (String[]) arrList.toArray(new String[0]);
			saltTypesVal  = new int[saltTypesValString.length];
			for(int i = 0; i < saltTypesValString.length; i++) {
				saltTypesVal[i] = Integer.parseInt(saltTypesValString[i]);
			}
		}

		if (((arrList = (ArrayList) attributes.get("salt")) != null)
				&& (arrList.size() != 0)) {
			salt = (String[]) arrList.toArray(new String[0]);
		}
		// Without this key principalTypeVal stays -1, which the full create rejects as an invalid
		// type.
		if ((principalTypeValString = (String) attributes.get("krbPrincipalType")) != null) {
			principalTypeVal = (Integer.parseInt(principalTypeValString)) ;
			Debug.out("---Debug--- PrincipalType " + principalTypeVal);
		}

		ticketFlagsVal = (String) attributes.get("krbTicketFlags");
		maxTicketLifeVal = (String) attributes.get("krbMaxTicketLife");
		maxRenewableAgeVal = (String) attributes.get("krbMaxRenewableAge");
		realmNameVal = (String) attributes.get("realmName");
		LinkedFDN = (String) attributes.get("LinkedFDN");

		create(upEnabledVal, principalExpirationVal, passwordExpirationVal,
				pwdPolicyRefVal, defaultPolicyVal, principalNameVal, password,
				randomKeyVal, keyFileValString, keyVersionNumber, keyTypesVal,
				saltTypesVal, salt, principalTypeVal, ticketFlagsVal,
				maxTicketLifeVal, maxRenewableAgeVal, realmNameVal,
				 isNewUserVal,LinkedFDN);
		Debug.out("---Debug--- Exiting Principal.create(Hashtable attributes)...");
	}
	/**
	 * Creates the principal in order: qualify the name with its realm, load realm settings, check
	 * subtree placement and duplicates, validate type and key version, collect attributes, write
	 * them (a new entry for non-user types, a modify of the existing object for type 2), then set
	 * keys. If key setting fails, the written principal data is removed and the key error is
	 * rethrown. Type 1 entries can also be linked to another object through LinkedFDNParam.
	 */
	public void create(String upEnabledParam, String principalExpirationParam,
			String passwordExpirationParam, String pwdPolicyRefAuxParam,
			String defaultPolicyParam, String principalNameParam,
			String password, boolean randomKey, String keyFileParam,
			int keyVersionNumberParam, int[] keyTypesParam, int[] saltTypesParam,
			String[] salt, int principalTypeParam, String ticketFlagsParam,
			String maxTicketLifeParam, String maxRenewableAgeParam,
			String realmNameParam, boolean isNewUserParam,String LinkedFDNParam)
			throws KerberosException {

		Debug.out("---Debug--- Entering Principal.create(String, String.....)...");
		Debug.out("---Debug--- Entering Principal.create(String, String.....)...--keyVersionNumberParam"+keyVersionNumberParam);

		LDAPAttributeSet attrSet = new LDAPAttributeSet();
		
		ArrayList modifyList = new ArrayList();

		String principalNameParam1 = null;

		boolean isUser = false;

		boolean hasPrincipalAux = false;
		boolean hasPolicyAux = false;
		boolean addPolicyAux = false;
                boolean hasPwdPolicyRefAux = false;
		boolean addPwdPolicyRefAux = false;

		System.out.println("::Principal::Create Attributes::principalNameParam = " + principalNameParam);

		principalNameParam1 = principalNameParam;

		if ((principalNameParam == null)
				|| (principalNameParam.equalsIgnoreCase(""))) {
			Debug.out("---Debug--- principalNameParam is null");
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, KADM_INVALID_PRN_NAME, null);

		} else {

			// A bare name gets "@realm" appended, e.g. "host/a" with realm "REALM" becomes
			// "host/a@REALM"; a qualified name without a realm argument takes its realm from the
			// text after '@'.
			if (principalNameParam.indexOf('@') == -1) {
				/* principalName passed are without realm name => add realmName */
				if ((realmNameParam == null)
						|| (realmNameParam.equalsIgnoreCase(""))) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, realmNameParam, KADM_REALM_NOT_SPECIFIED, null);
				} else {
					principalNameParam = new StringBuffer().append(
							principalNameParam).append("@").append(realmNameParam)
							.toString();
				}
			} else {
				if ((realmNameParam == null)
						|| (realmNameParam.equalsIgnoreCase(""))) {
					/* Trim the realm name - remove everything after '@' */
					realmNameParam = principalNameParam.substring(principalNameParam
							.indexOf('@') + 1, principalNameParam.length());
				}
			}

			Debug.out("Principal Name: " + principalNameParam);
			Debug.out("Realm Name: " + realmNameParam);

			/* Read the realm configuration (subtrees, search scope, UP) */

			Debug.out("---Debug--- Before readRealmAttributes()");
			// Must run before the checks below: it fills subTree, searchScope and upOnRealm, and
			// subTree is read right after.
			readRealmAttributes(realmNameParam);
			Debug.out("---Debug--- After readRealmAttributes()");

			Debug.out("---Debug--- mFDN: " + mFDN);
			Debug.out("---Debug--- mParentObjectFDN: " + mParentObjectFDN);

			/* The well known service principals skip the subtree sanity check */
			if (!principalNameParam.toLowerCase().startsWith(
					"krbtgt/") &&
					!principalNameParam.toLowerCase().startsWith(
							"kadmin/changepw") &&
					!principalNameParam.toLowerCase().startsWith(
							"kadmin/admin") &&
					!principalNameParam.toLowerCase().startsWith(
							"kadmin/history")) {

				/* check the realm FDN to make sure that there is always a subTree */
				for (int i = 0; i < subTree.length; i++) {
					// Names starting with krbtgt/, kadmin/changepw, kadmin/admin or kadmin/history
					// skip this loop. An empty subtree entry together with one-level scope and a
					// known parent FDN raises KADM_SUBTREE_NOT_IN_PRINC_FDN; with the fallback
					// single empty subtree that happens whenever the realm scope is SCOPE_ONE and
					// a parent is set.
					Debug.out("---Debug--- subTree - " + subTree[i]);

					if (subTree[i].equalsIgnoreCase("") && (searchScope == LDAPConnection.SCOPE_ONE) && (mParentObjectFDN != null)) {
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, KADM_SUBTREE_NOT_IN_PRINC_FDN, null);
					}
				}
			}

			// The duplicate check searches every realm subtree with the realm scope and aborts on
			// any hit. Escaping keeps filter characters in a name from widening the search, e.g.
			// "a*@R" is searched as "a\2a@R".
			try {
				/* check for the duplicate */
				for (int x = 0; x < subTree.length; x++) {

					LDAPSearchResults searchResults = ldapConn.search(
							subTree[x],
							searchScope,
							new StringBuffer().append("(krbPrincipalName=").append(
									escapeFilterValue(principalNameParam)).append(")").toString(),
							null, // return all attributes
							true); // return attribute names only

					// This KerberosException is not caught by the LDAPException handler, so it
					// reaches the caller unchanged.
					if (searchResults.hasMore() == true) {
						Debug.out("---Debug--- Principal already exists with the name \"" + principalNameParam + "\"");
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, KADM_PRINC_ALREADY_EXISTS, null);
					}
				}
			} catch (LDAPException le) {
				Debug.out("---Debug--- LDAPException happened while searching for the duplicate principal");
				Debug.out("---Debug--- LDAPException: " + le.getMessage());
				throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, -1, le);
			}

			// Any of the three ticket attributes means the entry needs krbTicketPolicyAux.
			if ((ticketFlagsParam != null) || (maxTicketLifeParam != null)
					|| (maxRenewableAgeParam != null)) {
				Debug.out("---Debug--- addPolicyAux: " + addPolicyAux);
				addPolicyAux = true;
			}

			// Remembers the reference for delete(String[]), which checks pwdPolicyFDNCache before
			// acting on the policy.
			if (pwdPolicyRefAuxParam != null) {
				Debug.out("---Debug--- addPwdPolicyAuxRef: " + addPwdPolicyRefAux);
				addPwdPolicyRefAux = true;
				pwdPolicyFDNCache=pwdPolicyRefAuxParam;
			}
			// Accepted principal types are 0 through 5; the -1 from a missing type is rejected
			// here.
			if ((principalTypeParam < 0)
					|| (principalTypeParam > 5)) {
				Debug.out("---Debug--- Invalid Principal Type - principalTypeParam: " + principalTypeParam);
				throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, KADM_INVALID_PRINCTYPE, null);
			}


			// A negative key version is rejected; 0 passes through to setPrincipalKey.
			if (keyVersionNumberParam < 0) {
				Debug.out("---Debug--- Invalid Key version number -keyVersionNumberParam"+keyVersionNumberParam);
				throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, (new Integer(keyVersionNumberParam)).toString(), KADM_INVALID_PRINCTYPE, null);
			}


			Debug.out("---Debug--- <<<<<  Principal Creation   >>>>>");

			// Type 1 builds a new entry, so its structural and auxiliary classes go into attrSet;
			// krbTicketPolicyAux joins only when ticket attributes were given.
			if (principalTypeParam == 1) {
				Debug.out("---Debug--- Inside principalType 1");
				if (addPolicyAux) {
					attrSet.add(new LDAPAttribute("objectClass",
							new String[] {
									KRB_OBJECT_CLASS_NAME[KRB_PRINCIPAL],
									KRB_OBJECT_CLASS_NAME[KRB_PRINCIPAL_AUX],
									KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY_AUX] }));
					Debug.out("---Debug--- Added krbPrincipal, krbPrincipalAux and krbTicketPolicyAux to \"attrSet\"");
				} else {
					attrSet.add(new LDAPAttribute("objectClass",
							new String[] {
								KRB_OBJECT_CLASS_NAME[KRB_PRINCIPAL],
								KRB_OBJECT_CLASS_NAME[KRB_PRINCIPAL_AUX] }));
					Debug.out("---Debug--- Added krbPrincipal and krbPrincipalAux to \"attrSet\"");
				}
			}
			// Type 2 extends an existing object, so its classes are added through ADD
			// modifications instead of a new entry; the policy flags decide whether
			// krbTicketPolicyAux is added with krbPrincipalAux in the same modification.
			if (principalTypeParam == 2) {
				Debug.out("---Debug--- Inside principalType 2");
				if (!hasPrincipalAux) {
					Debug.out("---Debug--- Inside !hasPrincipalAux");
					if (addPolicyAux && !hasPolicyAux ) {
						Debug.out("---Debug--- Inside addPolicyAux && !hasPolicyAux");
						if(addPwdPolicyRefAux && !hasPwdPolicyRefAux) {
							Debug.out("---Debug--- Adding Aux Classes KRB_PRINCIPAL_AUX, KRB_TICKET_POLICY_AUX and KRB_PWD_POLICY_REF_AUX");
							modifyList.add(new LDAPModification(
								LDAPModification.ADD,
								new LDAPAttribute("objectClass",
										new String[] {
										KRB_OBJECT_CLASS_NAME[KRB_PRINCIPAL_AUX],
	                                                                         KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY_AUX]})));
						} else {
							Debug.out("---Debug--- Adding Aux Classes KRB_PRINCIPAL_AUX and KRB_TICKET_POLICY_AUX");
							modifyList.add(new LDAPModification(
							LDAPModification.ADD,
							new LDAPAttribute("objectClass",
								new String[] {
								KRB_OBJECT_CLASS_NAME[KRB_PRINCIPAL_AUX],
								KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY_AUX] })));
						}
					} else if (addPwdPolicyRefAux && !hasPwdPolicyRefAux) {
						Debug.out("---Debug--- Adding Aux Classes KRB_PRINCIPAL_AUX and KRB_PWD_POLICY_REF_AUX");
							modifyList.add(new LDAPModification(
							LDAPModification.ADD,
							new LDAPAttribute("objectClass",
								new String[] {
								KRB_OBJECT_CLASS_NAME[KRB_PRINCIPAL_AUX] })));
					} else {
							Debug.out("---Debug--- Adding Object Classes KRB_PRINCIPAL_AUX");
							modifyList.add(new LDAPModification(
							LDAPModification.ADD,
							new LDAPAttribute("objectClass",
							new String[] {
							KRB_OBJECT_CLASS_NAME[KRB_PRINCIPAL_AUX] })));
					}
				} else if (addPolicyAux && !hasPolicyAux) {
					Debug.out("---Debug--- Adding Aux Classes KRB_TICKET_POLICY_AUX and KRB_PWD_POLICY_REF_AUX");
					if(addPwdPolicyRefAux &&
						!hasPwdPolicyRefAux) {
							modifyList.add(new LDAPModification(
							LDAPModification.ADD,
							new LDAPAttribute("objectClass",
								new String[] {
								KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY_AUX] })));
					} else {
							modifyList.add(new LDAPModification(
							LDAPModification.ADD,
							new LDAPAttribute("objectClass",
								new String[] {
								KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY_AUX]})));

					}
				} else if (addPolicyAux && !hasPolicyAux) {
					Debug.out("---Debug--- Adding Aux Classes KRB_PWD_POLICY_REF_AUX");
					if(addPwdPolicyRefAux && !hasPwdPolicyRefAux) {
							modifyList.add(new LDAPModification(
							LDAPModification.ADD,
							new LDAPAttribute("objectClass",
								new String[] {
								KRB_OBJECT_CLASS_NAME[KRB_PWD_POLICY_REF_AUX]})));
					}

				}
			}
			// isUser decides for each attribute below whether it goes into modifyList (type 2,
			// existing object) or attrSet (new entry).
			if (principalTypeParam == 2) {
				isUser = true;
			}
			if (principalNameParam != null) {
				if (isUser) {
					// krbPrincipalName is added as one more value, so a user object can gather
					// several principal names; most other attributes use REPLACE.
					modifyList.add(new LDAPModification(
							LDAPModification.ADD,
							new LDAPAttribute("krbPrincipalName", principalNameParam)));
				} else {
					attrSet.add(new LDAPAttribute("krbPrincipalName", principalNameParam));
				}
			}
			if (isUser) {
				modifyList.add(new LDAPModification(LDAPModification.REPLACE,
						new LDAPAttribute("krbPrincipalType", String.valueOf(principalTypeParam))));
			} else {
				attrSet.add(new LDAPAttribute("krbPrincipalType", String.valueOf(principalTypeParam)));
			}
			// UP is written only for user principals; doing so also records upOnPrincipal for the
			// UP checks.
			if ((upEnabledParam != null) && (isUser)) {
                                upOnPrincipal = true;
				modifyList.add(new LDAPModification(
						LDAPModification.REPLACE,
						new LDAPAttribute("krbUPEnabled", upEnabledParam)));
			}

			if (principalExpirationParam != null) {
				Debug.out("principalExpiration" + principalExpirationParam);

				// The same service principals that skip the subtree check also get no expiration,
				// so a value given for them is dropped.
				if (!principalNameParam.toLowerCase().startsWith(
						"krbtgt/") &&
						!principalNameParam.toLowerCase().startsWith(
								"kadmin/changepw") &&
						!principalNameParam.toLowerCase().startsWith(
								"kadmin/admin") &&
						!principalNameParam.toLowerCase().startsWith(
								"kadmin/history")) {

					Debug.out("---Debug--- Populating krbPrincipalExpiration " + principalExpirationParam);

					if (isUser) {
						modifyList.add(new LDAPModification(
								LDAPModification.REPLACE,
								new LDAPAttribute(
									"krbPrincipalExpiration",
									principalExpirationParam)));
					} else {
						attrSet.add(new LDAPAttribute("krbPrincipalExpiration", principalExpirationParam));
					}
				}
			}

			if (passwordExpirationParam != null) {
				Debug.out("---Debug--- Populating krbPasswordExpiration " + passwordExpirationParam);
				if (isUser) {
					modifyList.add(new LDAPModification(
							LDAPModification.REPLACE,
							new LDAPAttribute(
								"krbPasswordExpiration", passwordExpirationParam)));
				} else {
					attrSet.add(new LDAPAttribute("krbPasswordExpiration", passwordExpirationParam));
				}
			}
			// For non-user principals the reference is not written to the entry, but it still
			// reaches setPrincipalKey for the minimum length check.
			if (pwdPolicyRefAuxParam != null && (isUser)) {
				Debug.out("is A user principal...pwdPolicyRefAuxParam");
				modifyList.add(new LDAPModification(LDAPModification.REPLACE,
						new LDAPAttribute("krbPwdPolicyReference", pwdPolicyRefAuxParam)));
				//Increment pwd ref count here
				incrementPwdPolicyRefCount(ldapConn,pwdPolicyRefAuxParam);
			}
			if (defaultPolicyParam != null) {
				if (isUser) {
					modifyList.add(new LDAPModification(
						LDAPModification.REPLACE,
						new LDAPAttribute(
								"krbTicketPolicyReference", defaultPolicyParam)));
				} else {
					attrSet.add(new LDAPAttribute("krbTicketPolicyReference", defaultPolicyParam));
				}
			}
			if (ticketFlagsParam != null) {
				if (isUser) {
					modifyList.add(new LDAPModification(LDAPModification.REPLACE,
							new LDAPAttribute("krbTicketFlags", ticketFlagsParam)));
				} else {
					attrSet.add(new LDAPAttribute("krbTicketFlags", ticketFlagsParam));
				}
			}

			if (maxTicketLifeParam != null) {
				if (isUser) {
					modifyList.add(new LDAPModification(LDAPModification.REPLACE,
							new LDAPAttribute(
								"krbMaxTicketLife", maxTicketLifeParam)));
				} else {
					attrSet.add(new LDAPAttribute("krbMaxTicketLife", maxTicketLifeParam));
				}
			}

			if (maxRenewableAgeParam != null) {
				if (isUser) {
					modifyList.add(new LDAPModification(LDAPModification.REPLACE,
							new LDAPAttribute(
								"krbMaxRenewableAge", maxRenewableAgeParam)));
				} else {
					attrSet.add(new LDAPAttribute("krbMaxRenewableAge", maxRenewableAgeParam));
				}
			}

			// A type 1 principal can be linked to an existing object: the new entry records it in
			// krbObjectReferences, and the linked object receives KRB_PRINC_REF_AUX and a
			// krbPrincipalReferences value pointing back at mFDN. The linked object is modified
			// before the principal entry is written below.
			if ((LinkedFDNParam != null) && (principalTypeParam == 1)) {
				attrSet.add(new LDAPAttribute("krbObjectReferences", LinkedFDNParam));

				ArrayList modList = new ArrayList();
				modList.add(new LDAPModification(
					LDAPModification.ADD,
						new LDAPAttribute("objectClass",
							new String[] { KRB_OBJECT_CLASS_NAME[KRB_PRINC_REF_AUX] })));

				modList.add(new LDAPModification(LDAPModification.ADD,
							new LDAPAttribute("krbPrincipalReferences", mFDN)));
					
				// The list is copied into a typed array because LDAPConnection.modify takes
				// LDAPModification[].
				modList.trimToSize();

				Object[] objectArr = modList.toArray();

				LDAPModification[] modify = new LDAPModification[objectArr.length];

				for (int i = 0; i < objectArr.length; i++) {
					modify[i] = (LDAPModification) objectArr[i];
				}

				Debug.out("---Debug--- FDN of the LINKED object to be modified to add KRB_PRINC_REF_AUX: "
						+ LinkedFDNParam);

				try {
					ldapConn.modify(LinkedFDNParam, modify);
					Debug.out("---Debug--- Successfully added KRB_PRINC_REF_AUX");
				} catch (LDAPException le) {
					Debug.out("---Debug--- Failed to add KRB_PRINC_REF_AUX");
					Debug.out("---Debug--- LDAPException: " + le.getMessage());
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, -1, le);
				}

			}

		// Builds krbExtraData: three BER octet strings (a fixed two-byte value, four time bytes,
		// and mFDN with "@norealm" appended) are encoded one after another into output, and that
		// buffer is wrapped in one more octet string in output1.
		try {
                	ByteArrayOutputStream output = new ByteArrayOutputStream();

	                ByteArrayOutputStream output1 = new ByteArrayOutputStream();

                	LBEREncoder lberEncoder = new LBEREncoder();

                	byte hex[] = new byte[2];

                	byte timeArray[] = new byte[4];

                	java.util.Date currentTime = new java.util.Date();
                	long epochTime = currentTime.getTime();
                	hex[0] = 0x00;
                	hex[1] = 0x02;

                	ASN1OctetString asn1Type = new ASN1OctetString(hex);
                	// Keeps the low 32 bits of the millisecond clock, least significant byte
                	// first, so a clock ending in 0x12345678 gives bytes 78 56 34 12. The last
                	// mask is sign-extended to a long, but the byte cast keeps only bits 24 to 31.
                	timeArray[0] = (byte) (epochTime & 0x00FF);
                	timeArray[1] = (byte) ((epochTime & 0xFF00) >> 8);
                	timeArray[2] = (byte) ((epochTime & 0xFF0000) >> 16);
                	timeArray[3] = (byte) ((epochTime & 0xFF000000) >> 24);

                	ASN1OctetString asn1Time = new ASN1OctetString(timeArray);
	                ASN1OctetString asn1RealmName = new ASN1OctetString(mFDN + "@norealm");
                	asn1Type.encode(lberEncoder, output);

                	asn1Time.encode(lberEncoder, output);
                	asn1RealmName.encode(lberEncoder, output);

                	ASN1OctetString asn1ExtraData = new ASN1OctetString(output.toByteArray());
                	asn1ExtraData.encode(lberEncoder, output1);
                	Debug.out("---Debug--- Assigning krbExtraData " + asn1ExtraData.toString());
			// Type 1 stores the encoded value on the new entry; other types add it through
			// modifyList.
			if (principalTypeParam == 1) {
				attrSet.add(
					new LDAPAttribute("krbExtraData", output1.toByteArray()));
			} else {
                		modifyList.add(
					new LDAPModification(LDAPModification.ADD,
						new LDAPAttribute("krbExtraData", output1.toByteArray())));

			}
		} catch (IOException ioexception) {
                	// On IOException the trace is printed and creation continues without
                	// krbExtraData.
                	ioexception.printStackTrace();
		}
			// User principals get all collected changes in one modify call, which LDAP applies as
			// a whole or not at all.
			if (isUser) {
				/* Modify the existing object to add the principal attributes */
				modifyList.trimToSize();

				Object[] objectArr = modifyList.toArray();

				Debug.out("---Debug--- Attributes in the modifyList : " + modifyList);

				LDAPModification[] modify = new LDAPModification[objectArr.length];

				for (int i = 0; i < objectArr.length; i++) {
					modify[i] = (LDAPModification) objectArr[i];
				}

				Debug.out("---Debug--- FDN of the object to be modified: " + mFDN);

				try {
					ldapConn.modify(mFDN, modify);
					Debug.out("---Debug--- Successfully added principal attributes to the object " + mFDN);
				} catch (LDAPException le) {
					Debug.out("---Debug--- Failed to add principal attibutes to the object " + mFDN);
					le.printStackTrace();
					Debug.out("---Debug--- LDAPException: " + le.getMessage());
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, -1, le);
				}
			} else {
				/* Create the principal object based on the created set of attributes */
				Debug.out("---Debug--- FDN of the principal object to be created: " + mFDN);
				Debug.out("---Debug--- Attributes in the addList : " + attrSet);
				// Non-user principals are written as a new entry; an existing entry at mFDN makes
				// the add fail.
				LDAPEntry entry = new LDAPEntry(mFDN, attrSet);

				try {
					ldapConn.add(entry);
					Debug.out("---Debug--- Successfully created the principal object " + mFDN);
				} catch (LDAPException le) {
					Debug.out("---Debug--- Failed to create principal object " + mFDN);
					Debug.out("---Debug--- LDAPException: " + le.getMessage());
					le.printStackTrace();
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, mFDN, -1, le);
				}
			}

			Debug.out("---Debug--- Before setPrincipalKey()...");
			Debug.out("---Debug--- Before setPrincipalKey()...keyVersionNumberParam "+keyVersionNumberParam);

			// With writeUP set the key version drops by one before keys are set, e.g. 3 becomes 2;
			// version 0 is left as is.
			if(writeUP && (keyVersionNumberParam > 0) ) {
				keyVersionNumberParam--;
			} 

			// Keys are set last so a failure can undo the write: non-user principals are deleted
			// through delete(), which requires class krbPrincipal, while user principals lose this
			// principal name through delete(String[]).
			try {
				setPrincipalKey(principalNameParam, realmNameParam, pwdPolicyRefAuxParam,
					password, randomKey, keyFileParam, keyVersionNumberParam, keyTypesParam,
					saltTypesParam, salt);
			}
			catch(KerberosException ke) {
				
				Debug.out("---Debug--- As the principal key can not be set, principal has been deleted");
				Debug.out("---Debug--- principalNameParam: " + principalNameParam);
				if(!isUser) {
					delete();
				} else {
					delete(new String[] {
						principalNameParam });
				}
				// If the rollback itself throws, that exception propagates instead of ke.
				throw (ke);
			}
			Debug.out("---Debug--- After setPrincipalKey()...");
			Debug.out("---Debug--- Exiting Principal.create(String, String.....)...");
		}
	}

	private boolean checkUPConfiguration(String principalNameParam, boolean newUserParam, boolean randomKeyParam)
									throws KerberosException {

		Debug.out("---Debug---Enter checkUPConfiguration...");

		if(newUserParam) {
			if(!upOnPrincipal && !upOnRealm) {
				Debug.out("---Debug---checkUPConfiguration...New User NOUP on PRINCIPAL NOR REALM");
				writeUP = false;
				return false;
			} else {
				if(randomKeyParam) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, KADM_UP_RANDKEY_ERROR, null);
				}
				Debug.out("---Debug---checkUPConfiguration...New User UP on PRINCIPAL OR REALM");
				writeUP = true;
				return true;
			}
		} else {
			if(!upOnPrincipal && !upOnRealm) {
				Debug.out("---Debug---checkUPConfiguration...existing User NOUP on PRINCIPAL NOR REALM");
				writeUP = false;
				return false;
			} else {
				if(randomKeyParam) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, KADM_UP_RANDKEY_PASSWD_ERROR, null);
				}
				writeUP = false;
				Debug.out("---Debug---checkUPConfiguration...existing User UP on PRINCIPAL OR REALM");
				setUPKey = true;
				return false;
			}
		}
	}

	public void writeUP() {
	}

	/**
	 * Deletes the whole entry, but only after a base-scope search confirms it has object class
	 * krbPrincipal; otherwise KADM_NOT_A_PRINCIPAL is raised and nothing is removed.
	 */
	public void delete() throws KerberosException {

		Debug.out("---Debug--- Entering Principal.delete()...");

		/* Only objects of class krbPrincipal are deleted */
		try {

			LDAPSearchResults searchResults = ldapConn.search(
					mFDN, LDAPConnection.SCOPE_BASE,
					"(objectclass=krbPrincipal)",
					null, // return all attributes
					true); // return attribute names only

			Debug.out("---Debug--- Check (search) whether \"" + mFDN + "\" is a krbPrincipal is OVER");

			if (searchResults.hasMore() != true) {
				Debug.out("---Debug--- Failed to delete \"" + mFDN + "\"");
				throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE, mFDN, KADM_NOT_A_PRINCIPAL, null);
			}

			Debug.out("---Debug--- \"" + mFDN + "\" is a krbPrincipal");

			// The inner catch tags a failed delete; the outer catch handles a failed search.
			// KerberosExceptions pass the outer catch because it only catches LDAPException.
			try {
				ldapConn.delete(mFDN);
			} catch (LDAPException le) {
				throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE, mFDN, -1, le);
			}

			Debug.out("---Debug--- Successfully deleted \"" + mFDN + "\"");

		} catch (LDAPException le) {
			Debug.out("---Debug--- Failed to delete \"" + mFDN + "\"");
			Debug.out("---Debug--- LDAPException: " + le.getMessage());
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE, mFDN, -1, le);
		}

		Debug.out("---Debug--- Exiting Principal.delete()...");

	}

	/**
	 * Removes named principals from a user object. When the object has keys, each stored
	 * krbPrincipalKey value is parsed for the principal name it embeds and matching values are
	 * deleted; when it has names but no keys, only krbPrincipalName values are handled. When the
	 * removal covers every principal of the object, the krbPrincipalAux class, and
	 * krbTicketPolicyAux when present, are deleted instead of individual values.
	 */
	public void delete(String[] principalNames) throws KerberosException {

		Debug.out("---Debug--- Entering Principal.delete(String[])...");
		Debug.out("---Debug---principalNames.length passed from JSP side"+principalNames.length);
		// Finds user objects that hold both names and keys; the else branch retries without the
		// key requirement.
		String ldapFilter = "(&(objectClass=user)(krbPrincipalName=*)(krbPrincipalKey=*))";
		if ((principalNames == null) || (principalNames.length == 0)) {
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE, mFDN, KADM_NO_PRINCIPALS_FOR_DELETION, null);
		}
		for (int i = 0; i < principalNames.length; i++) {
			Debug.out("---Debug--- Principals to be deleted: " + i + " " + principalNames[i]);
		}
		try {

			LDAPSearchResults searchResults = ldapConn.search(
				mFDN, LDAPConnection.SCOPE_BASE,
				ldapFilter,
				new String[] { "objectclass", "krbPrincipalName", "krbPrincipalKey" },
				false);	

			Debug.out("---Debug--- Check (search) whether \"" + mFDN + "\" is a USER with krbPrincipalAux, " +
				"krbPrincipalName and krbPrincipalKey is OVER");

			if (searchResults.hasMore() == true) {

				Debug.out("---Debug--- \"" + mFDN + "\" is a USER with krbPrincipalAux, krbPrincipalName and krbPrincipalKey");

				ArrayList modifyList = new ArrayList();

				// A base-scope search returns at most the entry at mFDN itself.
				LDAPEntry entry = searchResults.next();

				LDAPAttribute attribute = entry.getAttribute("krbPrincipalKey");

				byte[][] keys = attribute.getByteValueArray();
				int noOfPrincipalsToBeDeleted = 0;

				boolean hasPolicyAux = false;
				boolean hasPwdPolicyRefAux = false;
				boolean decrPwdPolicyRefCount = false;
				/* Check if the user object has krbTicketPolicyAux */
					
				attribute = entry.getAttribute("objectclass");

				String[] objectclasses = attribute.getStringValueArray();

				for (int k = 0; k < objectclasses.length; k++) {
					if (objectclasses[k].equalsIgnoreCase("krbTicketPolicyAux")) {
						hasPolicyAux = true;
					}
				}
				
				attribute = entry.getAttribute("krbPrincipalName");

				String[] principalNamesRead = attribute.getStringValueArray();

				Debug.out("---Debug--- Number of principalNames in in \"" + mFDN + "\" is: " + principalNamesRead.length);
				Debug.out("---Debug--- Number of keys in \"" + mFDN + "\" is: " + keys.length);

				boolean isTheOnlyPrincipal = false;

				// The object counts as holding only the principals being removed when it has one
				// key and one name, or when the caller passes as many names as are stored; e.g.
				// stored [a@R, b@R] with [a@R, b@R] passed gives true, with [a@R] passed gives
				// false.
				if ((keys.length == 1) && (principalNamesRead.length == 1)) {
					isTheOnlyPrincipal = true;	
				}

				if( principalNamesRead.length == principalNames.length)
					isTheOnlyPrincipal = true;

				// For each requested name every key value is scanned; matches are queued for
				// deletion unless the whole auxiliary class is going, in which case the scan stops
				// at the first match.
				outer:
				for (int j = 0; j < principalNames.length; j++) {

					for (int i = 0; i < keys.length; i++) {
						// The header spans 12 bytes (name length, key version, master key version,
						// change time, key count); values shorter than 20 bytes are rejected as
						// malformed before any index is read.
						if (keys[i].length < 20) { //20 bytes of key data

							throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE, mFDN + ": "
								+ principalNames[j], KADM_MALFORMED_KEY, null);

						}
						int principalNameLength = 0;
						// Bytes 0 and 1 hold the name length big-endian; masking with 0xFF stops
						// sign extension, so bytes 0x01 0x80 give 384 and not a negative value.
						principalNameLength += (keys[i][0] & 0xFF) << 8;
						principalNameLength += (keys[i][1] & 0xFF) << 0;

						Debug.out("");
						Debug.out("---Debug--- Length of the principal name read from secret key: " + principalNameLength);

						/* read the number of keys in this principal */
						int noOfKeys = 0;
						// Bytes 10 and 11 hold the number of 8-byte key descriptors that follow
						// the 12-byte header.
						noOfKeys += (keys[i][10] & 0xFF) << 8;
						noOfKeys += (keys[i][11] & 0xFF) << 0;
						Debug.out("---Debug--- Number of keys read from secret key: " + noOfKeys);
							/* Skip the keys in the key data. Each key consists of the following:
							 *  2 bytes    2 bytes    2 bytes    2 bytes    key data
						     * +----------+----------+----------+----------+--------------- - - - -+
						     * | key type | key len  | salt type| salt len  | key data
						     * +----------+----------+----------+----------+---------------  - - -+
							 */

						/* read the principal name */

						int principalNameOffset = 12 + (noOfKeys * 8);
						// The name follows the header and the descriptors: with 2 keys it starts
						// at 12 + 2*8 = 28.
						Debug.out("---Debug--- principalNameOffset: " + principalNameOffset);

						String principalNameFromKey = null;
						Debug.out("---Debug--- keys[" + i + "]" + keys[i] + ", "
								 + "principalNameOffset, principalNameLength = "
								 + principalNameLength);

						// Decoded with the platform default charset; an offset or length past the
						// end of the value throws IndexOutOfBoundsException, which is not
						// converted.
						principalNameFromKey = new String(keys[i],
							principalNameOffset,
							principalNameLength);

						Debug.out("---Debug--- principalNameFromKey: " + principalNameFromKey);
						if (principalNameFromKey == null) {
							throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE,
								mFDN + ": " + principalNames[j],
								KADM_UNKNOWN_PRINC,
								null);
						}

						/* compare with the principal */
						if (principalNameFromKey.equalsIgnoreCase(principalNames[j])) {
						// Names compare case-insensitively, so "HOST/a@R" matches a key made for
						// "host/a@R".
						Debug.out("---Debug--- principal to be deleted: \"" + principalNames[j] + "\"");
					
						/* delete the key */
							if (!isTheOnlyPrincipal) {
								// Deleting the exact byte value removes only this principal's key
								// and leaves the others on the object.
								modifyList.add(new LDAPModification(LDAPModification.DELETE, new LDAPAttribute("krbPrincipalKey", keys[i])));
								noOfPrincipalsToBeDeleted++;
							} else {
								break outer;
							}
						}
					}
				}
				/* Modify the existing object to remove the principal attributes */
				if (isTheOnlyPrincipal) {
					// In this case no key or name values are queued; only the object class values
					// are removed.
					Debug.out("---Debug--- isTheOnlyPrincipal or principalNames.length=noPrincpals to be deleted: " +
							isTheOnlyPrincipal + ":" + principalNames.length+"noOfPrincipalsToBeDeleted:"+noOfPrincipalsToBeDeleted);
					/* All principals for the user are deleted. So, delete the object classes */

					/* delete the krbPrincipalAux Object Class*/
					modifyList.add(new LDAPModification(
							LDAPModification.DELETE,
							new LDAPAttribute("objectClass",
								"krbPrincipalAux")));

					if (hasPolicyAux) { /* delete the krbTicketPolicyAux Object Class*/
						modifyList.add(new LDAPModification(
								LDAPModification.DELETE,
								new LDAPAttribute("objectClass",
								"krbTicketPolicyAux")));
					}
				} else {
					// All requested names go into one modification; a name absent from the entry
					// makes the server reject the whole modify.
					modifyList.add(new LDAPModification(LDAPModification.DELETE,
									new LDAPAttribute("krbPrincipalName", principalNames)));
				}
				Debug.out("---Debug--- decrPwd and hasPwd "+decrPwdPolicyRefCount +hasPwdPolicyRefAux );
				if (decrPwdPolicyRefCount && hasPwdPolicyRefAux && (pwdPolicyFDNCache !=null) ) {
					decrementPwdPolicyRefCount(ldapConn,pwdPolicyFDN);
				}
				modifyList.trimToSize();
				Debug.out("---Debug--- Size of modifyList: " + modifyList.size());
				Object[] objectArr = modifyList.toArray();
				Debug.out("---Debug--- Length of modify array: " + objectArr.length);
				// Sent as one modify, so the key and name deletions succeed or fail together.
				LDAPModification[] modify = new LDAPModification[objectArr.length];
				for (int i = 0; i < objectArr.length; i++) {
					modify[i] = (LDAPModification) objectArr[i];
					Debug.out("---Debug--- ++++++++++++++++: " + modify[i].toString());
				}
				try {
					ldapConn.modify(mFDN, modify);
				} catch (LDAPException le) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE, mFDN, -1, le);
				}
			} else {
				// Second attempt for user objects with names but no keys; an object with neither
				// raises KADM_NOT_A_PRINCIPAL.
				ldapFilter = "(&(objectClass=user)(krbPrincipalName=*))";
				searchResults = ldapConn.search(
				mFDN, LDAPConnection.SCOPE_BASE,
				ldapFilter,
				new String[] { "objectclass", "krbPrincipalName", "krbPrincipalKey" },
					false);
				Debug.out("---Debug--- Check (search) whether \"" + mFDN + "\" is a USER with krbPrincipalAux, " +
						"krbPrincipalName  is OVER");
				if (searchResults.hasMore() != true) {
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE, mFDN, KADM_NOT_A_PRINCIPAL, null);
				}

			Debug.out("---Debug--- \"" + mFDN +
			"\" is a USER with krbPrincipalAux, krbPrincipalName but not "  +
				" krbPrincipalKey");
				ArrayList modifyList = new ArrayList();
				LDAPEntry entry = searchResults.next();
				int noOfPrincipalsToBeDeleted = 1;
				boolean hasPolicyAux = false;
				boolean hasPwdPolicyRefAux = false;
				boolean decrPwdPolicyRefCount = false;
					/* Check if the user object has krbTicketPolicyAux */
				LDAPAttribute attribute = entry.getAttribute("objectclass");
				String[] objectclasses = attribute.getStringValueArray();
				for (int k = 0; k < objectclasses.length; k++) {

					if (objectclasses[k].equalsIgnoreCase("krbTicketPolicyAux")) {
						hasPolicyAux = true;
					}
				}
				attribute = entry.getAttribute("krbPrincipalName");
				String[] principalNamesRead = attribute.getStringValueArray();
					Debug.out("---Debug--- Number of principalNames in in \"" + mFDN + "\" is: " + principalNamesRead.length);
				boolean isTheOnlyPrincipal = false;
				// A single stored name means the auxiliary classes are removed instead of the name
				// value.
				if (principalNamesRead.length == 1) {
					isTheOnlyPrincipal = true;
				}

				if (!isTheOnlyPrincipal) {
					if (principalNames.length == noOfPrincipalsToBeDeleted) {
						isTheOnlyPrincipal = true;
					}
				}
				/* All principals for the user are deleted. So, delete the object classes */
				if (!isTheOnlyPrincipal) {
					modifyList.add(new LDAPModification(LDAPModification.DELETE,
									new LDAPAttribute("krbPrincipalName", principalNames)));
				} else {
					/* krbPrincipalAux Aux */
					modifyList.add(new LDAPModification(
							LDAPModification.DELETE,
							new LDAPAttribute("objectClass",
								"krbPrincipalAux")));
					if (hasPolicyAux) {
					/* delete the krbTicketPolicyAux */
						modifyList.add(new LDAPModification(
								LDAPModification.DELETE,
								new LDAPAttribute("objectClass",
								"krbTicketPolicyAux")));
					}
				}
				Debug.out("---Debug--- decrPwd and hasPwd "+decrPwdPolicyRefCount +hasPwdPolicyRefAux );
				if (decrPwdPolicyRefCount && hasPwdPolicyRefAux ) {
					String pwdPolFDN=getPwdPolicyRef(false);
					Debug.out("---Debug---pwdPolFDN  "+pwdPolFDN);
					if ( pwdPolFDN!= null )
						decrementPwdPolicyRefCount(ldapConn,pwdPolFDN);
					
				}
				modifyList.trimToSize();
				Debug.out("---Debug--- Size of modifyList: " + modifyList.size());
				Object[] objectArr = modifyList.toArray();
				Debug.out("---Debug--- Length of modify array: " + objectArr.length);
				for (int i = 0; i < objectArr.length; i++) {
					Debug.out("----DEBUG--- modify Array"+objectArr.toString());
				}
				LDAPModification[] modify = new LDAPModification[objectArr.length];
				for (int i = 0; i < objectArr.length; i++) {
					modify[i] = (LDAPModification) objectArr[i];
					Debug.out("----DEBUG--- modify Array"+modify[i].toString());
				}
				try {
					ldapConn.modify(mFDN, modify);
				} catch (LDAPException le) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE, mFDN, -1, le);
				}
			}
		} catch (LDAPException le) {
			// Catches LDAP failures from both searches and from reading their results.
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_DELETE, mFDN, -1, le);
		}
		Debug.out("---Debug--- Exiting Principal.delete(String[])...");
	}
	/**
	 * Picks the seven supported keys from the table and passes them on. A missing key becomes
	 * null, which the full modify treats as removing the old value for principal expiration and
	 * ticket flags, and for the password policy reference of a user principal, and as leaving the
	 * value unchanged for the rest.
	 */
	public void modify(java.util.Hashtable attributes) throws KerberosException {

		Debug.out("---Debug--- Entering Principal.modify(Hashtable attributes)...");

		if ((attributes == null) || (attributes.isEmpty())) {
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_MODIFY, mFDN, KADM_NO_ATTRIBUTES, null);
		}

		String upEnabledVal = null;
		String principalExpirationVal = null;
		String defaultPolicyVal = null;
		String ticketFlagsVal = null;
		String maxTicketLifeVal = null;
		String maxRenewableAgeVal = null;
		String pwdPolicyRefVal = null;

		ArrayList arrList = null;

		upEnabledVal = (String) attributes.get("krbUPEnabled");
		principalExpirationVal = (String) attributes.get("krbPrincipalExpiration");
		defaultPolicyVal = (String) attributes.get("krbTicketPolicyReference");
		ticketFlagsVal = (String) attributes.get("krbTicketFlags");
		maxTicketLifeVal = (String) attributes.get("krbMaxTicketLife");
		maxRenewableAgeVal = (String) attributes.get("krbMaxRenewableAge");
		pwdPolicyRefVal = (String) attributes.get("krbPwdPolicyRef");

		modify(upEnabledVal, principalExpirationVal,pwdPolicyRefVal,defaultPolicyVal, ticketFlagsVal, maxTicketLifeVal, maxRenewableAgeVal);
		Debug.out("---Debug--- Exiting Principal.modify(Hashtable attributes)...");
	}
	/**
	 * Builds one list of changes for the principal at mFDN and sends it in a single modify call;
	 * removing a policy reference and loading the policies happen in separate calls around it. The
	 * entry must exist and carry krbPrincipalAux. Cached values from readPrincipalValues supply
	 * the old expiration and ticket flags that are deleted when the new value is null.
	 */
	public void modify(String upEnabledParam, String principalExpirationParam, String pwdPolicyRefAuxParam,
					String defaultPolicyParam, String ticketFlagsParam, String maxTicketLifeParam,
					String maxRenewableAgeParam) throws KerberosException {

		Debug.out("---Debug--- Entering Principal.modify(String....)...");

		ArrayList modifyList = new ArrayList();
		boolean bPwdPolicyFirstTime = false;
		LDAPEntry objectEntry = null;

		try {
			// Only object classes are read; they decide user status and which auxiliary classes
			// are already present.
			objectEntry = ldapConn.read(mFDN, new String[] { "objectclass" });
		} catch (LDAPException le) {
			// A missing entry maps to KADM_UNKNOWN_PRINC; any other read failure keeps the LDAP
			// cause.
			if (le.getResultCode() == LDAPException.NO_SUCH_OBJECT) {
				Debug.out("---Debug--- Object \"" + mFDN + "\" does not exist.");
				throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_MODIFY, mFDN, KADM_UNKNOWN_PRINC, le);
			} else {
				Debug.out("---Debug--- LDAPException occured while reading the object \"" + mFDN + "\"");
				Debug.out("---Debug--- LDAPException: " + le.getMessage());
				throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_MODIFY, mFDN, -1, le);
			}
		}

		Debug.out("---Debug--- Object \"" + mFDN + "\" exists.");
		LDAPAttribute attribute = objectEntry.getAttribute("objectclass");
		String[] objectClasses = attribute.getStringValueArray();

		boolean isUser = false;
		boolean hasPolicyAux = false;
		boolean hasPrincipalAux = false;
		boolean hasPwdPolicyRefAux = false;

		// Any of User, inetOrgPerson, person or organizationalPerson, compared case-insensitively,
		// marks the object as a user.
		for (int i = 0; i < objectClasses.length; i++) {
			if (objectClasses[i].equalsIgnoreCase("User")
					|| objectClasses[i].equalsIgnoreCase("inetOrgPerson")
					|| objectClasses[i].equalsIgnoreCase("person")
					|| objectClasses[i].equalsIgnoreCase("organizationalPerson")) {
				isUser = true;
			} 
			if (objectClasses[i].equalsIgnoreCase("krbPrincipalAux")) {
				hasPrincipalAux = true;
			} else if (objectClasses[i].equalsIgnoreCase("krbTicketPolicyAux")) {
				hasPolicyAux = true;
			}
		}

		Debug.out("---Debug--- isUser: " + isUser);
		Debug.out("---Debug--- hasPolicyAux: " + hasPolicyAux);
		Debug.out("---Debug--- hasPwdPolicyRefAux: " + hasPwdPolicyRefAux);
		if (!hasPrincipalAux) {
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_MODIFY, mFDN, KADM_NOT_A_PRINCIPAL, null);
		}
		if (upEnabledParam != null) {
			Debug.out("---Debug--- upEnabledParam != null and it is: " + upEnabledParam);
			// UP can be changed on user objects only.
			if (!isUser) {
				Debug.out("---Debug--- [UP] can not be specified for a non user principal");
				throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_MODIFY, mFDN, KADM_UP_NON_USER_ERROR, null);
			}
			modifyList.add(new LDAPModification(LDAPModification.REPLACE,
						new LDAPAttribute("krbUPEnabled", upEnabledParam)));
		}

		if (defaultPolicyParam != null) {
			Debug.out("---Debug--- defaultPolicyParam != null and it is: " + defaultPolicyParam);
			modifyList.add(new LDAPModification(
					LDAPModification.REPLACE,
					new LDAPAttribute(
							"krbTicketPolicyReference",
							defaultPolicyParam)));
		}

		if (principalExpirationParam != null) {
			Debug.out("---Debug--- principalExpirationParam != null and is: "+ principalExpirationParam);
				modifyList.add(new LDAPModification(
						LDAPModification.REPLACE,
						new LDAPAttribute(
								"krbPrincipalExpiration",
								principalExpirationParam)));
		} else {
			/* if it was already set and set to null to delete the old */
			String oldPrincipalExpirationParam = getPrincipalExpiration(true);
			// Uses the cached value when the cache is valid, so the delete names the value last
			// read.
			if (oldPrincipalExpirationParam != null) {
				modifyList.add(new LDAPModification(
						LDAPModification.DELETE,
						new LDAPAttribute(
								"krbPrincipalExpiration",
                                                                oldPrincipalExpirationParam)));
			}
		}

		if (isUser) {
			// Passing false forces a fresh read, so the comparison below uses the reference stored
			// right now.
			String pwdPolicyOldRef=getPwdPolicyRef(false);
			// krbPwdPolicyReference is held by krbPrincipalAux, so a stored reference is what
			// marks the entry as holding a password policy reference.
			hasPwdPolicyRefAux = (pwdPolicyOldRef != null);
			Debug.out("---Debug---  pwdPolicyOldRef "+pwdPolicyOldRef);
				Debug.out("---Debug--- "+pwdPolicyRefAuxParam);
				if (pwdPolicyRefAuxParam != null) {
					Debug.out("---Debug---  pwdPolicyRefAuxParam  != null and is: "+pwdPolicyRefAuxParam);
					if (pwdPolicyOldRef != null) {
						// Only a reference that differs, ignoring case, triggers the policy calls;
						// the same reference is simply rewritten by the REPLACE below.
						if (pwdPolicyRefAuxParam.compareToIgnoreCase(pwdPolicyOldRef) != 0) {
							decrementPwdPolicyRefCount(ldapConn,pwdPolicyOldRef);
							incrementPwdPolicyRefCount(ldapConn,pwdPolicyRefAuxParam);
						}
					}
					else {
						Debug.out("---Debug---  pwdPolicyRefAuxParam  != null  and pwdPolicyOldRef = null: ");
                                        	// hasPwdPolicyRefAux equals pwdPolicyOldRef != null,
                                        	// so in this branch it is always false and the
                                        	// auxiliary class is added for a first reference.
                                        	if(!hasPwdPolicyRefAux) {
							try {
								modifyList.add(new LDAPModification(LDAPModification.ADD,
								new LDAPAttribute("objectClass",
									KRB_OBJECT_CLASS_NAME[KRB_PWD_POLICY_REF_AUX])));
							}catch(Exception ed) {
							}
							// Defers the policy call until the modify has succeeded.
							bPwdPolicyFirstTime = true;
						}
					}
					modifyList.add(new LDAPModification(LDAPModification.REPLACE,
							new LDAPAttribute("krbPwdPolicyReference", pwdPolicyRefAuxParam)));
				} 
				else {
					// Clearing a reference issues its own modify through
					// deletePwdPolicyReferenceAux before the main modify is sent.
					if(hasPwdPolicyRefAux) {
						decrementPwdPolicyRefCount(ldapConn,pwdPolicyOldRef);
						deletePwdPolicyReferenceAux(pwdPolicyOldRef);
					}
				}
			
		}
		if ((ticketFlagsParam != null) || (maxTicketLifeParam != null) || (maxRenewableAgeParam != null)) {
				
			// krbTicketPolicyAux must be present for the three ticket attributes, so it is added
			// in the same modify when missing.
			if (!hasPolicyAux) {
				modifyList.add(new LDAPModification(
						LDAPModification.ADD,
						new LDAPAttribute(
							"objectClass",
							KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY_AUX])));
			}
			Debug.out("---Debug--- Added krbTicketPolicyAux to the modifyList");
		}

		if (ticketFlagsParam != null) {
			Debug.out("---Debug--- ticketFlagsParam != null and is: "
					+ ticketFlagsParam);
				modifyList.add(new LDAPModification(
						LDAPModification.REPLACE,
						new LDAPAttribute("krbTicketFlags", ticketFlagsParam)));
		} else {
			// A value of 0 or less, including -1 for absent, counts as nothing to delete.
			int oldTicketFlags = getTicketFlags(true);
			if ( oldTicketFlags > 0) {
				String oldTicketFlagsParam = Integer.toString(oldTicketFlags);
				modifyList.add(new LDAPModification(
						LDAPModification.DELETE,
						new LDAPAttribute("krbTicketFlags", oldTicketFlagsParam)));
			}
		}

		if (maxTicketLifeParam != null) {
			Debug.out("---Debug--- ticketFlagsParam != null and is: " + ticketFlagsParam);
			modifyList.add(new LDAPModification(LDAPModification.REPLACE,
							new LDAPAttribute("krbMaxTicketLife", maxTicketLifeParam)));
		}

		if (maxRenewableAgeParam != null) {
			Debug.out("---Debug--- ticketFlagsParam != null and is: "	+ ticketFlagsParam);
			modifyList.add(new LDAPModification(LDAPModification.REPLACE,
							new LDAPAttribute("krbMaxRenewableAge", maxRenewableAgeParam)));
		}

		modifyList.trimToSize();

		LDAPModification[] modify = new LDAPModification[modifyList.size()];
		

		for (int i = 0; i < modifyList.size(); i++) {
					
			modify[i] = (LDAPModification) modifyList.get(i);
		}

		Debug.out("---Debug--- modifyList.size: " + modifyList.size());
		Debug.out("---Debug--- modify.length: " + modify.length);

		try {
			ldapConn.modify(mFDN, modify);
			Debug.out("---Debug--- Successfully modified the principal: " + mFDN);

		} catch (LDAPException le) {
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_MODIFY, mFDN, -1, le);
		}
		//We increment the policy count here
		if(bPwdPolicyFirstTime) {
			// Runs only after the modify succeeded, so the policy is loaded only for a reference
			// that was stored.
			Debug.out("---Debug--- incrementing policy for  pwdPolicyRefAuxParam: "+pwdPolicyRefAuxParam);
				incrementPwdPolicyRefCount(ldapConn,pwdPolicyRefAuxParam);
		}
		Debug.out("---Debug--- Exiting Principal.modify(String....)...");
	}

	/**
	 * Sets the keys of one principal name on the entry at mFDN through an LDAP extended operation.
	 * The key comes from a key file when one is given (imported through the JVM's internal
	 * Kerberos classes and sent as a SetPrincipalKeyRequest), otherwise from a random key or a
	 * password. For the last two, stored key values are parsed first so a reset can reuse their
	 * key types, salt types and salts when the caller gives none. Server error codes are turned
	 * into messages through LDAPExtensionError.ldapxErrors.
	 */
	public void setPrincipalKey(String principalNameParam, String realmNameParam, String pwdPolicyFDNParam,
				String password, boolean randomKey, String keyFile, int keyVersionNumberParam, int[] keyTypesParam,
				int[] saltTypesParam, String[] salt) throws KerberosException {

		Debug.out("---Debug--- Entering Principal.setPrincipalKey(String, String.....)...");
		Debug.out("---Debug----KeyverionsNumberParam---->"+keyVersionNumberParam);

		// Starts as the generic unknown-error text; a server code without a mapping is appended to
		// it, e.g. code 5 gives that text followed by " 5".
		String ldapxErrorMessage = kadmMessage[KADM_UNKNOWN_ERROR];
		if ((principalNameParam == null) || (principalNameParam.equalsIgnoreCase(""))) {
			Debug.out("---Debug--- principalNameParam is null");
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, principalNameParam, KADM_INVALID_PRN_NAME, null);

		} else {
			if (principalNameParam.indexOf('@') == -1) {
				/* principalName passed are without realm name => add realmName */
				if ((realmNameParam == null)
						|| (realmNameParam.equalsIgnoreCase(""))) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, realmNameParam, KADM_REALM_NOT_SPECIFIED, null);
				} else {
					principalNameParam = new StringBuffer().append(
							principalNameParam).append("@").append(realmNameParam).toString();
				}
			} else {
				if ((realmNameParam == null)
						|| (realmNameParam.equalsIgnoreCase(""))) {
					/* Trim the realm name - remove everything after '@' */
					realmNameParam = principalNameParam.substring(principalNameParam.indexOf('@') + 1, principalNameParam.length());
				}
			}

			Debug.out("Principal Name: " + principalNameParam);
			Debug.out("Realm Name: " + realmNameParam);

			if (keyFile != null) {
				Debug.out("keyFile: " + keyFile);
			}

			// With neither a password nor a key file, randomKey must be true; otherwise
			// KADM_NO_PASSWORD is raised.
			if ((password == null) && (keyFile == null)) {
				Debug.out("---Debug--- ((password == null) && (!randomKey && keyFile == null)");
				if (( keyFile == null ) && (randomKey == false)) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PASSWORD, principalNameParam, KADM_NO_PASSWORD, null);
				} else if ((keyFile != null) && (randomKey == true)) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PASSWORD, principalNameParam, KADM_RAND_PW_ERROR, null);
				}
			}

			if (password != null) {
					Debug.out("---Debug--- ((password != null) && (randomKey))");
				// A password excludes both a key file and a random key.
				if ((keyFile != null) || (randomKey)) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PASSWORD, principalNameParam, KADM_RAND_PW_ERROR, null);
				}
			}

			boolean importKey = false;
			// Without a password, a key file takes precedence over randomKey.
			if (keyFile != null) {
			   importKey = true;
			}

			Debug.out("---Debug--- Import Key from a file: " + importKey);

			LDAPExtendedOperation mySetPrincipalKey = null;
			LDAPExtendedResponse response = null;

			if(importKey) {

				KerberosKey kerbKey = null;

				Class principalClass = null;
				boolean isSunJVM = false;
				// PrincipalName is looked up by class name, first in the sun.security.krb5 package
				// and then in the com.ibm one; isSunJVM records which was found and selects the
				// matching import branch.
				try {
					principalClass =
					Class.forName("sun.security.krb5.PrincipalName");
					isSunJVM = true;
				} catch (Throwable t) {
					try {
						principalClass = Class.forName("com.ibm.security.krb5.PrincipalName");
					} catch (Throwable t1) {}
				}
				Class princPassedTypes[] = {
						String.class,
						int.class
				};
				// The principal is built reflectively from the qualified name and the
				// NC5c_NT_PRINCIPAL name type; a failure is only printed, leaving principal null.
				Object princPassedValues[] = { principalNameParam, new Integer(NC5c_NT_PRINCIPAL) };

				Object principal=null;			
				try {	
					Constructor principalConstructor = principalClass.getConstructor(princPassedTypes);
					principal= principalConstructor.newInstance(princPassedValues);
				} catch (Throwable th) {
					System.out.println("While getting the Principal Object");
				}	

				if (isSunJVM) {
				
					try {
						//Get the object of sun.security.krb5.EncryptionKey passing the fully qualified classname to forName of Class
						Class encKeyClass = null;
						Object encKeyObject = null;
						Object[] encKeyObjectArray = null;
						Constructor encConstructor = null;
						Class encPassedTypes[] = null;
						Object encPassedValues[] = null;
						Class passedTypes[] = new Class[2];
		
						encKeyClass = Class.forName(("sun.security.krb5.EncryptionKey"));
		
						encPassedTypes = new Class[] {
							int.class,
							byte[].class };
		
						// EncryptionKey is also resolved reflectively and its key-acquiring method
						// is invoked for the principal; the first returned key supplies the bytes,
						// type and version wrapped in a KerberosKey.
						encConstructor = encKeyClass.getConstructor(encPassedTypes);
		
						encPassedValues = new Object[] {new Integer(1),keyFile.getBytes()};
		
						passedTypes[0] = principalClass;
						passedTypes[1] = String.class;
		
						Method encMethod = encKeyClass.getMethod("acquireSecretKeys", passedTypes);
		
						encKeyObject = encConstructor.newInstance(encPassedValues);
		
						Object[] methArglist = new Object[2];
						java.lang.Integer temp = new Integer(0);
						try {
							methArglist[0] = principal;
							methArglist[1] = "keyfile";
							encKeyObjectArray = (sun.security.krb5.EncryptionKey[]) encMethod.invoke(encKeyObject, methArglist);
							methArglist[1] = keyFile;
							if(encKeyObjectArray == null){
								encKeyObjectArray = (sun.security.krb5.EncryptionKey[]) encMethod.invoke(encKeyObject, methArglist);
							}
							encKeyObjectArray = (sun.security.krb5.EncryptionKey[]) encMethod.invoke(encKeyObject, methArglist);
							temp = ((sun.security.krb5.EncryptionKey)encKeyObjectArray[0]).getKeyVersionNumber();
						} catch (InvocationTargetException ite) {
							System.err.println("Invocation Err: "+ite.getTargetException());
							ite.printStackTrace();
						} catch (IllegalAccessException iae) {
							   System.err.println("IllegalAccessException Err: "+iae.getMessage());
								iae.printStackTrace();
						} catch (IllegalArgumentException iae1) {
								System.err.println("IllegalAccessException Err: "+iae1.getMessage());
								iae1.printStackTrace();
						} catch (ExceptionInInitializerError ete) {                    
									System.err.println("IllegalAccessException Err: "+ete.getMessage());
									ete.printStackTrace();
						}
		
						System.out.println("Principal::setPrincipalKey::importKey:: Key Values..");
					        System.out.println("EncType  : "+((sun.security.krb5.EncryptionKey)encKeyObjectArray[0]).getEType());
					        System.out.println("EncBytes : "+((sun.security.krb5.EncryptionKey)encKeyObjectArray[0]).getBytes());
					        System.out.println("EncVer   : "+((sun.security.krb5.EncryptionKey)encKeyObjectArray[0]).getKeyVersionNumber());
		
						// A null version number becomes 0.
						kerbKey = new KerberosKey(new
						KerberosPrincipal(((sun.security.krb5.PrincipalName)principal).getName()),
							((sun.security.krb5.EncryptionKey)encKeyObjectArray[0]).getBytes(),
							((sun.security.krb5.EncryptionKey)encKeyObjectArray[0]).getEType(),
							temp == null ? 0 : temp.intValue());
		
						System.out.println("Principal::setPrincipalKey::importKey:: Key Successfully Imported");
					} catch (Exception e) {

						// Any failure while acquiring the key, including a null result reaching
						// the casts, is reported as KADM_PRIN_KEY_ERROR.
						Debug.out("Exception caught while acquiring key: " + e.getMessage());
							throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PASSWORD,
						principalNameParam,
						KADM_PRIN_KEY_ERROR, e);
					}
				}
				else {
					// Same steps for the other provider, whose method returns a single key instead
					// of an array.
					try {
						//Get the object of com.ibm.security.krb5.EncryptionKey passing the fully qualified classname to forName of Class
						Class encKeyClass = null;
						Object encKeyObject = null;
						Object encKey = null;
						Constructor encConstructor = null;
						Class encPassedTypes[] = null;
						Object encPassedValues[] = null;
						Class passedTypes[] = new Class[2];

						encKeyClass = Class.forName(("com.ibm.security.krb5.EncryptionKey"));
	
						encPassedTypes = new Class[] {
							int.class,
							byte[].class };
	
						encConstructor = encKeyClass.getConstructor(encPassedTypes);
	
						encPassedValues = new Object[] {new Integer(1),keyFile.getBytes()};
	
						passedTypes[0] = principalClass;
						passedTypes[1] = String.class;
	
						Method encMethod = encKeyClass.getMethod("acquireSecretKey", passedTypes);
	
						encKeyObject = encConstructor.newInstance(encPassedValues);
	
						Object[] methArglist = new Object[2];
						java.lang.Integer temp = new Integer(0);
						try {
							methArglist[0] = principal;
							methArglist[1] = "keyfile";
							encKey = (com.ibm.security.krb5.EncryptionKey) encMethod.invoke(encKeyObject, methArglist);
							methArglist[1] = keyFile;
							encKey = (com.ibm.security.krb5.EncryptionKey) encMethod.invoke(encKeyObject, methArglist);
							if(encKey == null){
								encKey = (com.ibm.security.krb5.EncryptionKey) encMethod.invoke(encKeyObject, methArglist);
							}
							temp = ((com.ibm.security.krb5.EncryptionKey)encKey).getKeyVersionNumber();
						} catch (InvocationTargetException ite) {
							System.err.println("InvocationTargetException: "+ite.getTargetException());
							ite.printStackTrace();
						} catch (IllegalAccessException iae) {
							   System.err.println("IllegalAccessException Err: "+iae.getMessage());
								iae.printStackTrace();
						} catch (IllegalArgumentException iae1) {
								System.err.println("IllegalAccessException Err: "+iae1.getMessage());
								iae1.printStackTrace();
						} catch (ExceptionInInitializerError ete) {
									System.err.println("IllegalAccessException Err: "+ete.getMessage());
									ete.printStackTrace();
						}

					System.out.println("Principal::setPrincipalKey::importKey:: Key Values..");
				        System.out.println("EncType  : "+((com.ibm.security.krb5.EncryptionKey)encKey).getEType());
				        System.out.println("EncBytes : "+((com.ibm.security.krb5.EncryptionKey)encKey).getBytes());
				        System.out.println("EncVer   : "+((com.ibm.security.krb5.EncryptionKey)encKey).getKeyVersionNumber());

					kerbKey = new KerberosKey(new
					KerberosPrincipal(((com.ibm.security.krb5.PrincipalName)principal).getName()),
						((com.ibm.security.krb5.EncryptionKey)encKey).getBytes(),
						((com.ibm.security.krb5.EncryptionKey)encKey).getEType(),
						temp == null ? 0 : temp.intValue());

				        System.out.println("Principal::setPrincipalKey::importKey:: Key Successfully Imported");
					} catch (Exception e) {
					System.out.println("Principal::setPrincipalKey::importKey::KeyImport FAILED : Please verify the Principal and the keyfile");
					Debug.out("Exception caught while acquiring key: " + e.getMessage());
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PASSWORD,
					principalNameParam,
					KADM_PRIN_KEY_ERROR, e);
					}
				}

				// Stops when neither import branch produced a key.
				if (kerbKey == null) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PASSWORD,
						principalNameParam,
						KADM_PRIN_KEY_ERROR, null);
				}
				Debug.out("principal's key obtained from the keytab");
				Debug.out("Algorithm: " + kerbKey.getAlgorithm());
				Debug.out("Key Type: " + kerbKey.getKeyType());
				Debug.out("Key Version: " + kerbKey.getVersionNumber());
				Debug.out("Key Format: " + kerbKey.getFormat());
				Debug.out("Key Length: " + kerbKey.getEncoded().length);
				Debug.out("Principal Name: " + kerbKey.getPrincipal().getName());
				Debug.out("Principal Type: " + kerbKey.getPrincipal().getNameType());
				Debug.out("Realm Name: " + kerbKey.getPrincipal().getRealm());

				System.out.println("Principal::setPrincipalKey::importKey::Setting Key");
				try {
					// Sends the imported key bytes, version and type, addressed by principal name,
					// entry FDN and realm.
					mySetPrincipalKey = new SetPrincipalKeyRequest(principalNameParam, mFDN, realmNameParam, kerbKey.getEncoded(), kerbKey.getVersionNumber(), kerbKey.getKeyType());

					response = ldapConn.extendedOperation(mySetPrincipalKey);

				} catch (LDAPException le) {
					Debug.out("---Debug--- Get result code " + le.getResultCode());
					Debug.out("---Debug--- LDAPEXception: " + le.getMessage());
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY,
							principalNameParam, -1,(new Exception(le.getMessage()+","))
					);
				}
				catch (Exception e) {
					Debug.out("---Debug--- Exception: " + e.getMessage());
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY,
						principalNameParam, -1,
						(new Exception(e.getMessage()+","))
					);
				}

				// Any response other than SetPrincipalKeyResponse counts as an unexpected reply;
				// within it, error code 0 means success.
				if ( !(response instanceof SetPrincipalKeyResponse) ) {
					Debug.out("Unexpected reply from server, while setting the principal key");
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, principalNameParam,
							KADM_UNKNOWN_ERROR, null
					);
				} else {

					int error = ((SetPrincipalKeyResponse) response).getErrorCode();

					if (error != 0) {

						Debug.out("Error while setting the principal key " + error);

						ldapxErrorMessage = ldapxErrorMessage + " " + error;

						// Looks up the decimal code, e.g. "5", in LDAPExtensionError.ldapxErrors;
						// a hit replaces the text with the mapped kadmMessage entry.
						Integer ldapxErr = (Integer)(LDAPExtensionError.ldapxErrors.get("" + error));
						if(ldapxErr != null) {
							ldapxErrorMessage = kadmMessage[ldapxErr.intValue()];
						}

						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, mFDN, -1,
							(new Exception(ldapxErrorMessage+","))
						);
					} else {
						Debug.out("Successfully set the principal with random key");
					}
				}
			} else {
				// isResetKey becomes true when the entry already holds krbPrincipalKey values,
				// which lets the defaults below reuse the stored types and salts.
				boolean isResetKey = false;
				int keyVersion = keyVersionNumberParam;
				Debug.out("-----KeyVersion=====keyVersionNumberParam-----"+keyVersionNumberParam);

				int keyTypes[] = null;
				int saltTypes[] = null;
				String saltValues[] = null;
				/* Search for the principal's object first */
				String ldapFilter = new StringBuffer().append("(&(objectClass=krbPrincipalAux)(krbPrincipalName=").append(escapeFilterValue(principalNameParam)).append("))").toString();
				// The base search both confirms that the entry carries krbPrincipalAux with this
				// name and fetches its key values; no match raises KADM_UNKNOWN_PRINC.
				try {
					LDAPSearchResults searchResults = ldapConn.search(
							mFDN, LDAPConnection.SCOPE_BASE,
							ldapFilter,
							new String[] { "krbPrincipalName", "krbPrincipalKey" },
							false);

					Debug.out("---Debug--- Check (search) whether \"" + mFDN + "\" has krbPrincipalAux, " +
						"krbPrincipalName is OVER");

					if (searchResults.hasMore() == true) {

						Debug.out("---Debug--- \"" + mFDN + "\" has krbPrincipalAux, krbPrincipalName ");

						ArrayList modifyList = new ArrayList();

						LDAPEntry entry = searchResults.next();
						LDAPAttribute attribute = entry.getAttribute("krbPrincipalKey");
						if (attribute != null) {
				Debug.out("---Debug---  This operation is set key for an existing principal with a key");
							isResetKey = true;
							byte[][] keys = attribute.getByteValueArray();

							for (int i = 0; i < keys.length; i++) {
								// Same 20-byte minimum and header layout as in delete(String[]).
								if (keys[i].length < 20) { //20 bytes of key data
                                                                	throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, mFDN + ": "
                                                                	+ principalNameParam, KADM_MALFORMED_KEY, null);
                                                		}
							
								int principalNameLength = 0;
								principalNameLength += (keys[i][0] & 0xFF) << 8;
								principalNameLength += (keys[i][1] & 0xFF) << 0;

								Debug.out("");
								Debug.out("---Debug--- Length of the principal name read from secret key: " + principalNameLength);

							/* read the number of keys in this principal */
								int noOfKeys = 0;
								noOfKeys += (keys[i][10] & 0xFF) << 8;
                                                        	noOfKeys += (keys[i][11] & 0xFF) << 0;
								Debug.out("---Debug--- Number of keys read from secret key: " + noOfKeys);
							/* Skip the keys in the key data. Each key consists of the following:
							 *  2 bytes    2 bytes   2 bytes     2 bytes     key data
							 * +----------+----------+----------+----------+--------------- - - -+
							 * | key type | key len  | salt type | salt len | key data       |
							 * +----------+----------+----------+----------+---------------  - - +
							 */

							/* read the principal name */

								int principalNameOffset = 12 + (noOfKeys * 8);
								Debug.out("---Debug--- principalNameOffset: " + principalNameOffset);

								String principalNameFromKey = null;
								Debug.out("---Debug--- keys[" + i + "]" + keys[i] + ", "
							 		+ "principalNameOffset, principalNameLength = "
							 		+ principalNameLength);

								principalNameFromKey = new String(keys[i],
								principalNameOffset,
								principalNameLength);

								Debug.out("---Debug--- principalNameFromKey: " + principalNameFromKey);
								if (principalNameFromKey == null)
									throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, mFDN + ": " + principalNameParam,
										KADM_UNKNOWN_PRINC, null);

							/* compare with the principal */
				
								if (principalNameFromKey.equalsIgnoreCase(principalNameParam)) {
									Debug.out("---Debug--- key is to be set for principal : \"" + principalNameParam + "\"");

									Debug.out("---Debug--- Old Key version: " + keyVersion);
									Debug.out("---Debug--- New Key version: " + keyVersion);

									/* read the key version information to display*/
									if ( (keyTypesParam == null) || (saltTypesParam == null) ) {
										// Stored types are decoded only when the caller left key
										// or salt types unset; each key's descriptor sits at 12 +
										// j*8 and its salt follows the name and the key data.
										if ( noOfKeys > 0 ) {
												keyTypes = new int[noOfKeys];
												saltTypes = new int[noOfKeys];
												saltValues = new String[noOfKeys];

												int keyLength[] = new int[noOfKeys];
												int saltLength[] = new int[noOfKeys];

												// Salt data starts after the name plus each key's
												// data, taken in descriptor order. Example: 2 keys,
												// name length 20, key lengths 16 and 24, salt
												// lengths 4 and 4: the scan starts at 48, salt 0 is
												// at 64 to 67 and salt 1 at 68 + 24 = 92 to 95.
												int saltOffset = 12 + (noOfKeys * 8) + principalNameLength;
												Debug.out("---Debug--- First Key Offset: " + saltOffset);
												int keyDataIdx = 0;
												for (int j = 0; j < noOfKeys; j++) {

													// Descriptor fields: key type at +0, key length at
													// +2, salt type at +4 and salt length at +6, each
													// two bytes big-endian.
													keyDataIdx = 12 + (j * 8);
													Debug.out("---Debug--- keyDataIdx: " + keyDataIdx);

													keyTypes[j] = 0;
													keyTypes[j] += (keys[i][keyDataIdx] & 0xFF) << 8;
													keyTypes[j] += (keys[i][keyDataIdx + 1] & 0xFF) << 0;
													Debug.out("---Debug--- keyTypes[" + j + "]: " + keyTypes[j]);

													keyLength[j] = 0;
													keyLength[j] += (keys[i][keyDataIdx + 2] & 0xFF) << 8;
													keyLength[j] += (keys[i][keyDataIdx + 3] & 0xFF) << 0;
													Debug.out("---Debug--- keyLength[" + j + "]: " + keyLength[j]);

													saltTypes[j] = 0;
													saltTypes[j] += (keys[i][keyDataIdx + 4] & 0xFF) << 8;
													saltTypes[j] += (keys[i][keyDataIdx + 5] & 0xFF) << 0;
													Debug.out("---Debug--- saltTypes[" + j + "]: " + saltTypes[j]);

													saltLength[j] = 0;
													saltLength[j] += (keys[i][keyDataIdx + 6] & 0xFF) << 8;
													saltLength[j] += (keys[i][keyDataIdx + 7] & 0xFF) << 0;
													Debug.out("---Debug--- saltLength[" + j + "]: " + saltLength[j]);
													saltOffset += keyLength[j];
													Debug.out("---Debug--- Salt Offset: " + saltOffset);

													saltValues[j] = new String(keys[i], saltOffset, saltLength[j]);
													Debug.out("---Debug--- saltValues[" + j + "]: " + saltValues[j]);
													saltOffset += saltLength[j];
												}
											}
										}
									}
								}
							}
						else { //existing key not present hence do nothing
							Debug.out("---Debug---  This operations is set key for a new principal (Create)");
						}
                			}
					/* if the object does not have krbPrincipalAux and krbPrincipalName */

					else {
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, principalNameParam,
							KADM_UNKNOWN_PRINC, null);
					}
				} catch (LDAPException le) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, principalNameParam, -1, le);
				}

				// Validates and completes the type, salt and key data for a random key or password
				// request.
				if(randomKey || password != null) {
					boolean unSupportedType[] = null;

					int keyTypesLength = -1;
					int saltTypesLength = -1;

					// Each requested type must appear in supportedEncTypes; with no supported list
					// any type passes. Example: requested {3, 7} against supported {3, 5} fails on
					// 7 with KADM_UNSUPPORTED_ENCTYPE.
					if ((keyTypesParam != null) && (supportedEncTypes != null)) {
						keyTypesLength = keyTypesParam.length;
						unSupportedType = new boolean[keyTypesLength];
						for (int i = 0; i < keyTypesParam.length; i++) {

							unSupportedType[i] = true;
							for (int j = 0; j < supportedEncTypes.length; j++) {
								if (keyTypesParam[i] == supportedEncTypes[j]) {
									unSupportedType[i] = false;
								}
							}
						}
					}
					for (int i = 0; (unSupportedType != null && i < unSupportedType.length); i++) {

						if (unSupportedType[i] == true) {
								throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE,
								mFDN, KADM_UNSUPPORTED_ENCTYPE, null);
						}
					}
					unSupportedType = null;
					// Salt types get the same membership check against supportedSaltTypes.
					if ((saltTypesParam != null) && (supportedSaltTypes != null)) {
						saltTypesLength = saltTypesParam.length;
						unSupportedType = new boolean[saltTypesLength];
						for (int i = 0; i < saltTypesParam.length; i++) {

							unSupportedType[i] = true;
							for (int j = 0; j < supportedSaltTypes.length; j++) {
								if (saltTypesParam[i] == supportedSaltTypes[j]) {
									unSupportedType[i] = false;
								}
							}
						}
					}
					for (int i = 0; (unSupportedType != null && i < unSupportedType.length); i++) {

						if (unSupportedType[i] == true) {
							Debug.out("Inside unsupported salt types.....");
							System.out.println("Unsupported salt type"+unSupportedType[i]);
							throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE,
								mFDN, KADM_UNSUPPORTED_SALTTYPE, null
							);
						}
					}
					//encryption type set to default
					if (keyTypesParam == null) {
						// On a reset the stored key types are reused, otherwise the single
						// defaultEncType; either choice comes after the supported-type check, so
						// it is not checked.
						Debug.out("---Debug---  (keyTypesParam == null) && isResetKey == " + isResetKey);
						if(isResetKey && (keyTypes != null)) {
							keyTypesParam = keyTypes;
						} else {
						Debug.out("---Debug--- keytype type is null ... using Default key type.....");
							keyTypesParam = new int[] { defaultEncType };
						}
					}

					for (int k = 0; k < keyTypesParam.length; k++) {
						Debug.out("---Debug---  keyTypesParam["+k+"]: " + keyTypesParam[k]);
					}
					if (saltTypesParam == null) {
						// Salt types follow the same rule, falling back to defaultSaltType.
						Debug.out("---Debug---  (saltTypesParam == null) && isResetKey == " + isResetKey);
						if(isResetKey && (saltTypes != null)) {
							saltTypesParam = saltTypes;
						} else {
							Debug.out("---Debug--- Salt type is null ... using Default salt type.....");
							saltTypesParam = new int[] { defaultSaltType };
						}
					}
					for (int k = 0; k < saltTypesParam.length; k++) {
						Debug.out("---Debug---  saltTypesParam["+k+"]: " + saltTypesParam[k]);
					}
					// Key and salt types pair up by position, so their counts must match; e.g. two
					// requested key types with the single default salt type fail here.
					if (keyTypesParam.length != saltTypesParam.length) {
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, mFDN,
							KADM_SALT_ENC_TYPES_NOT_IN_PAIRS, null
						);
					}

					if (salt == null) {
							Debug.out("---Debug---  (salt == null) && isResetKey == " + isResetKey);
						// On a reset the stored salts are reused; otherwise every key type gets
						// the literal string "null" as its salt.
						if ( isResetKey && (saltValues != null)) {
							salt = saltValues;
						} else {
							salt = new String[keyTypesParam.length];
							for (int k = 0; k < salt.length; k++) {
								salt[k] = "null";
							}
	    					}
					}
					for (int k = 0; k < salt.length; k++) {
						Debug.out("---Debug---  salt["+k+"]: " + salt[k]);
					}

					// Salts are sent as bytes in the platform default charset.
					byte saltData[][] = new byte[salt.length][];

					for (int i = 0; i < salt.length; i++) {
						saltData[i] = salt[i].getBytes();
					}

					try {
						// A random key request carries no key bytes, only the version and the
						// highest numeric type among those requested, e.g. {3, 17, 5} gives 17.
						if (randomKey == true) {
							System.out.println("SetPrincipalKeyRequest randomKey");
						/* pick the key type with the maximum ordinal value */
							int kType = keyTypesParam[0];
							for (int k = 1; k < keyTypesParam.length; k++) {
								if (keyTypesParam[k] > kType) {
									kType = keyTypesParam[k];
								}
							}
							Debug.out("---Debug--- keyVersion number just before sending the Set principal key request- Random key "+keyVersion+" "+kType);
							try {
								mySetPrincipalKey = new SetPrincipalKeyRequest(principalNameParam, mFDN, 
								realmNameParam, null, keyVersion, kType);
							} catch (LDAPException ll) {
							Debug.out("---Debug---********************************");
								ll.printStackTrace();
							}
						} else {
							System.out.println("SetPrincipalPasswordRequest password");
							// The minimum length check needs a policy reference; without one any
							// length is accepted.
							if ( (pwdPolicyFDNParam!=null) && (isPwdLessThanMin(ldapConn,pwdPolicyFDNParam,password))) {
								throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CONSTRUCT, principalNameParam,
											KADM_PWD_LESS_THAN_MIN, null);

							}
							Debug.out("---Debug---  principalNameParam: " + principalNameParam);
							Debug.out("---Debug---  mFDN: " + mFDN);
						/* Check whether any DES types are present in the supported algorithms */
						/* If so, add DES to the list to be sent */
							int kType[] = null;
							ArrayList kList = new ArrayList();
			
							// DES3_CBC_SHA1 and DES3_CBC_SHA1_KD collapse into a single
							// DES3_CBC_SHA1_KD entry at the position of the first, while other
							// types keep their order; e.g. {DES3_CBC_SHA1, T, DES3_CBC_SHA1_KD}
							// becomes {DES3_CBC_SHA1_KD, T}.
							boolean isDESPresent = false;
							for (int k =0; k < keyTypesParam.length; k++) {						
								if(keyTypesParam[k] == DES3_CBC_SHA1 ||
									keyTypesParam[k] == DES3_CBC_SHA1_KD) {
									if(!isDESPresent) {
										isDESPresent = true; 
										kList.add(String.valueOf(DES3_CBC_SHA1_KD));
									}
								} else {
									kList.add(String.valueOf(keyTypesParam[k]));
								}
							}

                        				kList.trimToSize();
				                        Object[] objArr = kList.toArray();
	
							// Types are held as strings in the list and parsed back into the int
							// array sent with the request.
							kType = new int[objArr.length]; 
			                                Debug.out("Number of key types: "+kType.length);
	 			                       	for(int i = 0; i < objArr.length; i++) {
                                        			kType[i] = Integer.parseInt((String)objArr[i]);
                                			Debug.out("Key Type - "+i+": "+kType[i]);
							}

							Debug.out("---Debug--- keyVersion number just before sending the Set principal key request- Password"+keyVersion);

							
							// The password request carries the password, the key version, the
							// reduced key type list, the salt types and the salt bytes.
							mySetPrincipalKey = new SetPrincipalPasswordRequest(principalNameParam, mFDN, realmNameParam, password, keyVersion, kType , saltTypesParam, saltData);
						}
						// Both request kinds use the same send; the class of the response tells
						// which reply arrived.
						response = ldapConn.extendedOperation(mySetPrincipalKey);
					} catch (LDAPException le) {
						Debug.out("---Debug--- Get result code " + le.getResultCode());
						Debug.out("---Debug--- LDAPEXception: " + le.getMessage());
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, principalNameParam, -1,
							(new Exception(le.getMessage()+","))
							);
					}
					catch (Exception e) {
						Debug.out("---Debug--- Exception: " + e.getMessage());
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, principalNameParam, -1,
							(new Exception(e.getMessage()+","))
						);
					}
					// Password and key replies are checked alike: code 0 is success, any other
					// code is mapped as for imported keys, and any other response class is an
					// unexpected reply.
					if ( (response instanceof SetPrincipalPasswordResponse)) {

						int error = ((SetPrincipalPasswordResponse) response).getErrorCode();
						if (error != 0) {
							Debug.out("Error while setting the principal key " + error);
							ldapxErrorMessage = ldapxErrorMessage + " " + error;
							Integer ldapxErr = (Integer)(LDAPExtensionError.ldapxErrors.get("" + error));
							if(ldapxErr != null) {
								ldapxErrorMessage = kadmMessage[ldapxErr.intValue()];
							}
							throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, mFDN, -1,
								(new Exception(ldapxErrorMessage+","))
								);
						} else {
							Debug.out("Successfully set the principal key with the password");
						}

					} else if ( (response instanceof SetPrincipalKeyResponse)) {

						int error = ((SetPrincipalKeyResponse) response).getErrorCode();
						if (error != 0) {
							Debug.out("Error while setting the principal key " + error);
							ldapxErrorMessage = ldapxErrorMessage + " " + error;
							Integer ldapxErr = (Integer)(LDAPExtensionError.ldapxErrors.get("" + error));
							if(ldapxErr != null) {
								ldapxErrorMessage = kadmMessage[ldapxErr.intValue()];
							}
							throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, mFDN, -1,
								(new Exception(ldapxErrorMessage+","))
								);
						} else {
							Debug.out("Successfully set the principal with random key");
						}
					} else {
						Debug.out("Unexpected reply from server, while setting the principal key");
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_SET_PRINCIPAL_KEY, principalNameParam,
									KADM_UNKNOWN_ERROR, null
						);
					}
				}
			}
			Debug.out("---Debug--- Exiting Principal.setPrincipalKey(String, String.....)...");
		}
	}

	/**
	 * Reads the key header stored for one principal name on the entry at mFDN and returns its key
	 * count, master key version, key version, change time and key and salt types. The first key
	 * value whose embedded name matches is used; when none matches, null is returned. An entry
	 * without keys raises KADM_KEYS_NOT_PRESENT and a missing principal KADM_UNKNOWN_PRINC.
	 */
	public PrincipalKeyInformation getPrincipalKeyInformation(String principalNameParam, String realmNameParam) throws KerberosException {

		Debug.out("---Debug--- Entering Principal.getPrincipalKeyInformation(String, String)...");

		PrincipalKeyInformation keyInfo = null;

		if ((principalNameParam == null) || (principalNameParam.equalsIgnoreCase(""))) {
			Debug.out("---Debug--- principalNameParam is null");
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_READ, principalNameParam, KADM_INVALID_PRN_NAME, null);

		} else {
			// The name is qualified with its realm exactly as in create.
			if (principalNameParam.indexOf('@') == -1) {
				/* principalName passed are without realm name => add realmName */
				if ((realmNameParam == null)
						|| (realmNameParam.equalsIgnoreCase(""))) {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_READ, realmNameParam, KADM_REALM_NOT_SPECIFIED, null);
				} else {
					principalNameParam = new StringBuffer().append(
							principalNameParam).append("@").append(realmNameParam)
							.toString();
				}
			} else {
				if ((realmNameParam == null)
						|| (realmNameParam.equalsIgnoreCase(""))) {
					/* Trim the realm name - remove everything after '@' */
					realmNameParam = principalNameParam.substring(
							principalNameParam.indexOf('@') + 1,
							principalNameParam.length()
						);
				}
			} 

			Debug.out("---Debug--- Principal Name: " + principalNameParam);
			Debug.out("---Debug--- Realm Name: " + realmNameParam);

			int keyVersion = 0;
			long lastChanged = 0;
			int mKeyVersion = 0;
			int[] keyTypes = null;
			int[] saltTypes = null;

			/* Search for the principal's object */

			String ldapFilter = new StringBuffer().append(
					"(&(objectClass=krbPrincipalAux)(krbPrincipalName=")
					.append(escapeFilterValue(principalNameParam))
					.append("))")
					.toString();

			try {
				LDAPSearchResults searchResults = ldapConn.search(
					mFDN, LDAPConnection.SCOPE_BASE, ldapFilter,
					new String[] {"krbPrincipalName", "krbPrincipalKey" },
					false);
				Debug.out("---Debug--- Check (search) whether \"" + mFDN + "\" has krbPrincipalAux, "
					 + "krbPrincipalName is OVER");

				if (searchResults.hasMore() == true) {

					Debug.out("---Debug--- \"" + mFDN + "\" has krbPrincipalAux, krbPrincipalName ");

					LDAPEntry entry = searchResults.next();
					LDAPAttribute attribute = entry.getAttribute("krbprincipalKey");

					if (attribute != null) {

						Debug.out("---Debug---  This operation is set key for an existing principal with a key");
						byte[][] keys = attribute.getByteValueArray();

						for (int i = 0; i < keys.length; i++) {
							if (keys[i].length < 20) { //20 bytes of key data
								throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_READ, mFDN + ": " + principalNameParam,
									KADM_MALFORMED_KEY, null);
							}
	
							int principalNameLength = 0;
							principalNameLength += (keys[i][0] & 0xFF) << 8;
							principalNameLength += (keys[i][1] & 0xFF) << 0;
	
							Debug.out("");
							Debug.out("---Debug--- Length of the principal name read from secret key: " + principalNameLength);
	
								/* read the number of keys in this principal */
							int noOfKeys = 0;
							noOfKeys += (keys[i][10] & 0xFF) << 8;
							noOfKeys += (keys[i][11] & 0xFF) << 0;
							Debug.out("---Debug--- Number of keys read from secret key: " + noOfKeys);
						/* Skip the keys in the key data. Each key consists of the following:
						 *  2 bytes    2 bytes   2 bytes     2 bytes     key data
						 * +----------+----------+----------+----------+--------------- - - -+
						 * | key type | key len  | salt type | salt len | key data       |
						 * +----------+----------+----------+----------+---------------  - - +
						 */

						/* read the principal name */

							int principalNameOffset = 12 + (noOfKeys * 8);
							Debug.out("---Debug--- principalNameOffset: " + principalNameOffset);
	
							String principalNameFromKey = null;
							Debug.out("---Debug--- keys[" + i + "]" + keys[i] + ", "
						 		+ "principalNameOffset, principalNameLength = "
						 		+ principalNameLength);
	
							principalNameFromKey = new String(keys[i],
								principalNameOffset,
								principalNameLength);
							Debug.out("---Debug--- principalNameFromKey: " + principalNameFromKey);
					        	
							System.out.println("getPrincipalKeyInformation::After");
							if (principalNameFromKey == null)
								throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_READ,
									mFDN + ": " + principalNameParam,
									KADM_UNKNOWN_PRINC, null);
                                                                
							System.out.println("getPrincipalKeyInformation::After if");
			 						/* compare with the principal */
							if (principalNameFromKey.equalsIgnoreCase(principalNameParam)) {
								Debug.out("---Debug--- key is to be set for principal : \""
									+ principalNameParam + "\"");
	
								// Bytes 2-3 hold the key version and 4-5 the master key version,
								// both big-endian; the sums start at 0 and the loop breaks after
								// the first match, so they are filled once.
								keyVersion += (keys[i][2] & 0xFF) << 8;
								keyVersion += (keys[i][3] & 0xFF) << 0;
	
								mKeyVersion += (keys[i][4] & 0xFF) << 8;
								mKeyVersion += (keys[i][5] & 0xFF) << 0;

								/* the time of the last change, stored in seconds */
								lastChanged += (keys[i][6] & 0xFFL) << 24;
								lastChanged += (keys[i][7] & 0xFF) << 16;
								lastChanged += (keys[i][8] & 0xFF) << 8;
								lastChanged += (keys[i][9] & 0xFF) << 0;
								// Bytes 6-9 give seconds, turned into milliseconds here; e.g. 00
								// 00 01 00 gives 256 seconds, so 256000. The top byte is masked
								// with 0xFFL so a set high bit stays positive instead of producing
								// a negative int.
								lastChanged *= 1000;
	
								Debug.out("---Debug--- no Of Keys: " + noOfKeys);
								Debug.out("---Debug--- Key version: " + keyVersion);
								Debug.out("---Debug--- Master Key version: " + mKeyVersion);

							/* read the key version information to display*/
								if ( noOfKeys > 0 ) {
									// Only key and salt types are decoded; lengths and salt values
									// are not needed for the summary.
									keyTypes = new int[noOfKeys];
									saltTypes = new int[noOfKeys];
									int keyDataIdx = 0;
									for (int j = 0; j < noOfKeys; j++) {

										keyDataIdx = 12 + (j * 8);
										keyTypes[j] = 0;
										keyTypes[j] += (keys[i][keyDataIdx] & 0xFF) << 8;
										keyTypes[j] += (keys[i][keyDataIdx + 1] & 0xFF) << 0;
										Debug.out("---Debug--- keyTypes[" + j + "]: " + keyTypes[j]);

										saltTypes[j] = 0;
										saltTypes[j] += (keys[i][keyDataIdx + 4] & 0xFF) << 8;
										saltTypes[j] += (keys[i][keyDataIdx + 5] & 0xFF) << 0;
										Debug.out("---Debug--- saltTypes[" + j + "]: " + saltTypes[j]);
									}
								}
								keyInfo = new PrincipalKeyInformation(noOfKeys, mKeyVersion, keyVersion, 
									lastChanged, keyTypes, saltTypes);
								break;
							}
						}
					} else {
						throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_READ, principalNameParam,
							KADM_KEYS_NOT_PRESENT, null);
					}
				} else {
					throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_READ, principalNameParam,
							KADM_UNKNOWN_PRINC, null);
				}
			} catch (LDAPException le) {
				throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_READ, principalNameParam, -1, le);
			}
		}
		Debug.out("---Debug--- Exiting Principal.getPrincipalKeyInformation(String, String)...");

		return keyInfo;
	}
	/**
	 * Reads the realm location by first seeing if the Kerberos Container Ref Aux 
	 * containing the the Kerberos container refernce. If the auxillary class is not 
	 * present the container refernce is set to the well known place "cn=Kerberos,cn=Security"
	 */
	private String readRealmLocation () {
		
		String securityObjectFDN = "cn=Security";
		boolean hasContainerRefAux = false;
		LDAPEntry objectEntry = null;
		LDAPAttribute attribute = null;

		try {
			// Only objectclass is fetched first; the container reference is read only when
			// krbContainerRefAux is present.
			objectEntry = ldapConn.read(securityObjectFDN, new String[] { "objectclass" });
			attribute = objectEntry.getAttribute("objectclass");
		}
		catch(LDAPException le) {
			// A security container that cannot be read is taken as one without the class
			Debug.out("readRealmLocation::Exception on Line 2712 ...." + le.getMessage());
		}

		// An unreadable entry or missing attribute gives an empty list, so the default container
		// is returned.
		String[] objectClasses = (attribute != null) ? attribute.getStringValueArray() : new String[0];
		
		hasContainerRefAux = false;
		for (int i = 0; i < objectClasses.length; i++) {
			if (objectClasses[i].equalsIgnoreCase("krbContainerRefAux")) {
				hasContainerRefAux = true;
				Debug.out("---Debug--- hasContainerRefAux: " + hasContainerRefAux);
				break;
			}
		}

		String krbContainerFDN = null;

		if (hasContainerRefAux) {

			try {
				objectEntry = ldapConn.read(securityObjectFDN, new String[] { "krbContainerReference" });
                        	attribute = objectEntry.getAttribute("krbContainerReference");
			}
			catch (LDAPException le) {
				Debug.out("readRealmLocation::Exception on Line 2739 ...." + le.getMessage());
				attribute = null;
			}

			if (attribute != null) {
				Debug.out("readRealmLocation::-----attribute----->"+attribute.toString());

				krbContainerFDN = attribute.getStringValue();	
			}
			else {
				// The auxiliary class without a reference value also falls back to the default
				// container.
				krbContainerFDN = "cn=Kerberos,cn=Security";
			}
		}
		else {
			krbContainerFDN = "cn=Kerberos,cn=Security";
		}
		return krbContainerFDN;
	}
	/**
	 * Escapes a value for use inside an LDAP search filter (RFC 4515).
	 */
	private static String escapeFilterValue(String value) {
		// Example: "a*(b)" becomes "a\2a\28b\29"; other characters, non-ASCII ones included, are
		// copied unchanged. A null value throws NullPointerException.
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case 0: sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * To read the realm attributes associated with the principal configuration
	 */
	private void readRealmAttributes(String realmNameParam) throws KerberosException {

		Debug.out("---Debug--- Entering Principal.readRealmAttributes(String)...");

		Realm realm = null;
		if (realmNameParam == null) {
			Debug.out("---Debug--- Realm Name is null");
			throw new KerberosException(KRB_OBJECT_PRINCIPAL, KADM_OP_CREATE, mFDN,
				KADM_REALM_NOT_SPECIFIED, null);
		}
		// The realm is looked up under the container found by readRealmLocation.
		String realmLocation = readRealmLocation();
		
		System.out.println("Principal::readRealmAttributes::");
		realm = new Realm(ldapConn, realmNameParam, realmLocation,true);
		
		Debug.out("---Debug--- fetching realm values: ");

		// When the realm has no default pair, "des3-cbc-sha1-kd:normal" is used; the value is only
		// logged in this class.
		if ((defaultEncSaltType = realm.getDefaultEncSaltType(true)) == null) {
			defaultEncSaltType = new String[] { "des3-cbc-sha1-kd:normal" };
		}

		Debug.out("---Debug--- defaultEncSaltType: " + defaultEncSaltType[0]);

		// With no subtrees configured the single empty string is used, which create passes to the
		// duplicate search as its base.
		if ((subTree = realm.getSubTree(true)) == null) {
			subTree = new String[] { "" };
		}

		Debug.out("---Debug--- subTree: " + subTree[0]);

		// -1 from the realm means no scope set, replaced by SCOPE_SUB.
		if ((searchScope = realm.getSearchScope(true)) == -1) {
			searchScope = LDAPConnection.SCOPE_SUB;
		}

		Debug.out("---Debug--- searchScope: " + searchScope);

		// upOnRealm is only set to true here and never cleared, so it stays true for later calls
		// on the same instance.
		if (realm.getUpEnabled(true)) {
			upOnRealm = true;
		}
		Debug.out("---Debug--- upOnRealm: " + upOnRealm);

		Debug.out("---Debug--- Exiting Principal.readRealmAttributes(String)...");

	}
	//Loads the password policy; the reference count itself is not changed
        public void incrementPwdPolicyRefCount(LDAPConnection ldapConn, String pwdPolicyFDN) {

		// A failure to load the policy is only logged; callers cannot tell that it happened.
		try {
			PasswordPolicy pwdPolicyParam = new PasswordPolicy(ldapConn,pwdPolicyFDN,true);
			java.util.Hashtable attributes = new java.util.Hashtable();
		} catch(KerberosException ke) {
			 Debug.out("---Debug--- could not increment policyRefCount");
		}
        }

	//password is less than min length
	public boolean isPwdLessThanMin(LDAPConnection ldapConn, String pwdPolicyFDNParam, String password){
		// Compares the password length with the policy minimum: with minimum 8, "secret" (6
		// characters) gives true. If the policy cannot be read the minimum stays -1 and no length
		// is too short. A null password throws NullPointerException.
		int pwdMinLength = -1; 
		Debug.out("---Debug---Enter isPwdLessThanMin--------------");
		try {
			PasswordPolicy pwdPolicyParam = new PasswordPolicy(ldapConn,pwdPolicyFDNParam,true);
		pwdMinLength = pwdPolicyParam.getPwdMinLength(true); 
		Debug.out("---Debug---pwdMinLength--------------"+pwdMinLength);

		} catch(KerberosException ke) {
			 Debug.out("---Debug--- could not read the password min length");
		}

		Debug.out("---Debug---pwdlength--------------"+password.length());
		if(password.length() < pwdMinLength)
		{
			Debug.out("---Debug---oh ho! password is too short.....");
				return true;
		} else {
			return false;
		}
	}//end is pwd < min length
	//Loads the password policy; the reference count itself is not changed
        public void decrementPwdPolicyRefCount(LDAPConnection ldapConn, String pwdPolicyFDN) {
		// A failure to load the policy is only logged, as in incrementPwdPolicyRefCount.
		Debug.out("---Debug---Enter decrementPwdPolicyRefCount--------------");
		try {
			PasswordPolicy pwdPolicyParam = new PasswordPolicy(ldapConn,pwdPolicyFDN,true);
			java.util.Hashtable attributes = new java.util.Hashtable();
		} catch(KerberosException ke) {
			 Debug.out("---Debug--- could not decrement policyRefCount");
		}
        }
}
