package com.novell.ldap;

import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;
import com.unboundid.ldap.sdk.schema.ObjectClassDefinition;
import com.unboundid.ldap.sdk.schema.Schema;

/**
 * Stand-in for the LDAP SDK's schema, as read from the server's schema entry.
 */
public class LDAPSchema
{
    private final Schema schema;

    LDAPSchema( Schema schema )
    {
        this.schema = schema;
    }

    /** Returns the attribute type of that name or OID, or null when the schema has none. */
    public LDAPAttributeSchema getAttributeSchema( String name )
    {
        AttributeTypeDefinition d = schema.getAttributeType( name );
        return d == null ? null : new LDAPAttributeSchema( d );
    }

    /** Returns the object class of that name or OID, or null when the schema has none. */
    public LDAPObjectClassSchema getObjectClassSchema( String name )
    {
        ObjectClassDefinition d = schema.getObjectClass( name );
        return d == null ? null : new LDAPObjectClassSchema( d );
    }
}
