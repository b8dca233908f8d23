package com.novell.ldap;

import com.unboundid.ldap.sdk.schema.AttributeTypeDefinition;
import com.unboundid.ldap.sdk.schema.AttributeUsage;

/**
 * Stand-in for the LDAP SDK's attribute type definition.
 */
public class LDAPAttributeSchema extends LDAPSchemaElement
{
    /** usage: 0 user applications, 1 directory operation, 2 distributed operation, 3 DSA operation. */
    public LDAPAttributeSchema( String[] names, String oid, String description, String syntax,
                                boolean single, String superior, boolean obsolete, String equality,
                                String ordering, String substring, boolean collective,
                                boolean userModifiable, int usage )
    {
        super( "attributeTypes", oid, q -> new AttributeTypeDefinition( oid, names, description, obsolete,
                   superior, equality, ordering, substring, syntax, single, collective, !userModifiable,
                   AttributeUsage.values()[usage], q ).toString() );
    }

    LDAPAttributeSchema( AttributeTypeDefinition d )
    {
        super( "attributeTypes", d.getOID(), q -> d.toString() );
    }
}
