package com.novell.security.kerberos;

import com.novell.ldap.LDAPException;

/**
 * @exclude
 * This is the exception that is thrown when a KerberosException or
 * LDAPException occurs during a conversation with the KDC for Kerberos administration.
 * <p>
 * LDAPExceptions are carried as sub-exceptions.
 * </p>
 */

public class KerberosException extends Exception implements KerberosError, KerberosConstants {


    private int errorCode = -1;
    private Exception subException = null;
    private int object = -1;
    private int operation = -1;
    private String what = null;
   
    /**
     * @exclude
     * Creates an exception for a failed administration operation.
     * <p>
     * The error code is meaningful only if it is not -1.  If the
     * failure came from LDAP, there is no Kerberos error value
     * associated with it and the LDAP exception is kept as the
     * sub-exception.
     *
     * @param      operationObjectCode  indicates what object type the operation was working with, or -1.
     * @param      operationCode        indicates what operation was attempted.
     * @param      objectName           text appended to the message; may be null.
     * @param      errorCode            the Kerberos error code, or -1.
     * @param      subException         the underlying exception; may be null.
     */
    public KerberosException( int operationObjectCode, int operationCode,
                              String objectName, int errorCode, Exception subException ) {

        // Object and operation are used as indexes into KADM_OBJECTS and KADM_OPS by getMessage;
        // operation must be a valid index, object may be -1.
        object = operationObjectCode;
        operation = operationCode;
        what = objectName;
        this.errorCode = errorCode;
        this.subException = subException;
    }
    /**
     * Returns the error message associated with this error.
     * @return
     *      The error message associated with this error.
     */
    public String getMessage() {
        // A real error code wins over any sub-exception; it indexes kadmMessage directly, so it
        // must lie within that table.
        if (errorCode != -1) {
            return kadmMessage[errorCode]
            + " " + "while"
            + " " + KADM_OPS[operation] +
            " " + (object != -1 ? KADM_OBJECTS[object] + " " : "") +
            (what == null ? "" : what);
        }
        else if (subException != null &&
                 subException instanceof LDAPException &&
                 ((LDAPException)subException).getResultCode() == LDAPException.ENTRY_ALREADY_EXISTS) {
            // The object name appears both before "already exists" and again after the operation,
            // e.g. "principal already exists while adding principal " plus the realm text.
            return (object != -1 ? KADM_OBJECTS[object] + " " : "")
            + "already exists" + " " + "while" + " " + KADM_OPS[operation] +
            " " + (object != -1 ? KADM_OBJECTS[object] + " " : "") +
            (what == null ? "" : what);
        }
        else if (subException != null &&
                 subException instanceof LDAPException &&
                 ((LDAPException)subException).getResultCode() == LDAPException.NO_SUCH_OBJECT) {
            // A missing LDAP entry is reported with the fixed Kerberos message
            // KADM_NO_SUCH_OBJECT_EXIST rather than the LDAP text.
            return kadmMessage[KADM_NO_SUCH_OBJECT_EXIST]
            + " " + "while"
            + " " + KADM_OPS[operation] +
            " " + (object != -1 ? KADM_OBJECTS[object] + " " : "") +
            (what == null ? "" : what);
        }
        // Any other sub-exception supplies its own message, still followed by the operation and
        // object.
        if (subException != null) {
            return subException.getMessage() + " " + "while" + " "
            + KADM_OPS[operation] +
            " " + (object != -1 ? KADM_OBJECTS[object] + " " : "") +
            (what == null ? "" : what);
        }
        // With neither an error code nor a sub-exception, the fixed message KADM_UNKNOWN_ERROR is
        // used.
        return kadmMessage[KADM_UNKNOWN_ERROR]
            + " " + "while"
            + " " + KADM_OPS[operation] +
            " " + (object != -1 ? KADM_OBJECTS[object] + " " : "") +
            (what == null ? "" : what);
    }
    /**
     * Returns the error code associated with this error.
     * @return
     *      The error code associated with this error.
     */
    public int getErrorCode() {
        return errorCode;
    }
    /**
     * Returns the LDAPException associated with this exception.
     * @return
     *       The LDAPException associated with this exception.
     */
    public LDAPException getLdapException() {

        // Nested KerberosExceptions are searched recursively, so an LDAPException wrapped at any
        // depth is found.
        if (subException == null) return null;
        if (subException instanceof LDAPException) {
            return(LDAPException) subException;
        }
        else if (subException instanceof KerberosException) {
            return ((KerberosException)subException).getLdapException();
        }
        return null;
    }
    /**
     * @exclude
     * Returns the subexception associated with this exception.
     * @return
     *       The subexception associated with this exception.
     */
    public Exception getSubException() {
        return subException;
    }
}
