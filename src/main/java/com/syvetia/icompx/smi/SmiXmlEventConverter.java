/*
 * Extends the event XML format with the five SMI tag parts: system, place, process, type and
 * instance. Writing appends them, taken from the tag given to setTag, after the base converter's
 * common elements. Reading relies on the two header factories returning SMI-aware headers, which
 * the read methods then fill with the parsed parts. The event factories turn those parts into a
 * new SmiTag for each SMI event they build.
 */
package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.event.ListenerEvent;
import com.syvetia.icomp.core.event.NotificationEvent;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.event.xml.XmlEventConverter;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.smi.SmiTag;
import com.syvetia.icompx.core.event.DynamicXmlEventConverter;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The SMI extension of {@link com.syvetia.icompx.core.event.DynamicXmlEventConverter}.
 *
 * @see SmiXmlEventConverter.SmiHeaderInfo
 * @see SmiXmlEventConverter.SmiNotificationHeader
 * @see SmiXmlEventConverter.SmiPointToPointHeader
 */
public class SmiXmlEventConverter extends DynamicXmlEventConverter
{
    /**
     * A container of parts of SMI tag.
     */
    protected class SmiHeaderInfo
    {
        String system;
        String place;
        String process;
        String type;
        String instance;
        String property;
    }

    /**
     * A notification header containing SMI tag information.
     */
    protected class SmiNotificationHeader extends XmlEventConverter.NotificationHeader
    {
        /**
         * Filled by readSmiHeaderInfo and turned into an SmiTag by createSmiTag.
         */
        SmiHeaderInfo info = new SmiHeaderInfo();
    }

    /**
     * A point-to-point header containing SMI tag information.
     */
    protected class SmiPointToPointHeader extends XmlEventConverter.PointToPointHeader
    {
        SmiHeaderInfo info = new SmiHeaderInfo();
    }

    @Override
    protected XmlEventConverter.NotificationHeader createNotificationHeader()
    {
        // Returning the SMI subclass is what lets readSmiHeaderInfo and the event factories cast
        // the header and reach its info.
        return new SmiNotificationHeader();
    }

    @Override
    protected XmlEventConverter.PointToPointHeader createPointToPointHeader()
    {
        return new SmiPointToPointHeader();
    }

    private void readSmiHeaderInfo(XmlPullParser pInput,
                                   XmlEventConverter.NotificationHeader pHeader) throws IOException, XmlPullParserException
    {
        // The header must come from one of the two factories above; any other NotificationHeader
        // fails this cast with a ClassCastException.
        SmiHeaderInfo info = pHeader instanceof SmiPointToPointHeader
                             ? ((SmiPointToPointHeader)pHeader).info
                             : ((SmiNotificationHeader)pHeader).info;
        // The parts are read in the same order writeCommon writes them (sys, place, process, type,
        // instance), so the two sides must be changed together; the property field is not read
        // here.
        info.system = read(pInput, SYSTEM_ELEMENT);
        info.place = read(pInput, PLACE_ELEMENT);
        info.process = read(pInput, PROCESS_ELEMENT);
        info.type = read(pInput, TYPE_ELEMENT);
        info.instance = read(pInput, INSTANCE_ELEMENT);
    }

    @Override
    protected void readNotificationHeader(XmlPullParser pInput,
                                          XmlEventConverter.NotificationHeader pHeader) throws IOException, XmlPullParserException
    {
        // read common part
        super.readNotificationHeader(pInput, pHeader);
        // read SMI header part; a point-to-point header reads it after its target
        if (!(pHeader instanceof XmlEventConverter.PointToPointHeader))
        {
            // Plain notification headers get their SMI parts right after the common part.
            readSmiHeaderInfo(pInput, pHeader);
        }
    }

    @Override
    public void readPointToPointHeader(XmlPullParser pInput,
                                       XmlEventConverter.PointToPointHeader pHeader) throws IOException, XmlPullParserException
    {
        // read common part
        super.readPointToPointHeader(pInput, pHeader);
        // read SMI header part
        readSmiHeaderInfo(pInput, pHeader);
    }

    @Override
    protected void writeCommon(XmlSerializer pOutput,
                               NotificationEvent pEvent) throws IOException
    {
        super.writeCommon(pOutput, pEvent);
        // A null tag part is written as an empty string, so all five elements are always present
        // for the reader; setTag must have been called before any event is written.
        write(pOutput, SYSTEM_ELEMENT, mTag.getSystem() == null? "" : mTag.getSystem());
        write(pOutput, PLACE_ELEMENT, mTag.getPlace() == null? "" : mTag.getPlace());
        // The tag's container is carried in the process element; on reading it lands in
        // info.process and becomes the third SmiTag constructor argument.
        write(pOutput, PROCESS_ELEMENT, mTag.getContainer() == null? "" : mTag.getContainer());
        write(pOutput, TYPE_ELEMENT, mTag.getObjectType() == null? "" : mTag.getObjectType());
        write(pOutput, INSTANCE_ELEMENT, mTag.getInstanceName() == null? "" : mTag.getInstanceName());
    }

    private SmiTag createSmiTag(SmiNotificationHeader pHeader)
    {
        // Arguments follow the same order as the elements: system, place, process, type, instance.
        return new SmiTag(pHeader.info.system,
                          pHeader.info.place,
                          pHeader.info.process,
                          pHeader.info.type,
                          pHeader.info.instance);
    }

    @Override
    protected PropertiesChangedEvent createPropertiesChangedEvent(XmlEventConverter.NotificationHeader pHeader,
                                                                  Set<Property<?>> pSet)
    {
        // Copies the base header fields unchanged and attaches a tag built from the parsed SMI
        // parts.
        return new SmiPropertiesChangedEvent(pHeader.container,
                                             pHeader.sequenceNumber,
                                             pHeader.timeStamp,
                                             pHeader.origin,
                                             pSet,
                                             createSmiTag((SmiNotificationHeader)pHeader));
    }

    @Override
    protected PropertiesValueEvent createPropertiesValueEvent(XmlEventConverter.NotificationHeader pHeader,
                                                              Set<Property<?>> pSet)
    {
        return new SmiPropertiesValueEvent(pHeader.container,
                                           pHeader.sequenceNumber,
                                           pHeader.timeStamp,
                                           pHeader.origin,
                                           pSet,
                                           createSmiTag((SmiNotificationHeader)pHeader));
    }

    @Override
    protected ListenerEvent createListenerEvent(XmlEventConverter.NotificationHeader pHeader,
                                                String pEvent,
                                                Object[] pParameters)
    {
        // The first element of pParameters is taken as the parameter map, so the array must be
        // non-empty and that element a Map, or a runtime exception follows.
        return new DefaultSmiListenerEvent(pHeader.container,
                                           pHeader.sequenceNumber,
                                           pHeader.timeStamp,
                                           pHeader.origin,
                                           pEvent,
                                           createSmiTag((SmiNotificationHeader)pHeader),
                                           (Map)pParameters[0]);
    }

    /**
     * Returns the tag used for writing; tags built while reading are not stored here.
     */
    public SmiTag getTag()
    {
        return mTag;
    }

    public void setTag(SmiTag pTag)
    {
        mTag = pTag;
    }

    /**
     * Element names shared by the read and write paths.
     */
    private static final String SYSTEM_ELEMENT = "sys";
    private static final String PLACE_ELEMENT = "place";
    private static final String PROCESS_ELEMENT = "process";
    private static final String TYPE_ELEMENT = "type";
    private static final String INSTANCE_ELEMENT = "instance";

    /**
     * One tag for all events this instance writes.
     */
    private SmiTag mTag;
}
