package com.syvetia.icomp.core.event.xml;

import com.syvetia.icomp.core.event.AcquisitionOverEvent;
import com.syvetia.icomp.core.event.DefaultAcquisitionOverEvent;
import com.syvetia.icomp.core.event.DefaultListenerEvent;
import com.syvetia.icomp.core.event.DefaultPropertiesChangedEvent;
import com.syvetia.icomp.core.event.DefaultPropertiesValueEvent;
import com.syvetia.icomp.core.event.DefaultPublishPropertiesEvent;
import com.syvetia.icomp.core.event.DefaultRequestEvent;
import com.syvetia.icomp.core.event.DefaultResponseEvent;
import com.syvetia.icomp.core.event.DefaultSetPropertiesEvent;
import com.syvetia.icomp.core.event.DefaultTimeEvent;
import com.syvetia.icomp.core.event.DefaultValueChangedEvent;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventConverter;
import com.syvetia.icomp.core.event.ListenerEvent;
import com.syvetia.icomp.core.event.NotificationEvent;
import com.syvetia.icomp.core.event.PointToPointEvent;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.event.ResponseEvent;
import com.syvetia.icomp.core.event.SetPropertiesEvent;
import com.syvetia.icomp.core.event.TimeEvent;
import com.syvetia.icomp.core.event.ValueChangedEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinitionDictionary;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.FinalDate;
import com.syvetia.icomp.core.util.handler.ExceptionHandler;
import com.syvetia.icomp.core.util.handler.ThrowExceptionHandler;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * XML string representation of events.
 */
public class XmlEventConverter implements EventConverter<String>
{

  /** Header for notification-based events. */
  public class NotificationHeader
  {

    /**
     * Container name.
     */
    public String container;

    /**
     * Sequence number.
     */
    public long sequenceNumber;

    /**
     * Time stamp.
     */
    public long timeStamp;

    /**
     * Origin.
     */
    public String origin;
  }

  /** Header for point-to-point events. */
  public class PointToPointHeader extends NotificationHeader
  {

    /**
     * Target.
     */
    public String target;
  }

  /**
   * Creates the header.
   *
   * @return the header
   */
  protected NotificationHeader createNotificationHeader()
  {
    // Subclasses may return a subtype to carry extra header fields, filled in by an overridden
    // readNotificationHeader.
    return new NotificationHeader();
  }

  /**
   * Creates the header.
   *
   * @return the header
   */
  protected PointToPointHeader createPointToPointHeader()
  {
    return new PointToPointHeader();
  }

  /**
   * Reads the header.
   *
   * @param pInput reader
   * @param pHeader header
   * @throws IOException for IO related exception
   * @throws XmlPullParserException for Xml related exception
   */
  protected void readNotificationHeader(XmlPullParser pInput, NotificationHeader pHeader) throws IOException,
    XmlPullParserException
  {
    // container
    pHeader.container = read(pInput, "container");
    // sequenceNumber
    pHeader.sequenceNumber = Long.parseLong(read(pInput, "sequenceNumber"));
    // timeStamp
    pHeader.timeStamp = toDate(read(pInput, "timeStamp")).getTime();
    // origin
    pHeader.origin = read(pInput, "origin");
  }

  /**
   * Reads the header.
   *
   * @param pInput reader
   * @param pHeader header
   * @throws IOException for IO related exception
   * @throws XmlPullParserException for Xml related exception
   */
  protected void readPointToPointHeader(XmlPullParser pInput, PointToPointHeader pHeader) throws IOException,
    XmlPullParserException
  {
    // common
    readNotificationHeader(pInput, pHeader);
    // target
    pHeader.target = read(pInput, "target");
  }

  /**
   * Reads the header.
   *
   * @param pInput reader
   * @return header
   * @throws IOException for IO related exception
   * @throws XmlPullParserException for Xml related exception
   */
  private NotificationHeader readNotificationHeader(XmlPullParser pInput) throws IOException, XmlPullParserException
  {
    NotificationHeader header = createNotificationHeader();
    // The fields are required in the exact order writeCommon emits them (container,
    // sequenceNumber, timeStamp, origin, then target). Any override that reads extra fields must
    // keep reading and writing in step.
    readNotificationHeader(pInput, header);
    // Recorded only after the whole header has parsed. A nested request (inside a response) or a
    // nested time event (inside acquisitionOver) overwrites it, so a later failure reports the
    // innermost header read so far.
    mLastHeader = header;
    return header;
  }

  /**
   * Reads the header.
   *
   * @param pInput reader
   * @return header
   * @throws IOException for IO related exception
   * @throws XmlPullParserException for Xml related exception
   */
  private PointToPointHeader readPointToPointHeader(XmlPullParser pInput) throws IOException, XmlPullParserException
  {
    PointToPointHeader header = createPointToPointHeader();
    readPointToPointHeader(pInput, header);
    mLastHeader = header;
    return header;
  }

