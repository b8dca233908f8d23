package com.novell.ldap;

/**
 * Stand-in for the LDAP SDK's entry: a DN and its attributes.
 */
public class LDAPEntry
{
    private final String dn;
    final LDAPAttributeSet attributes;

    public LDAPEntry( String dn, LDAPAttributeSet attributes )
    {
        this.dn = dn;
        this.attributes = attributes;
    }

    static LDAPEntry from( com.unboundid.ldap.sdk.Entry entry )
    {
        LDAPAttributeSet set = new LDAPAttributeSet();
        for ( com.unboundid.ldap.sdk.Attribute a : entry.getAttributes() )
        {
            LDAPAttribute attribute = new LDAPAttribute( a.getName(), new String[0] );
            for ( byte[] value : a.getValueByteArrays() )
                attribute.values.add( value );
            set.add( attribute );
        }
        return new LDAPEntry( entry.getDN(), set );
    }

    public String getDN()
    {
        return dn;
    }

    /** Returns the attribute of that name in any case, or null when the entry has none. */
    public LDAPAttribute getAttribute( String name )
    {
        for ( LDAPAttribute a : attributes.attributes )
            if ( a.name.equalsIgnoreCase( name ) )
                return a;
        return null;
    }
}
