package com.syvetia.icompx.userrights.api;

/**
 * If login not accepted for given user and password, this exception is thrown.
 */
public class BadCredentialException extends Exception
{
	/**
	 * Carries no message, and covers both an unknown user and a wrong password.
	 */
	private static final long serialVersionUID = 1L;
}
