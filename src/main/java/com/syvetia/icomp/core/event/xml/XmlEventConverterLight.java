package com.syvetia.icomp.core.event.xml;

import com.syvetia.icomp.core.event.ResponseEvent;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * A converter implementation that also converts requests, but it does so in a lightweight
 * manner: only the request id, sender and receiver, operation is converted but not the
 * parameters.
 */
public class XmlEventConverterLight extends XmlEventConverter
{
    /**
     * Implements the convert() operation of the superclass.
     *
     * @param pOutput the XML output.
     * @param pEvent the event, may not be null.
     * @throws java.io.IOException if the events cannot be output.
     */
    @Override
    protected void convert(XmlSerializer pOutput, ResponseEvent pEvent) throws IOException {
        pOutput.startTag(null, "response");
        // Write the response stuff.
        writeCommon(pOutput, pEvent);
        // Write the request.
        pOutput.startTag(null, "request");
        // The request's parameters are left out on purpose, so an empty "parameters" element is
        // written in their place. This keeps the request element's structure the same while only
        // the response result is written in full.
        writeCommon(pOutput, pEvent.getRequestEvent());
        write(pOutput, "operation", pEvent.getRequestEvent().getOperation());
        pOutput.startTag(null, "parameters");
        pOutput.endTag(null, "parameters");
        pOutput.endTag(null, "request");
        // Write the error flag.
        write(pOutput, "failure", Boolean.toString(pEvent.isFailure()));
        // Write the parameters or exception cause
        writeParameters(pOutput, pEvent.getResult());
        // Clean up.
        pOutput.endTag(null, "response");
    }
}
