/*
 * Builds one binary keytab entry for a principal and writes it to the caller's stream. The
 * constructor uses reflection to create a sun.security.krb5 PrincipalName with name type 1 and a
 * Realm from the full principal name, then stores the key, key version and encryption type.
 * writeKeyTabEntry writes the 16-bit format number followed by one record: its length, component
 * count, realm, each name component, name type, timestamp, key version, encryption type and key.
 * getKTRecordLength computes that length from the same principal and realm objects, so the
 * constructor must have succeeded and the realm must be settled before it is called.
 */
package com.novell.security.kerberos;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 *
 *  Writes a Kerberos keytab entry for a principal's secret key to an output stream.
 */
public class KeyTabWriter {

    String m_keyTabFileName = null;
    String m_princName = null;
    byte[]             m_secretKey = null;
    KeyTabDataOutputStream   writeKT = null;
    /**
     * Keytab format number written as the first 16 bits of the output; the component count written
     * later depends on whether it is 0x0501 or 0x0502.
     */
    int m_keyTabMagicNumber = 0x0502;
    int m_KVNO = 1;
    /**
     * Default of 16 equals DES3_CBC_SHA1_KD in KerberosStandardValues, but the constructor always
     * overwrites it with the caller's value.
     */
    int m_encType = 0x10;

    FileInputStream m_FileInputStream = null;
    BufferedInputStream m_BufferedInputStream = null;
    /**
     * Holds the last record length computed by writeKeyTabEntry; it stays -1 until then.
     */
    int m_ktRecLength = -1;
    OutputStream m_outStream = null;

    
    Object                   m_principalNameObject = null;
    java.lang.Class          thePrinClass = null;
    Class[]                  princPassedTypes = null;
    Object[]                 princPassedValues = null;
    Constructor              aConstructor = null;
    Method                   thePrincMethod = null,
                             prSetRealmMethod = null;
    Object[]                 prMethodPassedValues = new Object[1];
        
    // Realm built from the full principal name; set on the principal if it has none
    Object realmObject = null;
    java.lang.Class realmClass = null;
    Class[] realmPassedTypes = null;
    Object[] realmPassedValues = null;
    Constructor realmConstructor = null;
    
    Class          m_kTimeClass = null;
    Class[]        m_kTimePassedTypes = {Long.TYPE};
    /**
     * The entry timestamp is captured here, when the writer is created, not when writeKeyTabEntry
     * runs.
     */
    Object[]       m_kTimePassedValues = {new Long(System.currentTimeMillis())};    
    Constructor    m_kTimeConstructor = null;
    Object         m_kTimeObject = null;    
    Method         m_kTimeObjectMethod = null;    
        

    /**
     * Throws IllegalArgumentException when the principal object cannot be built, either because
     * its class did not load or because the name is rejected; a failure to build the realm is only
     * printed and leaves realmObject null.
     */
    public KeyTabWriter(String sPrincNameOnly, String sPrincNameWithRealmName,
                        byte[]		      keyData,
                        int		      keyVersion,
                        int		      encType,
			OutputStream          outStream) {
        m_outStream = outStream;
        m_princName = sPrincNameWithRealmName;
        princPassedTypes = new Class[]
               { String.class, Integer.TYPE};
        // name type 1: principal
        princPassedValues = new Object[]
               { m_princName, new Integer(1)};
        
        realmPassedTypes = new Class[]
               {String.class};
        realmPassedValues = new Object[]
               {sPrincNameWithRealmName};

                   try {
            // If this class cannot be loaded the failure is ignored here, and the constructor call
            // below then fails on a null class and throws.
            thePrinClass = Class.forName("sun.security.krb5.PrincipalName");
           } catch (Exception e) {
           }
                   
        try {
            aConstructor = thePrinClass.getConstructor(princPassedTypes );
            m_principalNameObject = aConstructor.newInstance(princPassedValues);
               }catch (Exception ee) {
            throw new IllegalArgumentException("Invalid principal name " + m_princName, ee);
               }
            try {
            realmClass = Class.forName("sun.security.krb5.Realm");
            realmConstructor = realmClass.getConstructor(realmPassedTypes);
            realmObject = realmConstructor.newInstance(realmPassedValues);
           }catch (Exception re) {
            re.printStackTrace();
           } 
        
	m_secretKey = keyData;
	m_KVNO = keyVersion;
	m_encType = encType;
          
    }

