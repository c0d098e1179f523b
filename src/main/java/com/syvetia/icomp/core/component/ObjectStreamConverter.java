package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The ObjectStreamConverter converts any {@link java.io.Serializable} object by serializing it using
 * an {@link ObjectOutputStream}.
 */
public class ObjectStreamConverter extends AbstractParameterCompatibleConverter {

    /**
     * The logger.
     */
    private final Logger mLogger = Logger.getLogger(getClass());

    /**
     * Only the initial capacity of the byte buffer, which grows for larger objects.
     */
    private static final int BUFFER_SIZE = 512;

    @Override
    protected Object readFrom(ParameterCompatibleReader pReader) {
        try {
            long startTime = System.currentTimeMillis();
            // The slot must be a one-element wrapper holding a byte array. Other shapes throw
            // unchecked exceptions that are not caught here.
            byte[] data = (byte[]) pReader.readArrayObject()[0];
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object result = ois.readObject();
            mLogger.info("readFrom took %s ms", (System.currentTimeMillis() - startTime));
            return result;
        } catch (IOException | ClassNotFoundException e) {
            mLogger.error("Conversion error", e);
        }
        // Reached only on failure, and indistinguishable from a serialized null value.
        return null;
    }

    @Override
    protected void writeTo(ParameterCompatibleWriter pWriter, Object pValue) {
        try {
            long startTime = System.currentTimeMillis();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(pValue);
            // Closing flushes data still buffered inside the object stream, so the bytes must be
            // taken only afterwards.
            oos.close();
            pWriter.writeArrayObject(baos.toByteArray());
            mLogger.info("writeTo took %s ms", (System.currentTimeMillis() - startTime));
        } catch (IOException e) {
            // On failure nothing is written, so the writer holds one slot fewer than its reader
            // expects.
            mLogger.error("Conversion error", e);
        }
    }
}
