/*
 * Holds an enumeration's identifier and its members, which dump casts to JrpcgenConst; dump prints
 * a header, then each member indented by two spaces, then a blank line.
 */
package org.acplt.oncrpc.apps.jrpcgen;

import java.util.Vector;

public class JrpcgenEnum
{
    public String identifier;
    
    public Vector enums;

    public String toString()
    {
	return identifier;
    }
    
    public JrpcgenEnum(String identifier, Vector enums)
    {
	this.identifier = identifier;
	this.enums = enums;
    }
    
    public void dump()
    {
	int i, n;
	
	System.out.println("ENUM " + identifier);
	n = enums.size();
	for (i = 0; i < n; i++)
	{
	    JrpcgenConst c = (JrpcgenConst)enums.elementAt(i);
	    System.out.print("  ");
	    c.dump();
	}
	System.out.println();
    }
}