    /**
     * Each call writes a complete single-entry keytab, meaning the format number followed by one
     * record. Any failure, including a reflective one, is rethrown as an IOException carrying the
     * original cause, and bytes already passed to the stream are not taken back.
     */
    public void writeKeyTabEntry() throws IOException {
        try {
        writeKT = new KeyTabDataOutputStream(m_outStream);
        System.out.println("WriteKeyTabEntry....Writing Maginc number");
        writeKT.write16(m_keyTabMagicNumber);
        thePrincMethod = thePrinClass.getMethod("getRealm");              
        // A principal parsed without a realm is given the realm object built in the constructor,
        // so that the realm read back below is not the missing one.
        if ( thePrincMethod.invoke(m_principalNameObject) == null) {
          Class[]     prSetRealmMethodPassedTypes = new Class[]{realmClass}; 
          Object[]    prSetRealmMethodPassedValues = new Object[]{ (sun.security.krb5.Realm) realmObject };
          prSetRealmMethod = thePrinClass.getMethod("setRealm", prSetRealmMethodPassedTypes);
        prSetRealmMethod.invoke(m_principalNameObject, prSetRealmMethodPassedValues);                                                                                                                                               
         }
            //Do the getRealm operation again, and write realm, realm len

        prSetRealmMethod = thePrinClass.getMethod("getRealm");              
        // thePrincMethod still holds getRealm here, so this reads back the principal's own realm,
        // which may differ from the one built in the constructor. This must run before the length
        // is computed, because getKTRecordLength measures realmObject.
        realmObject = thePrincMethod.invoke(m_principalNameObject);
        m_kTimeClass = Class.forName("sun.security.krb5.internal.KerberosTime");
        m_kTimeConstructor = m_kTimeClass.getConstructor(m_kTimePassedTypes); 
        m_kTimeObject = m_kTimeConstructor.newInstance(m_kTimePassedValues);
        //*****************************     REC LEN    ***********************************
        int recordLength = getKTRecordLength();
        m_ktRecLength = recordLength;
	System.out.println("WriteKeyTabEntry....Writing Rec Length" + recordLength );                                                                   
        writeKT.write32(recordLength);
        //*****************************     PRINC LEN    ***********************************
        thePrincMethod = thePrinClass.getMethod("getNameStrings");
        String[] thePrinNameStringsArray = (String[]) thePrincMethod.invoke(m_principalNameObject) ;
           int nameCount = thePrinNameStringsArray.length;
        System.out.println("WriteKeyTabEntry....Writing len of Princs " + nameCount);
        // version 1 keytabs count the realm as a component
        if (m_keyTabMagicNumber == 0x0501) {
	  writeKT.write16(nameCount+1);
          }
        else {
          writeKT.write16( nameCount );
          }                                                                                                                                                      
        byte[] realmStrBytes=null;
        // Strings are encoded as ISO-8859-1, one byte per character, which matches how
        // getKTRecordLength counts them.
        realmStrBytes = (((sun.security.krb5.Realm) realmObject).toString()).getBytes("8859_1");
        System.out.println("WriteKeyTabEntry...." + "Writing Realm Len"+ realmStrBytes.length);
        writeKT.write16(realmStrBytes.length);
        System.out.println("WriteKeyTabEntry...." + "Writing Realm"+ realmStrBytes);
        writeKT.flush();
        writeKT.write(realmStrBytes);
	for (int j = 0;j < nameCount;j++) {
	    try {
                System.out.println("WriteKeyTabEntry...." + "Princ Length");        
                // Each component is written as a 16-bit byte length followed by its bytes, the
                // same 2 plus length that getKTRecordLength adds per component.
                writeKT.write16(thePrinNameStringsArray[j].getBytes("8859_1").length);
                System.out.println("WriteKeyTabEntry...." + "Princs");        
                writeKT.write(thePrinNameStringsArray[j].getBytes("8859_1"));
	    }
	    catch (UnsupportedEncodingException e) {
	    }
	}                                                                                                                                                                                  
       //*****************************     Name type      ***********************************  
        System.out.println("WriteKeyTabEntry...." + "nameType");
        thePrincMethod = thePrinClass.getMethod("getNameType");
        // The name type comes from the principal object and is normally the 1 passed to its
        // constructor; it is written as 32 bits.
        Integer i = (Integer) thePrincMethod.invoke(m_principalNameObject);
        writeKT.write32( i.intValue());
        //*****************************     Time Stamp ***********************************  
        System.out.println("WriteKeyTabEntry...." + "Ktime");
        m_kTimePassedValues = new Object[1];
        m_kTimeObjectMethod = m_kTimeClass.getMethod("getTime");
        Long longObj = (Long)m_kTimeObjectMethod.invoke(m_kTimeObject);
        long time = longObj.longValue();
         // Milliseconds are divided down to whole seconds and cast to a 32-bit value.
         writeKT.write32((int) (time / 1000));
        //****************************     KVNO         ********************************
         System.out.println("WriteKeyTabEntry...." + "KVNO");
         writeKT.write8(m_KVNO);
       //******************************   ENC TYPE       *******************************
         System.out.println("WriteKeyTabEntry...." + "VNO");
         writeKT.write16(m_encType);
       //******************************  KEY BLOCK length   *****************************
         System.out.println("WriteKeyTabEntry...." + "secretKey len");
         // The key block is a 16-bit key length followed by the raw key bytes.
         writeKT.write16( m_secretKey.length);
         System.out.println("WriteKeyTabEntry...." + "secretkey");
         writeKT.write(m_secretKey);
         writeKT.flush();
         
        }
        catch (Exception e) {
         System.out.println("Exception in writeKeyTabEntry()");
         throw new IOException("Keytab entry for " + m_princName + " not written", e);
       }
    }

