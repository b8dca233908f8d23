package com.novell.security.kerberos;

/**
 * @exclude
 * This interface contains constants that may be used in Kerberos.
 */

public interface KerberosStandardValues {

    /* Principal attribute flags */

    /**
     * Flag disallowing postdated tickets.
     */
    public static final int KRB5_KDB_DISALLOW_POSTDATED =        0x00000001;
    /**
     * Flag disallowing forwardable tickets.
     */
    public static final int KRB5_KDB_DISALLOW_FORWARDABLE =      0x00000002;
    /**
     * Flag disallowing tickets issued based on a TGT.
     */
    public static final int KRB5_KDB_DISALLOW_TGT_BASED =        0x00000004;
    /**
     * Flag disallowing renewable tickets.
     */
    public static final int KRB5_KDB_DISALLOW_RENEWABLE =        0x00000008;
    /**
     * Flag disallowing proxiable tickets.
     */
    public static final int KRB5_KDB_DISALLOW_PROXIABLE =        0x00000010;
    /**
     * Flag disallowing duplicate session keys in tickets.
     */
    public static final int KRB5_KDB_DISALLOW_DUP_SKEY =         0x00000020;
    /**
     * Flag disallowing all tickets.
     */
    public static final int KRB5_KDB_DISALLOW_ALL_TIX =          0x00000040;
    /**
     * Flag requiring pre-authentication for initial tickets.
     */
    public static final int KRB5_KDB_REQUIRES_PRE_AUTH =         0x00000080;
    /**
     * Flag requiring hardware authentication.
     */
    public static final int KRB5_KDB_REQUIRES_HW_AUTH =          0x00000100;
    /**
     * Flag indicating that a password change is required.
     */
    public static final int KRB5_KDB_REQUIRES_PWCHANGE =         0x00000200;
    /**
     * Flag disallowing service tickets for the principal.
     */
    public static final int KRB5_KDB_DISALLOW_SVR =              0x00001000;
    /**
     * Flag marking the password change service.
     */
    public static final int KRB5_KDB_PWCHANGE_SERVICE =          0x00002000;


    /*
     * The following are the Kerberos service option flags
     */

    public static final int KRB_SERVICE_AUTO_RESTART = 0x00000001;
    /**
     * Service option flags are single bits and may be combined with bitwise OR.
     */
    public static final int KRB_SERVICE_CHECK_ADDRESSES = 0x00000002;
    public static final int KRB_SERVICE_SUPPORT_V4 = 0x00000004;
    public static final int KRB_SERVICE_USE_PRI_PORT = 0x00000008;
    public static final int KRB_SERVICE_USE_SEC_PORT = 0x00000010;
    public static final int KRB_SERVICE_USE_TCP = 0x00000020;
    public static final int KRB_SERVICE_UNIXTIME_OLD_PATYPE = 0x00000040;

    /*
     * The following are PrincipalName name type defines
     */


    public static final int NC5c_NT_UNKNOWN = 0;
    /**
     * Name type values are sequential integers, not bit flags, so only one applies per name.
     */
    public static final int NC5c_NT_PRINCIPAL =  1;
    public static final int NC5c_NT_SRV_INST = 2;
    public static final int NC5c_NT_SRV_HST =  3;
    public static final int NC5c_NT_SRV_XHST =  4;
    public static final int NC5c_NT_UID = 5;

    /*
     * The following are the crs key type defines
     */
    public static final int NC5c_CRS_KT_NULL = 0;
    /**
     * The DES3 key type is 5, not 2; the values are not contiguous.
     */
    public static final int NC5c_CRS_KT_DES = 1;
    public static final int NC5c_CRS_KT_DES3 = 5;

    /*
     * The following are the encryption type defines
     */
    public static final int NULL = 0;
    public static final int DES_CBC_CRC = 1;
    public static final int DES_CBC_MD4 = 2;
    public static final int DES_CBC_MD5 = 3;
    /**
     * Encryption types skip numbers, e.g. 7 then 16; these values are written as plain integers
     * and must not be renumbered.
     */
    public static final int DES3_CBC_SHA1 = 7;
    public static final int DES3_CBC_SHA1_KD = 16;
    public static final int AES128_CTS_HMAC_SHA1_96 = 17;
    public static final int AES256_CTS_HMAC_SHA1_96 = 18;
    public static final int RC4_HMAC = 23;
    public static final int RC4_HMAC_EXP = 24;


    /*
     * The following are the key salt type defines
     */
    public static final int KRB5_KDB_SALTTYPE_NORMAL = 0;
    /**
     * Salt types are exclusive values from 0 to 5.
     */
    public static final int KRB5_KDB_SALTTYPE_V4 = 1;
    public static final int KRB5_KDB_SALTTYPE_NOREALM = 2;
    public static final int KRB5_KDB_SALTTYPE_ONLYREALM = 3;
    public static final int KRB5_KDB_SALTTYPE_SPECIAL = 4;
    public static final int KRB5_KDB_SALTTYPE_AFS3 = 5; /* AFS 3 salt */

}
