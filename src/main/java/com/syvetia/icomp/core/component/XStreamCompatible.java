/*
 * Converts parameter values to and from XML with XStream, writing and reading each value as one
 * string through the parameter-compatible writer and reader; each thread uses its own XStream
 * instance.
 */
package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.MMapperWrapper;
import com.thoughtworks.xstream.XStream;

/**
 * {@link ParameterCompatibleConverter} implementation which uses XStream to
 * serialize objects into XML.
 */
public class XStreamCompatible extends AbstractParameterCompatibleConverter {
    /**
     * One XStream instance per thread.
     */
    private static final ThreadLocal<XStream> XSTREAM_OBJS = new ThreadLocal<XStream>() {
        // Runs once per thread, on that thread's first get.
        @Override
        protected XStream initialValue() {
            return MMapperWrapper.createWrappedXStream();
        }
    };

    @Override
    protected Object readFrom(ParameterCompatibleReader pReader) {
        XStream xs = XSTREAM_OBJS.get();
        return xs.fromXML(pReader.readString());
    }

    @Override
    protected void writeTo(ParameterCompatibleWriter pWriter, Object pValue) {
        XStream xs = XSTREAM_OBJS.get();
        pWriter.writeString(xs.toXML(pValue));
    }
}
