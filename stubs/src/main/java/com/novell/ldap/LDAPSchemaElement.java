package com.novell.ldap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the LDAP SDK's schema element: an attribute of the schema entry whose one value is
 * the element's RFC 4512 definition, its qualifiers (X- extensions) included.
 */
public abstract class LDAPSchemaElement extends LDAPAttribute
{
    private final String id;
    private final Map<String, String[]> qualifiers = new LinkedHashMap<>();
    private final Function<Map<String, String[]>, String> definition;

    LDAPSchemaElement( String name, String id, Function<Map<String, String[]>, String> definition )
    {
        super( name, new String[0] );
        this.id = id;
        this.definition = definition;
        refresh();
    }

    public void setQualifier( String name, String[] values )
    {
        qualifiers.put( name, values );
        refresh();
    }

    private void refresh()
    {
        values.clear();
        addValue( definition.apply( qualifiers ) );
    }

    public String getID()
    {
        return id;
    }
}
