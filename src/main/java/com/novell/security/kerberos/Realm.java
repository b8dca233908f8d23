/*
 * Manages a Kerberos realm kept as an LDAP directory entry. The constructors fix the entry's DN
 * and fill two lookup tables that map numeric enc and salt codes to names. Create, modify and
 * delete turn caller values into add, modify, search and delete calls on the connection held by
 * the base class. The Hashtable forms of create and modify unpack string and list values, pair enc
 * and salt codes into "name:name" strings, and pass through the int/boolean overloads to the
 * String overloads that do the work. Reads fill cached fields and set isCacheValid, which every
 * getter checks before it returns a field.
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
import com.novell.security.kerberos.ldapextension.SetMasterKeyRequest;
import com.novell.security.kerberos.ldapextension.SetMasterKeyResponse;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The Realm class provides basic functions to manage the realm container and
 * the objects within the realm container that are used to store Kerberos
 * configuration, profile and policy information.
 */
public class Realm extends KerberosBase {

	/**
	 * -1 until a read succeeds; readRealmContainerValues then stores the parsed krbSearchScope
	 * value, or SCOPE_SUB when the entry has none.
	 */
	private int searchScope = -1;

	/**
	 * Set only when a read finds krbUPEnabled, so a later read of an entry without it keeps the
	 * earlier value.
	 */
	private boolean upEnabled = false;

	/**
	 * Same rule as upEnabled, but driven by krbLoginPolicyEnabled.
	 */
	private boolean lpEnabled = false;

	/**
	 * Ten slots to start with. A read puts the default string into slot 0 and swaps in the stored
	 * array when krbDefaultEncSaltTypes exists. getDefaultEncSaltType looks at slot 0 for a ':'.
	 */
	private String[] defaultEncSaltType = new String[10];
	
	private String defaultPolicy= null;

	/**
	 * Null until a read. Each read resets it to one empty base DN and then to the stored
	 * krbSubTrees values; delete searches every element in turn.
	 */
	private String[] subTree = null;

	/**
	 * These four server lists stay null until a read finds the matching attribute, and keep that
	 * read's values if a later read does not find it.
	 */
	private String[] ldapServers = null;

	private String[] kdcServers = null;

	private String[] passwordServers = null;

	private String[] adminServers = null;

	/**
	 * Empty string, not null, when the realm entry has no krbPrincContainerRef.
	 */
	private String princContainer= "";

	/**
	 * Holds the cn=Security entry as last read by isKrbContainerRefAux, with only its objectclass
	 * values.
	 */
	LDAPEntry objectEntry = null;

	String realmParentContainer = null;

	/**
	 * -1 marks unset for these three values, the same sentinel the int overloads of create and
	 * modify use to skip a value.
	 */
	private int ticketFlags = -1;

	private int maxTicketLife = -1;

	private int maxRenewableAge = -1;

	/**
	 * Keys are decimal strings, so a lookup needs "17", not 17. A code missing here, such as "5",
	 * gives null. Inside the String create overload, a local String named encType hides this
	 * table.
	 */
	Hashtable encType = new Hashtable();

	/**
	 * Salt codes "0" to "4" as decimal strings. The enc/salt pairing in create and modify looks up
	 * KRB_DEFAULT_SALT_TYPE_STRING here when no salt list is given.
	 */
	Hashtable saltType = new Hashtable();
	
	/**
	 * Set true only at the end of a fully successful readRealmContainerValues. No method in this
	 * class resets it, but callers can because it is public. Once true, getters called with
	 * isCacheOK true return the cached fields without a server read.
	 */
	public boolean isCacheValid = false;

	/**
	 * Constructs a <code>Realm</code> object on a Novel eDirectory. */

    public Realm(LDAPConnection lc, String realmName) throws KerberosException {
		// The realm DN sits under the fixed Kerberos container. For realm "EXAMPLE.COM" it is
		// "cn=EXAMPLE.COM,cn=Kerberos,cn=Security".
		super(lc, realmName, 
			  "cn=" + realmName + ",cn=Kerberos,cn=Security");
		// Both tables are filled before any create or modify call can pair codes. The second
		// constructor repeats the same entries.
		encType.put("1","des-cbc-crc");
		encType.put("2","des-cbc-md4");
		encType.put("3","des-cbc-md5");
		encType.put("4","des-cbc-raw");
		encType.put("6","des3-cbc-raw");
		encType.put("8","des-hmac-sha1");
		encType.put("16","des3-cbc-sha1-kd");
		encType.put("17","aes128-cts-hmac-sha1-96");
		encType.put("18","aes256-cts-hmac-sha1-96");
		encType.put("23","rc4-hmac");
		encType.put("24","rc4-hmac-exp");
		saltType.put("0","normal");
		saltType.put("1","v4");
		saltType.put("2","norealm");
		saltType.put("3","onlyrealm");
		saltType.put("4","special");
		Debug.out("Constructor....realmName" + realmName);
	}
	
	/**
	 * The realm DN is built from the caller's parent DN: realm "R" under "o=Org" gives
	 * "cn=R,o=Org". No read happens here.
	 */
	public Realm(LDAPConnection lc, String realmName,
			String realmParentFDNString) throws KerberosException {
		super(lc, realmName, "cn=" + realmName + ","
				+ realmParentFDNString);
		encType.put("1", "des-cbc-crc");
		encType.put("2", "des-cbc-md4");
		encType.put("3", "des-cbc-md5");
		encType.put("4", "des-cbc-raw");
		encType.put("6", "des3-cbc-raw");
		encType.put("8", "des-hmac-sha1");
		encType.put("16", "des3-cbc-sha1-kd");
		encType.put("17", "aes128-cts-hmac-sha1-96");
		encType.put("18", "aes256-cts-hmac-sha1-96");
		encType.put("23", "rc4-hmac");
		encType.put("24", "rc4-hmac-exp");
		saltType.put("0", "normal");
		saltType.put("1", "v4");
		saltType.put("2", "norealm");
		saltType.put("3", "onlyrealm");
		saltType.put("4", "special");

	}
	
	/**
	 * Returns true when any objectclass value of cn=Security equals krbContainerRefAux, ignoring
	 * case. The loop returns on the first match, and any LDAPException is reported as false rather
	 * than thrown.
	 */
	private boolean isKrbContainerRefAux() throws KerberosException {
		
        boolean isContainerRefAux = false; 

        try {
            String sasSecurityContainer = "cn=Security";
            // Asks for objectclass only, since that is the one attribute the loop below checks.
            objectEntry = ldapConn.read(sasSecurityContainer, new String[]{"objectclass"});
            LDAPAttribute attribute = objectEntry.getAttribute("objectclass");
            String[] objectClasses = attribute.getStringValueArray();
            isContainerRefAux = false;
            for (int i=0; i< objectClasses.length; i++) {
                if (objectClasses[i].equalsIgnoreCase("krbContainerRefAux")) {
                    isContainerRefAux = true;
                    Debug.out("---Debug--- hasContainerRefAux: "+isContainerRefAux);
                    return isContainerRefAux;
                }
            }
        } catch (LDAPException lpe) {
            // Treating a failed read as "class missing" makes storeKrbContainerReference send the
            // two-change form that also adds the aux class.
            return isContainerRefAux;
        }
        return isContainerRefAux;
		
	}
	
