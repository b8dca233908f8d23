/*
 * Defines the Kerberos LDAP attribute types and object classes as fixed schema objects, and
 * installs, removes or checks them on a directory server through a caller's LDAPConnection. Two
 * static blocks build every definition once, when the class is initialized: attributes first, then
 * object classes. Each group is collected into a private array, and the array order decides the
 * order of installation and, reversed, of removal. extendSchema adds attributes before the classes
 * that name them, either in one modify request or one definition at a time when recover is set.
 * unextendSchema deletes classes before attributes, and isSchemaValid reads the server's schema
 * back and looks each definition up by name.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPAttributeSchema;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPModification;
import com.novell.ldap.LDAPObjectClassSchema;
import com.novell.ldap.LDAPSchema;

/**
 * This class is used to extend a tree with the LDAPAttributeSchema's
 * and LDAPObjectClassSchema's that are required by the Kerberos Service.
 * This class can also unextend/remove the schema entries from the LDAP
 * Directory.  In most cases, these methods would be used for confuguring
 * Kerberos or else removing Kerberos.  Normal developers
 * should have no reason to use these methods.
 * <P>
 */
public class KerberosSchema
{
    //*************************************************************************
    // Kerberos Attributes
    //*************************************************************************
    static LDAPAttributeSchema  krbPrincipalName = new LDAPAttributeSchema( new String[] {"krbPrincipalName"},
                                                           "2.16.840.1.113719.1.301.4.1",
                                                           "This is the principal name in the RFC 1510 specified format",
                                                           "1.3.6.1.4.1.1466.115.121.1.26",
                                                           false, null, false, null, null, null, false, true, 0 );
    /**
     * These fields are only declared here; the static block below builds them. Each one stays null
     * until that block has run, which happens once, when the class is first initialized.
     */
    static LDAPAttributeSchema  krbForeignPrincipalName;
    static LDAPAttributeSchema  krbPrincipalType;
    static LDAPAttributeSchema  krbUPEnabled;
    static LDAPAttributeSchema  krbPrincipalExpiration;
    static LDAPAttributeSchema  krbTicketFlags;
    static LDAPAttributeSchema  krbMaxTicketLife;
    static LDAPAttributeSchema  krbMaxRenewableAge;
    static LDAPAttributeSchema  krbRealmReferences;
    static LDAPAttributeSchema  krbLdapServers;
    static LDAPAttributeSchema  krbKdcServers;
    static LDAPAttributeSchema  krbPwdServers;
    static LDAPAttributeSchema  krbHostServer;
    static LDAPAttributeSchema  krbSearchScope;
    static LDAPAttributeSchema  krbPrincipalReferences;
    static LDAPAttributeSchema  krbContainerReference;
    static LDAPAttributeSchema  krbPrincNamingAttr;
    static LDAPAttributeSchema  krbAdmServers;
    static LDAPAttributeSchema  krbMaxPwdLife;
    static LDAPAttributeSchema  krbMinPwdLife;
    static LDAPAttributeSchema  krbPwdMinDiffChars;
    static LDAPAttributeSchema  krbPwdMinLength;
    static LDAPAttributeSchema  krbPwdHistoryLength;
    static LDAPAttributeSchema  krbPwdPolicyReference;
    static LDAPAttributeSchema  krbPasswordExpiration;
    static LDAPAttributeSchema  krbLoginPolicyEnabled;
    static LDAPAttributeSchema  krbPrincipalKey;
    static LDAPAttributeSchema  krbTicketPolicyReference;
    static LDAPAttributeSchema  krbSubTrees;
    static LDAPAttributeSchema  krbDefaultEncSaltTypes;
    static LDAPAttributeSchema  krbSupportedEncSaltTypes;
    static LDAPAttributeSchema  krbPwdHistory;
    static LDAPAttributeSchema  krbLastPwdChange;
    static LDAPAttributeSchema  krbMKey;
    static LDAPAttributeSchema  krbPrincipalAliases;
    static LDAPAttributeSchema  krbLastSuccessfulAuth;
    static LDAPAttributeSchema  krbLastFailedAuth;
    static LDAPAttributeSchema  krbLoginFailedCount;
    static LDAPAttributeSchema  krbExtraData;
    static LDAPAttributeSchema  krbObjectReferences;
    static LDAPAttributeSchema  krbPrincContainerRef;

    /**
    * This array holds all the Attributes for the Kerberos
    */
    private static final LDAPAttributeSchema[]  kerberosAttributes;