  /**
   * Creation of properties-changed events.
   *
   * @param pHeader event header
   * @param pSet properties
   * @return event
   */
  protected PropertiesChangedEvent createPropertiesChangedEvent(NotificationHeader pHeader, Set<Property<?>> pSet)
  {
    return new DefaultPropertiesChangedEvent(pHeader.container, pHeader.sequenceNumber, pHeader.timeStamp,
      pHeader.origin, pSet);
  }

  /**
   * Creation of properties-value events.
   *
   * @param pHeader event header
   * @param pSet properties
   * @return event
   */
  protected PropertiesValueEvent createPropertiesValueEvent(NotificationHeader pHeader, Set<Property<?>> pSet)
  {
    return new DefaultPropertiesValueEvent(pHeader.container, pHeader.sequenceNumber, pHeader.timeStamp, pHeader.origin,
      pSet);
  }

  /**
   * Creation of listener events.
   *
   * @param pHeader event header
   * @param pEvent event name
   * @param pParameters parameters
   * @return event
   */
  protected ListenerEvent createListenerEvent(NotificationHeader pHeader, String pEvent, Object[] pParameters)
  {
    return new DefaultListenerEvent(pHeader.container, pHeader.sequenceNumber, pHeader.timeStamp, pHeader.origin,
      pEvent, pParameters);
  }

  /**
   * Empty parameter list.
   */
  private static final Object[] EMPTY_PARAMETERS = new Object[0];

  /**
   * Type name mapping.
   */
  private static final Map<Class<?>, String> TYPE_NAMES = new HashMap<Class<?>, String>();

  /**
   * Static initializer.
   */
  static
  {
    // Primitive and boxed classes share one name, so both read back as the boxed type.
    TYPE_NAMES.put(boolean.class, "boolean");
    TYPE_NAMES.put(Boolean.class, "boolean");
    TYPE_NAMES.put(int.class, "int");
    TYPE_NAMES.put(Integer.class, "int");
    TYPE_NAMES.put(long.class, "long");
    TYPE_NAMES.put(Long.class, "long");
    TYPE_NAMES.put(double.class, "double");
    TYPE_NAMES.put(Double.class, "double");
    TYPE_NAMES.put(String.class, "string");
    TYPE_NAMES.put(Date.class, "date");
    TYPE_NAMES.put(FinalDate.class, "date");
    // Only a plain Object[] is written as "array", and it always reads back as Object[].
    TYPE_NAMES.put(Object[].class, "array");
  }

  /**
   * Determines the XML name for a Java value.
   *
   * @param pObject object
   * @return XML name
   */
  private String getTypeName(Object pObject)
  {
    // The lookup is by exact class, so subclasses, List, and arrays other than Object[] (for
    // example String[]) fall through to "map" or "object". pObject must not be null, because
    // getClass would throw.
    String type = TYPE_NAMES.get(pObject.getClass());
    if (type == null)
    {
      // maps are supported
      if (pObject instanceof Map)
      {
        return "map";
      }
      // objects will be serialized with xstream
      return "object";
    }
    return type;
  }

  /**
   * Conversion exception with last known state.
   */
  public class ConversionException extends IllegalArgumentException
  {

    /** See Serializable. */
    private static final long serialVersionUID = 1L;

    /**
     * Header.
     */
    private final NotificationHeader mHeader;

    /**
     * Constructor.
     *
     * @param pMessage reason
     * @param pReason exception
     * @param pHeader header
     */
    public ConversionException(String pMessage, Throwable pReason, NotificationHeader pHeader)
    {
      super(pMessage, pReason);
      mHeader = pHeader;
    }

    /**
     * Exposes the last header.
     *
     * @return header
     */
    public NotificationHeader getLastHeader()
    {
      return mHeader;
    }
  }

  private XmlPullParserFactory mFactory;

  /**
   * Access to property definitions.
   */
  protected PropertyDefinitionDictionary mPropertyDefinitions;

  /**
   * Constructor.
   */
  public XmlEventConverter()
  {
    try
    {
      mFactory = XmlPullParserFactory.newInstance();
    }
    catch (XmlPullParserException e)
    {
      // A factory failure leaves the converter unusable, so it is raised as an unchecked error at
      // construction.
      throw new IllegalStateException(e);
    }
    mXStream = new XStream();
  }

  /**
   * Constructor.
   *
   * @param pPdd property definitions
   */
  public XmlEventConverter(PropertyDefinitionDictionary pPdd)
  {
    // The no-argument constructor leaves the dictionary null. It must be set before parsing any
    // event that carries properties.
    this();
    setPropertyDefinitionDictionary(pPdd);
  }

