/*
 * Turns a parameter value into a GZIP-compressed Java serialization byte array for the writer, and
 * back from the reader, with the classes read limited by
 * ObjectStreamConverter.ParameterInputStream. Both directions log elapsed time at debug level; I/O
 * or class errors are logged and swallowed, and readFrom then returns null.
 */
package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The GZIPConverter converts a {@link java.io.Serializable} object by
 * compressing it in GZIP format using an {@link ObjectOutputStream} inside a
 * {@link GZIPOutputStream}; it reads back only the classes that
 * {@link ObjectStreamConverter.ParameterInputStream} allows.
 */
public class GZIPConverter extends AbstractParameterCompatibleConverter {

    /**
     * The logger.
     */
    private final Logger mLogger = Logger.getLogger(getClass());

    /**
     * Serves both as the starting capacity of the output byte buffer and as the GZIP output buffer
     * size; the byte array still grows past it.
     */
    private static final int BUFFER_SIZE = 512;

    @Override
    protected Object readFrom(ParameterCompatibleReader pReader) {
        try {
            long startTime = System.currentTimeMillis();
            // Only the first element of the read array is used, and it must be a byte array, or
            // the cast throws ClassCastException, which neither catch handles.
            byte[] data = (byte[]) pReader.readArrayObject()[0];
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            GZIPInputStream gzipis = new GZIPInputStream(bais);
            ObjectInputStream ois = new ObjectStreamConverter.ParameterInputStream(gzipis);
            Object result = ois.readObject();
            mLogger.debug("readFrom took %s ms", (System.currentTimeMillis() - startTime));
            return result;
        } catch (IOException e) {
            mLogger.error("Conversion error", e);
        } catch (ClassNotFoundException e) {
            mLogger.error("Conversion error", e);
        }
        return null;
    }

    @Override
    protected void writeTo(ParameterCompatibleWriter pWriter, Object pValue) {
        try {
            long startTime = System.currentTimeMillis();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
            GZIPOutputStream gzipos = new GZIPOutputStream(baos, BUFFER_SIZE);
            ObjectOutputStream oos = new ObjectOutputStream(gzipos);
            oos.writeObject(pValue);
            // Closing finishes the GZIP stream and writes its trailer, so the bytes taken on the
            // next line form a complete stream.
            oos.close();
            pWriter.writeArrayObject(baos.toByteArray());
            mLogger.debug("writeTo took %s ms", (System.currentTimeMillis() - startTime));
        } catch (IOException e) {
            mLogger.error("Conversion error", e);
        }
    }
}