    /**
     * Sums the bytes that follow the length field: 2 for the component count, 2 plus the realm
     * bytes, 2 plus each component's bytes, then 4 for the name type, 4 for the timestamp, 1 for
     * the key version, 2 for the encryption type, 2 for the key length, and the key itself. For
     * example, an 11-byte realm, one 4-byte component and a 16-byte key give 4 + 11 + 6 + 4 + 4 +
     * 1 + 2 + 2 + 16 = 50.
     */
    public int getKTRecordLength() {
    //*****************************     PRINC LEN    ***********************************             
        String[] thePrinNameStringsArray = null;            
        try {
        thePrincMethod = thePrinClass.getMethod("getNameStrings");        
        thePrinNameStringsArray = (String[]) thePrincMethod.invoke(m_principalNameObject) ;           
        } catch (Exception ex) {
           ex.printStackTrace();
           }
           int nPrincsLength = 0;
           for (int j = 0;j < thePrinNameStringsArray.length;j++) {
             try {
                 // A 4-character component adds 6 here, its 2-byte length prefix plus 4 bytes.
                 nPrincsLength += 2 + (thePrinNameStringsArray[j]).getBytes("8859_1").length;
                }
             catch (UnsupportedEncodingException e) {
	      }
	   }                                                                                                                                               
        //****************************************   REALM    ********************************************         
         int nRealmLength = 0;		
         try {
         nRealmLength =  ((sun.security.krb5.Realm) realmObject).toString().getBytes("8859_1").length;
         }
         catch (UnsupportedEncodingException e) {
	 }
         //****************************************   RECORD LENGTH   ********************************   
        int recordLength = 4 + nRealmLength + nPrincsLength + 4 + 4 + 1 + 2 + 2 + m_secretKey.length;
        System.out.println(">>> KeyTabEntry: key tab entry size is " + recordLength);
	return recordLength;
    }
}
