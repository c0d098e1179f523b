package com.syvetia.icompx.userrights.api;

/**
 * Defines a certain kind of right
 */
public interface Right
{

	/**
	 * The mnemonic is the string used by grants and rights checks.
	 */
	public Integer getId();

	public String getMnemonic();

	public String getDescription();

	public String getLanguageDictionary();

	public String getLanguageKey();

}
