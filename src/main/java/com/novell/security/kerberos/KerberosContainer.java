/*
 * Manages one Kerberos container entry in an LDAP directory, the entry named by the inherited
 * mFDN, reached through the inherited ldapConn. It can test whether the entry exists, create it
 * with an optional ticket policy reference, replace that reference, read and cache it, and delete
 * the entry with its whole subtree. Before create and modify store a policy DN, a base-scope
 * search checks that the DN names a krbTicketPolicy object. LDAP failures are wrapped in
 * KerberosException with the object kind, operation and DN. The cached policy changes only through
 * readKerberosContainerValues, so create and modify leave it as it was.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPModification;
import com.novell.ldap.LDAPSearchResults;

import java.util.ArrayList;
import java.util.Hashtable;

public class KerberosContainer extends KerberosBase
{

    /**
     * Cached value of krbTicketPolicyReference, which is null when the entry has none.
     */
    private String defaultPolicy = null;
    /**
     * Set true by the first successful read and never reset in this class; being public, callers
     * can clear it to force the next getDefaultPolicy to read again.
     */
    public boolean isCacheValid = false;


public KerberosContainer(LDAPConnection lc)
    throws KerberosException {
		super(lc, "cn=Kerberos,cn=Security") ;
}

public KerberosContainer(LDAPConnection lc, boolean readValues)
    throws KerberosException
{
        super(lc, "cn=Kerberos,cn=Security") ;
	// When readValues is true the entry is read at once, so a missing or unreadable entry makes
	// construction throw.
	if(readValues) readKerberosContainerValues();
}

public KerberosContainer(LDAPConnection lc, String fdn)
    throws KerberosException {
		super(lc, fdn) ;
}

/**
 *
 * Checks if the Kerberos container named by mFDN exists in the
 * directory reached through the 'ldapConn's LDAP session.
 */
public boolean exists()
    throws KerberosException
{

       Debug.out("---Debug--- Entering KerberosContainer.exists()...") ;
       Debug.out("---Debug---mFDN..."+ mFDN) ;
       try {
               ldapConn.read(mFDN) ;
       }
       catch(LDAPException le)
       {
               // Only NO_SUCH_OBJECT means the entry is absent; any other error, such as refused
               // access, is thrown instead of being reported as false.
               if(le.getResultCode() == LDAPException.NO_SUCH_OBJECT)
                       return false ;
               else
                   throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_READ, mFDN, -1, le);
       }

       Debug.out("---Debug--- Exiting KerberosContainer.exists()...") ;
       return true ;

}
private void readKerberosContainerValues()
    throws KerberosException
{
	Debug.out("---Debug--- Entering KerberosContainer.readKerberosContainerValues()...") ;
	try
	{
		LDAPEntry krbContEntry = ldapConn.read(mFDN) ;
		 LDAPAttribute attr ;
		 // If the entry has no policy reference, defaultPolicy is null, even when an earlier read
		 // found one.
		 if((attr = krbContEntry.getAttribute("krbTicketPolicyReference"))!= null)
			 defaultPolicy = attr.getStringValue() ;
		 else
			 defaultPolicy = null ;
             // Reached only after a successful read, so a failed read leaves the cache flag as it
             // was.
             isCacheValid = true ;
	}
	catch(LDAPException le)
	{
                throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_READ, mFDN, -1, le);
	}
	Debug.out("---Debug--- Exiting KerberosContainer.readKerberosContainerValues()...") ;

}

public String getDefaultPolicy(boolean isCacheOK)
    throws KerberosException {

        // With the cache valid and isCacheOK true, the stored value is returned without any LDAP
        // call; isCacheOK false always re-reads.
        if((!isCacheValid) ||(!isCacheOK))
			readKerberosContainerValues();
        return defaultPolicy ;
}

public void create(Hashtable attributes)
    throws KerberosException {
        String defaultPolicyVal = null ;
        // A table without this key yields null, so the container is created without a policy
        // reference.
        defaultPolicyVal = (String)attributes.get("krbTicketPolicyReference") ;
         create(defaultPolicyVal) ;
}

