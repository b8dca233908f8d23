/*
 * Connects to an LDAP server, binds, installs the Kerberos schema if it is missing, creates realm
 * EXAMPLE.COM and then one service principal in it, and prints the realm list and the principal's
 * entry DN. Every step uses the same bound connection. The schema must be present before the realm
 * is created, and the realm must exist before the principal, whose attributes name it through
 * realmName.
 */
import com.novell.ldap.LDAPConnection;
import com.novell.security.kerberos.KerberosSchema;
import com.novell.security.kerberos.Principal;
import com.novell.security.kerberos.Realm;
import com.novell.security.kerberos.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/**
 * A caller's part: install the Kerberos schema, create realm EXAMPLE.COM with a master password
 * and one service principal, then list the realms and find the principal.
 * Arguments: host port admin-DN password (defaults: the directory server stand-in's).
 */
public class Example
{
    public static void main(String[] args) throws Exception
    {
        LDAPConnection conn = new LDAPConnection();
        conn.connect(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 10389);
        // An LDAP simple bind takes the password as bytes, so it is encoded as UTF-8.
        conn.bind(LDAPConnection.LDAP_V3, args.length > 2 ? args[2] : "cn=admin",
                  (args.length > 3 ? args[3] : "secret").getBytes("UTF-8"));

        // The schema is extended only when the check fails, and the second check prints whether
        // the extension took effect.
        if (!KerberosSchema.isSchemaValid(conn))
            KerberosSchema.extendSchema(conn, true);
        System.out.println("schema valid: " + KerberosSchema.isSchemaValid(conn));

        Hashtable realmAttrs = new Hashtable();
        realmAttrs.put("realmContainer", "cn=Kerberos,cn=Security");
        // The subtree list is passed as an ArrayList of DNs, the same form the tests pass through
        // their list helper.
        realmAttrs.put("krbSubTrees", new ArrayList<>(List.of("o=example")));
        realmAttrs.put("masterPassword", "master secret");
        new Realm(conn, "EXAMPLE.COM").create(realmAttrs);

        Hashtable principalAttrs = new Hashtable();
        principalAttrs.put("krbPrincipalName", "host/srv1.example.com@EXAMPLE.COM");
        principalAttrs.put("realmName", "EXAMPLE.COM");
        principalAttrs.put("krbPrincipalType", "1");
        principalAttrs.put("password", "service secret");
        // The principal's entry is placed under o=example, which is the subtree given to the realm
        // above.
        new Principal(conn, "krbPrincipalName=host/srv1.example.com@EXAMPLE.COM,o=example").create(principalAttrs);

        System.out.println("realms: " + Arrays.toString(Utilities.getRealms(conn)));
        System.out.println("principal: " + Utilities.getPrincipalFDN(conn, "host/srv1.example.com@EXAMPLE.COM", "EXAMPLE.COM"));
        conn.disconnect();
    }
}
