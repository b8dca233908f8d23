package com.ibm.security.krb5;

/**
 * Stand-in for IBM's Java Kerberos realm: the part of a name after '@', or all of it when it has none.
 */
public class Realm
{
    private final String name;

    public Realm( String name )
    {
        this.name = name.substring( name.lastIndexOf( '@' ) + 1 );
    }

    public String toString()
    {
        return name;
    }
}
