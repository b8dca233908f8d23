/*
 * Holds integer codes and lookup tables that turn Kerberos object types, object classes and admin
 * operations into display text or schema class names, plus default policy values and LDAP
 * attribute name lists. Each code group counts up from 0 so a code can index its matching array
 * directly: object type codes into KADM_OBJECTS, object class codes into KRB_OBJECT_CLASS_NAME,
 * and operation codes into KADM_OPS. Codes and array entries must therefore stay in the same order
 * and be added together. Encryption and salt types are kept twice, as strings and as ints, with
 * matching values.
 */
package com.novell.security.kerberos;

/**
 * The KerberosConstants interface defines Kerberos object types and attributes and Kerberos
 * operations that are codified in the schema.
 */
public interface  KerberosConstants
{
	//
	// General Constants
	//
	public static final int KRB_OBJECT_INVALID				= -1;
	/**
	 * Object type codes run 0 to 11 with no gaps, matching the 12 entries of KADM_OBJECTS;
	 * KRB_OBJECT_INVALID is -1 and has no entry, so it cannot be used as an index.
	 */
	public static final int KRB_OBJECT_KRB_CONTAINER       	=  0;
	public static final int KRB_OBJECT_REALM_CONTAINER		=  1;
	/**
	 * Object type codes and object class codes are separate sets that share values:
	 * KRB_OBJECT_PRINCIPAL and KRB_PRINCIPAL are both 2 but index different arrays.
	 */
	public static final int KRB_OBJECT_PRINCIPAL			=  2;
	public static final int KRB_OBJECT_POLICY				=  3;
	/**
	 * KDCService passes this code to KerberosService; the matching class code is KRB_KDC_SERVICE
	 * (9), not 4.
	 */
	public static final int KRB_OBJECT_KDC_SERVICE			=  4;
  	public static final int KRB_OBJECT_PWD_SERVICE			=  5;
  	/**
  	 * AdminService passes this code to KerberosService in both of its constructors.
  	 */
  	public static final int KRB_OBJECT_ADM_SERVICE			=  6;
  	public static final int KRB_OBJECT_SCHEMA				=  7;
  	public static final int KRB_OBJECT_FOREIGN_PRINCIPAL	=  8;
  	/**
  	 * Its display text covers either a KDC or a password service.
  	 */
  	public static final int KRB_OBJECT_SERVICE				=  9;
  	/**
  	 * KerberosBase raises its exception with this code and KADM_OP_CONSTRUCT when a distinguished
  	 * name cannot be parsed or has no parent.
  	 */
  	public static final int KRB_OBJECT_KERBEROS				= 10;
  	/**
  	 * Highest object type code; index 11 is the last entry of KADM_OBJECTS, "Kerberos Password
  	 * Policy".
  	 */
  	public static final int KRB_OBJECT_PWD_POLICY     		= 11;

  /**
   * Entry i is the text for object type code i, e.g. KRB_OBJECT_POLICY (3) gives "Policy"; a new
   * code needs its text at the same index.
   */
  public static final String KADM_OBJECTS[ ] = {
        "Kerberos Container",
        "Realm Container",
        "Principal",
        "Policy",
        "KDC Service",
        "Kerberos Password Service",
        "Kerberos Admin Service",
        "Schema",
        "Foreign Principal",
        "Kerberos Service (KDC or Password Service)",
        "Kerberos Object",
        "Kerberos Password Policy"
  };

	//
	// Object Class Constants
	//	
	public static final int KRB_CONTAINER                   =  0;
  	/**
  	 * Object class codes, which are meant to index KRB_OBJECT_CLASS_NAME. KRB_PWD_POLICY_REF_AUX
  	 * has no entry there: krbPwdPolicyReference is an attribute of krbPrincipalAux.
  	 */
  	public static final int KRB_REALM_CONTAINER				=  1;
  	/**
  	 * KRB_PRINCIPAL (2) indexes "krbPrincipal", while KRB_PRINCIPAL_AUX (3) indexes the auxiliary
  	 * class "krbPrincipalAux".
  	 */
  	public static final int	KRB_PRINCIPAL					=  2;
  	public static final int KRB_PRINCIPAL_AUX				=  3;
  	public static final int KRB_TICKET_POLICY				=  4;
  	public static final int KRB_TICKET_POLICY_AUX			=  5;
  	public static final int KRB_PRINC_REF_AUX				=  6;
  	public static final int KRB_FOREIGN_PRINCIPAL_AUX		=  7;
	/**
	 * KRB_SERVICE (8) names the shared class "krbService"; the three codes after it give the KDC,
	 * password and admin service classes.
	 */
	public static final int KRB_SERVICE                     =  8;
  	public static final int KRB_KDC_SERVICE					=  9;
  	public static final int KRB_PWD_SERVICE					= 10;
  	public static final int KRB_ADM_SERVICE					= 11;	
  	public static final int KRB_CONTAINER_REF_AUX			= 12;	
    /**
     * Last code with a name: index 13 is the final entry of KRB_OBJECT_CLASS_NAME, "krbPwdPolicy".
     */
    public static final int KRB_PWD_POLICY     	     		= 13;
    public static final int KRB_PWD_POLICY_REF_AUX  		= 14;
  	/**
  	 * Fourteen names for class codes 0 to 13 in code order; indexing with any other value throws
  	 * ArrayIndexOutOfBoundsException.
  	 */
  	public static final String KRB_OBJECT_CLASS_NAME[ ] = {
										"krbContainer",
										"krbRealmContainer",
										"krbPrincipal",
										"krbPrincipalAux",
										"krbTicketPolicy",
										"krbTicketPolicyAux",
										"krbPrincRefAux",
										"krbForeignPrincipalAux",
										"krbService",
										"krbKdcService",
										"krbPwdService",
										"krbAdmService",
										"krbContainerRefAux",
                                        "krbPwdPolicy"
  	};	
  