  /**
   * Setter for dependency injection.
   *
   * @param pPropertyDefinitions property definitions
   */
  public void setPropertyDefinitionDictionary(PropertyDefinitionDictionary pPropertyDefinitions)
  {
    mPropertyDefinitions = pPropertyDefinitions;
  }

  /**
   * Setter for dependency injection.
   *
   * @param pExceptionHandler exception handler
   */
  public void setExceptionHandler(ExceptionHandler pExceptionHandler)
  {
    // Replaces the handler that is consulted when a property definition is missing while reading.
    mExceptionHandler = pExceptionHandler;
  }

  @Override
  public String fromEvent(Event pEvent)
  {
    try
    {
      StringWriter sw = new StringWriter();
      XmlSerializer ser = mFactory.newSerializer();
      ser.setOutput(sw);
      // The declaration labels the document UTF-8, although the result is returned as a Java
      // String.
      ser.startDocument("UTF-8", null);
      fromEvent(ser, pEvent);
      ser.endDocument();
      return sw.toString();
    }
    catch (Exception e)
    {
      // Any failure, including an unsupported event kind or an assert in writeObject, is reported
      // as IllegalArgumentException.
      throw new IllegalArgumentException("Could not convert event '" + pEvent + "'.", e);
    }
  }

  /**
   * Dispatch functionality.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  public void fromEvent(XmlSerializer pOutput, Event pEvent) throws IOException
  {
    // The first matching type wins. An event implementing several of these interfaces is written
    // in the form of the earliest branch.
    if (pEvent instanceof RequestEvent)
    {
      convert(pOutput, (RequestEvent) pEvent);
    }
    else if (pEvent instanceof ResponseEvent)
    {
      convert(pOutput, (ResponseEvent) pEvent);
    }
    else if (pEvent instanceof ListenerEvent)
    {
      convert(pOutput, (ListenerEvent) pEvent);
    }
    else if (pEvent instanceof PublishPropertiesEvent)
    {
      convert(pOutput, (PublishPropertiesEvent) pEvent);
    }
    else if (pEvent instanceof PropertiesValueEvent)
    {
      convert(pOutput, (PropertiesValueEvent) pEvent);
    }
    else if (pEvent instanceof SetPropertiesEvent)
    {
      convert(pOutput, (SetPropertiesEvent) pEvent);
    }
    else if (pEvent instanceof PropertiesChangedEvent)
    {
      convert(pOutput, (PropertiesChangedEvent) pEvent);
    }
    else if (pEvent instanceof TimeEvent)
    {
      convert(pOutput, (TimeEvent) pEvent);
    }
    else if (pEvent instanceof AcquisitionOverEvent)
    {
      convert(pOutput, (AcquisitionOverEvent) pEvent);
    }
    else if (pEvent instanceof ValueChangedEvent)
    {
      convert(pOutput, (ValueChangedEvent) pEvent);
    }
    else
    {
      throw new IllegalArgumentException("Unknown event kind '" + pEvent + "'.");
    }
  }

  /**
   * Helper.
   *
   * @param pOutput output
   * @param pName tag name
   * @param pValue value
   * @throws IOException for IO related exceptions.
   */
  protected void write(XmlSerializer pOutput, String pName, String pValue) throws IOException
  {
    // Tags are written with no namespace, matching the null namespace the readers require.
    pOutput.startTag(null, pName);
    pOutput.text(pValue);
    pOutput.endTag(null, pName);
  }

  /**
   * Helper.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exception
   */
  protected void writeCommon(XmlSerializer pOutput, NotificationEvent pEvent) throws IOException
  {
    // container
    write(pOutput, "container", pEvent.getContainer());
    // sequenceNumber
    write(pOutput, "sequenceNumber", Long.toString(pEvent.getSequenceNumber()));
    // timeStamp
    write(pOutput, "timeStamp", FinalDate.DATE.get().format(pEvent.getTimeStamp()));
    // origin
    write(pOutput, "origin", pEvent.getOrigin());
  }

  /**
   * Helper.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void writeCommon(XmlSerializer pOutput, PointToPointEvent pEvent) throws IOException
  {
    // container
    write(pOutput, "container", pEvent.getContainer());
    // sequenceNumber
    write(pOutput, "sequenceNumber", Long.toString(pEvent.getSequenceNumber()));
    // timeStamp
    write(pOutput, "timeStamp", FinalDate.DATE.get().format(pEvent.getTimeStamp()));
    // origin
    write(pOutput, "origin", pEvent.getOrigin());
    // target
    write(pOutput, "target", pEvent.getTarget());
  }

  /**
   * XStream.
   */
  private final XStream mXStream;

