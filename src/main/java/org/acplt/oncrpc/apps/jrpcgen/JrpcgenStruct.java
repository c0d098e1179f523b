/*
 * Holds a struct's identifier and its fields, which dump casts to JrpcgenDeclaration; dump prints
 * a header, then each field indented by two spaces, then a blank line.
 */
package org.acplt.oncrpc.apps.jrpcgen;

import java.util.Vector;

public class JrpcgenStruct
{
    public String identifier;
    
    public Vector elements;

    public String toString()
    {
	return identifier;
    }
    
    public JrpcgenStruct(String identifier, Vector elements)
    {
	this.identifier = identifier;
	this.elements = elements;
    }
    
    public void dump()
    {
	int i, n;
	
	System.out.println("STRUCT " + identifier + ":");
	n = elements.size();
	for (i = 0; i < n; i++)
	{
	    JrpcgenDeclaration d = (JrpcgenDeclaration)elements.elementAt(i);
	    System.out.print("  ");
	    d.dump();
	}
	System.out.println();
    }
}
