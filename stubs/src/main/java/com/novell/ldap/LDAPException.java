package com.novell.ldap;

/**
 * Stand-in for the LDAP SDK's exception: a failed LDAP operation with the server's result code.
 */
public class LDAPException extends Exception
{
    public static final int SIZE_LIMIT_EXCEEDED = 4;
    public static final int NO_SUCH_ATTRIBUTE = 16;
    public static final int ATTRIBUTE_OR_VALUE_EXISTS = 20;
    public static final int NO_SUCH_OBJECT = 32;
    public static final int OBJECT_CLASS_VIOLATION = 65;
    public static final int NOT_ALLOWED_ON_NONLEAF = 66;
    public static final int ENTRY_ALREADY_EXISTS = 68;
    public static final int ENCODING_ERROR = 83;

    private final int resultCode;

    public LDAPException( String message, int resultCode, String serverMessage )
    {
        super( serverMessage == null ? message : message + ": " + serverMessage );
        this.resultCode = resultCode;
    }

    static LDAPException from( com.unboundid.ldap.sdk.LDAPException e )
    {
        return new LDAPException( e.getResultCode().getName(), e.getResultCode().intValue(),
                                  e.getDiagnosticMessage() );
    }

    public int getResultCode()
    {
        return resultCode;
    }
}
