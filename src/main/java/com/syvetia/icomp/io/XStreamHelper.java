package com.syvetia.icomp.io;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;

/**
 * XStream read/write helper methods.
 */
public class XStreamHelper {

    /**
     * Logger.
     */
    private static final Logger LOGGER = Logger.getLogger(XStreamHelper.class);

    /**
     * Static method to convert an object in XML file.
     * 
     * @param pData
     *            the object to write out
     * @param pFilename
     *            the XML file name
     */
    public static void writeObject(Object pData, String pFilename) {
        // A new XStream with default settings is created on each call.
        final XStream xstream = new XStream();
        writeObject(xstream, pData, pFilename);
    }

    /**
     * Static method to convert an object in XML file.
     * 
     * @param pXStream
     *            the XStream object to use
     * @param pData
     *            the object to write out
     * @param pFilename
     *            the XML file name
     * @see com.thoughtworks.xstream.XStream#createObjectOutputStream(java.io.Writer)
     */
    public static void writeObject( XStream pXStream, 
                                    Object pData, 
                                    String pFilename) {
        Writer writer = null;
        ObjectOutputStream outputStream = null;
        try {
            // The header is written before the object stream is created, so it comes first in the
            // file.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pFilename), IoConstants.DEFAULT_CHARSET));
            // XML header
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
            outputStream = pXStream.createObjectOutputStream(writer);
            outputStream.writeObject(pData);
            // The object stream is closed before the writer, so its closing output reaches the
            // writer first. The explicit close lets close failures surface as IOException.
            outputStream.close();
            writer.close();
        } catch (IOException e) {
            LOGGER.error(e);
            // Write failures are logged, then rethrown unchecked. The closeQuietly calls in
            // finally swallow any close errors.
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(writer);
        }
    }

    /**
     * Static method to convert an XML file to its matching Java object.
     * 
     * @param pResource
     *            the input XML file
     * @return the built Java object
     */
    public static Object readObject(Resource pResource) {
        // A new XStream with default settings is created on each call.
        final XStream xstream = new XStream();
        return readObject(xstream, pResource);    
    }
    
    /**
     * Static method to convert an XML file to its matching Java object.
     * 
     * @param pXStream
     *            the XStream object to use
     * @param pResource
     *            the input XML file
     * @return the built Java object
     * @see com.thoughtworks.xstream.XStream#createObjectInputStream(java.io.Reader)
     */
    public static Object readObject(XStream pXStream, Resource pResource) {
        Reader reader = null;
        ObjectInputStream inputStream = null;
        Object result = null;
        
        try {
            reader = new BufferedReader(new InputStreamReader(pResource.getInputStream(),
                    IoConstants.DEFAULT_CHARSET));
            inputStream = pXStream.createObjectInputStream(reader);
            result = inputStream.readObject();
        } catch (Exception e) {
            LOGGER.error(e);
        } finally {
            // Both are closed quietly, so close failures never hide the result.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(inputStream);
        }

        return result;
    }
}