    /**
     * Static initializers run in textual order, so the krbPrincipalName initializer above has
     * already built that object before this block qualifies it. Each later step builds one
     * attribute definition and, for most of them, attaches the same qualifier. The array at the
     * end is filled only after every field has been assigned, so none of its slots are null.
     */
    static
    {
        // setQualifier attaches an X- extension with the given values to the definition sent to
        // the server. Every qualifier set in this block carries the single value "1".
        krbPrincipalName.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // The arguments follow the JLDAP LDAPAttributeSchema layout: names, OID, description,
        // syntax OID, single-valued flag, superior, obsolete flag, equality, ordering and
        // substring matching rules, collective flag, user-modifiable flag and usage. The
        // single-valued flag is false here, so an entry may hold several foreign principal names.
        // No superior or matching rule is given, and usage is 0.
        krbForeignPrincipalName = new LDAPAttributeSchema( new String[] {"krbForeignPrincipalName"},
                "2.16.840.1.113719.1.301.4.2",
                "This is the foreign principal name in the RFC 1510 specified format",
                "1.3.6.1.4.1.1466.115.121.1.26",
                false, null, false, null, null, null, false, true, 0 );
        krbForeignPrincipalName.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // The fifth argument is true, so this attribute is single-valued, unlike the two
        // principal-name attributes above. It also uses a different syntax OID from theirs, and it
        // is one of the optional attributes of krbPrincipalAux.
        krbPrincipalType = new LDAPAttributeSchema( new String[] {"krbPrincipalType"},
                "2.16.840.1.113719.1.301.4.3",
                "This specifies the type of the principal",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbPrincipalType.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // A single-valued flag attribute. Both krbRealmContainer and krbPrincipalAux list it as
        // optional, so it can be stored on a realm container as well as on a principal entry.
        krbUPEnabled = new LDAPAttributeSchema( new String[] {"krbUPEnabled"},
                "2.16.840.1.113719.1.301.4.5",
                "This flag is used to find whether NSPM Password is to be used as kerberos password",
                "1.3.6.1.4.1.1466.115.121.1.7",
                true, null, false, null, null, null, false, true, 0 );
        krbUPEnabled.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Unlike most neighbouring definitions, this one gets no qualifier. It shares its syntax
        // OID with krbPasswordExpiration, krbLastPwdChange, krbLastSuccessfulAuth and
        // krbLastFailedAuth.
        krbPrincipalExpiration = new LDAPAttributeSchema( new String[] {"krbPrincipalExpiration"},
                "2.16.840.1.113719.1.301.4.6",
                "The time at which the principal expires",
                "1.3.6.1.4.1.1466.115.121.1.24",
                true, null, false, null, null, null, false, true, 0 );

        // This definition is also left without a qualifier. It is one of three optional attributes
        // of krbTicketPolicyAux, together with krbMaxTicketLife and krbMaxRenewableAge, which both
        // get the qualifier.
        krbTicketFlags = new LDAPAttributeSchema( new String[] {"krbTicketFlags"},
                "2.16.840.1.113719.1.301.4.8",
                "The krbTicketFlags attribute holds information about the kerberos flags for a principal",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );

        // Single-valued, with the same syntax OID as the other integer-like policy values such as
        // krbTicketFlags and krbMaxRenewableAge.
        krbMaxTicketLife = new LDAPAttributeSchema( new String[] {"krbMaxTicketLife"},
                "2.16.840.1.113719.1.301.4.9",
                "The maximum ticket lifetime for a principal in seconds",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbMaxTicketLife.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbMaxRenewableAge = new LDAPAttributeSchema( new String[] {"krbMaxRenewableAge"},
                "2.16.840.1.113719.1.301.4.10",
                "Maximum renewable lifetime for the ticket of a principal in seconds",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbMaxRenewableAge.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Multi-valued (fifth argument false). It is an optional attribute of krbService, so one
        // service entry can hold several realm references.
        krbRealmReferences = new LDAPAttributeSchema( new String[] {"krbRealmReferences"},
                "2.16.840.1.113719.1.301.4.14",
                "Forward reference to the Realm object",
                "1.3.6.1.4.1.1466.115.121.1.12",
                false, null, false, null, null, null, false, true, 0 );
        krbRealmReferences.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Multi-valued, optional on krbRealmContainer. It uses the same syntax OID as
        // krbPrincNamingAttr and the two encryption salt type attributes.
        krbLdapServers = new LDAPAttributeSchema( new String[] {"krbLdapServers"},
                "2.16.840.1.113719.1.301.4.15",
                "List of LDAP servers that kerberos servers can contact",
                "1.3.6.1.4.1.1466.115.121.1.15",
                false, null, false, null, null, null, false, true, 0 );
        krbLdapServers.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Multi-valued reference, optional on krbRealmContainer. krbPwdServers and krbAdmServers
        // below use the same syntax OID and the same multi-valued setting, so a realm can name
        // several servers of each kind.
        krbKdcServers = new LDAPAttributeSchema( new String[] {"krbKdcServers"},
                "2.16.840.1.113719.1.301.4.17",
                "A set of forward references to the KDC Service objects",
                "1.3.6.1.4.1.1466.115.121.1.12",
                false, null, false, null, null, null, false, true, 0 );
        krbKdcServers.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbPwdServers = new LDAPAttributeSchema( new String[] {"krbPwdServers"},
                "2.16.840.1.113719.1.301.4.18",
                "A set of forward references to the Password Service objects",
                "1.3.6.1.4.1.1466.115.121.1.12",
                false, null, false, null, null, null, false, true, 0 );
        krbPwdServers.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Multi-valued and optional on krbService. Its syntax OID is the one used by
        // krbPrincipalName and krbPrincipalAliases.
        krbHostServer = new LDAPAttributeSchema( new String[] {"krbHostServer"},
                "2.16.840.1.113719.1.301.4.24",
                "This attribute holds the Host Name and ports of the kerberos service host",
                "1.3.6.1.4.1.1466.115.121.1.26",
                false, null, false, null, null, null, false, true, 0 );
        krbHostServer.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Single-valued. Its description ties it to krbSubTrees, which krbRealmContainer also
        // lists as optional.
        krbSearchScope = new LDAPAttributeSchema( new String[] {"krbSearchScope"},
                "2.16.840.1.113719.1.301.4.25",
                "This attribute holds the scope for searching the principals under krbSubTrees attribute of krbRealmContainer",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbSearchScope.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // The only attribute here that is qualified with X-NDS_NAME_VALUE_ACCESS rather than
        // X-NDS_NOT_SCHED_SYNC_IMMEDIATE. It is the sole optional attribute of krbPrincRefAux.
        krbPrincipalReferences = new LDAPAttributeSchema( new String[] {"krbPrincipalReferences"},
                "2.16.840.1.113719.1.301.4.26",
                "This attribute holds the FDNs pointing to Kerberos Service principals",
                "1.3.6.1.4.1.1466.115.121.1.12",
                false, null, false, null, null, null, false, true, 0 );
        krbPrincipalReferences.setQualifier( "X-NDS_NAME_VALUE_ACCESS", new String[] {"1"} );

        // Single-valued, and the sole optional attribute of krbContainerRefAux.
        krbContainerReference = new LDAPAttributeSchema( new String[] {"krbContainerReference"},
                "2.16.840.1.113719.1.301.4.27",
                "FDN pointing to the kerberos container in the tree",
                "1.3.6.1.4.1.1466.115.121.1.12",
                true, null, false, null, null, null, false, true, 0 );
        krbContainerReference.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Single-valued and optional on krbRealmContainer. Its value is a string with the same
        // syntax OID as krbLdapServers.
        krbPrincNamingAttr = new LDAPAttributeSchema( new String[] {"krbPrincNamingAttr"},
                "2.16.840.1.113719.1.301.4.28",
                "Principal Naming Attribute ",
                "1.3.6.1.4.1.1466.115.121.1.15",
                true, null, false, null, null, null, false, true, 0 );
        krbPrincNamingAttr.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbAdmServers = new LDAPAttributeSchema( new String[] {"krbAdmServers"},
                "2.16.840.1.113719.1.301.4.29",
                "A set of forward references to the Administration Service objects",
                "1.3.6.1.4.1.1466.115.121.1.12",
                false, null, false, null, null, null, false, true, 0 );
        krbAdmServers.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // This is the first of five single-valued password policy attributes, running through
        // krbPwdHistoryLength, that krbPwdPolicy lists as optional. All five share one syntax OID.
        krbMaxPwdLife = new LDAPAttributeSchema( new String[] {"krbMaxPwdLife"},
                "2.16.840.1.113719.1.301.4.30",
                "Maximum lifetime of a principals password",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbMaxPwdLife.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbMinPwdLife = new LDAPAttributeSchema( new String[] {"krbMinPwdLife"},
                "2.16.840.1.113719.1.301.4.31",
                "Minimum lifetime of a principals password",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbMinPwdLife.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbPwdMinDiffChars = new LDAPAttributeSchema( new String[] {"krbPwdMinDiffChars"},
                "2.16.840.1.113719.1.301.4.32",
                "Minimum number of character classes allowed in a password",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbPwdMinDiffChars.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbPwdMinLength = new LDAPAttributeSchema( new String[] {"krbPwdMinLength"},
                "2.16.840.1.113719.1.301.4.33",
                "Minimum length of a password",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbPwdMinLength.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbPwdHistoryLength = new LDAPAttributeSchema( new String[] {"krbPwdHistoryLength"},
                "2.16.840.1.113719.1.301.4.34",
                "Number of previous versions of passwords that are stored",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbPwdHistoryLength.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Single-valued. Both krbRealmContainer and krbPrincipalAux list it as optional, so the
        // reference can be set at realm level or on a principal.
        krbPwdPolicyReference = new LDAPAttributeSchema( new String[] {"krbPwdPolicyReference"},
                "2.16.840.1.113719.1.301.4.36",
                "FDN pointing to a Kerberos Password Policy object",
                "1.3.6.1.4.1.1466.115.121.1.12",
                true, null, false, null, null, null, false, true, 0 );
        krbPwdPolicyReference.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Single-valued, with the same syntax OID as krbPrincipalExpiration. It is optional on
        // krbPrincipalAux.
        krbPasswordExpiration = new LDAPAttributeSchema( new String[] {"krbPasswordExpiration"},
                "2.16.840.1.113719.1.301.4.37",
                "This flag is used check for the password expiration",
                "1.3.6.1.4.1.1466.115.121.1.24",
                true, null, false, null, null, null, false, true, 0 );
        krbPasswordExpiration.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // A single-valued flag with the same syntax OID as krbUPEnabled. It is optional on
        // krbRealmContainer.
        krbLoginPolicyEnabled = new LDAPAttributeSchema( new String[] {"krbLoginPolicyEnabled"},
                "2.16.840.1.113719.1.301.4.38",
                "This flag is used to find whether Login Policy flag is enabled",
                "1.3.6.1.4.1.1466.115.121.1.7",
                true, null, false, null, null, null, false, true, 0 );
        krbLoginPolicyEnabled.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Multi-valued and left without a qualifier. It shares its syntax OID with krbMKey,
        // krbPwdHistory and krbExtraData, and it is optional on krbPrincipalAux.
        krbPrincipalKey = new LDAPAttributeSchema( new String[] {"krbPrincipalKey"},
                "2.16.840.1.113719.1.301.4.39",
                "This attribute holds the principal key of a principal and the key is encrypted with the master key",
                "1.3.6.1.4.1.1466.115.121.1.40",
                false, null, false, null, null, null, false, true, 0 );

        // Single-valued. krbContainer, krbRealmContainer and krbPrincipalAux all list it as
        // optional.
        krbTicketPolicyReference = new LDAPAttributeSchema( new String[] {"krbTicketPolicyReference"},
                "2.16.840.1.113719.1.301.4.40",
                "FDN pointing to a Kerberos Policy object",
                "1.3.6.1.4.1.1466.115.121.1.12",
                true, null, false, null, null, null, false, true, 0 );
        krbTicketPolicyReference.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Multi-valued, so a realm container can name several subtrees, and optional on
        // krbRealmContainer.
        krbSubTrees = new LDAPAttributeSchema( new String[] {"krbSubTrees"},
                "2.16.840.1.113719.1.301.4.41",
                "Forward reference to an entry that starts a sub-tree where principals and other kerberos objects in the realm are configured",
                "1.3.6.1.4.1.1466.115.121.1.12",
                false, null, false, null, null, null, false, true, 0 );
        krbSubTrees.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // The next two definitions are both multi-valued strings, and both are optional on
        // krbRealmContainer.
        krbDefaultEncSaltTypes = new LDAPAttributeSchema( new String[] {"krbDefaultEncSaltTypes"},
                "2.16.840.1.113719.1.301.4.42",
                "This flag is used to hold krbDefaultEncSaltTypes",
                "1.3.6.1.4.1.1466.115.121.1.15",
                false, null, false, null, null, null, false, true, 0 );
        krbDefaultEncSaltTypes.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbSupportedEncSaltTypes = new LDAPAttributeSchema( new String[] {"krbSupportedEncSaltTypes"},
                "2.16.840.1.113719.1.301.4.43",
                "This flag is used check for the SupportedEncSaltTypes",
                "1.3.6.1.4.1.1466.115.121.1.15",
                false, null, false, null, null, null, false, true, 0 );
        krbSupportedEncSaltTypes.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Multi-valued, so several previous values can be kept on one entry. It is optional on
        // krbPrincipalAux.
        krbPwdHistory = new LDAPAttributeSchema( new String[] {"krbPwdHistory"},
                "2.16.840.1.113719.1.301.4.44",
                "This flag is used check for the Password History",
                "1.3.6.1.4.1.1466.115.121.1.40",
                false, null, false, null, null, null, false, true, 0 );
        krbPwdHistory.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbLastPwdChange = new LDAPAttributeSchema( new String[] {"krbLastPwdChange"},
                "2.16.840.1.113719.1.301.4.45",
                "This flag is used check for the Last Password Change",
                "1.3.6.1.4.1.1466.115.121.1.24",
                true, null, false, null, null, null, false, true, 0 );
        krbLastPwdChange.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Gets no qualifier, like krbPrincipalKey, and is optional on krbRealmContainer.
        krbMKey = new LDAPAttributeSchema( new String[] {"krbMKey"},
                "2.16.840.1.113719.1.301.4.46",
                "This attribute holds the kerberos master key",
                "1.3.6.1.4.1.1466.115.121.1.40",
                false, null, false, null, null, null, false, true, 0 );

        krbPrincipalAliases = new LDAPAttributeSchema( new String[] {"krbPrincipalAliases"},
                "2.16.840.1.113719.1.301.4.47",
                "This flag is used check for the password expiration",
                "1.3.6.1.4.1.1466.115.121.1.26",
                false, null, false, null, null, null, false, true, 0 );
        krbPrincipalAliases.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // The next three definitions are single-valued and optional on krbPrincipalAux. The two
        // times share one syntax OID, and the count uses the integer-like OID of the policy
        // values.
        krbLastSuccessfulAuth = new LDAPAttributeSchema( new String[] {"krbLastSuccessfulAuth"},
                "2.16.840.1.113719.1.301.4.48",
                "This flag is used to hold krbLastSuccessfulAuth",
                "1.3.6.1.4.1.1466.115.121.1.24",
                true, null, false, null, null, null, false, true, 0 );
        krbLastSuccessfulAuth.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbLastFailedAuth = new LDAPAttributeSchema( new String[] {"krbLastFailedAuth"},
                "2.16.840.1.113719.1.301.4.49",
                "This flag is used to hold krbLastFailedAuth",
                "1.3.6.1.4.1.1466.115.121.1.24",
                true, null, false, null, null, null, false, true, 0 );
        krbLastFailedAuth.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        krbLoginFailedCount = new LDAPAttributeSchema( new String[] {"krbLoginFailedCount"},
                "2.16.840.1.113719.1.301.4.50",
                "This flag is used to hold krbLoginFailedCount",
                "1.3.6.1.4.1.1466.115.121.1.27",
                true, null, false, null, null, null, false, true, 0 );
        krbLoginFailedCount.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Multi-valued and optional on krbPrincipalAux.
        krbExtraData = new LDAPAttributeSchema( new String[] {"krbExtraData"},
                "2.16.840.1.113719.1.301.4.51",
                "This flag is used to hold application specific data",
                "1.3.6.1.4.1.1466.115.121.1.40",
                false, null, false, null, null, null, false, true, 0 );
        krbExtraData.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // Gets no qualifier. It is the sole optional attribute of krbPrincipal.
        krbObjectReferences = new LDAPAttributeSchema( new String[] {"krbObjectReferences"},
                "2.16.840.1.113719.1.301.4.52",
                "This flag is used to hold krbObjectReferences",
                "1.3.6.1.4.1.1466.115.121.1.12",
                false, null, false, null, null, null, false, true, 0 );

        // Multi-valued and optional on krbRealmContainer.
        krbPrincContainerRef = new LDAPAttributeSchema( new String[] {"krbPrincContainerRef"},
                "2.16.840.1.113719.1.301.4.53",
                "This flag is used to hold krbPrincContainerRef",
                "1.3.6.1.4.1.1466.115.121.1.12",
                false, null, false, null, null, null, false, true, 0 );
        krbPrincContainerRef.setQualifier( "X-NDS_NOT_SCHED_SYNC_IMMEDIATE", new String[] {"1"} );

        // The order of this list, not the field order, sets the install order in extendSchema and,
        // walked backwards, the removal order in unextendSchema. A new attribute that is not
        // placed in this list is neither installed nor removed by those methods.
        kerberosAttributes = new LDAPAttributeSchema[]
        {
            krbPrincipalName, krbForeignPrincipalName, krbPrincipalType,
            krbPrincipalKey,  krbUPEnabled,  krbPrincipalExpiration, krbTicketPolicyReference,
            krbTicketFlags,  krbMaxTicketLife, krbMaxRenewableAge, krbContainerReference,
            krbPrincNamingAttr,
            krbRealmReferences, krbLdapServers, krbSubTrees, krbKdcServers, krbPwdServers,
            krbAdmServers, krbSupportedEncSaltTypes, krbDefaultEncSaltTypes, krbMKey,
            krbHostServer, krbSearchScope, krbPrincipalReferences,
            krbMaxPwdLife, krbMinPwdLife, krbPwdMinDiffChars, krbPwdMinLength, krbPwdHistoryLength,
            krbPwdPolicyReference, krbLoginPolicyEnabled, krbPasswordExpiration, krbLastPwdChange,
            krbPwdHistory,
            krbExtraData, krbLastSuccessfulAuth, krbLastFailedAuth, krbLoginFailedCount,
            krbObjectReferences, krbPrincContainerRef, krbPrincipalAliases
        };
    }

    //*************************************************************************
    // Kerberos ObjectClasses
    //*************************************************************************

    /**
     * The krbContainer object contains the realms that are supported by the kerberos servers.
     */
    static LDAPObjectClassSchema krbContainer;

    /**
     * The krbRealmContainer object has all the realm specific data
     */
    static LDAPObjectClassSchema krbRealmContainer;

    /**
     * The base service class that krbKdcService and krbPwdService derive from
     */
    static LDAPObjectClassSchema krbService;

    /**
     * Representative object for the KDC server
     */
    static LDAPObjectClassSchema krbKdcService;

    /**
     * Representative object for the Kerberos Password server
     */
    static LDAPObjectClassSchema krbPwdService;

    /**
     * The principal data auxiliary class. Holds principal information and is used to store principal information for Users and any services
     */
    static LDAPObjectClassSchema krbPrincipalAux;
    /**
     * Structural class named by krbPrincipalName. It is set up in the static block below, and its
     * own description limits it to principals other than users.
     */
    static LDAPObjectClassSchema krbPrincipal;

    /**
     * The foreign principal data auxiliary class. Holds all foreign principal information and is used to store foreign principal information for Users
     */
    static LDAPObjectClassSchema krbForeignPrincipalAux;

    /**
     * The principal references auxiliary class. Holds all principals referred from a service
     */
    static LDAPObjectClassSchema krbPrincRefAux;

    /**
     * The Container references auxiliary class. Holds the location of the kerberos container objects with in the eDirectory tree
     */
    static LDAPObjectClassSchema krbContainerRefAux;

    /**
     * Representative object for the Kerberos Administration server
     */
    static LDAPObjectClassSchema krbAdmService;

    /**
     * The KrbPwdPolicy object is a template password policy that can be applied to principals when they are created
     */
    static LDAPObjectClassSchema krbPwdPolicy;


    /**
     * The krbTicketPolicy object is a template policy holder that can be applied to principals when they are created. Each principal holds its own policy
    */
    static LDAPObjectClassSchema krbTicketPolicyAux;

    /**
     * The krbTicketPolicy object is an effective policy that is associated with a realm or a principal
     */
    static LDAPObjectClassSchema krbTicketPolicy;

    /**
    * This array holds all the object classes for the Kerberos
    */
    private static final LDAPObjectClassSchema[]  kerberosObjectClasses;

    /**
     * This block runs after the attribute block because it appears later in the class. The class
     * definitions name attributes only as strings, so this block never reads the attribute fields.
     * The arguments follow the JLDAP LDAPObjectClassSchema layout: names, OID, superiors,
     * description, required and optional attribute names, type and obsolete flag. Type 1 is
     * structural, 2 is auxiliary and 0 is abstract.
     */
    static
    {
        // The required list is cn; the optional krbTicketPolicyReference holds the container's
        // default ticket policy. Naming and containment qualifiers restrict where the container may
        // be created in the tree.
        krbContainer = new LDAPObjectClassSchema( new String[] {"krbContainer"},
                  "2.16.840.1.113719.1.301.6.1",
                  new String[] {"top"},
                  "This is a kerberos container for all the realms in a tree",
                  new String[] {"cn"},
                  new String[] {"krbTicketPolicyReference"}, 1, false );
        // Entries of this class are named by cn, which is also their only required attribute.
        krbContainer.setQualifier( "X-NDS_NAMING", new String[] {"cn"} );
        // Names the parent classes under which a krbContainer entry may be created.
        krbContainer.setQualifier( "X-NDS_CONTAINMENT", new String[]
                  {"SASSecurity", "organization", "organizationalUnit", "country", "locality", "domain"} );

        // Structural and named by cn. Its long optional list covers the realm-wide settings and
        // references defined above. This is one of the two classes that extendSchema deletes and
        // re-adds in recover mode when the class already exists.
        krbRealmContainer = new LDAPObjectClassSchema( new String[] {"krbRealmContainer"},
                    "2.16.840.1.113719.1.301.6.2",
                    new String[] {"top"},
                    "The krbRealmContainer is created per realm and holds realm specific data",
                    new String[] {"cn"},
                    new String[] {"krbMKey", "krbUPEnabled", "krbSubTrees", "krbSearchScope",
                                  "krbLdapServers", "krbSupportedEncSaltTypes", "krbDefaultEncSaltTypes",
                                  "krbTicketPolicyReference", "krbKdcServers", "krbPwdServers",
                                  "krbAdmServers", "krbPrincNamingAttr", "krbLoginPolicyEnabled",
                                  "krbPwdPolicyReference", "krbPrincContainerRef" }, 1, false );
        krbRealmContainer.setQualifier( "X-NDS_NAMING", new String[] {"cn"} );
        // Realm containers can be created only beneath a krbContainer entry.
        krbRealmContainer.setQualifier( "X-NDS_CONTAINMENT", new String[] {"krbContainer"} );

        // Type 0 makes this class abstract, so entries are made from the classes derived from it.
        // Server and ndsLoginProperties are not defined by this class, so the server must already
        // know them for this definition to be added.
        krbService = new LDAPObjectClassSchema( new String[] {"krbService"},
                  "2.16.840.1.113719.1.301.6.3",
                  new String[] {"top", "Server", "ndsLoginProperties"},
                  "krbKdcService and krbPwdService derive from this class",
                  new String[] {"cn"},
                  new String[] {"krbHostServer", "krbRealmReferences"}, 0, false );
        krbService.setQualifier( "X-NDS_NAMING", new String[] {"cn"} );
        krbService.setQualifier( "X-NDS_CONTAINMENT", new String[]
                  {"organization", "organizationalUnit", "country", "locality", "domain", "krbRealmContainer"} );
        // Marks entries of this class as leaves. The qualifier is set again on each derived class
        // below.
        krbService.setQualifier( "X-NDS_NOT_CONTAINER", new String[] {"1"} );

        // Required and optional lists are null, so this class adds no attributes of its own and
        // takes cn and the optional attributes from krbService. Unlike krbService it is structural
        // (type 1), so entries can be created from it.
        krbKdcService = new LDAPObjectClassSchema( new String[] {"krbKdcService"},
                    "2.16.840.1.113719.1.301.6.4",
                    new String[] {"krbService"},
                    "Representative object for the KDC server to log onto eDirectory and have a connection " +
                    "Id to access Kerberos data and have the required ACLs",
                    null,
                    null, 1, false );
        // Derived classes set X-NDS_NOT_CONTAINER themselves rather than relying on krbService's
        // qualifier.
        krbKdcService.setQualifier( "X-NDS_NOT_CONTAINER", new String[] {"1"} );

        krbPwdService = new LDAPObjectClassSchema( new String[] {"krbPwdService"},
                    "2.16.840.1.113719.1.301.6.5",
                    new String[] {"krbService"},
                    "Representative object for the Kerberos Password server to log into eDirectory and " +
                    "have a connection Id to access Kerberos data and have the required ACLs",
                    null,
                    null, 1, false );
        krbPwdService.setQualifier( "X-NDS_NOT_CONTAINER", new String[] {"1"} );

        // Auxiliary (type 2) with no required attributes, so it can be attached to an existing
        // entry without supplying any new value. This is the second class that extendSchema
        // replaces in recover mode when it already exists.
        krbPrincipalAux = new LDAPObjectClassSchema( new String[] {"krbPrincipalAux"},
                    "2.16.840.1.113719.1.301.6.8",
                    new String[] {"top"},
                    "The principal data auxiliary class. Holds principal information and is used to " +
                    "store principal information for Users and any services",
                    null,
                    new String[] {"krbPrincipalName", "krbUPEnabled", "krbPrincipalKey",
                                  "krbTicketPolicyReference", "krbPrincipalExpiration",
                                  "krbPasswordExpiration", "krbPwdPolicyReference",
                                  "krbPrincipalType", "krbPwdHistory",
                                  "krbLastPwdChange", "krbPrincipalAliases", "krbLastSuccessfulAuth",
                                  "krbLastFailedAuth", "krbLoginFailedCount", "krbExtraData"}, 2, false );

        // Requires krbPrincipalName and is named by it. Because krbPrincipalName is multi-valued,
        // such an entry may also carry other principal names besides its naming value.
        krbPrincipal = new LDAPObjectClassSchema( new String[] {"krbPrincipal"},
                    "2.16.840.1.113719.1.301.6.9",
                    new String[] {"top"},
                    "This object is created to hold principals of type other than USER",
                    new String[] {"krbPrincipalName"},
                    new String[] {"krbObjectReferences"}, 1, false );
        // Naming by krbPrincipalName rather than cn is what separates this class from the other
        // structural classes here.
        krbPrincipal.setQualifier( "X-NDS_NAMING", new String[] {"krbPrincipalName"} );
        krbPrincipal.setQualifier( "X-NDS_CONTAINMENT", new String[]
                  {"organization", "organizationalUnit", "country", "locality", "domain", "krbRealmContainer"} );
        krbPrincipal.setQualifier( "X-NDS_NOT_CONTAINER", new String[] {"1"} );

        // Auxiliary class whose only attribute is the optional krbForeignPrincipalName.
        krbForeignPrincipalAux = new LDAPObjectClassSchema( new String[] {"krbForeignPrincipalAux"},
                    "2.16.840.1.113719.1.301.6.10",
                    new String[] {"top"},
                    "The foreign principal data auxiliary class. Holds all foreign principal information " +
                    "and is used to store foreign principal information for Users",
                    null,
                    new String[] {"krbForeignPrincipalName"}, 2, false );

        // Auxiliary class whose only attribute is the optional krbPrincipalReferences.
        krbPrincRefAux = new LDAPObjectClassSchema( new String[] {"krbPrincRefAux"},
                    "2.16.840.1.113719.1.301.6.11",
                    new String[] {"top"},
                    "The principal references auxiliary class. Holds all principals referred from a service",
                    null,
                    new String[] {"krbPrincipalReferences"}, 2, false );

        // Unlike every other class here, the superiors argument is null rather than top. Its one
        // optional attribute is krbContainerReference.
        krbContainerRefAux = new LDAPObjectClassSchema( new String[] {"krbContainerRefAux"},
                    "2.16.840.1.113719.1.301.6.12",
                    null,
                    "The Container references auxiliary class. Holds the location of the kerberos container objects with in the eDirectory tree",
                    null,
                    new String[] {"krbContainerReference"}, 2, false );

        // Built exactly like krbKdcService and krbPwdService: structural, derived from krbService,
        // with no attributes of its own.
        krbAdmService = new LDAPObjectClassSchema( new String[] {"krbAdmService"},
                    "2.16.840.1.113719.1.301.6.13",
                    new String[] {"krbService"},
                    "Representative object for the Kerberos Administration server to log into eDirectory " +
                    "and have a connection Id to access Kerberos data and have the required ACLs",
                    null,
                    null, 1, false );
        krbAdmService.setQualifier( "X-NDS_NOT_CONTAINER", new String[] {"1"} );

        // Requires cn and carries the five password policy attributes as optional values. It sets
        // containment and leaf qualifiers, but unlike krbTicketPolicy it sets no naming qualifier.
        krbPwdPolicy = new LDAPObjectClassSchema( new String[] {"krbPwdPolicy"},
                    "2.16.840.1.113719.1.301.6.14",
                    new String[] {"top"},
                    "The KrbPwdPolicy object is a template password policy that can be applied to " +
                    "principals when they are created",
                    new String[] {"cn"},
                    new String[] {"krbMaxPwdLife", "krbMinPwdLife", "krbPwdMinDiffChars",
                                  "krbPwdMinLength", "krbPwdHistoryLength"}, 1, false );
        krbPwdPolicy.setQualifier( "X-NDS_CONTAINMENT", new String[]
                  {"organization", "organizationalUnit", "domain",
                   "country", "locality", "krbRealmContainer"} );
        krbPwdPolicy.setQualifier( "X-NDS_NOT_CONTAINER", new String[] {"1"} );

        // Auxiliary class holding the three ticket policy values, so those values can be attached
        // to another entry's object class set.
        krbTicketPolicyAux = new LDAPObjectClassSchema( new String[] {"krbTicketPolicyAux"},
                    "2.16.840.1.113719.1.301.6.6",
                    new String[] {"top"},
                    "The krbTicketPolicy object is a template policy holder that can be applied to " +
                    "principals when they are created. Each principal holds its own policy",
                    null,
                    new String[] {"krbTicketFlags", "krbMaxTicketLife", "krbMaxRenewableAge"}, 2, false );

        // Structural and named by cn. It lists no optional attributes of its own, so the policy
        // values sit on the same entry only if krbTicketPolicyAux is also added to it.
        krbTicketPolicy = new LDAPObjectClassSchema( new String[] {"krbTicketPolicy"},
                    "2.16.840.1.113719.1.301.6.7",
                    new String[] {"top"},
                    "The krbTicketPolicy object is an effective policy that is associated with a realm or a principal",
                    new String[] {"cn"},
                    null, 1, false );
        krbTicketPolicy.setQualifier( "X-NDS_NAMING", new String[] {"cn"} );
        krbTicketPolicy.setQualifier( "X-NDS_CONTAINMENT", new String[]
                  {"organization", "organizationalUnit", "country", "locality", "domain", "krbRealmContainer"} );
        krbTicketPolicy.setQualifier( "X-NDS_NOT_CONTAINER", new String[] {"1"} );

        // Each class appears after the classes it depends on: krbService before the three services
        // derived from it, and krbContainer before krbRealmContainer, which may only be contained
        // in it. extendSchema therefore adds them in a workable order, and unextendSchema's
        // reverse walk deletes the dependents first.
        kerberosObjectClasses = new LDAPObjectClassSchema[]
        {
            krbContainer, krbRealmContainer, krbService, krbKdcService,
            krbPwdService, krbTicketPolicyAux, krbTicketPolicy, krbPrincipalAux,
            krbPrincipal, krbForeignPrincipalAux, krbPrincRefAux, krbContainerRefAux,
            krbAdmService, krbPwdPolicy
        };
    }

    /**
     * Extend the Kerberos Scehma.
     * @param conn A connected LDAP Connection
     * @param recover Conitnue if Schema already exists (non-atomic).
     */
    static public void extendSchema( LDAPConnection conn, boolean recover )
                    throws LDAPException
    {
        // The schema DN is read once per call and is the target of every modify request below.
        String  schemaDN = conn.getSchemaDN();
        // Without recover, all definitions are sent together; with recover, each one is sent by
        // itself and existing ones are tolerated.
        if ( !recover )
        {
            // One slot for each definition. With A attributes and C classes, indexes 0 to A-1 hold
            // attribute additions and A to A+C-1 hold class additions.
            LDAPModification[]  mods = new LDAPModification[ kerberosAttributes.length +
                                                             kerberosObjectClasses.length ];
            for ( int i = 0, n = kerberosAttributes.length; i < n; i++ )
            {
                mods[i] = new LDAPModification( LDAPModification.ADD,
                                                kerberosAttributes[i] );
            }
            // n pushes the class slots past the attributes. For example, with 3 attributes and 2
            // classes, class 0 goes to index 3 and class 1 to index 4.
            for ( int i = 0, m = kerberosObjectClasses.length, n = kerberosAttributes.length; i < m; i++ )
            {
                mods[n + i] = new LDAPModification( LDAPModification.ADD,
                                                    kerberosObjectClasses[i] );
            }
            // An LDAP modify applies its changes in the listed order as one unit. Classes that
            // name attributes added earlier in the same request can therefore be added, and if any
            // definition already exists the whole request fails, nothing is added, and the
            // LDAPException goes to the caller.
            conn.modify( schemaDN, mods );
        }
        else
        {
            // Each attribute goes in its own request, so one that already exists fails alone while
            // the others are still added. This is the non-atomic behaviour the parameter
            // documentation describes.
            for ( int i = 0, n = kerberosAttributes.length; i < n; i++ )
            {
                try {
                    Debug.out("---Debug---extendSchema---kerberosAttribute:="+kerberosAttributes[i]);
                    conn.modify( schemaDN,
                                 new LDAPModification( LDAPModification.ADD,
                                                       kerberosAttributes[i] ) );
                } catch ( LDAPException e ) {
                    // Only ATTRIBUTE_OR_VALUE_EXISTS is passed over. Any other failure is printed
                    // to standard error and rethrown, and definitions added in earlier iterations
                    // stay on the server.
                    if ( e.getResultCode() != LDAPException.ATTRIBUTE_OR_VALUE_EXISTS ) {
                        e.printStackTrace();
                        throw e;
                    }
                }
            }
            // Classes are added only after the attribute loop has finished, so every attribute
            // they name has either just been added or already existed.
            for ( int i = 0, m = kerberosObjectClasses.length; i < m; i++ )
            {
                try {
                    Debug.out("---Debug---extendSchema---kerberosObjectClasses:="+kerberosObjectClasses[i]);
                    conn.modify( schemaDN,
                                 new LDAPModification( LDAPModification.ADD,
                                                       kerberosObjectClasses[i] ) );
                } catch ( LDAPException e ) {
                    // Any code other than ATTRIBUTE_OR_VALUE_EXISTS stops the install with that
                    // exception. An existing class falls into the else branch, where only two OIDs
                    // get further treatment.
                    if ( e.getResultCode() != LDAPException.ATTRIBUTE_OR_VALUE_EXISTS ) {
                        e.printStackTrace();
                        throw e;
                    } else {
                        // If krbRealmContainer or krbPrincipalAux already exists, delete and
                        // re-add it in a single modify request
                        if ( kerberosObjectClasses[i].getID().equalsIgnoreCase("2.16.840.1.113719.1.301.6.2")
                        ) {
                            try {
                                Debug.out("Doing an Atomic operation to delete & add simultaneously::krbRealmContainer" );
                                // DELETE followed by ADD in one request replaces the server's
                                // definition with the one built here, including its current
                                // optional attribute list. Because the request is a single modify,
                                // the class is never left deleted if the ADD fails.
                                conn.modify( schemaDN, new LDAPModification[] {
                                                                               new LDAPModification( LDAPModification.DELETE,
                                                                                                     kerberosObjectClasses[i] ),
                                                                               new LDAPModification( LDAPModification.ADD,
                                                                                                     kerberosObjectClasses[i]) } );
                            } catch ( LDAPException e1 ) {
                                // A failed replacement is printed and rethrown, which ends the
                                // install; classes later in the array are not attempted.
                                e1.printStackTrace();
                                throw e1;
                            }
                        }
                        // A separate if, not an else-if, but the two OIDs differ, so a class
                        // matches at most one of them. This OID is krbPrincipalAux's.
                        if ( kerberosObjectClasses[i].getID().equalsIgnoreCase("2.16.840.1.113719.1.301.6.8")
                        ) {
                            try {
                                Debug.out("Doing an Atomic operation to delete & add simultaneously::krbPrincipalAux" );
                                conn.modify( schemaDN, new LDAPModification[] {
                                                                               new LDAPModification( LDAPModification.DELETE,
                                                                                                     kerberosObjectClasses[i] ),
                                                                               new LDAPModification( LDAPModification.ADD,
                                                                                                     kerberosObjectClasses[i] ) } );
                            } catch ( LDAPException e1 ) {
                                e1.printStackTrace();
                                throw e1;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * unextend (or remove) the Kerberos Scehma.
     * @param conn A connected LDAP Connection
     * @param recover continue if elements were already removed (non-atomic).
     */
    static public void unextendSchema( LDAPConnection conn, boolean recover )
                    throws LDAPException
    {
        // Definitions are removed through the same schema DN the install used.
        String  schemaDN = conn.getSchemaDN();
        // Walks the classes last to first. The services derived from krbService, and
        // krbRealmContainer, which lives inside krbContainer, sit later in the array than the
        // classes they depend on, so each is deleted first.
        for ( int i = kerberosObjectClasses.length - 1; i >= 0; i-- )
        {
            try
            {
                // Each class is deleted in its own request, so a failure affects only that class
                // unless the exception is rethrown below.
                conn.modify( schemaDN,
                                new LDAPModification( LDAPModification.DELETE,
                                                      kerberosObjectClasses[i] ) );
            }
            catch ( LDAPException e )
            {
                // Without recover, every failure is rethrown at once, leaving the classes already
                // deleted removed. With recover, NO_SUCH_ATTRIBUTE and OBJECT_CLASS_VIOLATION are
                // swallowed and the loop goes on to the next class.
                if ( !recover ||
                      (e.getResultCode() != LDAPException.NO_SUCH_ATTRIBUTE &&
                       e.getResultCode() != LDAPException.OBJECT_CLASS_VIOLATION) )
                {
                    e.printStackTrace();
                    throw e;
                }
            }
        }

        // Attributes are deleted last to first, the reverse of their install order.
        for ( int j = kerberosAttributes.length - 1; j >= 0; j-- )
        {
            try
            {
                // Attributes are deleted only after every class, because the classes name them in
                // their required and optional lists.
                conn.modify( schemaDN,
                                new LDAPModification( LDAPModification.DELETE,
                                                      kerberosAttributes[j] ) );
            }
            catch ( LDAPException e )
            {
                // In recover mode only NO_SUCH_ATTRIBUTE is skipped here. Unlike the class loop,
                // OBJECT_CLASS_VIOLATION is rethrown.
                if ( !recover ||
                      e.getResultCode() != LDAPException.NO_SUCH_ATTRIBUTE )
                {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Validate the Kerberos Schema.
     * @param conn A connected LDAP Connection
     * @return true if all Kerberos attributes and object classes are installed,
     * false otherwise.
     */
    static public boolean isSchemaValid( LDAPConnection conn )
    throws LDAPException
    {
        // Starts true and is only ever set to false, so any branch that finds a missing name
        // decides the result.
        boolean isValid=true;
        LDAPSchema schema =null;
        // The whole schema is fetched once, and every lookup below reads this local copy, so
        // changes made on the server after the fetch are not seen.
        schema = conn.fetchSchema(conn.getSchemaDN());
        // Progress and missing names go to standard output; the caller gets only the boolean.
        System.out.println("::isSchemaValid::Checking Installed Schema Attributes");
        // The else-if chain stops at the first missing attribute, so at most one is reported. For
        // example, if krbPrincipalType and krbMKey were both absent, only krbPrincipalType would
        // be printed. Lookups use the names written in these branches, not the kerberosAttributes
        // array, so a definition is checked only if it has a branch here.
        if (schema.getAttributeSchema("krbPrincipalName")== null){
            isValid=false;System.out.println("krbPrincipalName not installed");
        }else if (schema.getAttributeSchema("krbForeignPrincipalName")== null){
            isValid=false;System.out.println("krbForeignPrincipalName not installed");
        }else if (schema.getAttributeSchema("krbPrincipalType")== null){
            isValid=false;System.out.println("krbPrincipalType not installed");
        }else if (schema.getAttributeSchema("krbPrincipalKey")== null){
            isValid=false;System.out.println("krbPrincipalKey not installed");
        }else if (schema.getAttributeSchema("krbUPEnabled")== null){
            isValid=false;System.out.println("krbUPEnabled not installed");
        }else if (schema.getAttributeSchema("krbPrincipalExpiration")== null){
            isValid=false;System.out.println("krbPrincipalExpiration not installed");
        }else if (schema.getAttributeSchema("krbTicketPolicyReference")== null){
            isValid=false;System.out.println("krbTicketPolicyReference not installed");
        }else if (schema.getAttributeSchema("krbTicketFlags")== null){
            isValid=false;System.out.println("krbTicketFlags not installed");
        }else if (schema.getAttributeSchema("krbMaxTicketLife")== null){
            isValid=false;System.out.println("krbMaxTicketLife not installed");
        }else if (schema.getAttributeSchema("krbMaxRenewableAge")== null){
            isValid=false;System.out.println("krbMaxRenewableAge not installed");
        }else if (schema.getAttributeSchema("krbRealmReferences")== null){
            isValid=false;System.out.println("krbRealmReferences not installed");
        }else if (schema.getAttributeSchema("krbLdapServers")== null){
            isValid=false;System.out.println("krbLdapServers not installed");
        }else if (schema.getAttributeSchema("krbSubTrees")== null){
            isValid=false;System.out.println("krbSubTrees not installed");
        }else if (schema.getAttributeSchema("krbKdcServers")== null){
            isValid=false;System.out.println("krbKdcServers not installed");
        }else if (schema.getAttributeSchema("krbPwdServers")== null){
            isValid=false;System.out.println("krbPwdServers not installed");
        }else if (schema.getAttributeSchema("krbAdmServers")== null){
            isValid=false;System.out.println("krbAdmServers not installed");
        }else if (schema.getAttributeSchema("krbSupportedEncSaltTypes")== null){
            isValid=false;System.out.println("krbSupportedEncSaltTypes not installed");
        }else if (schema.getAttributeSchema("krbDefaultEncSaltTypes")== null){
            isValid=false;System.out.println("krbDefaultEncSaltTypes not installed");
        }else if (schema.getAttributeSchema("krbMKey")== null){
            isValid=false;System.out.println("krbMKey not installed");
        }else if (schema.getAttributeSchema("krbHostServer")== null){
            isValid=false;System.out.println("krbHostServer not installed");
        }else if (schema.getAttributeSchema("krbSearchScope")== null){
            isValid=false;System.out.println("krbSearchScope not installed");
        }else if (schema.getAttributeSchema("krbPrincipalReferences")== null){
            isValid=false;System.out.println("krbPrincipalReferences not installed");
        }else if (schema.getAttributeSchema("krbMaxPwdLife")== null){
            isValid=false;System.out.println("krbMaxPwdLife not installed");
        }else if (schema.getAttributeSchema("krbMinPwdLife")== null){
            isValid=false;System.out.println("krbMinPwdLife not installed");
        }else if (schema.getAttributeSchema("krbPwdMinDiffChars")== null){
            isValid=false;System.out.println("krbPwdMinDiffChars not installed");
        }else if (schema.getAttributeSchema("krbPwdMinLength")== null){
            isValid=false;System.out.println("krbPwdMinLength not installed");
        }else if (schema.getAttributeSchema("krbPwdHistoryLength")== null){
            isValid=false;System.out.println("krbPwdHistoryLength not installed");
        }else if (schema.getAttributeSchema("krbPwdPolicyReference")== null){
            isValid=false;System.out.println("krbPwdPolicyReference not installed");
        }else if (schema.getAttributeSchema("krbLoginPolicyEnabled")== null){
            isValid=false;System.out.println("krbLoginPolicyEnabled not installed");
        }else if (schema.getAttributeSchema("krbPasswordExpiration")== null){
            isValid=false;System.out.println("krbPasswordExpiration not installed");
        }else if (schema.getAttributeSchema("krbLastPwdChange")== null){
            isValid=false;System.out.println("krbLastPwdChange not installed");
        }else if (schema.getAttributeSchema("krbPwdHistory")== null){
            isValid=false;System.out.println("krbPwdHistory not installed");
        }else if (schema.getAttributeSchema("krbExtraData")== null){
            isValid=false;System.out.println("krbExtraData not installed");
        }else if (schema.getAttributeSchema("krbLastSuccessfulAuth")== null){
            isValid=false;System.out.println("krbLastSuccessfulAuth not installed");
        }else if (schema.getAttributeSchema("krbLastFailedAuth")== null){
            isValid=false;System.out.println("krbLastFailedAuth not installed");
        }else if (schema.getAttributeSchema("krbLoginFailedCount")== null){
            isValid=false;System.out.println("krbLoginFailedCount not installed");
        }else if (schema.getAttributeSchema("krbObjectReferences")== null){
            isValid=false;System.out.println("krbObjectReferences not installed");
        }else if (schema.getAttributeSchema("krbPrincContainerRef")== null){
            isValid=false;System.out.println("krbPrincContainerRef not installed");
        }else if (schema.getAttributeSchema("krbPrincipalAliases")== null){
            isValid=false;System.out.println("krbPrincipalAliases not installed");
        }
        System.out.println("::isSchemaValid::Checking Installed Schema Class");
        // This chain runs whatever the attribute chain found, so one call can report one missing
        // attribute and one missing class. As above, only the first missing class in this order is
        // printed.
        if (schema.getObjectClassSchema("krbContainer") == null  ) {
            isValid=false; System.out.println("krbContainer not installed");
        } else if (schema.getObjectClassSchema("krbRealmContainer") == null  ) {
            isValid=false; System.out.println("krbRealmContainer not installed");
        } else if (schema.getObjectClassSchema("krbService") == null  ) {
            isValid=false; System.out.println("krbService not installed");
        } else if (schema.getObjectClassSchema("krbKdcService") == null  ) {
            isValid=false; System.out.println("krbKdcService not installed");
        } else if (schema.getObjectClassSchema("krbPwdService") == null  ) {
          isValid=false; System.out.println("krbPwdService not installed");
        } else if (schema.getObjectClassSchema("krbAdmService") == null  ) {
          isValid=false; System.out.println("krbAdmService not installed");
        } else if (schema.getObjectClassSchema("krbTicketPolicyAux") == null  ) {
          isValid=false; System.out.println("krbTicketPolicyAux not installed");
        } else if (schema.getObjectClassSchema("krbTicketPolicy") == null  ) {
          isValid=false; System.out.println("krbTicketPolicy not installed");
        } else if (schema.getObjectClassSchema("krbPrincipalAux") == null  ) {
          isValid=false; System.out.println("krbPrincipalAux not installed");
        } else if (schema.getObjectClassSchema("krbPrincipal") == null  ) {
          isValid=false; System.out.println("krbPrincipal not installed");
        } else if (schema.getObjectClassSchema("krbForeignPrincipalAux") == null  ) {
          isValid=false; System.out.println("krbForeignPrincipalAux not installed");
        } else if (schema.getObjectClassSchema("krbPrincRefAux") == null  ) {
          isValid=false; System.out.println("krbPrincRefAux not installed");
        } else if (schema.getObjectClassSchema("krbPwdPolicy") == null  ) {
          isValid=false; System.out.println("krbPwdPolicy not installed");
        } else if (schema.getObjectClassSchema("krbContainerRefAux") == null  ) {
          isValid=false; System.out.println("krbContainerRefAux not installed");
        }
        // True only when neither chain found a missing name among the names tested.
        return isValid;
    }
}
