package com.syvetia.icomp.core.util.text;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

/**
 * The encoder is encoding a file name such that it does not contain any
 * weird characters.
 */
public class FileNameEncoder
{
	/**
	 * This class should not be instantiated.
	 */
	private FileNameEncoder() { }
	
	/**
	 * Encode a given name.
	 * 
	 * @param pName
	 * 		The file name to encode.
	 * @return
	 * 		The encoded file name.
	 */
	public static String encodeName(String pName)
	{
		try
		{
			final String name = URLEncoder.encode(pName, "UTF-8");
			// URLEncoder leaves the asterisk as is, so it is escaped by hand; spaces become "+".
			return name.replace("*", "%2A");
		}
		catch (UnsupportedEncodingException pue)
		{
			throw new RuntimeException("UTF-8 is an unknown encoding!?", pue);
		}
	}
	
	/**
	 * Encode a path.
	 * 
	 * @param pPath
	 * 		The path to encode.
	 * @return
	 * 		The encoded path.
	 */
	public static String encodePath(String pPath)
	{
		// Empty segments from leading, trailing or doubled separators are dropped, so "/a//b/"
		// yields "a/b".
		final String[] folders = StringUtils.split(pPath, File.separator);
		for (int i = 0; i < folders.length; i++)
			folders[i] = encodeName(folders[i]);
		return StringUtils.join(folders, File.separator);
	}
}
