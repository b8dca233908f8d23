package com.novell.ldap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the LDAP SDK's attribute: a name and its values, kept as bytes.
 */
public class LDAPAttribute
{
    final String name;
    final List<byte[]> values = new ArrayList<>();

    public LDAPAttribute( String name, String value )
    {
        this( name, new String[] { value } );
    }

    public LDAPAttribute( String name, String[] values )
    {
        this.name = name;
        for ( String value : values )
            addValue( value );
    }

    public LDAPAttribute( String name, byte[] value )
    {
        this.name = name;
        values.add( value );
    }

    /** Adds the value unless the attribute holds it already: an attribute's values are a set. */
    public void addValue( String value )
    {
        byte[] bytes = value.getBytes( StandardCharsets.UTF_8 );
        if ( values.stream().noneMatch( v -> Arrays.equals( v, bytes ) ) )
            values.add( bytes );
    }

    public String getStringValue()
    {
        return values.isEmpty() ? null : new String( values.get( 0 ), StandardCharsets.UTF_8 );
    }

    public String[] getStringValueArray()
    {
        return values.stream().map( v -> new String( v, StandardCharsets.UTF_8 ) ).toArray( String[]::new );
    }

    public byte[][] getByteValueArray()
    {
        return values.toArray( new byte[0][] );
    }

    com.unboundid.ldap.sdk.Attribute toAttribute()
    {
        return new com.unboundid.ldap.sdk.Attribute( name, getByteValueArray() );
    }
}
