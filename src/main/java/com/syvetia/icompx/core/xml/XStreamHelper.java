package com.syvetia.icompx.core.xml;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class XStreamHelper {
	private XStreamHelper () {}
	
	/**
	 * Serialize the Java-Object pData using XStream and write it as UTF-8.
	 * 
	 * @param pData
	 * @param pStream
	 * @throws IOException
	 */
	public static final void writeObject(Object pData, OutputStream pStream) throws IOException {

		XStream xstream = new XStream();
		Writer writer = null;
		ObjectOutputStream outputStream = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(pStream, Charset.forName("UTF-8")));
			// The declaration is written by hand before the XStream output and matches the
			// writer's UTF-8 charset.
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
			outputStream = xstream.createObjectOutputStream(writer);
			outputStream.writeObject(pData);
			// Closing inside try lets a close failure surface as IOException. The quiet closes in
			// finally cover the error path.
			outputStream.close();
			writer.close();
		}

		finally {
			IOUtils.closeQuietly(outputStream);
			IOUtils.closeQuietly(writer);
		}
	}

	/**
	 * Read a Java-Object from an InputStream and return the Object.
	 * 
	 * @param pStream
	 * @return A generic Object
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object readObject(InputStream pStream) throws IOException, ClassNotFoundException {

		XStream xstream = new XStream();
		ObjectInputStream inputStream = null;
		Object result = null;

		try {
			inputStream = xstream.createObjectInputStream(pStream);
			result = inputStream.readObject();
		} finally {
			// Closes the caller's stream too, so pStream cannot be read again afterwards.
			IOUtils.closeQuietly(pStream);
			IOUtils.closeQuietly(inputStream);
		}

		return result;
	}
}