	/**
	 * Points cn=Security's krbContainerReference at the given container DN. When the aux class is
	 * missing it is added in the same request. Called from create only when the Kerberos container
	 * had to be created.
	 */
	private void storeKrbContainerReference(String realmFDNString) throws KerberosException {

		LDAPModification[] modifySecurityObject = null;		
		boolean hasContainerRefAux = isKrbContainerRefAux();
        String sasSecurityObjectFDN = null;
		
		sasSecurityObjectFDN = "cn=Security";
		
		// With the aux class already present, one REPLACE is enough. Otherwise the class ADD comes
		// first in the same modify request, and LDAP applies all changes of one modify request
		// together or not at all.
		if (hasContainerRefAux) {
    		modifySecurityObject = new LDAPModification[1];
        	modifySecurityObject[0] = new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute(
					"krbContainerReference", realmFDNString));
		} else {
			Debug.out("storeKrbContainerReference::-----------realmFDNString" + realmFDNString );
			// Two slots: the objectClass ADD and then the krbContainerReference REPLACE, in that
			// order.
			modifySecurityObject = new LDAPModification[2];
		    modifySecurityObject[0] = new LDAPModification(LDAPModification.ADD, new LDAPAttribute("objectClass",
		    		KRB_OBJECT_CLASS_NAME[KRB_CONTAINER_REF_AUX]));
		    modifySecurityObject[1] = new LDAPModification(LDAPModification.REPLACE, new LDAPAttribute("krbContainerReference", realmFDNString));
		}
		try {
			// A failed modify is wrapped with the realm DN mFDN, not the cn=Security DN that was
			// targeted.
			ldapConn.modify(sasSecurityObjectFDN,
					modifySecurityObject);
		} catch (LDAPException le) {
			throw new KerberosException(KRB_OBJECT_FOREIGN_PRINCIPAL, KADM_OP_MODIFY,
					mFDN, -1, le);
		}

	}	
	

	/**
	 * Constructs a <code>Realm</code> object on a Novel eDirectory. <p>
	 * 
	 * If <tt>readValues</tt> is <code>true</code>, a server read operation is
	 * performed to populate all the local variables corresponding to attribute
	 * values of the object on the eDirectory. <p>
	 * 
	 * <b>CAUTION:</b> A server read operation is an expensive operation. Use
	 * with <tt>readValues</tt> set <code>true</code> as a parameter only when
	 * you are sure that all the object values are to be read from the eDirectory
	 * in the object instantiation step itself.
	 */
	public Realm(LDAPConnection lc, String realmName, boolean readValues)
			throws KerberosException {
		// This constructor and the next fill the enc and salt tables through the constructors
		// above, so create(Hashtable) and modify(Hashtable) can name the pairs.
		this(lc, realmName);
		// With readValues true, one full read happens now, so the first getter calls with
		// isCacheOK true are served from the cache.
		if (readValues) {
			readRealmContainerValues();
		}
	}

	public Realm(LDAPConnection lc, String realmName, String realmAddr,
			boolean readValues) throws KerberosException {
		// realmAddr is used as the parent DN, so the realm DN becomes "cn=" + realmName + "," +
		// realmAddr.
		this(lc, realmName, realmAddr);
		if (readValues) {
			readRealmContainerValues();
		}
	}

	/**
	 * Reads every attribute of the realm entry and copies the known ones into the fields. Most
	 * fields change only when their attribute is present; subTree, slot 0 of defaultEncSaltType
	 * and searchScope always get a value. A non-numeric scope, flag, life or age value throws
	 * NumberFormatException unwrapped, because only LDAPException is caught.
	 */
	private void readRealmContainerValues() throws KerberosException {
		System.out.println("Realm::readRealmContainerValues()");
		LDAPAttribute attr;
		LDAPEntry realmEntry;

		Debug.out("---Debug--- Entering Realm.readRealmContainerValues()...");
		Debug.out("---Debug--- mFDN to Read...." + mFDN);
		// Define the subTree
		subTree = new String[] { "" };
		// Set the krbDefaultEncSaltTypes attribute to a default value
		defaultEncSaltType[0] = KRB_DEFAULT_ENCRYPTION_TYPE_STRING;

		// Any LDAP failure skips setting isCacheValid and is rethrown below as a read failure of
		// the realm container.
		try {
			realmEntry = ldapConn.read(mFDN);
			Debug.out("---Debug--- After reading the mFDN via ldap connection");
			if ((attr = realmEntry.getAttribute("krbPrincContainerRef"))!= null) {
				princContainer = attr.getStringValue();
				System.out.println("::::Subtree in Realm:exists " + princContainer);
			}
			// Replaces the one-element {""} default set above, so a realm without krbSubTrees is
			// searched from a single empty base DN.
			if ((attr = realmEntry.getAttribute("krbSubTrees")) != null) {
				subTree = attr.getStringValueArray();
				System.out.println("::::Subtree in Realm:exists " + subTree[0]);
			}
			System.out.println("::::Subtree in Realm: " + subTree);
			// A stored value such as "1" is parsed to 1; with no value, SCOPE_SUB is cached.
			if ((attr = realmEntry.getAttribute("krbSearchScope")) != null) {
				searchScope = Integer.parseInt(attr.getStringValue());
			} else {
				searchScope = LDAPConnection.SCOPE_SUB;
			}
			// Only "true", ignoring case, enables; any other stored text such as "yes" gives
			// false.
			if ((attr = realmEntry.getAttribute("krbUPEnabled")) != null) {
				if (attr.getStringValue().equalsIgnoreCase("true")) {
					upEnabled = true;
				} else {
					upEnabled = false;
				}
			}
			if ((attr = realmEntry.getAttribute("krbLoginPolicyEnabled")) != null) {
				if (attr.getStringValue().equalsIgnoreCase("true")) {
					lpEnabled = true;
				} else {
					lpEnabled = false;
				}
			}
			// The whole array is replaced, so afterwards its length equals the number of stored
			// values, not ten.
			if ((attr = realmEntry.getAttribute("krbDefaultEncSaltTypes")) != null) {
				defaultEncSaltType = attr.getStringValueArray();
			}
			if ((attr = realmEntry.getAttribute("krbLdapServers")) != null) {
				ldapServers = attr.getStringValueArray();
			}
			if ((attr = realmEntry.getAttribute("krbKdcServers")) != null) {
				kdcServers = attr.getStringValueArray();
			}
			if ((attr = realmEntry.getAttribute("krbPwdServers")) != null) {
				passwordServers = attr.getStringValueArray();
			}
			if ((attr = realmEntry.getAttribute("krbAdmServers")) != null) {
				adminServers = attr.getStringValueArray();
			}
			// Stored as decimal text and parsed as a signed int.
			if ((attr = realmEntry.getAttribute("krbTicketFlags")) != null) {
				ticketFlags = Integer.parseInt(attr.getStringValue());
			}
			if ((attr = realmEntry
					.getAttribute("krbMaxTicketLife")) != null) {
				maxTicketLife = Integer.parseInt(attr.getStringValue());
			}
			if ((attr = realmEntry
					.getAttribute("krbMaxRenewableAge")) != null) {
				maxRenewableAge = Integer.parseInt(attr.getStringValue());
			}
			// Reached only after every parse above succeeded. On an exception, fields already
			// assigned keep their new values but the cache stays marked invalid.
			isCacheValid = true;
		} catch (LDAPException le) {
			// Only LDAP errors from the read or attribute access are wrapped here, under the read
			// operation code.
			throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_READ,
					mFDN, -1, le);
		}

		Debug.out("---Debug--- Exiting Realm.readRealmContainerValues()...");
	}

	/**
	 * Getter pattern shared by all getters below: passing false forces a fresh read; passing true
	 * reads only when no read has succeeded yet.
	 */
	public String[] getSubTree(boolean isCacheOK) throws KerberosException {
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return subTree;
	}

	/**
	 * Returns whatever readRealmContainerValues cached, which is SCOPE_SUB when the entry has no
	 * krbSearchScope.
	 */
	public int getSearchScope(boolean isCacheOK) throws KerberosException {
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return searchScope;
	}

	public boolean getUpEnabled(boolean isCacheOK)  throws KerberosException {
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return upEnabled;
	}

	public boolean getLpEnabled(boolean isCacheOK)  throws KerberosException {
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return lpEnabled;
	}

	/**
	 * When slot 0 has no ':', the field itself is replaced by an eleven-slot array whose slot 0 is
	 * the four-letter text "null" and the rest Java null, so later cached calls return that array
	 * too. A stored first value such as "rc4-hmac:normal" passes the check and the array is
	 * returned unchanged.
	 */
	public String[] getDefaultEncSaltType(boolean isCacheOK)  throws KerberosException{
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		for(int i=0; i<defaultEncSaltType.length; i++){
			System.out.println("Realm::getDefaultEncSaltType::readRealmContainerValues::defaultEncSaltType "+defaultEncSaltType[i]);
		}
		// Pairs built by create and modify always contain ':', so this test separates them from
		// the bare default that the read puts in slot 0.
		if(defaultEncSaltType[0].indexOf(":") == -1 ){
			defaultEncSaltType = new String[11];
			defaultEncSaltType[0] = "null";
		}
		return defaultEncSaltType;
	}

	/**
	 * defaultPolicy is returned after the same cache check; readRealmContainerValues does not
	 * assign it.
	 */
	public String getDefaultPolicy(boolean isCacheOK)  throws KerberosException{
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return defaultPolicy;
	}

	public String[] getLdapServers(boolean isCacheOK)  throws KerberosException{
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return ldapServers;
	}

	public String[] getKdcServers(boolean isCacheOK)  throws KerberosException{
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return kdcServers;
	}

	public String[] getPasswordServers(boolean isCacheOK)  throws KerberosException{
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return passwordServers;
	}
	
	/**
	 * Returns "" when the realm entry has no krbPrincContainerRef.
	 */
	public String getPrincContainer(boolean isCacheOK)  throws KerberosException{
		
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return princContainer;
	}

	public int getTicketFlags(boolean isCacheOK)  throws KerberosException{
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return ticketFlags;
	}

	public int getMaxTicketLife(boolean isCacheOK)  throws KerberosException{
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return maxTicketLife;
	}

	public int getMaxRenewableAge(boolean isCacheOK)  throws KerberosException{
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return maxRenewableAge;
	}

	public String[] getAdminServers(boolean isCacheOK)  throws KerberosException{
		if ((!isCacheValid)||(!isCacheOK))  readRealmContainerValues();
		return adminServers;
	}

	/**
	 * Scalar keys must map to String values and list keys (krbSubTrees, the enc and salt type
	 * lists and the four server lists) to ArrayList<String>; any other value type throws
	 * ClassCastException. Unknown keys are ignored. The values end in exactly one call of the
	 * String create overload, picked by which master key keys are present.
	 */
	public void create(Hashtable attributes) throws KerberosException {
		String realmContainerVal = null;

		String princContainerVal = null;

		String[] subTreeVal = null;

		String searchScopeVal = null;

		String upEnabledVal = null;

		String lpEnabledVal = null;

		String[] defaultEncSaltTypeVal = null;

		String[] defaultEncTypeVal = null;

		String[] defaultSaltTypeVal = null;

		String defaultPolicyVal = null;

		String[] ldapServersVal = null;

		String[] kdcServersVal = null;

		String[] passwordServersVal = null;

		String[] adminServersVal = null;

		String ticketFlagsVal = null;

		String maxTicketLifeVal = null;

		String maxRenewableAgeVal = null;

		String masterPassword = null;

		String masterRandomKey = null;

		String masterKeyType = null;
		
		boolean createPrincipals = true;

		ArrayList<String> arrList = null;
		System.out.println("Realm::Create:: Received Hastable: "
				+ attributes.toString());
		// These are realm specific attributes values
		realmContainerVal = (String) attributes.get("realmContainer");
		// princContainer is a short key, unlike most keys here, which use the LDAP attribute name.
		princContainerVal = (String) attributes.get("princContainer");
		searchScopeVal = (String) attributes.get("krbSearchScope");
		upEnabledVal = (String) attributes.get("krbUPEnabled");
		lpEnabledVal = (String) attributes
				.get("krbLoginPolicyEnabled");
		// The following attributes contains array values
		if ((arrList = (ArrayList<String>) attributes
				.get("krbSubTrees")) != null) {
			System.out.println("Realm::Create::No of SubTrees: "
					+ arrList.size());
			// toArray with a zero-length array returns a new array sized to the list, so
			// subTreeVal.length equals arrList.size().
			subTreeVal = arrList.toArray(new String[0]);
			System.out.println("Realm::Create::Length of subTreeVal array: "
					+ subTreeVal.length);
		}
		if ((arrList = (ArrayList<String>) attributes
				.get("krbDefaultEncTypes")) != null) {
			defaultEncTypeVal = arrList.toArray(new String[0]);
			System.out.println("Realm::Create::krbDefaultEncTypes "
					+ defaultEncTypeVal[0]);
		}
		if ((arrList = (ArrayList<String>) attributes
				.get("krbDefaultSaltTypes")) != null) {
			defaultSaltTypeVal = arrList.toArray(new String[0]);
			System.out.println("Realm::Create::krbDefaultSaltTypes "
					+ defaultSaltTypeVal[0]);
		}
		// Same pairing as in modify: for enc type "23" with salt type "1" the stored value is
		// "rc4-hmac:v4". Without a salt type list every enc type gets the default salt type.
		if (defaultEncTypeVal != null) {
			defaultEncSaltTypeVal = new String[defaultEncTypeVal.length];
			for (int i = 0; i < defaultEncTypeVal.length; i++) {
				// Each enc code is paired with the salt code at the same index. A salt list
				// shorter than the enc list throws ArrayIndexOutOfBoundsException, and an unknown
				// code becomes "null" in the pair.
				defaultEncSaltTypeVal[i] = encType.get(defaultEncTypeVal[i])
						+ ":" + saltType.get(defaultSaltTypeVal != null ? defaultSaltTypeVal[i] : KRB_DEFAULT_SALT_TYPE_STRING);
				System.out.println("Realm::Create::krbDefaultEncSaltTypes["
						+ i + "]" + " " + defaultEncSaltTypeVal[i]);
			}
		}
		if ((arrList = (ArrayList<String>) attributes
				.get("krbLdapServers")) != null) {
			ldapServersVal = arrList.toArray(new String[0]);
		}
		if ((arrList = (ArrayList<String>) attributes
				.get("krbKdcServers")) != null) {
			kdcServersVal = arrList.toArray(new String[0]);
		}
		if ((arrList = (ArrayList<String>) attributes
				.get("krbPwdServers")) != null) {
			passwordServersVal = arrList.toArray(new String[0]);
		}
		if ((arrList = (ArrayList<String>) attributes
				.get("krbAdmServers")) != null) {
			adminServersVal = arrList.toArray(new String[0]);
		}
		ticketFlagsVal = (String) attributes
				.get("krbTicketFlags");
		maxTicketLifeVal = (String) attributes
				.get("krbMaxTicketLife");
		maxRenewableAgeVal = (String) attributes
				.get("krbMaxRenewableAge");

		// Only whether masterRandomKey is non-null matters below; its value is not passed on.
		masterPassword = (String) attributes.get("masterPassword");
		masterRandomKey = (String) attributes.get("masterRandomKey");
		masterKeyType = (String) attributes.get("masterKeyType");
		
		String cPrincs = null;
		// Only the text "false", ignoring case, turns principal creation off; a missing key or any
		// other value keeps it on.
		if (((cPrincs = (String) attributes.get("createPrincipals")) != null)
				&& (cPrincs.equalsIgnoreCase("false"))) {
			createPrincipals = false;
		}
		
		// A password and a random key exclude each other; giving both fails with KADM_RAND_PW_ERROR
		// before anything is written.
		if ((masterPassword != null) && (masterRandomKey != null))
			throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_CREATE,
					mFDN, KADM_RAND_PW_ERROR, null);

		// Password path: the password and the optional masterKeyType go through with
		// setMasterPassword true. The masterRandomKey path below passes a null password with the
		// same flag.
		if (masterPassword != null)
			create(realmContainerVal, princContainerVal, subTreeVal,
					searchScopeVal, masterPassword, masterKeyType, true, // setMasterPassword
					upEnabledVal, lpEnabledVal, defaultEncSaltTypeVal,
					defaultPolicyVal, ldapServersVal, kdcServersVal,
					passwordServersVal, adminServersVal, ticketFlagsVal,
					maxTicketLifeVal, maxRenewableAgeVal, createPrincipals);
		else if (masterRandomKey != null)
			create(realmContainerVal, princContainerVal, subTreeVal,
					searchScopeVal, null, masterKeyType, true, // setMasterPassword
					upEnabledVal, lpEnabledVal, defaultEncSaltTypeVal,
					defaultPolicyVal, ldapServersVal, kdcServersVal,
					passwordServersVal, adminServersVal, ticketFlagsVal,
					maxTicketLifeVal, maxRenewableAgeVal, createPrincipals);

		// Neither key given: no master key is set and the enc type is null, so create skips the
		// set-master-key step entirely.
		if (masterPassword == null && masterRandomKey == null) {
			Debug
					.out("---Debug--- Calling create with an option not to set the key");
			create(realmContainerVal, princContainerVal, subTreeVal,
					searchScopeVal, null, null, false, upEnabledVal, // false is for
											// setMasterKey
					lpEnabledVal, defaultEncSaltTypeVal, defaultPolicyVal,
					ldapServersVal, kdcServersVal, passwordServersVal,
					adminServersVal, ticketFlagsVal, maxTicketLifeVal,
					maxRenewableAgeVal, createPrincipals);
		}
	}

	/**
	 * Turns the int and boolean arguments into the strings the last create overload expects. -1
	 * stands for "not given" and becomes null. For example, searchScopeParam 2 becomes "2", and
	 * eType -1 becomes null, so the default master key type applies.
	 */
	public void create(String realmContainerFDNParam,
			String princContainerFDNParam, String[] subTreeParam,
			int searchScopeParam, String password, int eType,
			boolean setMasterPassword, boolean upEnabledParam,
			boolean lpEnabledParam, String[] defaultEncSaltTypeParam,
			String defaultPolicyParam, String[] ldapServersParam,
			String[] kdcServersParam, String[] passwordServersParam,
			String[] adminServersParam, int ticketFlagsParam,
			int maxTicketLifeParam, int maxRenewableAgeParam, boolean createPrincipals)
			throws KerberosException {
		// Convert int type of variables into String type
		String sScopeParam = null;
		if (searchScopeParam != -1) {
			sScopeParam = Integer.toString(searchScopeParam);
		}
		Debug.out("---Debug--- upEnabledParam: " + upEnabledParam);
		// Booleans always become "true" or "false", so a create through this overload always
		// writes krbUPEnabled and krbLoginPolicyEnabled.
		String upParam = new Boolean(upEnabledParam).toString();
		Debug.out("---Debug--- upParam: " + upParam);
		Debug.out("---Debug--- lpEnabledParam: " + lpEnabledParam);
		String lpParam = new Boolean(lpEnabledParam).toString();
		Debug.out("---Debug--- lpParam: " + lpParam);
		// A local String that hides the encType table field for the rest of this method.
		String encType = null;
		if (eType != -1)
			encType = Integer.toString(eType);
		String sTicketFlagsParam = null;
		if (ticketFlagsParam != -1)
			sTicketFlagsParam = Integer.toString(ticketFlagsParam);
		String sMaxTicketLifeParam = null;
		if (maxTicketLifeParam != -1)
			sMaxTicketLifeParam = Integer.toString(maxTicketLifeParam);
		String sMaxRenewableAgeParam = null;
		if (maxRenewableAgeParam != -1)
			sMaxRenewableAgeParam = Integer.toString(maxRenewableAgeParam);
		// All parameters are built
			create(realmContainerFDNParam, princContainerFDNParam, subTreeParam,
				sScopeParam, password, encType, setMasterPassword, upParam,
				lpParam, defaultEncSaltTypeParam, defaultPolicyParam,
				ldapServersParam, kdcServersParam, passwordServersParam,
				adminServersParam, sTicketFlagsParam, sMaxTicketLifeParam,
				sMaxRenewableAgeParam, createPrincipals);
	}

	/**
	 * Order of work: build the attribute set, make sure the Kerberos container exists, add the
	 * realm entry, link the service entries, set the master key if asked, then create the standard
	 * principals if asked. Every failure after the realm entry was added calls delete(), which
	 * removes the realm's principals and the realm subtree before the error is thrown. A null
	 * argument means the attribute is left out.
	 */
	public void create(String realmContainerFDNParam,
			String princContainerFDNParam, String[] subTreeParam,
			String searchScopeParam, String password,
			String encType, boolean setMasterPassword, String upEnabledParam,
			String lpEnabledParam, String[] defaultEncSaltTypeParam,
			String defaultPolicyParam, String[] ldapServersParam,
			String[] kdcServersParam, String[] passwordServersParam,
			String[] adminServersParam, String ticketFlagsParam,
			String maxTicketLifeParam, String maxRenewableAgeParam, boolean createPrincipals)
			throws KerberosException {
		LDAPAttributeSet attrSet = new LDAPAttributeSet();

		System.out.println("Realm::create:: The Last Create Method");
		// The ticket policy aux class is added only when at least one of flags, life or age is
		// given, because only those attributes need it.
		if ((ticketFlagsParam == null) && (maxTicketLifeParam == null)
				&& (maxRenewableAgeParam == null)) {
			attrSet.add(new LDAPAttribute("objectClass",
					KRB_OBJECT_CLASS_NAME[KRB_REALM_CONTAINER])); // KrbRealmContainer
		}

		else {
			System.out.println("Realm::create::KRB_REALM_CONTAINER&KRB_TICKET_POLICY_AUX");
			attrSet.add(new LDAPAttribute("objectClass", new String[] {
					KRB_OBJECT_CLASS_NAME[KRB_REALM_CONTAINER], KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY_AUX] }));
		}

		// Each ticket value is added here and once more in the list further down.
		if (ticketFlagsParam != null) {
			attrSet.add(new LDAPAttribute("krbTicketFlags",
					ticketFlagsParam));
			System.out.println("Realm::create::krbTicketFlags::" + ticketFlagsParam);
		}
		if (maxTicketLifeParam != null) {
			attrSet.add(new LDAPAttribute("krbMaxTicketLife",
					maxTicketLifeParam));
			System.out.println("Realm::create::krbMaxTicketLife::"
					+ maxTicketLifeParam);
		}

		if (maxRenewableAgeParam != null) {
			attrSet.add(new LDAPAttribute("krbMaxRenewableAge",
					maxRenewableAgeParam));
			System.out.println("Realm::create::krbMaxRenewableAge::"
					+ maxRenewableAgeParam);
		}
		
        // Stored under the LDAP name krbPrincContainerRef, which readRealmContainerValues and
        // modify also use.
        if (princContainerFDNParam != null) {
            attrSet.add(new LDAPAttribute("krbPrincContainerRef", princContainerFDNParam));
            System.out.println("Realm::create::krbPrincContainerRef::"+princContainerFDNParam);
        }

		if (subTreeParam != null) {
			attrSet.add(new LDAPAttribute("krbSubTrees",
					subTreeParam));
			System.out.println("Realm::create::krbSubTrees::" + subTreeParam);
		}

		if (searchScopeParam != null) {
			// Only one-level and subtree scopes are accepted; any other value is rejected with
			// KADM_INVALID_SEARCH_SCOPE before anything is written.
			if (!(searchScopeParam.equalsIgnoreCase(String
					.valueOf(LDAPConnection.SCOPE_ONE)))
					&& !(searchScopeParam.equalsIgnoreCase(String
							.valueOf(LDAPConnection.SCOPE_SUB)))) {
				throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_CREATE,
						mFDN, KADM_INVALID_SEARCH_SCOPE, null);
			}
			attrSet.add(new LDAPAttribute("krbSearchScope",
					searchScopeParam));
			System.out.println("Realm::create::krbSearchScope::" + searchScopeParam);
		} else {
			// With no scope given, SCOPE_SUB is stored, so every realm created here has
			// krbSearchScope set.
			attrSet.add(new LDAPAttribute("krbSearchScope", String
					.valueOf(LDAPConnection.SCOPE_SUB)));
			System.out.println("Realm::create::krbSearchScope::"
					+ String.valueOf(LDAPConnection.SCOPE_SUB));
		}

		// These are null only on the Hashtable path when the key is absent; the int/boolean
		// overload always supplies text.
		if (upEnabledParam != null) {
			attrSet.add(new LDAPAttribute("krbUPEnabled",
					upEnabledParam));
			Debug.out("---Debug--- upEnabledParam: " + upEnabledParam);
		}
		if (lpEnabledParam != null) {
			attrSet.add(new LDAPAttribute("krbLoginPolicyEnabled",
					lpEnabledParam));
			Debug.out("---Debug--- lpEnabledParam: " + lpEnabledParam);
		}
		// The values are stored exactly as given, for example "aes256-cts-hmac-sha1-96:normal"
		// from the pairing in create(Hashtable).
		if (defaultEncSaltTypeParam != null) {
			System.out.println("Realm::create::krbDefaultEncSaltTypeParam::"
					+ defaultEncSaltTypeParam[0] + ",Size="
					+ defaultEncSaltTypeParam.length);
			attrSet.add(new LDAPAttribute("krbDefaultEncSaltTypes",
					defaultEncSaltTypeParam));
		}
		if (ldapServersParam != null) {
			attrSet.add(new LDAPAttribute("krbLdapServers",
					ldapServersParam));
		}
		if (kdcServersParam != null) {
			attrSet.add(new LDAPAttribute("krbKdcServers",
					kdcServersParam));
		}
		if (passwordServersParam != null) {
			attrSet.add(new LDAPAttribute("krbPwdServers",
					passwordServersParam));
		}
		if (adminServersParam != null) {
			attrSet.add(new LDAPAttribute("krbAdmServers",
					adminServersParam));
		}
		if (ticketFlagsParam != null) {
			attrSet.add(new LDAPAttribute("krbTicketFlags",
					ticketFlagsParam));
		}
		if (maxTicketLifeParam != null) {
			attrSet.add(new LDAPAttribute("krbMaxTicketLife",
					maxTicketLifeParam));
		}
		if (maxRenewableAgeParam != null) {
			attrSet.add(new LDAPAttribute("krbMaxRenewableAge",
					maxRenewableAgeParam));
		}
		Debug.out("create::--------mFDN-------->" + mFDN);

		try {
			System.out.println("realmContainerFDNParam "+realmContainerFDNParam);
			
            
			// realmContainerFDNParam names the Kerberos container that holds the realm, not the
			// realm DN mFDN.
			KerberosContainer krbCont = new KerberosContainer(ldapConn, realmContainerFDNParam);

			Debug.out("Kerberos Container exists: "+krbCont.exists());
			String policy = null;
			// Only a newly created container is recorded in cn=Security; an existing container
			// leaves krbContainerReference untouched.
			if (!krbCont.exists()) {
				krbCont.create(policy);
				storeKrbContainerReference(realmContainerFDNParam);
			}			
		} catch (KerberosException ke) {
			throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_CREATE,
					mFDN, -1, ke);
		}		

		// Final create operation
		LDAPEntry newRealm = new LDAPEntry(mFDN, attrSet);
		try {
			System.out.println("Realm::create::The final Attribute set::attrSet "+attrSet);
			System.out.println("Creating Realm "+mFDN);
			// If the add fails, for example because the entry already exists, nothing has been
			// written to the realm, so nothing is deleted.
			ldapConn.add(newRealm);
		} catch (LDAPException le) {
			throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_CREATE,
					mFDN, -1, le);
		}

		// Service references already written to earlier servers are not undone when a later server
		// fails; only the realm subtree is removed by delete().
		if (kdcServersParam != null) {
			System.out.println("Realm::create::KRB_OBJECT_KDC_SERVICE::" + kdcServersParam);
			try {
				updateKerberosServicesWithRealmReference(KRB_OBJECT_KDC_SERVICE,
						kdcServersParam);
				setServiceAsTrustee("KDCService", kdcServersParam);
			} catch (KerberosException ke) {
				delete();
				throw ke;
			}
		}
		if (passwordServersParam != null) {
			System.out.println("Realm::create::KRB_OBJECT_PWD_SERVICE::" + passwordServersParam);
			try {
				updateKerberosServicesWithRealmReference(
						KRB_OBJECT_PWD_SERVICE, passwordServersParam);
				// "passwordService" matches the "PasswordService" branch of setServiceAsTrustee,
				// because that method compares ignoring case.
				setServiceAsTrustee("passwordService", passwordServersParam);
			} catch (KerberosException ke) {
				delete();
				throw ke;
			}
		}
		if (adminServersParam != null) {
			System.out.println("Realm::create::KRB_OBJECT_ADM_SERVICE::" + adminServersParam);
			try {
				updateKerberosServicesWithRealmReference(
						KRB_OBJECT_ADM_SERVICE, adminServersParam);
				setServiceAsTrustee("AdminService", adminServersParam);
			} catch (KerberosException ke) {
				delete();
				throw ke;
			}
		}

		LDAPExtendedOperation mySetMasterKey = null;
		LDAPExtendedResponse response = null;
		boolean randomKey = false;

		// Set the master key of the realm; the realm container is
		// deleted if that fails.
		System.out.println("Realm::create::setMasterPassword starts");
		if (setMasterPassword) {
			if ((password != null) && (randomKey))
				throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_SET_MASTER_KEY,
						mFDN, KADM_RAND_PW_ERROR, null);

			// The request always asks for key version 0.
			int masterKeyVersion = 0;
			// With no type given, the master key uses the default type, 16, mapped to
			// "des3-cbc-sha1-kd" in the constructors' table.
			int encryptionType = KRB_DEFAULT_ENCRYPTION_TYPE_INT;
			// Validate the requested encryption type
			if (encType != null) {
				try {
					// A non-numeric type such as "abc" lands in the NumberFormatException handler
					// below, which deletes the realm as well.
					encryptionType = Integer.parseInt(encType);
					// Only types 1, 2, 3, 16, 17, 18, 23 and 24 are accepted for the master key; a
					// value in the table such as 4, 6 or 8 is still rejected with
					// KADM_INVALID_ENC_TYPE.
					if ((encryptionType == DES_CBC_CRC)
							|| (encryptionType == DES_CBC_MD4)
							|| (encryptionType == DES_CBC_MD5)
							|| (encryptionType == DES3_CBC_SHA1_KD)
							|| (encryptionType == AES128_CTS_HMAC_SHA1_96)
							|| (encryptionType == AES256_CTS_HMAC_SHA1_96)
							|| (encryptionType == RC4_HMAC)
							|| (encryptionType == RC4_HMAC_EXP)) {}
					else {
						delete();
						throw new KerberosException(KRB_OBJECT_REALM_CONTAINER,
								KADM_OP_SET_MASTER_KEY, mFDN, KADM_INVALID_ENC_TYPE,
								null);
					}
				} catch (NumberFormatException nfe) {
					delete();
					throw new KerberosException(KRB_OBJECT_REALM_CONTAINER,
							KADM_OP_SET_MASTER_KEY, mFDN, KADM_INVALID_ENC_TYPE, nfe);
				}
			}

			// Set the master key through lber coding
			try {
				Debug.out("---Debug--- encryptionType: " + encryptionType);
				Debug.out("---Debug--- masterKeyVersion: " + masterKeyVersion);
				Debug.out("---Debug--- password: " + (password != null ? "********" : "null"));
				Debug.out("---Debug--- mObjectName: " + mObjectName);
				if (randomKey)
				{	
					System.out.println("setMasterPassword randomKey");
					mySetMasterKey = new SetMasterKeyRequest(encryptionType,
							masterKeyVersion, null, mObjectName);
				}
				else
				{		
					System.out.println("setMasterPassword !randomKey");
					// The request takes the realm name mObjectName, not its DN. On the
					// masterRandomKey path of create(Hashtable), password is null here.
					mySetMasterKey = new SetMasterKeyRequest(encryptionType,
							masterKeyVersion, password, mObjectName);
				}	
				// Any LDAPException or other exception from building or sending the request
				// deletes the realm and is reported as KADM_ERROR.
				response = ldapConn.extendedOperation(mySetMasterKey);

			} catch (LDAPException le) {
				System.out.println("setMasterPassword Exception");
				Debug.out("---Debug--- Get result code "+le.getResultCode() );
				Debug.out("---Debug--- LDAPEXception: " + le.getMessage());
				delete();
				Debug
						.out("---Debug--- As the master key can not be set, kerberos realm container has been deleted");
				throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_SET_MASTER_KEY,
						mFDN, KADM_ERROR, le);
			} catch (Exception e) {
				System.out.println("setMasterPassword Exception1");
				Debug.out("---Debug--- Exception: " + e.getMessage());
				delete();
				Debug
						.out("---Debug--- As the master key can not be set, kerberos realm container has been deleted");
				throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_SET_MASTER_KEY,
						mFDN, KADM_ERROR, e);
			}

			// Parse result
			if (!(response instanceof SetMasterKeyResponse)) {
				System.out.println("SetMasterKeyResponse Unexpected reply from server");
				Debug.out("Unexpected reply from server, while setting the master key");
				delete();
				Debug
						.out("---Debug--- As the master key can not be set, kerberos realm container has been deleted");
				throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_SET_MASTER_KEY,
						mFDN, KADM_UNKNOWN_ERROR, null);
			}
			System.out.println("SetMasterKeyResponse ");
			// Zero means the server set the key; the non-zero case below builds its message from
			// the code.
			int error = ((SetMasterKeyResponse) response).getErrorCode();
			// A non-zero code from the server is reported with KADM_UNKNOWN_ERROR followed by the
			// code, replaced by a more specific message when LDAPExtensionError maps that code.
			if (error != 0) {
				System.out.println("SetMasterKeyResponse Error set the Master key");
				Debug.out("Error while setting the master key " + error);
				delete();
				Debug
						.out("---Debug--- As the master key can not be set, kerberos realm container has been deleted");
				String ldapxErrorMessage = kadmMessage[KADM_UNKNOWN_ERROR];	
				ldapxErrorMessage = ldapxErrorMessage + " " + error;
				// Try to retrieve the error message for the ldapxError
				Integer ldapxErr = 
		            (Integer) LDAPExtensionError.ldapxErrors.get(error + "");
		            
				//Check if there is an error message corresponding to the received error code
		        if (ldapxErr != null) 
					ldapxErrorMessage = kadmMessage[ldapxErr.intValue()];

				// The message is wrapped, with a trailing comma, in a plain Exception whose code
				// slot is -1, so callers see the text, not the numeric code.
				throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_SET_MASTER_KEY,
						mFDN, -1, new Exception(ldapxErrorMessage + ","));
			}
			System.out.println("SetMasterKeyResponse Successfully set the Master key");
			Debug.out("Successfully set the master key");
		}
		
		//No exception encountered, then create principals			
		if (createPrincipals) {
			// All five principals sit directly under the realm entry, and each takes its name from
			// mObjectName. Any failure ends in the handler below, which removes the realm together
			// with the principals made so far.
			try{
				System.out.println("Realm::Create::Creating principals for realm");
				Debug.out("Realm Name: "+mObjectName);
				Debug.out("Realm FDN: "+mFDN);
				
				// Set the tgsPrincipalFDN
				String tgsPrincipalName = "krbtgt/" + mObjectName + "@" + mObjectName; 	
				// For realm "R" with DN "cn=R,cn=Kerberos,cn=Security" this gives
				// "krbPrincipalName=krbtgt/R@R,cn=R,cn=Kerberos,cn=Security".
				String tgsPrincipalFDN = "krbPrincipalName=" + tgsPrincipalName + "," + mFDN;
				Debug.out("TGT Principal Name: "+tgsPrincipalName);
				Debug.out("TGT Principal FDN: "+tgsPrincipalFDN);
				
				// Set kadmin/changepw principalfdn
				String changepwPrincipalName = "kadmin/changepw@" + mObjectName;
				String changepwPrincipalFDN = "krbPrincipalName=" + changepwPrincipalName+","+mFDN;
				Debug.out("kadmin/changepw Principal Name: "+changepwPrincipalName);
				Debug.out("kadmin/changepw Principal FDN: "+changepwPrincipalFDN);

				// Set kadmin/admin principalfdn
				String kadminPrincipalName = "kadmin/admin@" + mObjectName;
				String kadminPrincipalFDN = "krbPrincipalName=" + kadminPrincipalName+","+mFDN;
				Debug.out("kadmin/admin Principal Name: "+kadminPrincipalName);
				Debug.out("kadmin/admin Principal FDN: "+kadminPrincipalFDN);

				// Set kadmin/history principalfdn
				String kadminHistoryPrincipalName = "kadmin/history@" + mObjectName;
				String kadminHistoryPrincipalFDN = "krbPrincipalName=" +kadminHistoryPrincipalName+","+mFDN;
				Debug.out("kadmin/history Principal Name: "+kadminHistoryPrincipalName);
				Debug.out("kadmin/history Principal FDN: "+kadminHistoryPrincipalFDN);
				
				// Set K/M principalfdn
				String kadminMPrincipalName = "K/M@" + mObjectName;
				String kadminMPrincipalFDN = "krbPrincipalName=" +kadminMPrincipalName+","+mFDN;
				Debug.out("K/M Principal Name: "+kadminMPrincipalName);
				Debug.out("K/M Principal FDN: "+kadminMPrincipalFDN);

				// One table is reused for all five principals, so keys not replaced or removed,
				// such as realmName, krbPrincipalType and krbMaxTicketLife, carry over to every
				// later principal.
				Hashtable attrs = new Hashtable(); 
				attrs.put("realmName", mObjectName);
		        attrs.put("krbPrincipalType", "1");
		        attrs.put("randomKey", "true");
		        Principal principal = null;
		        attrs.put("krbPrincipalName", tgsPrincipalName);
		        // krbMaxTicketLife is never removed, so every one of the five principals gets this
		        // value.
		        attrs.put("krbMaxTicketLife", "86400");	// 1 day
		        attrs.put("krbTicketFlags", "0");
	
		        principal = new Principal(ldapConn, tgsPrincipalFDN);
		        principal.create(attrs);	
		        attrs.remove("krbPrincipalName");

		        // kadmin/changepw
		        attrs.put("krbPrincipalName", changepwPrincipalName);
		        attrs.remove("krbTicketFlags");
		        attrs.put("krbTicketFlags", "8196");
		        
		        principal = new Principal(ldapConn, changepwPrincipalFDN);
		        principal.create(attrs);	
		        attrs.remove("krbPrincipalName");

		        // kadmin/admin
		        
		        attrs.put("krbPrincipalName", kadminPrincipalName);
		        attrs.remove("krbTicketFlags");
		        attrs.put("krbTicketFlags", "4");
		        
		        principal = new Principal(ldapConn, kadminPrincipalFDN);
		        principal.create(attrs);	
		        attrs.remove("krbPrincipalName");
		        
		        // kadmin/history
		        
		        attrs.put("krbPrincipalName", kadminHistoryPrincipalName);
		        attrs.remove("krbTicketFlags");
		        attrs.put("krbTicketFlags", "0");
		        
		        principal = new Principal(ldapConn, kadminHistoryPrincipalFDN);
		        principal.create(attrs);	
		        
		        // K/M is the only principal keyed from the given password instead of a random key;
		        // when the realm was made without a password K/M keeps the random key.
		        if (password != null) {
		        attrs.remove("randomKey");
		        attrs.put("randomKey", "false");
		        attrs.put("password", password);
		        }
		        
		        // K/M, keyed from the password when one was given
		        
		        attrs.remove("krbPrincipalName");
		        attrs.put("krbPrincipalName", kadminMPrincipalName);
		        attrs.remove("krbTicketFlags");
		        attrs.put("krbTicketFlags", "0");
		        
		        principal = new Principal(ldapConn, kadminMPrincipalFDN);
		        // K/M is created last, so the randomKey and password switch above affects no other
		        // principal.
		        principal.create(attrs);	
				
			} catch (KerberosException ke) {
				// delete() finds principals through the realm's stored subtrees and scope, then
				// deletes the realm subtree. Principals made before the failure are removed if
				// they were created under the realm.
				delete();
				Debug
						.out("---Debug--- Failed to create krbtgt, kadmin/changepw & kadmin/admin principals");
				Debug.out("---Debug--- Error: "+ke.getMessage());
				throw ke;
			}
		}	
	}

	/**
	 * Appends the realm DN mFDN to krbRealmReferences on each given service entry by reading the
	 * current values and replacing the attribute with them plus mFDN. For example, an entry
	 * holding ["cn=A"] ends with ["cn=A", mFDN]. The first failed modify stops the loop, and
	 * servers already updated keep the change.
	 */
	private void updateKerberosServicesWithRealmReference(int objectType,
			String[] krbServers) throws KerberosException {
		LDAPModification[] modifications;
		LDAPAttribute attribute;
		LDAPAttribute tmpAttr;
		LDAPEntry krbSrvEntry;
		// A null list does nothing.
		if (krbServers != null) {
			for (int i = 0; i < krbServers.length; i++) {
				try {
					modifications = new LDAPModification[1];
					tmpAttr = null;
					try {
						// A failed read is ignored and treated like a missing attribute, so the
						// REPLACE then writes mFDN alone. If the entry does not exist, the modify
						// below fails instead.
						krbSrvEntry = ldapConn.read(krbServers[i]);
						tmpAttr = krbSrvEntry
								.getAttribute("krbRealmReferences");
					} catch (LDAPException le) {
					}
					// Starting from the stored values keeps other realms' references, because
					// REPLACE overwrites every existing value.
					if (tmpAttr != null) {
						attribute = new LDAPAttribute(
								"krbRealmReferences", tmpAttr
										.getStringValueArray());
						attribute.addValue(mFDN);
					} else {
						attribute = new LDAPAttribute(
								"krbRealmReferences", mFDN);
					}
					modifications[0] = new LDAPModification(
							LDAPModification.REPLACE, attribute);
					ldapConn.modify(krbServers[i], modifications);
				} catch (LDAPException le) {
					// The error names the service entry that failed, typed by the caller's
					// objectType.
					throw new KerberosException(objectType,
							KADM_OP_MODIFY, krbServers[i], -1, le);
				}
			}
		}
	}

	/**
	 * Rereads the realm so that subTree and searchScope are current, then removes every principal
	 * of the realm found in its subtrees. Entries with the krbPrincipal class are deleted whole;
	 * other entries lose only the principal names of this realm. Finally the realm entry and
	 * everything under it are removed through deleteContainer.
	 */
	public void delete() throws KerberosException {
		// Read the explicitly defined properties of the realm required in this
		// API
		readRealmContainerValues();
		Debug.out("---Debug--- realm to be deleted: " + mObjectName);
		Debug.out("---Debug--- searchScope: " + searchScope);
		
		// For realm "R" the filter is "(krbPrincipalName=*@R)", which matches any entry having at
		// least one name in that realm.
		String ldapFilter = "(krbPrincipalName=*@" + mObjectName + ")";
		
		// Search each subtree again until no principal of the realm is left
		try {
			String principalFDN;
			LDAPSearchResults principalsFound = null;
			LDAPEntry entry =null;
			LDAPAttribute objectClass = null;
			String[] objectClassesStr = null;
			boolean isNonUserPrincipal = false;
			for (int i =0; i < subTree.length; i++) {
				// The same search is repeated, because each pass removes matches and a size limit
				// can cut a batch short. The loop ends only when a search returns no entry.
				while (true) {
					// typesOnly false, because the krbPrincipalName values are needed below to
					// choose which names to remove.
					principalsFound = ldapConn.search(subTree[i], searchScope, ldapFilter,
							new String[] {"objectClass", "krbPrincipalName"}, false);
					if (!principalsFound.hasMore()) {
						break;
					}
					while (principalsFound.hasMore()) {
						try {
							entry = principalsFound.next();
						} catch (LDAPException le) {
							// A size limit ends only this batch; the subtree is searched again
							// until no principal of the realm is left in it.
							if (le.getResultCode() == LDAPException.SIZE_LIMIT_EXCEEDED) {
								break;
							}
							throw le;
						}
						
						// Get the fdn of the principal entry
						principalFDN = entry.getDN().toLowerCase();
						
						// Check the object classes to find out if the principal is a nonuser principal
						objectClass = entry.getAttribute("objectClass");
						objectClassesStr = objectClass.getStringValueArray();
						isNonUserPrincipal = false;
						for (int j = 0; j< objectClassesStr.length; j++) {
							// One krbPrincipal value anywhere in the list is enough to delete the
							// whole entry.
							if (objectClassesStr[j].equalsIgnoreCase("krbPrincipal")){
								isNonUserPrincipal = true;
							}
						}
						// The DN is lowercased before the Principal object is built.
						Principal principal = new Principal(ldapConn, principalFDN);
						
						if (isNonUserPrincipal) {
							principal.delete();
						} else {
							String[] principalNames =
								entry.getAttribute("krbPrincipalName").getStringValueArray();

							// Filter the principals that ends with the realm to be deleted
							ArrayList pnList = new ArrayList();
							for (int j=0; j<principalNames.length; j++){
								// The suffix match ignores case and includes the "@", so a name in
								// a realm whose name merely ends with this realm's name is kept.
								if (principalNames[j].toLowerCase().endsWith("@" + mObjectName.toLowerCase())) {
									pnList.add(principalNames[j]);
								}
							}
							pnList.trimToSize();
							Object[] objArr = pnList.toArray();
							String[] principalNamesToBeDeleted = new String[objArr.length];
							for (int j = 0; j< objArr.length; j++){
								principalNamesToBeDeleted[j] = objArr[j].toString();
								Debug.out("principal to be deleted - " + j +": "+principalNamesToBeDeleted[j]);
							}
							// For realm "R" and names ["a@R", "b@S"], only "a@R" is removed, and
							// the entry stays with "b@S".
							principal.delete(principalNamesToBeDeleted);	
						}					
					}
				}
			}
		} catch (LDAPException le) {
			throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_DELETE, mFDN,
					-1, le);
		}
		// Runs only after the principal loop finished without error; a failure above leaves the
		// realm entry in place.
		deleteContainer(mFDN);
	}

	/**
	 * Deletes FDN and everything below it, depth first. Each one-level child is deleted directly,
	 * and a child that still has children is emptied and removed by a recursive call. A
	 * KerberosException from a recursive call passes up unchanged, naming the child's DN.
	 */
	public void deleteContainer(String FDN) throws KerberosException {
		try {
			// One-level listing with typesOnly true, since only the DNs are used. The loop repeats
			// until a listing is empty, which covers batches cut short by a size limit.
			while (true) {
				LDAPSearchResults objectsFound = ldapConn.search(FDN,
						LDAPConnection.SCOPE_ONE, "(objectclass=*)",
						new String[] { "objectclass" }, true);
				if (!objectsFound.hasMore()) {
					break;
				}
				while (objectsFound.hasMore()) {
					LDAPEntry object = null;
					try {
						object = objectsFound.next();
					} catch (LDAPException le) {
						if (le.getResultCode() == LDAPException.SIZE_LIMIT_EXCEEDED) {
							break;
						}
						throw le;
					}
					String fdnSubObject = object.getDN();
					try {
						ldapConn.delete(fdnSubObject);
					} catch (LDAPException le) {
						// NOT_ALLOWED_ON_NONLEAF means the child has children of its own. The
						// recursive call deletes them and then the child, and the outer loop moves
						// on.
						if (le.getResultCode() == LDAPException.NOT_ALLOWED_ON_NONLEAF) {
							deleteContainer(fdnSubObject);
						} else {
							throw le;
						}
					}
				}
			}
			// By now the one-level listing came back empty, so the leaf delete of FDN itself can
			// succeed.
			ldapConn.delete(FDN);
		} catch (LDAPException le) {
			throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_DELETE, FDN,
					-1, le);
		}
	}

	/**
	 * Unpacks the same key shapes as create(Hashtable) into the String modify overload. Absent
	 * keys stay null, which leaves those attributes unchanged. A null or empty table fails at once
	 * with KADM_NO_ATTRIBUTES.
	 */
	public void modify(Hashtable attributes) throws KerberosException {

		// Parses the hastable attributes.
		String[] subTreeVal = null;
		String searchScopeVal = null;
		String upEnabledVal = null;
		String lpEnabledVal = null;
		String princContainerVal = null;
		String[] defaultEncSaltTypeVal = null;
		String[] defaultEncTypeVal = null;
		String[] defaultSaltTypeVal = null;
		String defaultPolicyVal = null;
		String[] kdcServersVal = null;
		String[] passwordServersVal = null;
		String[] adminServersVal = null;
		String ticketFlagsVal = null;
		String maxTicketLifeVal = null;
		String maxRenewableAgeVal = null;

		System.out.println("Realm::modify::Hastable "+attributes);
		// Checked before any lookup, so nothing is sent when there is nothing to change.
		if ((attributes == null) || (attributes.isEmpty())) {
			throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_MODIFY, mFDN,
					KADM_NO_ATTRIBUTES, null);
		}
		ArrayList<String> arrList = null;
		
		// A wrong value type for a list key throws ClassCastException, as in create(Hashtable).
		if ((arrList = (ArrayList<String>) attributes
				.get("krbSubTrees")) != null) {
			subTreeVal = arrList.toArray(new String[0]);
		}
		searchScopeVal = (String) attributes.get("krbSearchScope");
		upEnabledVal = (String) attributes.get("krbUPEnabled");
		if ((attributes.get("princContainer")) != null) {
			princContainerVal = (String) attributes.get("princContainer");				
			System.out.println("Realm::modify::princContainer : " + princContainerVal);
		}			
		if ((arrList = (ArrayList<String>) attributes
				.get("krbDefaultEncTypes")) != null) {
			defaultEncTypeVal = arrList.toArray(new String[0]);
		}
		if ((arrList = (ArrayList<String>) attributes
				.get("krbDefaultSaltTypes")) != null) {
			defaultSaltTypeVal = arrList.toArray(new String[0]);
		}
		// Each enc type is paired with the salt type at the same index, so the salt list needs at
		// least as many entries as the enc list; a code missing from a table shows up as "null" in
		// the pair. Without a salt type list every enc type gets the default salt type.
		if (defaultEncTypeVal != null) {
			// Example: enc list ["17","23"] with salt list ["0","1"] gives
			// ["aes128-cts-hmac-sha1-96:normal", "rc4-hmac:v4"], which then replaces the whole
			// stored attribute.
			defaultEncSaltTypeVal = new String[defaultEncTypeVal.length];
			for (int i = 0; i < defaultEncTypeVal.length; i++) {
				System.out.println("defaultEncTypeVal[i]"+defaultEncTypeVal[i]);
				System.out.println("encType:"+encType.get(defaultEncTypeVal[i]));
				defaultEncSaltTypeVal[i] = encType.get(defaultEncTypeVal[i])
						+ ":" + saltType.get(defaultSaltTypeVal != null ? defaultSaltTypeVal[i] : KRB_DEFAULT_SALT_TYPE_STRING);
				System.out.println("Realm::modify:: krbDefaultEncSaltTypes[" + i
						+ "]" + " : " + defaultEncSaltTypeVal[i]);
				Debug.out("---Debug--- krbDefaultEncSaltTypes "
						+ defaultEncSaltTypeVal[i]);
			}
		}
		
		if ((arrList = (ArrayList<String>) attributes
				.get("krbKdcServers")) != null) {
			kdcServersVal = arrList.toArray(new String[0]);
		}
		if ((arrList = (ArrayList<String>) attributes
				.get("krbPwdServers")) != null) {
			passwordServersVal = arrList.toArray(new String[0]);
		}
		if ((arrList = (ArrayList<String>) attributes
				.get("krbAdmServers")) != null) {
			adminServersVal = arrList.toArray(new String[0]);
		}
		ticketFlagsVal = (String) attributes
				.get("krbTicketFlags");
		maxTicketLifeVal = (String) attributes
				.get("krbMaxTicketLife");
		maxRenewableAgeVal = (String) attributes
				.get("krbMaxRenewableAge");
		// defaultPolicyVal is still null here, so this path sends nothing for a default policy.
		modify(subTreeVal, searchScopeVal, upEnabledVal, lpEnabledVal,
				princContainerVal, defaultEncSaltTypeVal, defaultPolicyVal,
				kdcServersVal, passwordServersVal, adminServersVal,
				ticketFlagsVal, maxTicketLifeVal, maxRenewableAgeVal);
	}

	/**
	 * Turns int and boolean arguments into strings for the String overload; -1 becomes null and
	 * leaves that attribute unchanged. Booleans always become "true" or "false", so a call through
	 * this overload always replaces krbUPEnabled and krbLoginPolicyEnabled.
	 */
	public void modify(String[] subTreeParam, int searchScopeParam,
			boolean upEnabledParam, boolean lpEnabledParam,String princContainerParam,
			String[] defaultEncSaltTypeParam, String defaultPolicyParam,
			String[] kdcServersParam, String[] passwordServersParam,
			String[] adminServersParam, int ticketFlagsParam,
			int maxTicketLifeParam, int maxRenewableAgeParam)
			throws KerberosException {

		// Convert "int" and "boolean" to "String"
		String sScopeParam = null;
		// A null enc/salt array leaves krbDefaultEncSaltTypes unchanged.
		System.out.println("Realm::Modify2::defaultEncSaltTypeVal "+java.util.Arrays.toString(defaultEncSaltTypeParam));	
		if (searchScopeParam != -1)
			sScopeParam = Integer.toString(searchScopeParam);
		// Boolean.toString yields the "true"/"false" text that readRealmContainerValues compares
		// ignoring case.
		String upParam = new Boolean(upEnabledParam).toString();
		String lpParam = new Boolean(lpEnabledParam).toString();
		String sTicketFlagsParam = null;
		if (ticketFlagsParam != -1)
			sTicketFlagsParam = Integer.toString(ticketFlagsParam);
		String sMaxTicketLifeParam = null;
		if (maxTicketLifeParam != -1)
			sMaxTicketLifeParam = Integer.toString(maxTicketLifeParam);
		String sMaxRenewableAgeParam = null;
		if (maxRenewableAgeParam != -1)
			sMaxRenewableAgeParam = Integer.toString(maxRenewableAgeParam);
		// All parameters are built
		modify(subTreeParam, sScopeParam, upParam, lpParam, princContainerParam,
				defaultEncSaltTypeParam, defaultPolicyParam, kdcServersParam,
				passwordServersParam, adminServersParam, sTicketFlagsParam,
				sMaxTicketLifeParam, sMaxRenewableAgeParam);
	}

	/**
	 * Collects one REPLACE per non-null argument and sends them all in one modify on the realm
	 * entry. After that succeeds, each given server list is linked to the realm and given trustee
	 * rights. Those later steps run after the entry has changed, and a failure there does not undo
	 * it.
	 */
	public void modify(String[] subTreeParam, String searchScopeParam,
			String upEnabledParam, String lpEnabledParam,
			String princContainerParam, String[] defaultEncSaltTypeParam,
			String defaultPolicyParam, String[] kdcServersParam,
			String[] passwordServersParam, String[] adminServersParam,
			String ticketFlagsParam, String maxTicketLifeParam,
			String maxRenewableAgeParam) throws KerberosException {

		// Convert the parameter values that are to be modified to properties of
		// type LDAPModification

		ArrayList<LDAPModification> ldapModificationList = new ArrayList<LDAPModification>();
		System.out.println("Realm::modify_last::LdapCallCreation");
		// REPLACE overwrites every stored value, so the array sent is the whole new list, not an
		// addition.
		if (subTreeParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbSubTrees", subTreeParam)));
		}
		if (searchScopeParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbSearchScope", searchScopeParam)));
		}
		if (upEnabledParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbUPEnabled", upEnabledParam)));
		}
		if (lpEnabledParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbLoginPolicyEnabled", lpEnabledParam)));
		}
		if (princContainerParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbPrincContainerRef", princContainerParam)));
		}			
		if (defaultEncSaltTypeParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbDefaultEncSaltTypes", defaultEncSaltTypeParam)));
		}
		if (kdcServersParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbKdcServers", kdcServersParam)));
		}
		if (passwordServersParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbPwdServers", passwordServersParam)));
		}
		if (adminServersParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbAdmServers", adminServersParam)));
		}
		// The ticket attributes need the ticket policy aux class. A realm created without ticket
		// values lacks it, so it is added on the first ticket change.
		if ((ticketFlagsParam != null) || (maxTicketLifeParam != null)
				|| (maxRenewableAgeParam != null)) {
			try {
				LDAPSearchResults searchResults = ldapConn.search(mFDN,
						LDAPConnection.SCOPE_BASE,
						"(objectclass=krbTicketPolicyAux)", null, true);
				// A base-scope search with the class filter returns the realm entry only if it
				// already has the class. The ADD is queued before the ticket REPLACEs, so all of
				// them go in one request.
				if (!searchResults.hasMore()) {
					ldapModificationList.add(new LDAPModification(
							LDAPModification.ADD, new LDAPAttribute(
									"objectClass",
									KRB_OBJECT_CLASS_NAME[KRB_TICKET_POLICY_AUX])));
				}
			} catch (LDAPException le) {
				throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_MODIFY,
						mFDN, -1, le);
			}
		}
		if (ticketFlagsParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbTicketFlags", ticketFlagsParam)));
		}
		if (maxTicketLifeParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbMaxTicketLife", maxTicketLifeParam)));
		}
		if (maxRenewableAgeParam != null) {
			ldapModificationList.add(new LDAPModification(
					LDAPModification.REPLACE, new LDAPAttribute(
							"krbMaxRenewableAge",
							maxRenewableAgeParam)));
		}
		// Convert ArrayList to ModifyArray
		ldapModificationList.trimToSize();
		// Copies the list into the array form the modify call takes, keeping the order in which
		// the changes were queued.
		LDAPModification[] modify = new LDAPModification[ldapModificationList
				.size()];
		for (int i = 0; i < ldapModificationList.size(); i++) {
			modify[i] = ldapModificationList.get(i);
		}
		// Do the modification
		System.out.println("Realm::modify::LdapCall");
		try {
			// The changes are sent together, so either all of them apply or none do.
			ldapConn.modify(mFDN, modify);
		} catch (LDAPException le) {
			throw new KerberosException(KRB_OBJECT_REALM_CONTAINER, KADM_OP_MODIFY, mFDN,
					-1, le);
		}
		// Each server list given here is appended to the services' realm references, so references
		// to this realm are added, not replaced.
		if (kdcServersParam != null) {
			Debug
					.out("---Debug--- calling... updateKerberosServicesWithRealmReference(KRB_OBJECT_KDC_SERVICE, kdcServersParam)");
			updateKerberosServicesWithRealmReference(KRB_OBJECT_KDC_SERVICE,
					kdcServersParam);
			setServiceAsTrustee("KDCService", kdcServersParam);
		}
		if (passwordServersParam != null) {
			Debug
					.out("---Debug--- calling... updateKerberosServicesWithRealmReference(KRB_OBJECT_PWD_SERVICE, passwordServersParam)");
			updateKerberosServicesWithRealmReference(KRB_OBJECT_PWD_SERVICE,
					passwordServersParam);
			setServiceAsTrustee("passwordService", passwordServersParam);
		}
		if (adminServersParam != null) {
			Debug
					.out("---Debug--- calling... updateKerberosServicesWithRealmReference(KRB_OBJECT_ADM_SERVICE , adminServersParam)");
			updateKerberosServicesWithRealmReference(KRB_OBJECT_ADM_SERVICE,
					adminServersParam);
			setServiceAsTrustee("AdminService", adminServersParam);
		}

	}

	/**
	 * Failures here are passed on, so creating or changing a realm fails when trustee rights could
	 * not be set.
	 */
	private void setServiceAsTrustee(String serviceType, String[] servers) throws KerberosException {
		// Grants trustee rights for this realm on each given service entry, choosing the service
		// class from serviceType ignoring case. A type matching none of the three branches does
		// nothing. The realm is passed as a one-element array holding mFDN.
		String[] realmFDNs = new String[1];
		realmFDNs[0] = mFDN;
		Debug.out("---Debug--- entering setServiceAsTrustee...");
		try {
			if (servers != null) {
				// Each server DN gets its own service object, and the first failing server stops
				// the loop.
				if (serviceType.equalsIgnoreCase("KDCService")) {
					for (int i=0; i< servers.length; i++){
						KDCService kdcService = new KDCService(ldapConn,servers[i]);
						kdcService.setServiceAsTrustee(realmFDNs);
					}
				} else if (serviceType.equalsIgnoreCase("AdminService")) {
					for (int i=0; i< servers.length; i++){
						AdminService adminService = new AdminService(ldapConn,servers[i]);
						adminService.setServiceAsTrustee(realmFDNs);
					}
				} else if (serviceType.equalsIgnoreCase("PasswordService")) {
					for (int i=0; i< servers.length; i++){
						PasswordService pwdService = new PasswordService(ldapConn,servers[i]);
						pwdService.setServiceAsTrustee(realmFDNs);
					}
				}
			}
		} catch (KerberosException ke) {
			// The stack trace goes to standard error, and then the same exception is rethrown
			// unchanged.
			ke.printStackTrace();
			throw ke;
		}
	}

}
