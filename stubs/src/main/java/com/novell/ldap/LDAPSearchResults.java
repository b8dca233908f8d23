package com.novell.ldap;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the LDAP SDK's search results. A search cut short by the server, such as by its
 * size limit, yields the entries it returned and then throws that result from next().
 */
public class LDAPSearchResults
{
    private final Iterator<LDAPEntry> entries;
    private LDAPException pending;

    LDAPSearchResults( List<LDAPEntry> entries, LDAPException pending )
    {
        this.entries = entries.iterator();
        this.pending = pending;
    }

    public boolean hasMore()
    {
        return entries.hasNext() || pending != null;
    }

    public LDAPEntry next() throws LDAPException
    {
        if ( !entries.hasNext() && pending != null )
        {
            LDAPException e = pending;
            pending = null;
            throw e;
        }
        return entries.next();
    }
}
