package com.novell.ldap;

import com.unboundid.ldap.sdk.schema.ObjectClassDefinition;
import com.unboundid.ldap.sdk.schema.ObjectClassType;

/**
 * Stand-in for the LDAP SDK's object class definition.
 */
public class LDAPObjectClassSchema extends LDAPSchemaElement
{
    private static final ObjectClassType[] TYPES =
        { ObjectClassType.ABSTRACT, ObjectClassType.STRUCTURAL, ObjectClassType.AUXILIARY };

    /** type: 0 abstract, 1 structural, 2 auxiliary. */
    public LDAPObjectClassSchema( String[] names, String oid, String[] superiors, String description,
                                  String[] required, String[] optional, int type, boolean obsolete )
    {
        super( "objectClasses", oid, q -> new ObjectClassDefinition( oid, names, description, obsolete,
                   superiors, TYPES[type], required, optional, q ).toString() );
    }

    LDAPObjectClassSchema( ObjectClassDefinition d )
    {
        super( "objectClasses", d.getOID(), q -> d.toString() );
    }
}
