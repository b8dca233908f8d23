package com.ibm.security.krb5;

/**
 * Stand-in for IBM's Java Kerberos principal name: parses "a/b@REALM" into its components and realm.
 */
public class PrincipalName
{
    private final String[] nameStrings;
    private final int nameType;
    private Realm realm;

    public PrincipalName( String name, int type )
    {
        int at = name.lastIndexOf( '@' );
        nameStrings = ( at < 0 ? name : name.substring( 0, at ) ).split( "/" );
        realm = at < 0 ? null : new Realm( name );
        nameType = type;
    }

    public String[] getNameStrings()
    {
        return nameStrings.clone();
    }

    /** Returns the realm, or null when the name has none. */
    public Realm getRealm()
    {
        return realm;
    }

    public void setRealm( Realm realm )
    {
        this.realm = realm;
    }

    public int getNameType()
    {
        return nameType;
    }

    public String getName()
    {
        return String.join( "/", nameStrings ) + ( realm == null ? "" : "@" + realm );
    }
}
