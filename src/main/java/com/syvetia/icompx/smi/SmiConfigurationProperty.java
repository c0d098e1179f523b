/*
 * A string SMI property whose owner is always "config", so its id is "config.<key>".
 */
package com.syvetia.icompx.smi;

public class SmiConfigurationProperty extends SmiProperty<String>
{
	public SmiConfigurationProperty(String pKey,String pValue)
	{
		super("config",pKey,pValue);
	}
}
