package com.novell.ldap;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LDAP SDK's attribute set: the attributes of one entry.
 */
public class LDAPAttributeSet
{
    final List<LDAPAttribute> attributes = new ArrayList<>();

    public void add( LDAPAttribute attribute )
    {
        attributes.add( attribute );
    }
}