  /**
   * Helper.
   *
   * @param pOutput output
   * @param pName tag name, may be <code>null</code> for entries in arrays
   * @param pValue value
   * @throws IOException for IO related exceptions
   */
  protected void writeObject(XmlSerializer pOutput, String pName, Object pValue) throws IOException
  {
    String typeName = getTypeName(pValue);
    Assert.notNull(typeName, "The parameter type is not valid.");
    // objects
    if ("object".equals(typeName))
    {
      pOutput.startTag(null, "object");
      // serializer
      writeObject(pOutput, "serializer", "xstream");
      // serialized object
      pOutput.startTag(null, "string");
      // The XStream XML goes into a CDATA section so its markup does not mix with the event's own
      // elements.
      pOutput.cdsect(mXStream.toXML(pValue));
      pOutput.endTag(null, "string");
      pOutput.endTag(null, "object");
      return;
    }
    // maps
    if ("map".equals(typeName))
    {
      // Maps and arrays may appear only where no tag name is given: parameters, array items, map
      // values and property values.
      Assert.isTrue(pName == null, "The parameter type is not valid.");
      Map<?, ?> map = (Map<?, ?>) pValue;
      pOutput.startTag(null, "map");
      for (Map.Entry<?, ?> entry : map.entrySet())
      {
        pOutput.startTag(null, "entry");
        // The key is written under the tag "name" only when it is a scalar. A key that serializes
        // as an object, map or array gets its own tag and will not be accepted by readMap.
        writeObject(pOutput, "name", entry.getKey());
        writeObject(pOutput, null, entry.getValue());
        pOutput.endTag(null, "entry");
      }
      pOutput.endTag(null, "map");
      return;
    }
    if ("array".equals(typeName))
    {
      Assert.isTrue(pName == null, "The parameter type is not valid.");
      // array-tags
      pOutput.startTag(null, typeName);
      for (Object o : (Object[]) pValue)
      {
        writeObject(pOutput, null, o);
      }
      pOutput.endTag(null, typeName);
      return;
    }
    // Both Date and FinalDate are written through FinalDate.DATE, the same formatter toDate parses
    // with. They always read back as whatever that parse returns.
    String stringValue = (pValue instanceof Date) ? FinalDate.DATE.get().format((Date) pValue) : pValue.toString();
    write(pOutput, (pName == null) ? typeName : pName, stringValue);
  }

  /**
   * Helper.
   *
   * @param pOutput output
   * @param pList parameters
   * @throws IOException for IO related exceptions
   */
  protected void writeParameters(XmlSerializer pOutput, Object... pList) throws IOException
  {
    pOutput.startTag(null, "parameters");
    // An Object[] passed here is used as the list itself. Each element must be non-null and is
    // written without a tag name.
    for (Object o : pList)
    {
      writeObject(pOutput, null, o);
    }
    pOutput.endTag(null, "parameters");
  }

  /**
   * Helper.
   *
   * @param pOutput output
   * @param pProperties properties
   * @throws IOException for IO related exception
   */
  protected void writeProperties(XmlSerializer pOutput, Set<Property<?>> pProperties) throws IOException
  {
    // Each property is written as definition/id, then the value, then index, which is the order
    // readProperties requires. The properties appear in the set's iteration order.
    pOutput.startTag(null, "properties");
    for (Property<?> property : pProperties)
    {
      // property
      pOutput.startTag(null, "property");
      {
        pOutput.startTag(null, "definition");
        // definition -> id
        write(pOutput, "id", property.getId());
        pOutput.endTag(null, "definition");
      }
      // value
      writeObject(pOutput, null, property.getValue());
      // index
      write(pOutput, "index", Integer.toString(property.getIndex()));
      pOutput.endTag(null, "property");
    }
    pOutput.endTag(null, "properties");
  }

