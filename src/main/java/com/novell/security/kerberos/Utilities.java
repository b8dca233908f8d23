/*
 * Static helpers for Kerberos realm data kept in an LDAP directory under cn=Kerberos,cn=Security.
 * They list realm containers, set keys for a realm's krbtgt and kadmin/changepw principals through
 * Principal, resolve a principal name to its entry DN using the subtrees and scope a Realm
 * reports, and send the set-master-key extended operation. Every method works on an LDAPConnection
 * the caller has already opened. LDAP failures from the search and extended-operation calls are
 * rethrown as KerberosException, carrying the object kind, the operation and the DN or name
 * involved.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPExtendedOperation;
import com.novell.ldap.LDAPExtendedResponse;
import com.novell.ldap.LDAPSearchResults;
import com.novell.security.kerberos.ldapextension.SetMasterKeyRequest;

import java.util.ArrayList;

public class Utilities implements KerberosConstants, KerberosError
{
  /**
   * Collects the cn of each krbRealmContainer one level below cn=Kerberos,cn=Security, in the
   * order the search returns them. When the search finds nothing it returns null, not an empty
   * array.
   */
  public static String[] getRealms(LDAPConnection ldapConn) throws KerberosException
  {
    String[] realms = null;
    LDAPSearchResults res = null;
    String keyCRDN = "cn=Kerberos,cn=Security";
    int searchScope = LDAPConnection.SCOPE_ONE;
    String searchFilter = "(objectclass=krbRealmContainer)";
    String[] attrs = {"cn"};
    int numberOfRealms = 0;
    ArrayList realmList = new ArrayList();

    Debug.out("Here");
    try
    {
      // Only cn is requested and typesOnly is false, so the realm names arrive as attribute
      // values.
      res = ldapConn.search(keyCRDN,searchScope,searchFilter,attrs,false);
      if(res.hasMore())
      {
        while(res.hasMore())
        {
          LDAPEntry entry = res.next();
          realmList.add(entry.getAttribute("cn").getStringValue());
        }
      }
      else
      { /*No Realms present*/
        return realms;
      }
      realmList.trimToSize();
      // The raw ArrayList is copied into a String array by calling toString on each element.
      Object[] objArray = realmList.toArray();
      realms = new String[objArray.length];
      Debug.out("Number of realms in the tree: " + realms.length);
      for(int i = 0; i < objArray.length; i++)
      {
        realms[i] = objArray[i].toString();
        Debug.out("Realm - " + i + ": " + realms[i]);
      }
      return realms;
    }
    catch(LDAPException le)
    {
      // An error code of -1 leaves the detail to the wrapped LDAPException.
      throw new KerberosException(KRB_OBJECT_KRB_CONTAINER,KADM_OP_READ,keyCRDN,-1,le);
    }
  }

  /**
   * Builds the DN of the realm's krbtgt principal and has Principal set its key for the given
   * encryption types. For example, realm EXAMPLE gives
   * krbPrincipalName=krbtgt/EXAMPLE@EXAMPLE,cn=EXAMPLE,cn=Kerberos,cn=Security.
   */
  public static void setTGSPrincipalKey(LDAPConnection ldapConn, String rlmName, int[] encTypes)
                                                throws KerberosException
  {
    String rFDN = "cn" + "=" + rlmName + "," + "cn=Kerberos,cn=Security";
    String prnName = "krbtgt" + "/" + rlmName + "@" + rlmName;
    String prnFDN = "krbPrincipalName" + "=" + prnName + "," + rFDN;
    Debug.out("Realm Name: "+rlmName);
    Debug.out("Realm FDN: "+rFDN);
    Debug.out("TGT Principal Name: "+prnName);
    Debug.out("TGT Principal FDN: "+prnFDN);

    Principal prnKey = new Principal(ldapConn,prnFDN);
    prnKey.setPrincipalKey(prnName,rlmName,null,null,true,null,0,encTypes,null,null);
  }

  /**
   * Does the same as setTGSPrincipalKey, but for kadmin/changepw@REALM in the same realm
   * container.
   */
  public static void setCPWPrincipalKey(LDAPConnection ldapConn, String rlmName, int[] encTypes)
                                                throws KerberosException
  {
    String rFDN = "cn" + "=" + rlmName + "," + "cn=Kerberos,cn=Security";
    String prnName = "kadmin/changepw" + "@" + rlmName;
    String prnFDN = "krbPrincipalName" + "=" + prnName + "," + rFDN;
    Debug.out("Realm Name: "+rlmName);
    Debug.out("Realm FDN: "+rFDN);
    Debug.out("Change Password Principal Name: "+prnName);
    Debug.out("Change Password Principal FDN: "+prnFDN);

    Principal prnKey = new Principal(ldapConn,prnFDN);
    prnKey.setPrincipalKey(prnName,rlmName,null,null,true,null,0,encTypes,null,null);
  }

  /**
   * Resolves a principal name to the DN of its krbPrincipalAux entry. The name is first completed
   * with its realm. Each subtree the Realm lists is then searched in turn with the realm's scope;
   * when a subtree yields nothing, one level directly under the realm container is tried instead.
   * Returns null when no search matches.
   */
  public static String getPrincipalFDN(LDAPConnection ldapConn, String prnName, String rlmName)
                                                throws KerberosException
  {
    String principalFDN = null;
    String prinName = null; //Complete principal name
    String realmName = null;
    String container = null;  //Realm container
    int searchScope = -1;
    LDAPSearchResults result = null;

    //*** Find out the realm of the principal
    if((prnName != null) && (!prnName.equalsIgnoreCase("")))
    {
      // Without '@' the realm argument is required and is appended, so jdoe with realm EXAMPLE
      // becomes jdoe@EXAMPLE.
      if(prnName.indexOf('@') == -1)
      {//realmName is not part of principal
        if((rlmName == null) || (rlmName.equalsIgnoreCase("")))
        {
          throw new KerberosException(KRB_OBJECT_PRINCIPAL,KADM_OP_SEARCH,rlmName,KADM_REALM_NOT_SPECIFIED,null);
        }
        prinName = prnName + "@" + rlmName;
        realmName = rlmName;
      }
      else
      {
        if((rlmName != null) && (!rlmName.equalsIgnoreCase("")))
        {//realmName is taken from the principal
          prinName = prnName;
          // The realm is the text after the first '@' of the principal, not rlmName; jdoe@EXAMPLE
          // gives EXAMPLE.
          realmName = prnName.substring(prnName.indexOf('@')+1,prnName.length());
        }
      }
    }
    Debug.out("Principal Name: "+prinName);
    Debug.out("Realm Name: "+realmName);

    //*** Find out the realm container
    Realm realm = new Realm(ldapConn, realmName,true);
    container = "cn" + "=" + realmName + "," + "cn=Kerberos,cn=Security";
    Debug.out("Realm FDN: "+container);

    //*** Fill up search related information into the variables
    String[] subTree = realm.getSubTree(false);
    Debug.out("---Debug--- subTree: "+subTree);
    searchScope = realm.getSearchScope(false);
    Debug.out("---Debug--- searchScope: "+searchScope);
    // The principal name is escaped before it goes into the filter, so characters such as '*' or
    // ')' match literally instead of changing the filter's structure.
    String searchFilter = "(&(objectClass=krbPrincipalAux)(krbPrincipalName=" + escapeFilterValue(prinName) + "))";

    try
    {
      //*** Get the principal FDN
      for(int i = 0; i < subTree.length; i++)
      {
        // No attributes are named and typesOnly is true, because only each entry's DN is used.
        result = ldapConn.search(subTree[i],searchScope,searchFilter,null,true);
        if(!result.hasMore())
        {
         //*** If realm container is also a part of the subtree ***
         result = ldapConn.search(container,LDAPConnection.SCOPE_ONE,searchFilter,null,true);
        }
        if(!result.hasMore())
        {
          // A subtree without any match is skipped; the lookup goes on with the next subtree and
          // gives null only when none of them holds the principal.
          continue;
        }
        // Matches are counted per search result, and more than one entry in a single result fails
        // with KADM_DUPLICATE_PRINCIPALS. principalFDN keeps the DN from the last subtree that had
        // a match.
        int noOfEntries = 0;
        while(result.hasMore())
        {
          noOfEntries++;
          principalFDN = result.next().getDN();
        }
        if(noOfEntries > 1)
        {
          throw new KerberosException(KRB_OBJECT_PRINCIPAL,KADM_OP_SEARCH,prinName,KADM_DUPLICATE_PRINCIPALS,null);
        }
        Debug.out("Principal FDN: "+principalFDN);
      }
    }
    catch(LDAPException le)
    {
      throw new KerberosException(KRB_OBJECT_PRINCIPAL,KADM_OP_SEARCH,prinName,-1,le);
    }


    return principalFDN;
  }

  /**
   * Replaces each backslash, '*', '(', ')' and NUL with a backslash and its two hex digits, so a*b
   * becomes a\2ab. Null is passed back as null.
   */
  private static String escapeFilterValue(String value)
  {
    if(value == null)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer(value.length());
    for(int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch(c)
      {
        case '\\': sb.append("\\5c"); break;
        case '*':  sb.append("\\2a"); break;
        case '(':  sb.append("\\28"); break;
        case ')':  sb.append("\\29"); break;
        case '\0': sb.append("\\00"); break;
        default:   sb.append(c);
      }
    }
    return sb.toString();
  }


  /**
   * Sends the set-master-key extended operation for the realm. It returns true whenever the call
   * completes, so only an exception signals failure.
   */
  public static boolean setMasterKey(LDAPConnection ldapConn, int encryptionType,
                           int masterKeyVersion, String password, String realmName) throws KerberosException
  {
    LDAPExtendedOperation mySetMasterKey = null;
    LDAPExtendedResponse myRes = null;
    try
    {
      // The password appears only as asterisks, or as the word null when absent. Whether it is
      // null also decides whether SetMasterKeyRequest encodes the password and realm name at all.
      String maskedPassword = (password == null) ? "null" : "********";
      System.out.println("Encryption "+encryptionType+", MasterKeyVer "+masterKeyVersion+", Password "+maskedPassword+", realmName "+realmName);
      Debug.out("---Debug--- encryptionType: "+encryptionType);
      Debug.out("---Debug--- masterKeyVersion: "+masterKeyVersion);
      Debug.out("---Debug--- password: "+maskedPassword);
      Debug.out("---Debug--- mObjectName: "+realmName);
      mySetMasterKey = new SetMasterKeyRequest(encryptionType, masterKeyVersion, password, realmName);
      myRes = ldapConn.extendedOperation(mySetMasterKey);
    }
    catch(LDAPException le)
    {
      Debug.out("---Debug--- Get result code "+le.getResultCode());
      Debug.out("---Debug--- LDAPEXception: "+le.getMessage());
      Debug.out("---Debug--- As the master key can not be set, kerberos realm container has been deleted");
      // LDAP errors and any other failure, including ClassNotFoundException from registering the
      // response class, are wrapped with KerberosBase.keyMFDN as the DN.
      throw new KerberosException(KRB_OBJECT_REALM_CONTAINER,KADM_OP_SET_MASTER_KEY,KerberosBase.keyMFDN,KADM_ERROR,le);
    }
    catch(Exception e)
    {
       Debug.out("---Debug--- Exception: "+e.getMessage());
       Debug.out("---Debug--- As the master key can not be set, kerberos realm container has been deleted");
      throw new KerberosException(KRB_OBJECT_REALM_CONTAINER,KADM_OP_SET_MASTER_KEY,KerberosBase.keyMFDN,KADM_ERROR,e);
    }

    return true;
  }
 
}
