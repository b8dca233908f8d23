/*
 * Writes one Kerberos key table entry for a principal to an output stream, reaching IBM's Kerberos
 * classes PrincipalName, Realm and KerberosTime mostly through reflection. The constructor parses
 * the realm-qualified name into a principal object and a realm object, and stores the key, key
 * version and encryption type. writeKeyTabEntry then gives the principal a realm if it has none,
 * sizes the record with getKTRecordLength, and streams the fields through KeyTabDataOutputStream.
 * getKTRecordLength reads the shared realmObject, which writeKeyTabEntry replaces with the
 * principal's own realm just before calling it.
 */
package com.novell.security.kerberos;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class IBMKeyTabWriter
{

	String m_keyTabFileName = null;
	String m_princName = null;
	byte[] m_secretKey = null;	
	KeyTabDataOutputStream writeKT = null;		
	int m_keyTabMagicNumber = 0x0502;
	int m_KVNO = 0x01;
	int m_encType = 0x10;
	FileInputStream m_FileInputStream = null;
	BufferedInputStream m_BufferedInputStream = null;
	/**
	 * Holds the size of the last entry written; it stays -1 until writeKeyTabEntry reaches the
	 * length step.
	 */
	int m_ktRecLength = -1;
	OutputStream m_outStream = null;
	Object m_principalNameObject = null;
	Class principalClass = null;
	Class[] princPassedTypes = null;		
	Object[ ] princPassedValues = null;
	Constructor principalConstructor = null;
	Method princMethod = null;
	Method princSetMethod = null;
	Object[] princMethodPassedValues = new Object[1];
	Object realmObject = null;
	Class realmClass = null;
	Class[] realmPassedTypes = null;		
	Object[ ] realmPassedValues = null;
	Constructor realmConstructor = null;
	Class m_kTimeClass = null;
	Class[] m_kTimePassedTypes = new Class[] { long.class };
	/**
	 * Captured when the writer is built, so every entry this writer writes carries its
	 * construction time, not the time of the write.
	 */
	Object[ ] m_kTimePassedValues = new Object[] { new Long(System.currentTimeMillis()) };
	Constructor m_kTimeConstructor = null;
	Object m_kTimeObject = null;
	Method m_kTimeObjectMethod = null;

	
	/**
	 * Only the realm-qualified name is used to build both the principal and the realm; the name
	 * without realm is never read. keyVersion and encType replace the defaults of m_KVNO and
	 * m_encType.
	 */
	public IBMKeyTabWriter(String sPrincNameOnly,String sPrincNameWithRealmName, byte[] keyData,int keyVersion,int encType,OutputStream outStream)
	{
		m_outStream = outStream;
		m_princName = sPrincNameWithRealmName;	


		princPassedTypes = new Class[ ] {
																		String.class,
																		int.class,
															};
		princPassedValues = new Object[ ] {
																		m_princName,
																		new Integer(1),
															};

		realmPassedTypes = new Class[ ] {
																		String.class,
															};
		realmPassedValues = new Object[ ] {
																		sPrincNameWithRealmName,
														};
	
		try
		{
			// If the class cannot be loaded the failure is ignored here, and principalClass stays
			// null, so the next block fails when it calls getConstructor, and throws.
			principalClass = Class.forName( "com.ibm.security.krb5.PrincipalName" );		
		}
		catch ( Exception e )
		{}
		
		// If PrincipalName rejects the name, construction fails with IllegalArgumentException
		// carrying the cause.
		try
		{
			principalConstructor =principalClass.getConstructor( princPassedTypes );
			m_principalNameObject = principalConstructor.newInstance( princPassedValues );		
		}
		catch( Exception ee )
		{
			throw new IllegalArgumentException( "Invalid principal name " + m_princName, ee );
		}

			

		// Unlike the principal, a Realm failure is only printed: realmObject stays null and the
		// writer is still built.
		try
		{
			realmClass = Class.forName( "com.ibm.security.krb5.Realm" );
			realmConstructor =realmClass.getConstructor( realmPassedTypes );
			realmObject = realmConstructor.newInstance( realmPassedValues);
		}
		catch( Exception re )
		{
			re.printStackTrace();
		}

		

		// The caller's key array is stored by reference, so changes the caller makes to it later
		// show up in what is written.
		m_secretKey = keyData;		
		m_KVNO = keyVersion;
		m_encType = encType;

	}



	/**
	 * Writes one key table entry to the output stream in a fixed order: the magic number, the
	 * record length, the component count, the realm, each name component, the name type, the
	 * timestamp, the KVNO, the encryption type, and then the key length followed by the key bytes.
	 * Any exception is thrown as an IOException, so a caller knows that the entry was not written
	 * whole.
	 */
	public void writeKeyTabEntry() throws IOException
	{
		try
		{	
			// Each call wraps m_outStream in a fresh KeyTabDataOutputStream and writes the magic
			// number again, so each call yields a whole one-entry key table.
			writeKT = new KeyTabDataOutputStream( m_outStream );
			System.out.println( "WriteKeyTabEntry....Writing Maginc number" );
			writeKT.write16( m_keyTabMagicNumber );			
			princMethod = principalClass.getMethod( "getRealm" );
			// When the parsed name carried no realm, the Realm built from the same string is set
			// on it before anything that depends on the realm is written.
			if( princMethod.invoke( m_principalNameObject )== null )
			{
				Class[] princSetMethodPassedTypes = new Class[ ] {
																		realmClass,
															};
				Object princSetMethodPassedValues[] = new Object[ ] {
																		( com.ibm.security.krb5.Realm )realmObject,
																		};	

				princSetMethod = principalClass.getMethod("setRealm",princSetMethodPassedTypes);
				princSetMethod.invoke( m_principalNameObject,princSetMethodPassedValues );

			}
			
			princSetMethod = principalClass.getMethod( "getRealm" );
			// realmObject now holds the principal's own realm, which both getKTRecordLength and
			// the realm bytes below read.
			realmObject = princMethod.invoke( m_principalNameObject );					

			m_kTimeClass = Class.forName( "com.ibm.security.krb5.internal.KerberosTime" );
			m_kTimeConstructor = m_kTimeClass.getConstructor( m_kTimePassedTypes );
			m_kTimeObject = m_kTimeConstructor.newInstance( m_kTimePassedValues );

			
			int recLen = getKTRecordLength();			
			m_ktRecLength = recLen;					
			System.out.println( "WriteKeyTabEntry....Writing Rec Length" +recLen );
			writeKT.write32( recLen );
			princMethod = principalClass.getMethod( "getNameStrings" );	
			String principalNames[] =( String[] )princMethod.invoke( m_principalNameObject );
			int princCount = principalNames.length;
			System.out.println( "WriteKeyTabEntry....Writing len of Princs "+ princCount );
			// With format number 0x0501 the count written includes the realm, so one is added;
			// with the default 0x0502 only name components are counted.
			if ( m_keyTabMagicNumber == 0x0501 ) 
		                  writeKT.write16( princCount + 1 );
			else
		          writeKT.write16(princCount);
			


			byte [] realmBytes = null;
			// ISO-8859-1 encodes each character as one byte, so a realm of 11 characters yields a
			// length field of 11.
			realmBytes = ((( com.ibm.security.krb5.Realm )realmObject).toString()).getBytes( "8859_1" );
			System.out.println( "WriteKeyTabEntry....Writing Realm Len"+realmBytes.length );
			writeKT.write16( realmBytes.length );
			System.out.println( "WriteKeyTabEntry....Writing Realm" + realmBytes );
			writeKT.flush();
			writeKT.write( realmBytes );

			for( int j = 0; j < princCount; j++ ) 
			{
				try 
				{
					System.out.println( "WriteKeyTabEntry....Princ Length" );
					writeKT.write16( principalNames[j].getBytes( "8859_1" ).length );				
					System.out.println( "WriteKeyTabEntry....Princs" );
					writeKT.write( principalNames[j].getBytes( "8859_1" ) );				
				
				}
				catch ( UnsupportedEncodingException uee )
				{}
			}

			System.out.println( "WriteKeyTabEntry....nameType" );

			princMethod = principalClass.getMethod( "getNameType" );
			Integer nameType =( Integer )princMethod.invoke( m_principalNameObject );
			writeKT.write32(nameType );
			
			System.out.println( "WriteKeyTabEntry....Ktime" );
			m_kTimePassedValues = new Object[ 1 ];				

			m_kTimeObjectMethod =m_kTimeClass.getMethod( "getTime" );
		
			// getTime gives milliseconds; dividing by 1000 stores whole seconds in 32 bits, e.g.
			// 5,500 ms becomes 5.
			long ktimeMillis =( Long )m_kTimeObjectMethod.invoke( m_kTimeObject );
			writeKT.write32( ( int )( ktimeMillis/1000 ) );

			System.out.println( "WriteKeyTabEntry....KVNO" );
			// The key version takes one byte and the encryption type two, matching the 1 and 2
			// counted in getKTRecordLength.
			writeKT.write8( m_KVNO );

			System.out.println( "WriteKeyTabEntry....VNO" );
			writeKT.write16( m_encType );			

			System.out.println( "WriteKeyTabEntry....secretKey len" );
			writeKT.write16( m_secretKey.length );			

			System.out.println( "WriteKeyTabEntry....secretkey" );
			writeKT.write( m_secretKey );			
			writeKT.flush();			
	
		}
		catch( Exception e )
		{
			System.out.println( "Exception in writeKeyTabEntry()" );
			throw new IOException( "Keytab entry for " + m_princName + " not written", e );
		}
	}

	/**
	 * Sizes the entry that follows the length field: the leading 4 is the 2-byte component count
	 * plus the 2-byte realm length, then realm bytes, each component's 2-byte length plus bytes,
	 * and 4, 4, 1, 2, 2 for name type, time, version, encryption type and key length. For an
	 * 11-byte realm, components of 4 and 13 bytes and a 16-byte key: 4 + 11 + 21 + 4 + 4 + 1 + 2 +
	 * 2 + 16 = 65.
	 */
	public int getKTRecordLength()
	{
		String[] names = null;	
		try
		{
			princMethod = principalClass.getMethod( "getNameStrings" );			
			names =( String[] )princMethod.invoke( m_principalNameObject );
		}		
		catch( Exception e )
		{
			// If the names cannot be read, the trace is printed and names stays null, so the loop
			// below throws NullPointerException, which writeKeyTabEntry turns into IOException.
			e.printStackTrace();
		}
		int nameLength = 0;
		for ( int j = 0; j < names.length; j++ ) 
		{
			try 
			{
				nameLength += 2 + names[j].getBytes( "8859_1" ).length;
			}
			catch ( UnsupportedEncodingException uee )
			{}
		}
		int realmLength = 0;
		 
		try 
		{
			realmLength = ((( com.ibm.security.krb5.Realm )realmObject ).toString() ).getBytes( "8859_1" ).length;
		}
		catch ( UnsupportedEncodingException uee )
		{}
	
		// fixed-size fields plus realm, name components and key
		int recordLength = 4 + realmLength + nameLength + 4 + 4 + 1 + 2 + 2 + m_secretKey.length;
		System.out.println( ">>> KeyTabEntry: key tab entry size is "+ recordLength );
		return recordLength;
	}

}
