/*
 * Holds one procedure parameter's type name and name; RpcFileParser substitutes "argN" for a null
 * name.
 */
package org.acplt.oncrpc.apps.jrpcgen;

public class JrpcgenParamInfo 
{
    public String parameterType;
    
    public String parameterName;

    public JrpcgenParamInfo(String parameterType, String parameterName)
    {
	this.parameterType = parameterType;
	this.parameterName = parameterName;
    }
}