	//
	// Operation Constants
	//
	public static final int KADM_OP_CREATE                 = 0;
	public static final int KADM_OP_MODIFY                 = 1;
	public static final int KADM_OP_DELETE                 = 2;
	public static final int KADM_OP_CPW                    = 3;
	public static final int KADM_OP_ASSN_RIGHT             = 4;
	public static final int KADM_OP_REM_RIGHT              = 5;
	public static final int KADM_OP_RENAME                 = 6;
	public static final int KADM_OP_VERIFY                 = 7;
	public static final int KADM_OP_EXTEND                 = 8;
	/**
	 * KerberosBase.getLDAPEntry raises its exception with this code and KRB_OBJECT_INVALID when
	 * the LDAP read fails.
	 */
	public static final int KADM_OP_READ                   = 9;
	public static final int KADM_OP_SEARCH                 = 10;
	public static final int KADM_OP_SET_PASSWORD           = 11;
	/**
	 * Used by KerberosBase when building an object from a distinguished name fails.
	 */
	public static final int KADM_OP_CONSTRUCT              = 12;
	public static final int KADM_OP_SET_MASTER_KEY         = 13;
	/**
	 * Highest operation code; it indexes the fifteenth and last entry of KADM_OPS.
	 */
	public static final int KADM_OP_SET_PRINCIPAL_KEY      = 14;

  	/**
  	 * Fifteen texts for operation codes 0 to 14 in order, e.g. KADM_OP_CPW (3) gives "changing
  	 * password for".
  	 */
  	public static final String KADM_OPS[ ] = {
												"creating",
												"modifying",
												"deleting",
												"changing password for",
												"assigning rights to",
												"removing rights to",
												"renaming",
												"verifying",
												"extending",
												"reading",
                                                "search",
												"setting password for ",
												"constructing",
												"setting master key for",
												"setting principal key for"
  											};
	//
	// Default Ticket Policy Template
	//
    public static final int    DEFAULT_TICKET_FLAG_VALUE          = 0;
    /**
     * The lifetimes are in seconds: 8 × 3600 = 28800.
     */
    public static final long   DEFAULT_MAX_TICKET_LIFE            = 28800;				// 8 hours
    /**
     * 7 × 86400 = 604800 seconds.
     */
    public static final long   DEFAULT_MAX_RENEWABLE_LIFE         = 604800;				// 7 days

    //
    // Default Password Policy Template
    //
    public static final long   DEFAULT_MAX_PWD_LIFE      = 7776000;   // 90 Days
    /**
     * Same unit as the ticket lifetimes: 90 × 86400 = 7776000 for the maximum, one day of 86400
     * for the minimum.
     */
    public static final long   DEFAULT_MIN_PWD_LIFE      = 86400;     // 1 Day
    
	
    /**
     * Generalized time strings: four-digit year, then month, day, hour, minute and second, ending
     * in Z for UTC.
     */
    public static final String DEFAULT_PRINCIPAL_EXPIRATION       = "19700101000000Z";
    /**
     * Built with new String, so it is a distinct object from an equal literal; compare it with
     * equals, not ==.
     */
    public static final String KADM_NEVER                         = new String( "20380101000000Z" );

    //
    // Kerberos Container Attributes
    //
    public static final String KRB_CONTAINER_ATTRIBUTES[ ] =
    									{
                                            "cn"
  									};
  
    //
    // Realm Container Attributes
    //
    public static final String KRB_REALM_CONTAINER_ATTRIBUTES[ ] =
	{
    "cn",
	"krbMKey",
	"krbUPEnabled",
	"krbSubTrees",
	"krbSearchScope",
	"krbLdapServers",
	"krbSupportedEncSaltTypes",
	"krbDefaultEncSaltTypes",
	"krbTicketPolicyReference",
	"krbKdcServers",
	"krbPwdServers",
	"krbAdmServers",
	"krbPrincNamingAttr",
	"krbLoginPolicyEnabled",
	"krbPwdPolicyReference",
	"krbPrincContainerRef"
};

  
  	//
  	// Kerberos Service Attributes 
  	//
  public static final String KRB_SERVICE_ATTRIBUTES[ ] = { 	"cn",
                                                            "krbRealmReferences",
                                                            "krbHostServer"
                                                        };