public void create(String defaultPolicyParam)
    throws KerberosException
{

        LDAPAttributeSet attrSet = new LDAPAttributeSet() ;
        attrSet.add(new LDAPAttribute("objectClass", KRB_OBJECT_CLASS_NAME[KRB_CONTAINER]));

        Debug.out("create::----mFDN---->"+ mFDN);
        if(defaultPolicyParam != null)
        {
            try{
				// The search requests types only with no attribute list, because only whether a
				// match exists matters.
				LDAPSearchResults searchResults =
				ldapConn.search(	defaultPolicyParam,
							LDAPConnection.SCOPE_BASE, 
							"(objectclass=krbTicketPolicy)", null, true
						) ;
                               // The base-scope search matched nothing, so the DN does not name a
                               // ticket policy; this is reported as KADM_NOT_A_POLICY_OBJECT.
                               if(!searchResults.hasMore()){
                                  // A KerberosException is not an LDAPException, so the catch
                                  // below lets it through with its KADM_NOT_A_POLICY_OBJECT code.
                                  throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_CREATE, mFDN, KADM_NOT_A_POLICY_OBJECT, null);
					    }
            }
	        catch(LDAPException le)
	        {
			throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_CREATE, mFDN, -1, le) ;
	        }

            // The reference is added only after the policy check has passed.
            attrSet.add(new LDAPAttribute("krbTicketPolicyReference", defaultPolicyParam)) ;
        }
       LDAPEntry newKrbContainer = new LDAPEntry(mFDN, attrSet);


	Debug.out("create::--->attrset---->"+ newKrbContainer.toString()) ;
        try {
                ldapConn.add(newKrbContainer) ;
        }
        catch(LDAPException le)
        {
		throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_CREATE, mFDN, -1, le);
        }

}
public void delete()
    throws KerberosException {
                deleteContainer(mFDN) ;
}

/**
 * Deletes the entry FDN after removing all of its subordinate entries.
 */
public void deleteContainer(String FDN)
	throws KerberosException
{
	try
	{
	
		LDAPEntry object ;
		String fdnSubObject ;	
		// Searches are repeated because one pass may be cut short by a size limit; each pass
		// deletes the children it found, and the loop ends when a search finds no children at all.
		for(;;)
		{
			LDAPSearchResults objectsFound =
				ldapConn.search(
					    FDN, 
                        LDAPConnection.SCOPE_ONE, 
					    "(objectclass=*)",
					    new String[] { "objectclass" },
					    true
					    ) ;
	
			if(!objectsFound.hasMore())
				break ;
			do
			{
				try
				{
					object = objectsFound.next() ;
					fdnSubObject = object.getDN() ;
				}
				catch(LDAPException lde)
				{
					// Hitting the size limit ends this pass, and the outer loop searches again for
					// the children that remain.
					if(lde.getResultCode() == LDAPException.SIZE_LIMIT_EXCEEDED)
						break ;
					else
						throw lde ;
				}
	
				//Delete the object
				try
				{
					ldapConn.delete(fdnSubObject) ;
				}
				catch(LDAPException lde)
				{						
					/* if the object is not a leaf	
					do a recursive subtree delete */
					if(lde.getResultCode() == LDAPException.NOT_ALLOWED_ON_NONLEAF)
						deleteContainer(fdnSubObject) ;
					else
						throw lde ;
				}
			}while(objectsFound.hasMore()) ;
		}
		// The entry itself is deleted only once it has no children left.
		ldapConn.delete(FDN) ;
		
	}catch(LDAPException lde)
	{
		// A KerberosException from a nested call is not caught here, so it propagates carrying the
		// child's DN rather than FDN.
		throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_DELETE, FDN, -1, lde);
	}

}


public void modify(Hashtable attributes)
    throws KerberosException {
         String defaultPolicyVal = null ;
         // A non-empty table without krbTicketPolicyReference passes this check and leads to
         // modify(null).
         if((attributes == null) ||(attributes.isEmpty())) {
			throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_MODIFY, mFDN, KADM_NO_ATTRIBUTES, null);
         } else {
                defaultPolicyVal = (String)attributes.get("krbTicketPolicyReference") ;
                modify(defaultPolicyVal) ;
         }


}

public void modify(String defaultPolicyParam)
    throws KerberosException {
            LDAPModification[] modify ;
            ArrayList ldapModificationList = new ArrayList(15) ;
            // When the parameter is null, nothing is added to the list, and ldapConn.modify
            // receives an empty array.
            if(defaultPolicyParam != null)
            {
            try{
			LDAPSearchResults searchResults
				= ldapConn.search(	defaultPolicyParam,
							LDAPConnection.SCOPE_BASE, 
							"(objectclass=krbTicketPolicy)", null, true
						) ;
                      if(!searchResults.hasMore()){
                          throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_MODIFY, mFDN, KADM_NOT_A_POLICY_OBJECT, null);
                      }
            }
            catch(LDAPException le)
            {
                    throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_MODIFY, mFDN, -1, le);
            }
                // REPLACE overwrites any reference already on the entry.
                ldapModificationList.add(new LDAPModification(LDAPModification.REPLACE,
                                                        new LDAPAttribute("krbTicketPolicyReference", defaultPolicyParam))) ;
            }

            ldapModificationList.trimToSize() ; // shrink the space for use

                // The list is copied into the array form that ldapConn.modify takes.
                modify = new LDAPModification[ldapModificationList.size()];
                for (int i = 0; i < ldapModificationList.size(); i++){
                     modify[i] = (LDAPModification)ldapModificationList.get(i);
            }
			try{
              ldapConn.modify(mFDN, modify);
			}
			catch(LDAPException le) {
                  throw new KerberosException(KRB_OBJECT_KRB_CONTAINER, KADM_OP_MODIFY, mFDN, -1, le);
			}

}
}