  /**
   * Serialization of request events.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void convert(XmlSerializer pOutput, RequestEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "request");
    // common
    writeCommon(pOutput, pEvent);
    // operation
    write(pOutput, "operation", pEvent.getOperation());
    // parameters
    writeParameters(pOutput, pEvent.getParameters());
    pOutput.endTag(null, "request");
  }

  /**
   * Serialization of responses.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void convert(XmlSerializer pOutput, ResponseEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "response");
    // common
    writeCommon(pOutput, pEvent);
    // request
    convert(pOutput, pEvent.getRequestEvent());
    // failure
    write(pOutput, "failure", Boolean.toString(pEvent.isFailure()));
    // result
    writeParameters(pOutput, pEvent.getResult());
    pOutput.endTag(null, "response");
  }

  /**
   * Serialization of listener events.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void convert(XmlSerializer pOutput, ListenerEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "listener");
    // common
    writeCommon(pOutput, pEvent);
    // event
    write(pOutput, "event", pEvent.getEvent());
    // parameters
    writeParameters(pOutput, pEvent.getParameters());
    pOutput.endTag(null, "listener");
  }

  /**
   * Serialization of publish-properties events.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void convert(XmlSerializer pOutput, PublishPropertiesEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "publishProperties");
    // common
    writeCommon(pOutput, pEvent);
    pOutput.endTag(null, "publishProperties");
  }

  /**
   * Serialization of properties-value events.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void convert(XmlSerializer pOutput, PropertiesValueEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "propertiesValue");
    // common
    writeCommon(pOutput, pEvent);
    // properties
    writeProperties(pOutput, pEvent.getProperties());
    pOutput.endTag(null, "propertiesValue");
  }

  /**
   * Serialization of set-properties events.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exception
   */
  protected void convert(XmlSerializer pOutput, SetPropertiesEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "setProperties");
    // common
    writeCommon(pOutput, pEvent);
    // properties
    writeProperties(pOutput, pEvent.getProperties());
    pOutput.endTag(null, "setProperties");
  }

  /**
   * Serialization of properties-changed events.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void convert(XmlSerializer pOutput, PropertiesChangedEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "propertiesChanged");
    // common
    writeCommon(pOutput, pEvent);
    // properties
    writeProperties(pOutput, pEvent.getProperties());
    pOutput.endTag(null, "propertiesChanged");
  }

  /**
   * Serialization of time events.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void convert(XmlSerializer pOutput, TimeEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "time");
    // common
    writeCommon(pOutput, pEvent);
    pOutput.endTag(null, "time");
  }

  /**
   * Serialization of acquisition-over events.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void convert(XmlSerializer pOutput, AcquisitionOverEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "acquisitionOver");
    // common
    writeCommon(pOutput, pEvent);
    // time
    convert(pOutput, pEvent.getTimeEvent());
    pOutput.endTag(null, "acquisitionOver");
  }

  /**
   * Serialization value-changed events.
   *
   * @param pOutput output
   * @param pEvent event
   * @throws IOException for IO related exceptions
   */
  protected void convert(XmlSerializer pOutput, ValueChangedEvent pEvent) throws IOException
  {
    pOutput.startTag(null, "valueChanged");
    // common
    writeCommon(pOutput, pEvent);
    // values
    writeObject(pOutput, null, pEvent.getValues());
    pOutput.endTag(null, "valueChanged");
  }

  @Override
  public Event toEvent(String pObj)
  {
    try
    {
      StringReader sr = new StringReader(pObj);
      XmlPullParser xpp = mFactory.newPullParser();
      xpp.setInput(sr);
      Event e = toEvent(xpp);
      // After the root end tag the next event must be the end of the document, so any trailing
      // element or text after the root makes the conversion fail.
      Assert.isTrue(xpp.next() == XmlPullParser.END_DOCUMENT, "Missing end tag.");
      return e;
    }
    catch (Exception e)
    {
      // Any failure, including a failed assert or a number or date that does not parse, is wrapped
      // together with the last header that was fully read. For a response that fails inside its
      // request, that is the request's header.
      throw new ConversionException("Could not convert event '" + pObj + "'.", e, mLastHeader);
    }
  }

  /**
   * Dispatch functionality.
   *
   * @param pInput the xml source
   * @return event
   * @throws XmlPullParserException if a parser error occurs.
   * @throws IOException if an IO error occurs in the underlying stream.
   */
  public Event toEvent(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    // Cleared first, so a failure before any header is read is reported with a null header rather
    // than one left over from an earlier call.
    mLastHeader = null;
    // The root element may be any of the ten names below. Each convertXxx method is entered
    // positioned on the root start tag and must leave the parser on the matching end tag, which
    // the require after it then checks.
    pInput.nextTag();
    pInput.require(XmlPullParser.START_TAG, null, null);
    Event e;
    final String name = pInput.getName();
    if ("request".equals(name))
    {
      e = convertRequestEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "request");
    }
    else if ("response".equals(name))
    {
      e = convertResponseEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "response");
    }
    else if ("listener".equals(name))
    {
      e = convertListenerEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "listener");
    }
    else if ("publishProperties".equals(name))
    {
      e = convertPublishPropertiesEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "publishProperties");
    }
    else if ("propertiesValue".equals(name))
    {
      e = convertPropertiesValueEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "propertiesValue");
    }
    else if ("setProperties".equals(name))
    {
      e = convertSetPropertiesEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "setProperties");
    }
    else if ("propertiesChanged".equals(name))
    {
      e = convertPropertiesChangedEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "propertiesChanged");
    }
    else if ("time".equals(name))
    {
      e = convertTimeEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "time");
    }
    else if ("acquisitionOver".equals(name))
    {
      e = convertAcquisitionOverEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "acquisitionOver");
    }
    else if ("valueChanged".equals(name))
    {
      e = convertValueChangedEvent(pInput);
      pInput.require(XmlPullParser.END_TAG, null, "valueChanged");
    }
    else
    {
      throw new IllegalArgumentException("Unknown event '" + name + "'.");
    }
    return e;
  }

  /**
   * Helper.
   *
   * @param pInput reader
   * @param pName expected tag name
   * @return text string
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected String read(XmlPullParser pInput, String pName) throws XmlPullParserException, IOException
  {
    // The caller must be positioned just before the element: on the parent's start tag or the
    // previous sibling's end tag. Whitespace in between is skipped. On return the parser sits on
    // this element's end tag.
    pInput.nextTag();
    pInput.require(XmlPullParser.START_TAG, null, pName);
    String result = pInput.nextText();
    pInput.require(XmlPullParser.END_TAG, null, pName);
    return result;
  }

  /**
   * Conversion from string to date.
   *
   * @param pValue string
   * @return date
   */
  protected Date toDate(String pValue)
  {
    try
    {
      return FinalDate.DATE.get().parse(pValue);
    }
    catch (ParseException e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Helper.
   *
   * @param pInput reader
   * @return object
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected Object readObject(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    // The parser must be on the value's start tag. On return it is on that value's end tag, never
    // past it.
    pInput.require(XmlPullParser.START_TAG, null, null);
    final String name = pInput.getName();
    if ("object".equals(name))
    {
      return readSerializedObject(pInput);
    }
    if ("map".equals(name))
    {
      return readMap(pInput);
    }
    // non-scalar data-type
    if ("array".equals(name))
    {
      // array of objects
      List<Object> list = new ArrayList<Object>();
      // The loop stops at the first non-start tag, which must be </array>. An empty array yields a
      // zero-length Object[].
      while (pInput.nextTag() == XmlPullParser.START_TAG)
      {
        list.add(readObject(pInput));
      }
      pInput.require(XmlPullParser.END_TAG, null, name);
      return list.toArray(new Object[list.size()]);
    }
    // scalar data-type
    final String value = pInput.nextText();
    pInput.require(XmlPullParser.END_TAG, null, name);
    if ("boolean".equals(name))
    {
      // Boolean.valueOf gives true only for "true" ignoring case; any other text gives false.
      return Boolean.valueOf(value);
    }
    if ("int".equals(name))
    {
      return Integer.valueOf(value);
    }
    if ("long".equals(name))
    {
      return Long.valueOf(value);
    }
    if ("double".equals(name))
    {
      // Double.toString output parses back exactly, for example "1.0E10".
      return Double.valueOf(value);
    }
    if ("string".equals(name))
    {
      return value;
    }
    if ("date".equals(name))
    {
      return toDate(value);
    }
    throw new IllegalArgumentException("Invalid data type '" + name + "'.");
  }

  /**
   * Helper.
   *
   * @param pInput reader
   * @return object
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  private Object readSerializedObject(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    pInput.require(XmlPullParser.START_TAG, null, "object");
    String serializer = read(pInput, "serializer");
    // The serializer name is compared ignoring case, so "XStream" is accepted as well.
    Assert.isTrue("xstream".equalsIgnoreCase(serializer), "Unsupported serializer: %s.", serializer);
    String value = read(pInput, "string");
    Object o = mXStream.fromXML(value);
    // read() leaves the parser on </string>; this step moves it onto </object>.
    pInput.nextTag();
    pInput.require(XmlPullParser.END_TAG, null, "object");
    return o;
  }

  /**
   * Helper.
   *
   * @param pInput reader
   * @return map
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  private Map<String, Object> readMap(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    pInput.require(XmlPullParser.START_TAG, null, "map");
    pInput.nextTag();
    Map<String, Object> map = new HashMap<String, Object>();
    // Each iteration starts on an <entry> start tag. The loop ends when </map> is reached.
    while (pInput.getEventType() == XmlPullParser.START_TAG)
    {
      pInput.require(XmlPullParser.START_TAG, null, "entry");
      // Keys are always read back as text, so the map is typed String to Object. For example, an
      // Integer key 5 is written as <name>5</name> and comes back as the String "5".
      String key = read(pInput, "name");
      // Moves from </name> to the value's start tag.
      pInput.nextTag();
      Object value = readObject(pInput);
      // Moves from the value's end tag to </entry>.
      pInput.nextTag();
      // A duplicate key keeps the value read last.
      map.put(key, value);
      pInput.require(XmlPullParser.END_TAG, null, "entry");
      pInput.nextTag();
    }
    pInput.require(XmlPullParser.END_TAG, null, "map");
    return map;
  }

  /**
   * Helper.
   *
   * @param pInput reader
   * @return parameters
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected Object[] readParameters(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    pInput.nextTag();
    pInput.require(XmlPullParser.START_TAG, null, "parameters");
    pInput.nextTag();
    // Created lazily, so an empty <parameters/> allocates no list.
    List<Object> parameters = null;
    while (pInput.getEventType() == XmlPullParser.START_TAG)
    {
      if (parameters == null)
      {
        parameters = new ArrayList<Object>();
      }
      parameters.add(readObject(pInput));
      // Steps past the parameter's end tag to the next parameter or to </parameters>.
      pInput.nextTag();
    }
    pInput.require(XmlPullParser.END_TAG, null, "parameters");
    // Every event without parameters shares this one empty array instance.
    return parameters == null ? EMPTY_PARAMETERS : parameters.toArray();
  }

  /**
   * Helper.
   *
   * @param pInput reader
   * @return set of properties
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected Set<Property<?>> readProperties(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    pInput.nextTag();
    pInput.require(XmlPullParser.START_TAG, null, "properties");
    pInput.nextTag();
    Set<Property<?>> properties = null;
    while (pInput.getEventType() == XmlPullParser.START_TAG)
    {
      pInput.require(XmlPullParser.START_TAG, null, "property");
      // definition
      pInput.nextTag();
      pInput.require(XmlPullParser.START_TAG, null, "definition");
      // The definition holds only an id. The parser moves from </id> to </definition>, then on to
      // the value's start tag.
      final String id = read(pInput, "id");
      pInput.nextTag();
      pInput.require(XmlPullParser.END_TAG, null, "definition");
      pInput.nextTag();
      // value
      Object value = readObject(pInput);
      // index
      final int index = Integer.parseInt(read(pInput, "index"));
      pInput.nextTag();
      pInput.require(XmlPullParser.END_TAG, null, "property");
      // creation
      PropertyDefinition def = getPropertyDefinition(id, value);
      if (def == null)
      {
        // If the handler returns instead of throwing, the property is silently left out of the
        // result set.
        mExceptionHandler.handle(this, "Missing definition '%s'.",
          new IllegalArgumentException("Missing property definition."), id);
      }
      else
      {
        if (properties == null)
        {
          properties = new HashSet<Property<?>>();
        }
        properties.add(def.createProperty(value, index));
      }
      pInput.nextTag();
    }
    pInput.require(XmlPullParser.END_TAG, null, "properties");
    // With no resolvable properties, this returns the immutable empty set from Collections, so
    // callers must not add to the result.
    return properties == null ? Collections.<Property<?>> emptySet() : properties;
  }

  /**
   * Access to a property definition.
   *
   * @param id id
   * @param pValue value
   * @return definition definition, or <code>null</code> if not found
   */
  protected PropertyDefinition getPropertyDefinition(String id, Object pValue)
  {
    // Uses the dictionary, so it must have been set through the constructor or the setter.
    return mPropertyDefinitions.getPropertyDefinition(id);
  }

  /**
   * Parsing of a request event.
   *
   * @param pInput reader
   * @return event
   * @throws IOException for IO related exception
   * @throws XmlPullParserException for Xml related exception
   */
  protected RequestEvent convertRequestEvent(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    // common
    PointToPointHeader header = readPointToPointHeader(pInput);
    // operation
    String operation = read(pInput, "operation");
    // parameters
    Object[] parameters = readParameters(pInput);
    // Each parser ends by stepping from its last child's end tag onto its own end tag, where the
    // caller's require expects it.
    pInput.nextTag();
    // The parameters array is passed to the event as read, which may be the shared empty array.
    return new DefaultRequestEvent(header.container, header.sequenceNumber, header.timeStamp, header.origin,
      header.target, operation, parameters);
  }

  /**
   * Paring of a response event.
   *
   * @param pInput reader
   * @return event
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected ResponseEvent convertResponseEvent(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    // common
    NotificationHeader header = readNotificationHeader(pInput);
    // Moves from </origin> to the nested <request> start tag. A response header has no target.
    pInput.nextTag();
    // request
    pInput.require(XmlPullParser.START_TAG, null, "request");
    // The nested request has a full header of its own and overwrites the last header.
    RequestEvent request = convertRequestEvent(pInput);
    pInput.require(XmlPullParser.END_TAG, null, "request");
    // failure
    boolean failure = Boolean.parseBoolean(read(pInput, "failure"));
    // result
    Object[] result = readParameters(pInput);
    pInput.nextTag();
    return new DefaultResponseEvent(header.container, header.sequenceNumber, header.timeStamp, header.origin, request,
      failure, result);
  }

  /**
   * Parsing of a listener event.
   *
   * @param pInput reader
   * @return event
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected ListenerEvent convertListenerEvent(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    // common
    NotificationHeader header = readNotificationHeader(pInput);
    // event
    String event = read(pInput, "event");
    // parameters
    Object[] parameters = readParameters(pInput);
    pInput.nextTag();
    // Only listener, properties-value and properties-changed events are built through overridable
    // factories. The other kinds are constructed directly.
    return createListenerEvent(header, event, parameters);
  }

  /**
   * Paring of a publish-properties event.
   *
   * @param pInput reader
   * @return event
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected PublishPropertiesEvent convertPublishPropertiesEvent(XmlPullParser pInput) throws XmlPullParserException,
    IOException
  {
    PointToPointHeader header = readPointToPointHeader(pInput);
    pInput.nextTag();
    // A publish-properties event carries only its point-to-point header.
    return new DefaultPublishPropertiesEvent(header.container, header.sequenceNumber, header.timeStamp, header.origin,
      header.target);
  }

  /**
   * Paring of a properties-value event.
   *
   * @param pInput reader
   * @return event
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected PropertiesValueEvent convertPropertiesValueEvent(XmlPullParser pInput) throws XmlPullParserException,
    IOException
  {
    NotificationHeader header = readNotificationHeader(pInput);
    Set<Property<?>> set = readProperties(pInput);
    pInput.nextTag();
    return createPropertiesValueEvent(header, set);
  }

  /**
   * Paring of a set-properties event.
   *
   * @param pInput reader
   * @return event
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected SetPropertiesEvent convertSetPropertiesEvent(XmlPullParser pInput) throws XmlPullParserException,
    IOException
  {
    PointToPointHeader header = readPointToPointHeader(pInput);
    Set<Property<?>> set = readProperties(pInput);
    pInput.nextTag();
    return new DefaultSetPropertiesEvent(header.container, header.sequenceNumber, header.timeStamp, header.origin,
      header.target, set);
  }

  /**
   * Paring of a properties-changed event.
   *
   * @param pInput reader
   * @return event
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected PropertiesChangedEvent convertPropertiesChangedEvent(XmlPullParser pInput) throws XmlPullParserException,
    IOException
  {
    NotificationHeader header = readNotificationHeader(pInput);
    Set<Property<?>> set = readProperties(pInput);
    pInput.nextTag();
    return createPropertiesChangedEvent(header, set);
  }

  /**
   * Paring of a time event.
   *
   * @param pInput reader
   * @return event
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected TimeEvent convertTimeEvent(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    NotificationHeader header = readNotificationHeader(pInput);
    pInput.nextTag();
    return new DefaultTimeEvent(header.container, header.sequenceNumber, header.timeStamp, header.origin);
  }

  /**
   * Paring of a acquisition-over event.
   *
   * @param pInput reader
   * @return event
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected AcquisitionOverEvent convertAcquisitionOverEvent(XmlPullParser pInput) throws XmlPullParserException,
    IOException
  {
    NotificationHeader header = readNotificationHeader(pInput);
    // time
    pInput.nextTag();
    // The nested time element is parsed like a top-level one and has its own complete header.
    pInput.require(XmlPullParser.START_TAG, null, "time");
    TimeEvent time = convertTimeEvent(pInput);
    pInput.require(XmlPullParser.END_TAG, null, "time");
    pInput.nextTag();
    return new DefaultAcquisitionOverEvent(header.container, header.sequenceNumber, header.timeStamp, header.origin, time);
  }

  /**
   * Paring of a value-changed event.
   *
   * @param pInput reader
   * @return event
   * @throws XmlPullParserException for Xml related exception
   * @throws IOException for IO related exception
   */
  protected ValueChangedEvent convertValueChangedEvent(XmlPullParser pInput) throws XmlPullParserException, IOException
  {
    NotificationHeader header = readNotificationHeader(pInput);
    // The values element must be a <map>. Its keys come back as Strings.
    pInput.nextTag();
    Map<String, Object> map = readMap(pInput);
    pInput.nextTag();
    return new DefaultValueChangedEvent(header.container, header.sequenceNumber, header.timeStamp, header.origin, map);
  }

  /**
   * Exception handler.
   */
  private ExceptionHandler mExceptionHandler = new ThrowExceptionHandler();

  /**
   * Last known header.
   */
  private NotificationHeader mLastHeader;
}
