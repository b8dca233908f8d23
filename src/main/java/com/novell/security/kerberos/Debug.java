/*
 * Process-wide switch that, once enabled, prints debug messages to standard output.
 */
package com.novell.security.kerberos;

public class Debug
{
	static boolean debug = false;

	public static void enableDebug()
	{
		debug = true;
	}

	public static void out( String msg )
	{
		if ( debug )
			System.out.println( msg );
	}
}
