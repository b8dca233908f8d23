package com.novell.security.kerberos;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class encapsulates the principal's encryption keys information
 * read from the LDAP directory.
 */

    public class PrincipalKeyInformation {

        /**
         * The key count is stored as given and is not checked against the lengths of keyTypes or
         * saltTypes.
         */
        int noOfKeys;
        int masterKeyVersion;
        int principalKeyVersion;
        String lastChangedTime;
        int[] keyTypes;
        int[] saltTypes;

        /**
         * The caller's arrays are stored by reference, not copied, so later changes to them show
         * through the getters.
         */
        PrincipalKeyInformation(int nKeys, int mKVNo, int pKVNo, long lastChanged, int[] kTypes, int[] sTypes)
        {
            noOfKeys = nKeys;
            masterKeyVersion = mKVNo;
            principalKeyVersion = pKVNo;

            // lastChanged is read as milliseconds since the epoch. For example, 0 gives the
            // instant 1970-01-01 00:00:00 UTC.
            Date date = new Date(lastChanged);
            // The formatter is set to UTC, which the literal 'Z' names, so 0 formats as
            // "19700101000000Z" whatever the JVM default time zone.
            DateFormat formatter = new SimpleDateFormat( "yyyyMMddHHmmss'Z'" );
            formatter.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
            lastChangedTime = formatter.format( date );

            Debug.out("---Debug--- last key change time - UTC : "+lastChangedTime);
            keyTypes = kTypes;
            saltTypes = sTypes;
        }

        /**
         * Get the number of different encryption keys and  the number of salts defined for the principal.
         * This number is determined each time the PrincipalKeyInformation object  is created.
	 * @return int number of keys
         */
        public int getNumberOfKeys()
        {
            return noOfKeys;
        }

        /**
         * Get the krb-mkvno (master key version number) defined for the principal.
         * This value is determined each time the PrincipalKeyInformation object  is created.
	 * @return int master key version number
         */
        public int getMasterKeyVersion()
        {
            return masterKeyVersion;
        }

        /**
         *  Get the principal key version number (kvno)
         *  @return int principal key version number
         */
        public int getPrincipalKeyVersion()
        {
            return principalKeyVersion;
        }

	/**
	 * Get the last time the principal's Kerberos keys were last changed.
	 * This is the last time the krbPrincipalKey was generated.
	 * The time will be in the format shown below.  <pre>
	 * "yyyyMMddHHmmss'Z'" </pre>
	 * @return String last time keys were changed.
	 */
        public String getPrincipalKeyLastChangedTime()
        {
            return lastChangedTime;
        }

        /**
         *  Get the key type of a key in from the  principal's encryption keys
	 *  @param keyNo index of the key in the array of keys defined for the principal.
	 *  @return int key type
         */
        public int getPrincipalKeyType(int keyNo)
        {
            // keyNo is not checked. An index outside keyTypes throws
            // ArrayIndexOutOfBoundsException, and a null array throws NullPointerException.
            return keyTypes[ keyNo ];
        }

        /**
         *  Get the salt type for a specific key from the principal's keys.
	 *  @param keyNo index of the key in the array of keys defined for the principal.
	 *  @return int Salt type for the specified key.
         */
        public int getPrincipalSaltType(int keyNo)
        {
            // The same index rules apply as for key types. The salt for key i is at saltTypes[i],
            // so the two arrays are expected to line up by position.
            return saltTypes[ keyNo ];
        }

    }
