package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * The ObjectStreamConverter converts a {@link java.io.Serializable} object by serializing it using
 * an {@link ObjectOutputStream}; it reads back only the classes that {@link ParameterInputStream}
 * allows.
 */
public class ObjectStreamConverter extends AbstractParameterCompatibleConverter {

    /**
     * The logger.
     */
    private final Logger mLogger = Logger.getLogger(getClass());

    private static final int BUFFER_SIZE = 512;

    @Override
    protected Object readFrom(ParameterCompatibleReader pReader) {
        try {
            long startTime = System.currentTimeMillis();
            byte[] data = (byte[]) pReader.readArrayObject()[0];
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream ois = new ParameterInputStream(bais);
            Object result = ois.readObject();
            mLogger.info("readFrom took %s ms", (System.currentTimeMillis() - startTime));
            return result;
        } catch (IOException | ClassNotFoundException e) {
            mLogger.error("Conversion error", e);
        }
        return null;
    }

    @Override
    protected void writeTo(ParameterCompatibleWriter pWriter, Object pValue) {
        try {
            long startTime = System.currentTimeMillis();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(pValue);
            oos.close();
            pWriter.writeArrayObject(baos.toByteArray());
            mLogger.info("writeTo took %s ms", (System.currentTimeMillis() - startTime));
        } catch (IOException e) {
            mLogger.error("Conversion error", e);
        }
    }

    /**
     * Reads only the classes that the parameters sent with these converters are made of: the
     * product's own, those of java.lang and java.util, and arrays of them or of primitives. Any
     * other class in the stream fails the read.
     */
    static class ParameterInputStream extends ObjectInputStream {

        ParameterInputStream(InputStream pIn) throws IOException {
            super(pIn);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass pDesc) throws IOException, ClassNotFoundException {
            String name = pDesc.getName().replaceFirst("^\\[+(L(.*);|[ZBCSIJFD])$", "$2");
            String pkg = name.substring(0, Math.max(name.lastIndexOf('.'), 0));
            if (!name.isEmpty() && !pkg.equals("java.lang") && !pkg.equals("java.util") && !name.startsWith("com.syvetia.")) {
                throw new InvalidClassException(pDesc.getName(), "class not allowed in a parameter");
            }
            return super.resolveClass(pDesc);
        }
    }
}
