/*
 * Builds the version string from fixed fields as type.major.minor.build, here "A.0.0.22".
 */
package com.zennora.sc.boardbackend.impl;

public class Version 
{
	private static char SW_VER_TYPE = 'A';
	private static int SW_VER_MAJOR = 0;
	private static int SW_VER_MINOR = 0;
	private static int SW_VER_BUILD = 22;
	
	public String getVersionString()
	{
		return Character.toString(SW_VER_TYPE) + "." + Integer.toString(SW_VER_MAJOR) + "." + Integer.toString(SW_VER_MINOR) + "." + Integer.toString(SW_VER_BUILD);		
	}
}
