/*
 * Builds the stored form of a password: SHA-1 over a fixed prefix, the password's UTF-8 bytes and
 * a fixed suffix, encoded by HexByteArrayConverter. On failure it logs the error and returns null.
 */
package com.syvetia.icompx.userrights.impl;

import com.syvetia.icomp.core.util.HexByteArrayConverter;
import com.syvetia.icomp.core.util.Logger;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PasswordUtil
{
	private PasswordUtil()
	{
	}

	public static String getPasswordHash(String pPassword)
	{
		try
		{
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			// Prefix, password and suffix must go in this order and in this encoding. Any change
			// gives a different hash for the same password, so earlier stored hashes stop
			// matching. A null password throws here.
			sha.update("change-me--".getBytes(DEFAULT_ENCODING));
			sha.update(pPassword.getBytes(DEFAULT_ENCODING));
			sha.update("--".getBytes(DEFAULT_ENCODING));
			byte[] passGiven = sha.digest();
			return HexByteArrayConverter.encode(passGiven, false);
		}
		catch(UnsupportedEncodingException e)
		{
			LOGGER.error("Unsupported %s encoding.", e, DEFAULT_ENCODING);
		}
		catch(NoSuchAlgorithmException e)
		{
			LOGGER.error("Unsupported SHA1 algorithm.", e);
		}
		return null;
	}

	public static void main(String[] pArgs)
	{
		PrintStream ps = System.out;
		// Prints the hash computed for an empty password.
		ps.println(getPasswordHash(""));
	}

	private static final String DEFAULT_ENCODING = "UTF-8";
	protected static final Logger LOGGER = Logger.getLogger();
}
