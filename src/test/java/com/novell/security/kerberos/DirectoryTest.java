/*
 * Base class for tests that need a directory. Before a test class runs, it starts a
 * DirectoryServer on a free port and opens one admin connection with the Kerberos schema
 * installed; after the class finishes, it disconnects and stops the server. The fields are static,
 * so every test in a class shares one directory, and entries created by one test stay visible to
 * later tests. The helpers build attribute tables and lists, check whether entries exist, read
 * attribute values, and extract the error code from a thrown KerberosException. Implementing
 * KerberosError lets subclasses use its constants without qualification.
 */
package com.novell.security.kerberos;

import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import stubs.DirectoryServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Starts the directory server stand-in in-process on a free port for each test class, binds as its
 * admin and installs the Kerberos schema.
 */
abstract class DirectoryTest implements KerberosError
{
    static DirectoryServer server;
    static LDAPConnection conn;

    @BeforeAll
    static void startDirectory() throws Exception
    {
        // Port 0 lets the server choose a free port, which connect then reads back with getPort.
        server = new DirectoryServer(0);
        conn = connect(server);
    }

    /** Binds to the server as its admin and installs the Kerberos schema. */
    static LDAPConnection connect(DirectoryServer server) throws Exception
    {
        LDAPConnection lc = new LDAPConnection();
        lc.connect("127.0.0.1", server.getPort());
        lc.bind(LDAPConnection.LDAP_V3, DirectoryServer.ADMIN_DN, DirectoryServer.ADMIN_PASSWORD.getBytes());
        KerberosSchema.extendSchema(lc, false);
        return lc;
    }

    @AfterAll
    static void stopDirectory()
    {
        conn.disconnect();
        server.stop();
    }

    /**
     * Takes alternating keys and values, so table("a", "1", "b", "2") gives {a=1, b=2}. An odd
     * count throws ArrayIndexOutOfBoundsException, and a key that is not a String throws
     * ClassCastException.
     */
    static Hashtable<String, Object> table(Object... keysAndValues)
    {
        Hashtable<String, Object> t = new Hashtable<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            t.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return t;
    }

    static ArrayList<String> list(String... values)
    {
        // Returns a mutable copy, not the fixed-size view from Arrays.asList.
        return new ArrayList<>(Arrays.asList(values));
    }

    static boolean exists(String dn) throws LDAPException
    {
        try {
            conn.read(dn);
            return true;
        } catch (LDAPException e) {
            // Any failure other than NO_SUCH_OBJECT fails the test here instead of returning
            // false.
            assertEquals(LDAPException.NO_SUCH_OBJECT, e.getResultCode());
            return false;
        }
    }

    static String[] values(String dn, String attribute) throws LDAPException
    {
        LDAPEntry entry = conn.read(dn);
        // An attribute the entry lacks yields an empty array instead of null.
        return entry.getAttribute(attribute) == null ? new String[0] : entry.getAttribute(attribute).getStringValueArray();
    }

    static int errorCode(Executable call)
    {
        // Fails the test unless the call throws KerberosException; otherwise returns that
        // exception's code.
        return assertThrows(KerberosException.class, call::run).getErrorCode();
    }

    /**
     * A dedicated interface is used because run may throw checked exceptions, which Runnable does
     * not allow.
     */
    interface Executable
    {
        void run() throws Exception;
    }
}