  //
  // KDC Service specific Attributes
  //
  	public static final String KRB_KDC_SERVICE_ATTRIBUTES[ ] = { };

  	//
  	// Password Service specific Attributes
  	//
  	public static final String KRB_PWD_SERVICE_ATTRIBUTES[ ] = { };

  	//
	// Ticket Policy Auxiliary Class Attributes
  	//
  	public static final String KRB_TICKET_POLICY_AUX_ATTRIBUTES[ ]  =  {
  																		"krbTicketFlags",
  																		"krbMaxTicketLife",
  																		"krbMaxRenewableAge"
  																	};			

    //
    // Ticket Policy Class Attributes
    //
    public static final String KRB_TICKET_POLICY_ATTRIBUTES[ ] =
                                                            { "cn" };

    //
    // Principal Class Attributes
    //
    public static final String KRB_PRINCIPAL_ATTRIBUTES[ ] =
                                                            { "krbPrincipalName",
                                                              "krbObjectReferences" };

    //
    // Principal Auxiliary Class Attributes
    //
    public static final String KRB_PRINCIPAL_AUX_ATTRIBUTES[ ] = { 	
													"krbPrincipalName",
													"krbUPEnabled",
													"krbPrincipalKey",
													"krbTicketPolicyReference",
													"krbPrincipalExpiration",
													"krbPasswordExpiration",
                                                    "krbPwdPolicyReference",
													"krbPrincipalType",
                                                    "krbPwdHistory",
                                                    "krbLastPwdChange",
													"krbPrincipalAliases",
													"krbLastSuccessfulAuth",
													"krbLastFailedAuth",
													"krbLoginFailedCount",
													"krbExtraData"
												};

    //
    // Foreign Principal reference Auxiliary Class Attributes
    //
    public static final String KRB_FOREIGN_PRINCIPAL_AUX_ATTRIBUTES[ ] =
                                                		{
                                                			"krbForeignPrincipalName"
				                                        };
  
	//
	// Supported Password Encryption Types 
	//
	public static final String KRB_SUPPORTED_ENCRYPTION_TYPES_STRING[ ] =
                                                		{
                                                		String.valueOf( 1 ),
                                                		String.valueOf( 2 ),
														String.valueOf( 3 ),
                                                        String.valueOf( 16 ),
														String.valueOf( 17 ),
														String.valueOf( 18 ),
														String.valueOf( 23 ),
														String.valueOf( 24 )
														};

	/**
	 * String form of the default encryption type; 16 is in the supported list above and equals
	 * IBMKeyTabWriter's default m_encType of 0x10.
	 */
	public static final String KRB_DEFAULT_ENCRYPTION_TYPE_STRING       =	String.valueOf( 16 );
	
	//
	// Supported Password Salt Types 
	//
	public static final String KRB_SUPPORTED_SALT_TYPES_STRING[ ] =
                                                		{
				                                            String.valueOf( 0 ),
				                                            String.valueOf( 1 ),
				                                            String.valueOf( 2 ),
															String.valueOf( 3 ),
															String.valueOf( 4 ),
															String.valueOf( 5 )
				                                        };

	/**
	 * Default salt type 0, the first of the supported values 0 to 5.
	 */
	public static final String KRB_DEFAULT_SALT_TYPE_STRING       =	String.valueOf( 0 );


	//
	// Supported Password Encryption Types 
	//
	public static final int KRB_SUPPORTED_ENCRYPTION_TYPES_INT[ ] =
                                                		{
                                                		1,
														2,
                                                        3,
                                                        16,
														17,
														18,
														23,
														24
														};

	/**
	 * Int twin of KRB_DEFAULT_ENCRYPTION_TYPE_STRING; the int supported list holds the same eight
	 * values in the same order as the string one, so both must change together.
	 */
	public static final int KRB_DEFAULT_ENCRYPTION_TYPE_INT       =	16;
	
	//
	// Supported Password Salt Types 
	//
	public static final int KRB_SUPPORTED_SALT_TYPES_INT[ ] =
                                                		{
				                                            0,
				                                            1,
															2,
															3,
															4,
															5
				                                        };

	/**
	 * Int twin of KRB_DEFAULT_SALT_TYPE_STRING, with the int salt list matching the string list
	 * value for value.
	 */
	public static final int KRB_DEFAULT_SALT_TYPE_INT       =	0;

	public static final String  KRB_DEFAULT_SUBTREE =    "";
	/**
	 * 2 is LDAP's whole-subtree search scope, the value of LDAPConnection.SCOPE_SUB.
	 */
	public static final int     KRB_DEFAULT_SEARCH_SCOPE = 2;
	/**
	 * Parsed as KerberosBase does, this name gives object name "Kerberos" (the text between the
	 * first "=" and the first ",") and parent "cn=Security".
	 */
	public static final String KRB_CONTAINER_FDN =
												"cn=Kerberos,cn=Security";

}//end interface KerberosConstants
