package com.garberex.dicom;

import com.garberex.log.JdtLogger;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A data element of a DicomObject that knows how to read its header and value from a stream and how to write them
 * back, including sequences and fragmented (undefined length) values.
 */
class ElementValue extends DataElement {
    protected JdtLogger logger;

    /**
     * length of the header part of this element, used in sequence item length calculation
     */
    protected int headerLength = 0;
    /**
     * Records how the sequence length was read. It stays SEQ_STATE_DEFAULT until readSequenceItems
     * runs, and useUndefinedLength decides from it.
     */
    protected int seqLengthState = 1;
    /**
     * states of the sequence length as it was read
     */
    static final int SEQ_STATE_DEFAULT = 1;
    static final int SEQ_STATE_UNDEFINED = 2;
    static final int SEQ_STATE_DEFINED = 3;
    static final int READ_ITEM_CONTINUE = 1;
    static final int READ_NEXT = 2;
    static final int READ_STOP_IN_ITEM = 3;
    static final int READ_STOP = 4;

    /**
     * Set by readHeader when pixel data is read with length -1.
     */
    protected boolean undefinedPixelLength = false;

    /**
     * Creates a new empty ElementValue.
     *
     * @param dcm the object this element belongs to
     */
    protected ElementValue(DicomObject dcm) {
        logger = Jdt.getJdtLoggerFactory().getJdtLogger(ElementValue.class);

        this.dcm = dcm;

        group = 0;
        element = 0;

        val = new Vector<Object>();
        dcm_type = 0;
        dataLen = 0;
        headerLength = 0;
    }

    /**
     * Creates a new ElementValue object.
     *
     * @param dcm the object this element belongs to
     * @param group group number of the tag
     * @param element element number of the tag
     * @param dcm_type type code of the value
     */
    protected ElementValue(DicomObject dcm, int group, int element, int dcm_type) {
        logger = Jdt.getJdtLoggerFactory().getJdtLogger(ElementValue.class);

        this.dcm = dcm;

        this.group = group;
        this.element = element;
        this.dcm_type = dcm_type;
    }

    /**
     * Creates a new ElementValue object holding a single value.
     *
     * @param dcm the object this element belongs to
     * @param group group number of the tag
     * @param element element number of the tag
     * @param dcm_type type code of the value
     * @param value the value
     * @param dataLen length of the value
     */
    protected ElementValue(DicomObject dcm, int group, int element, int dcm_type, Object value, int dataLen) {
        this.logger = Jdt.getJdtLoggerFactory().getJdtLogger(ElementValue.class);

        this.dcm = dcm;

        this.group = group;
        this.element = element;
        val = new Vector<Object>();
        this.dcm_type = dcm_type;
        val.addElement(value);
        this.dataLen = dataLen;
        headerLength = 8;
    }

    /**
     * Looks up this tag in the data dictionary.
     *
     * @return the dictionary entry of this tag
     */
    protected int lookupDictionaryEntry() {
        return DDict.lookupDDict(group, element);
    }

    /**
     * Executes the writing of a header information.
     *
     * @param writer
     * @param syntax
     * @throws IOException
     * @throws DicomException
     */
    protected void writeHeader(DicomOutputBase writer, int syntax) throws IOException, DicomException {
        debugTag("VR.writeVRHeader", this.group, this.element);
        int encodingId = writer.getByteOrder();
        int len = dataLen;
        final byte[] zeroLen = new byte[2];

        // write tag
        writer.writeUShort(group);
        writer.writeUShort(element);

        if (this.group == 0x0002) {
            // This is set after the tag is written, so the tag still uses the writer's byte order.
            // Only the VR and length layout below follow this value.
            encodingId = 8194; // the meta group is always written with explicit VR little endian
        }

        // Length -1 marks undefined length. It is used for a sequence when the option asks for it,
        // and for OB/OW values (8, 22, 24) holding more than one fragment. An element with no
        // values gets length 0 whatever dataLen says.
        if ((this.dcm_type == 10) && useUndefinedLength(syntax)) {
            len = -1;
        } else if (((dcm_type == 24) || (dcm_type == 8)
                || (dcm_type == 22)) && (val.size() > 1)) {
            len = -1;
        } else if (size() == 0) {
            len = 0;
        }

        // 8193 and 8227 carry no VR: the header is the tag plus a 32-bit length.
        if ((encodingId == 8193) || (encodingId == 8227)) {
            writer.writeUInt(len);
        } else {
            if (dcm_type == 22) {
                // The undecided type 22 is replaced on the element itself, so writeValue and later
                // writes use the resolved OB or OW.
                dcm_type = resolveVR(dcm, group, element, encodingId);
            }

            checkPixelDataVR(dcm, group, element, encodingId);

            // Only the first two characters of the type name are written as the VR.
            String dcmString = DDict.getTypeName(dcm_type).substring(0, 2);
            writer.writeString(dcmString);

            // these types have two reserved bytes and a 32 bit length
            switch (dcm_type) {
            case 0:
            case 8:
            case 10:
            case 22:
            case 24:
            case 27:
            case 29:
                writer.write(zeroLen); // reserved bytes
                writer.writeUInt(len);
                break;
            default:
                writer.writeUShort(len);
            }
        }
    }

    /**
     * Writes the elements of a sequence item.
     *
     * @param writer the output
     * @param dcmObject the sequence item
     * @param encodingId the transfer syntax
     * @throws IOException
     * @throws DicomException
     */
    private void writeDataItems(DicomValueWriter writer, DicomObject dcmObject, int encodingId, int dcmObjectType)
            throws IOException, DicomException {
        // write sub dataelements
        for (Enumeration e = dcmObject.enumerateVRs(writer.getByteOrder(), encodingId, dcmObjectType);
            e.hasMoreElements();) {
            ElementValue subTag = (ElementValue) e.nextElement();

            // The header must be written first, because writeHeader may change dcm_type and
            // writeValue switches on it.
            subTag.writeHeader(writer, encodingId);
            subTag.writeValue(writer, encodingId, dcmObjectType);
        }
    }

    /**
     * Returns true if sequences are to be written with undefined length for the specified option.
     *
     * @param syntax
     * @return
     */
    private boolean useUndefinedLength(int syntax) {
        // SEQ_UNDEFINED and SEQ_DEFINED force the form. 8208 keeps undefined unless the sequence
        // was read with a defined length, and 8209 keeps defined unless it was read undefined. So
        // a sequence built in memory (SEQ_STATE_DEFAULT) is undefined under 8208 and defined under
        // 8209. Any other option throws.
        if (syntax == DicomObject.SEQ_UNDEFINED) {
            return true;
        } else if (syntax == DicomObject.SEQ_DEFINED) {
            return false;
        } else {
            if (syntax == 8208) {
                return seqLengthState != SEQ_STATE_DEFINED;
            } else if (syntax == 8209) {
                return seqLengthState == SEQ_STATE_UNDEFINED;
            } else {
                throw new IllegalArgumentException("unknown seqLengthOpt");
            }
        }
    }

    /**
     * @return true if the elementvalue is a multivalued pixeldata tag
     */
    protected boolean isMultiValuedPixelData() {
        // Pixel data with more than one value is held as fragments.
        if (group == 0x7FE0 && element == 0x10) {
            return val.size() > 1;
        }

        return false;

    }

    /**
     * Writes the items of a sequence.
     *
     * @throws IOException
     */
    private void writeSequenceItems(DicomValueWriter writer, int encodingId,
                                    int subEncodingId) throws DicomException, IOException {

        // With undefined length, each item gets length FFFFFFFF and an item delimiter, and the
        // sequence ends with a sequence delimiter. Both delimiters carry length 0.
        if (useUndefinedLength(encodingId)) {
            for (int i = 0; i < val.size(); i++) // for each item
            {
                DicomObject inner = (DicomObject) val.elementAt(i);

                writer.writeUShort(0xFFFE); // item tag
                writer.writeUShort(0xE000);
                writer.writeUInt(-1); // undefined length
                writeDataItems(writer, inner, encodingId, subEncodingId);
                writer.writeUShort(0xFFFE); // item delimitation tag
                writer.writeUShort(0xE00D);
                writer.writeUInt(0);
            }
            writer.writeUShort(0xFFFE); // sequence delimitation tag
            writer.writeUShort(0xE0DD);
            writer.writeUInt(0);
        } else {
            for (int i = 0; i < val.size(); i++) // for each item
            {
                DicomObject inner = (DicomObject) val.elementAt(i);

                writer.writeUShort(0xFFFE); // item tag
                writer.writeUShort(0xE000);

                // The 8 subtracted is the item tag and length field written just above. With
                // defined length no delimiters follow.
                writer.writeUInt(ElementLengthCalculator.computeObjectLength(inner, writer.getByteOrder(), encodingId,
                        subEncodingId) - 8);
                writeDataItems(writer, inner, encodingId, subEncodingId);
            }
            // no delimiter with defined length
        }
    }

    /**
     * Used to write fragments of pixeldata that where read from frames.
     *
     * @throws IOException
     */
    private void writeFragments(DicomValueWriter writer) throws IOException, DicomException {
        for (int i = 0; i < val.size(); i++) // for each item
        {
            byte[] value = (byte[]) val.elementAt(i);

            writer.writeUShort(0xFFFE); // item tag
            writer.writeUShort(0xE000);
            // Each fragment is padded to even length with one zero byte, so a 5-byte fragment is
            // written with length 6. An empty fragment gets length 0 and no bytes.
            writer.writeUInt((value.length % 2) > 0 ? value.length + 1 : value.length);

            if (value.length != 0) {
                writer.write(value);

                if ((value.length % 2) > 0) {
                    writer.write(0);
                }
            }
        }

        // The delimiter is written even when val is empty.
        writer.writeUShort(0xFFFE); // sequence delimitation tag
        writer.writeUShort(0xE0DD);
        writer.writeUInt(0);
    }

    /**
     * Writes the value part of this element.
     *
     * @param writer the output
     * @throws IOException
     * @throws DicomException
     */
    protected void writeValue(DicomValueWriter writer, int encodingId, int subEncodingId) throws IOException,
            DicomException {
        switch (dcm_type) {
            case 10:
                debugTag("VR.writeVRData <sequence>", this.group, this.element);
                writeSequenceItems(writer, encodingId, subEncodingId);
                break;

            case 8:
            case 22:
            case 24:

                // Several values are written as fragments, matching the undefined length set in
                // writeHeader. No values write nothing at all.
                if (val.size() > 1) { // multiple values are written as fragments
                    debugTag("VR.writeVRData <multi valued OW or OB>", this.group, this.element);
                    writeFragments(writer);
                } else if (val.size() == 1) {
                    debugTag("VR.writeVRData <single valued OW or OB>", this.group, this.element);

                    int oldByteOrder = writer.getByteOrder();

                    // With 8227 the pixel data is written as big endian OW, then the order is set
                    // back. An exception from writeValues leaves the writer in 8195.
                    if (group == 0x7FE0 && element == 0x10 && oldByteOrder == 8227) {
                        debugTag("GEPrivate syntax: setting pixeldata to OW and temporarely switching to" +
                                " ExplicitVRBigEndian to read big endian OW pixel data", this.group, this.element);
                        dcm_type = 24;
                        writer.setByteOrder(8195);
                    }

                    writer.writeValues(val, dcm_type);
                    if (group == 0x7FE0 && element == 0x10 && oldByteOrder == 8227) {
                        debugTag("switching back to GEPrivate", this.group, this.element);
                        writer.setByteOrder(8227);
                    }
                }

                break;

            default:

                // Both a zero dataLen and an empty value list write no value bytes; writeHeader
                // gives the empty list length 0.
                if ((dataLen != 0) && (size() != 0)) {
                    debugTag("VR.writeVRData <normal>", this.group, this.element);
                    writer.writeValues(val, dcm_type);
                } else {
                    debugTag("VR.writeVRData <empty>", this.group, this.element);
                }

                break;
        }
    }

    /**
     * This method reads the header of the element, the value part and changes the state of the parser. Returns an
     * integer that indicates the suggested action to the caller.
     *
     * @param reader Reader where the value should be read from.
     * @return int indicating suggested action to the caller.
     * @throws IOException
     * @throws DicomException
     */
    protected int readElement(DicomObject this_dcmObject, DicomReader dicomReader, DicomValueReader reader,
                              boolean onInnerDataSet) throws IOException,
            DicomException {

        // Taken before the header so that listeners get the element's start offset.
        long offset = reader.getOffset();

        readHeader((EndianInputStream) reader);

        // Lengths are read into an int, so a 32-bit length of 0x80000000 or more turns negative;
        // 0x80000000 gives -2147483648. Only -1 (FFFFFFFF) is accepted, as undefined length.
        if ((dataLen < 0) && (dataLen != -1)) {
            String errstr = "value length for tag " + DumpUtils.tagDescriptionString(group, element)
                    + " exceeds internal limit of 2^31-1, file probably corrupt";
            logger.fatal(errstr);
            throw new DicomException(errstr);
        }

        // pixel data outside of a sequence item is skipped here
        if (!onInnerDataSet && (this.group == 0x7FE0) && (this.element == 0x10)) {
            if (dataLen >= 0) {
                reader.skipBytes(dataLen);
            } else {
                readFragments(reader);
            }

            return READ_NEXT;
        } else if ((group == 0xFFFE) && (element == 0xE00D)) {
            return READ_NEXT;
        }

        TagReadEvent event = dicomReader.fireAfterReadHeader(this, reader, offset);

        // With no listener, or a listener asking for the value (status 0), the value is read
        // normally.
        if ((event == null) || (event.getDataReadStatus() == 0)) {

            StopFlag flag = new StopFlag();
            readValue(this_dcmObject, dicomReader, reader, flag);

            if (event != null) // there was a listener
            {
                event = dicomReader.fireAfterReadData(event);
            }

            if (flag.isStop()) {
                return READ_STOP_IN_ITEM;
            }

            // Group length elements (element 0) answer READ_NEXT or READ_STOP, so readSequenceItem
            // does not push them into an item. Other elements answer READ_ITEM_CONTINUE or
            // READ_STOP_IN_ITEM and are pushed.
            if (this.element != 0) {
                if (event != null && event.isStopReading()) {
                    return READ_STOP_IN_ITEM;
                } else {
                    return READ_ITEM_CONTINUE;
                }
            } else {
                if (event != null && event.isStopReading()) {
                    return READ_STOP;
                } else {
                    return READ_NEXT;
                }
            }
        } else { // listener did not want the data to be read
            // Status 1 passes over the value but keeps the element, with dataLen 0.
            if (event.getDataReadStatus() == 1) { // skip the value and drop its length
                if (this.dataLen == -1) { // undefined length: the value still has to be read past
                    this.readUndefinedLengthValue(this_dcmObject, dicomReader, reader);
                } else {
                    reader.skipBytes(dataLen); // skip the next bytes
                }

                // Set only after skipping, since skipping needs the length read from the header.
                this.dataLen = 0;

                if (this.element != 0) {
                    if (event.isStopReading()) {
                        return READ_STOP_IN_ITEM;
                    } else {
                        return READ_ITEM_CONTINUE;
                    }
                } else {
                    if (event.isStopReading()) {
                        return READ_STOP;
                    } else {
                        return READ_NEXT;
                    }
                }
            } else {
                // Status 2 checks for stop before skipping, so on stop the stream is left at the
                // value. Otherwise the value is passed over and the element is dropped.
                if (event.getDataReadStatus() == 2) {

                    if (event.isStopReading()) {
                        return READ_STOP;
                    }

                    if (dataLen == -1) { // undefined length: the value still has to be read past
                        readUndefinedLengthValue(this_dcmObject, dicomReader, reader);
                    } else {
                        reader.skipBytes(dataLen); // skip the next bytes
                    }

                    return READ_NEXT;
                } else {
                    // With any other status, the value bytes are neither read nor skipped here.
                    if (event.getDataReadStatus() == 3) {
                        if (event != null && event.isStopReading()) {
                            return READ_STOP;
                        } else {
                            return READ_NEXT;
                        }
                    } else {
                        if (event != null && event.isStopReading()) {
                            return READ_STOP;
                        } else {
                            return READ_NEXT;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads past a value of which the length field is undefined, according to its type.
     *
     * @throws DicomException when the type does not allow an undefined length
     */
    private void readUndefinedLengthValue(DicomObject this_dcmObject, DicomReader dicomReader,
                                          DicomValueReader reader) throws DicomException, IOException {

        // Type 0 is read as an implicit little endian sequence. The sequence case gets its own
        // StopFlag, so a stop raised inside it is not passed on.
        switch (dcm_type) {
        case 0:
            readUndefinedLengthSequence(this_dcmObject, dicomReader, reader);
            break;

        case 8:
        case 22:
        case 24:
            readFragments(reader);
            break;
        case 10:
            readSequenceItems(this_dcmObject, dicomReader, reader, new StopFlag());
            break;

        default:
            throw new DicomException("encountered illegal undefined length for VR: "
                    + DDict.getTypeCodeName(dcm_type));
        }
    }

    /**
     * Reads the header of a DICOM element.
     *
     * @param reader the input
     * @throws IOException
     * @throws DicomException
     */
    private boolean readHeader(EndianInputStream reader) throws IOException, DicomException {
        long offset = reader.getOffset();
        int readByteOrder = reader.getByteOrder();
        String dcmString = null; // VR as read, kept for the debug message
        // The tag is read in the reader's byte order, before the meta group override below.
        this.group = reader.readUnsignedShort();
        this.element = reader.readUnsignedShort();

        // the meta group is always explicit VR little endian
        if (this.group == 2) {
            readByteOrder = 8194;
        }

        // Element 0 is a group length and gets type 1 without a dictionary lookup.
        this.dcm_type = ((this.element == 0) ? 1 : DDict.getTypeCode(this.group,
                this.element));

        boolean usesExplicitVR = true;

        if ((readByteOrder == 8193) || (readByteOrder == 8227)) {
            usesExplicitVR = false;
        }

        headerRead:
        if (!usesExplicitVR) {
            this.dataLen = reader.readUnsignedInt();
            headerLength = 8;
        } else {
            // read VR
            dcmString = reader.readString(2);
            // an item delimitation tag keeps the type found so far
            if (!((group == 0xFFFE) && (element == 0xE00D))) {
                try { // lookup typecode
                    dcm_type = DDict.getTypeCode(dcmString);
                } catch (DicomException ex) {
                    // This applies only to the meta group and only when the option allows it; any
                    // other unknown VR is rethrown.
                    if ((this.group == 2) && Jdt.isReadFileMetaImplicit()) {
                        // meta group written with implicit VR: push the VR bytes back and read a 32 bit length
                        reader.unread(dcmString.getBytes());
                        this.dataLen = reader.readUnsignedInt();
                        headerLength = 8;

                        break headerRead;
                    }
                    throw ex;
                }
            }

            // Keep in step with the long-form list in writeHeader. These types get 2 reserved
            // bytes and a 32-bit length, 12 header bytes in all.
            switch (this.dcm_type) {
            // these types have two reserved bytes and a 32 bit length
            case 0:
            case 8:
            case 10:
            case 24:
            case 27:
            case 29:

                reader.skipBytes(2);

                this.dataLen = reader.readUnsignedInt();
                headerLength = 12;
                break;

            default:
                this.dataLen = reader.readUnsignedShort();
                headerLength = 8;
            }

            // An unknown VR (type 0) is replaced by the dictionary type only after the length is
            // read, so the length form follows the VR as read.
            if (Jdt.isLookupDDict() && (this.dcm_type == 0)) {
                this.dcm_type = DDict.getTypeCode(this.group, this.element); // lookup
            }
        }

        StringBuffer msg = new StringBuffer();

        // Failures in building this message are ignored and never affect parsing.
        try {
            msg.append("VR.readVRHeader (ts: ");
            msg.append(UID.getUIDEntry(reader.getByteOrder()).getValue());
            msg.append(") offset: ");
            msg.append(offset);
            msg.append(" length: ");
            msg.append(this.dataLen);

            if (dcmString != null) {
                msg.append(" VR: ");
                msg.append(dcmString);
            }

            debugTag(msg.toString(), this.group, this.element);
        } catch (IllegalValueException e) {
            // ignore, only used for the debug message
        }

        if ((this.group == 0x7FE0) && (this.element == 0x10) && (this.dataLen == -1)) {
            this.undefinedPixelLength = true;
        }

        return true;
    }

    /**
     * Reads a single sequence item.
     */
    DicomObject readItem(DicomObject this_dcm, DicomReader dicomReader, DicomValueReader reader)
            throws IOException, DicomException {
        return readSequenceItem(this_dcm, dicomReader, reader, new StopFlag());
    }

    /**
     * Reads a sequence item; the flag is set when reading has to stop.
     */
    private DicomObject readSequenceItem(DicomObject parent_dcm, DicomReader dicomReader,
                                         DicomValueReader reader, StopFlag flag)
            throws IOException, DicomException {
        DicomObject inner_dcm = new DicomObject(parent_dcm);
        // The caller has already read the 4-byte item tag.
        inner_dcm.offset = reader.getOffset() - 4; // item tag
        long off = reader.readUnsignedInt();

        // off holds the int from readUnsignedInt, so an undefined length FFFFFFFF compares equal
        // to -1L.
        if (off == -1L) { // is undefined length of item
            inner_dcm.setSeqItemLenState(2);
            inner_dcm.length = 0;

            while (true) {
                ElementValue tag = new ElementValue(inner_dcm);
                int status = tag.readElement(inner_dcm, dicomReader, reader, true);

                // Checked before the status, so the delimiter is neither counted nor pushed.
                if ((tag.group == 0xFFFE) && (tag.element == 0xE00D)) {
                    break;
                }

                // length counts the header and value of every element read, including those not
                // pushed.
                inner_dcm.length += tag.headerLength;
                inner_dcm.length += tag.dataLen;

                if (status == READ_ITEM_CONTINUE) {
                    inner_dcm.push(tag);
                } else if (status == READ_STOP_IN_ITEM) {
                    // On a stop the item is returned early, without the 16 added below and without
                    // fireAfterReadSequenceItem.
                    flag.setStop(true);
                    inner_dcm.push(tag);
                    return inner_dcm;
                } else if (status == READ_NEXT) {
                    // do nothing
                } else if (status == READ_STOP) {
                    flag.setStop(true);
                    return inner_dcm;
                }
            }
        } else {
            inner_dcm.setSeqItemLenState(3);
            inner_dcm.length = 0;

            long endOfValue = reader.getOffset() + off;

            // The loop ends only when the offset lands exactly on the item end.
            while (reader.getOffset() != endOfValue) {
                ElementValue tag = new ElementValue(inner_dcm);
                int status = tag.readElement(inner_dcm, dicomReader, reader, true);

                inner_dcm.length += tag.headerLength;
                inner_dcm.length += tag.dataLen;

                if (status == READ_ITEM_CONTINUE) {
                    inner_dcm.push(tag);
                } else if (status == READ_STOP_IN_ITEM) {
                    flag.setStop(true);
                    inner_dcm.push(tag);
                    return inner_dcm;
                } else if (status == READ_NEXT) {
                    // do nothing
                } else if (status == READ_STOP) {
                    flag.setStop(true);
                    return inner_dcm;
                }
            }
        }

        // 16 is added for items of defined and undefined length alike.
        inner_dcm.length += 16;

        dicomReader.fireAfterReadSequenceItem(this, inner_dcm, reader);

        return inner_dcm;
    }

    /**
     * Reads the items of a sequence of defined or undefined length and recalculates dataLen.
     *
     * @param the_dcmObject the object the items belong to
     * @param flag set when reading has to stop
     */
    private Vector<java.lang.Object> readSequenceItems(DicomObject the_dcmObject, DicomReader dicomReader,
                                         DicomValueReader reader, StopFlag flag)
            throws DicomException, IOException {
        Vector val = new Vector<java.lang.Object>();

        // dataLen is rebuilt from the item lengths plus 8, replacing the length read from the
        // header.
        if (dataLen != -1) {
            seqLengthState = SEQ_STATE_DEFINED;

            long endOfSeq = reader.getOffset() + dataLen;
            dataLen = 0;

            while (reader.getOffset() != endOfSeq) {
                int group = reader.readUnsignedShort();
                int element = reader.readUnsignedShort();

                // Tags other than an item tag are passed over after their 4 bytes, without reading
                // a length.
                if ((group == 0xFFFE) && (element == 0xE000)) //begin of an item
                {
                    DicomObject inner_dataset = readSequenceItem(the_dcmObject, dicomReader, reader, flag);
                    if (inner_dataset != null) {
                        dataLen += inner_dataset.length;
                        val.addElement(inner_dataset);

                        // A stop inside an item ends the sequence too; the item read so far is
                        // kept.
                        if (flag.isStop()) {
                            break;
                        }
                    }
                }
            }
        } else {

            seqLengthState = SEQ_STATE_UNDEFINED;
            boolean done = false;

            dataLen = 0;

            while (!done) {
                int group = reader.readUnsignedShort();
                int element = reader.readUnsignedShort();

                if ((group == 0xFFFE) && (element == 0xE000)) //begin of an item
                {
                    DicomObject inner_dataset = readSequenceItem(the_dcmObject, dicomReader, reader, flag);

                    if (inner_dataset != null) {
                        dataLen += inner_dataset.length;
                        val.addElement(inner_dataset);

                        if (flag.isStop()) {
                            break;
                        }
                    }
                } else if ((group == 0xFFFE) && (element == 0xE0DD)) // sequence delimitation
                {
                    reader.skipBytes(4); // length of the delimiter

                    done = true;
                } else {
                    // With the option set, a missing delimiter is tolerated: the 4 tag bytes are
                    // handed back so that the next element starts with them.
                    if (Jdt.isNoSeqDelim()) {
                        logger.warn("unexpected tag read in private sequence of undefined length and seqdelim=true:" +
                                " unreading 4bytes and treating this as end of sequence");
                        // a missing delimiter: the tag belongs to the following element
                        reader.writeShort(element);
                        reader.writeShort(group);
                        done = true;
                    } else {
                        logger.error("unexpected tag read in private sequence of undefined length and seqdelim=false:" +
                        " throwing exception");
                        throw new DicomException("Unexpected tag read: (" + group + ","
                                + element + ") at offset " + reader.getOffset());
                    }
                }
            }
        }

        dataLen += 8; // header length

        return val;
    }

    /**
     * Reads a value of unknown type and undefined length as an implicit little endian sequence.
     */
    private Vector<java.lang.Object> readUndefinedLengthSequence(DicomObject dcm, DicomReader dicomReader, DicomValueReader reader)
            throws DicomException, IOException {
        Vector<java.lang.Object> val = new Vector<java.lang.Object>();
        int byteOrder = reader.getByteOrder();
        // The sequence is always read as implicit little endian, whatever the file's syntax. The
        // old order is restored only on normal return.
        reader.setByteOrder(8193);

        boolean pastFirst = true;
        boolean done = false;

        dataLen = 0;

        while (!done) {
            int group = reader.readUnsignedShort();
            int element = reader.readUnsignedShort();

            if ((group == 0xFFFE) && (element == 0xE000)) {
                // The first item turns the element into a sequence; with no items the type stays
                // 0.
                if (pastFirst) {
                    this.dcm_type = 10;
                    pastFirst = false;
                }

                DicomObject inner_dataset = readSequenceItem(dcm, dicomReader, reader, new StopFlag());

                if (inner_dataset != null) {
                    dataLen += inner_dataset.length;
                    val.addElement(inner_dataset);
                }
            } else if ((group == 0xFFFE) && (element == 0xE0DD)) {
                reader.skipBytes(4);
                done = true;
            } else if(Jdt.isNoSeqDelim()) {
              logger.warn("unexpected tag read in private sequence of undefined length and seqdelim=true:" +
              " unreading 4bytes and treating this as end of sequence");
              // a missing delimiter: the tag belongs to the following element
              reader.writeShort(element);
              reader.writeShort(group);
              done = true;
          } else {
              logger.error("unexpected tag read in private sequence of undefined length and seqdelim=false:" +
                  " throwing exception");
                throw new DicomException("Unexpected tag read: (" + group + ","
                        + element + ") at offset " + reader.getOffset());
            }
        }

        dataLen += 8; // header length
        reader.setByteOrder(byteOrder);

        return val;
    }


    /**
     * Reads arbitrary bytes up to a sequence delimiter and updates dataLen to the read length.
     *
     */
    private Vector<java.lang.Object> readUndefinedLengthBytes(DicomValueReader reader) throws DicomException, IOException {
        Vector<java.lang.Object> val = new Vector<java.lang.Object>();

        dataLen = 0;

        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DicomOutputBase bOut2 = new DicomOutputBase(bOut);
        bOut2.setByteOrder(reader.getByteOrder());

        // The value is scanned one 16-bit word at a time, so the delimiter is only found at an
        // even offset. For example, words A and B followed by FFFE E0DD take dataLen to 2, 4, 6
        // and then 4 after the delimiter, giving a 4-byte value A B.
        int group = reader.readUnsignedShort();
        int element;
        dataLen += 2;

        while (true) {
            element = reader.readUnsignedShort();

            if ((group == 0xFFFE) && (element == 0xE0DD)) {
                reader.skipBytes(4); // length of the delimiter
                dataLen -= 2; // the delimiter is not part of the value
                val.addElement(bOut.toByteArray());

                break;
            } else {
                // Written back in the reader's byte order, so the kept bytes match the input.
                bOut2.writeUShort(group);
                dataLen += 2;
                group = element;
            }
        }

        return val;
    }

    /**
     * Reads fragments of a value of undefined length, each item giving one byte[] in the returned Vector.
     *
     * @throws DicomException on a tag that is neither an item nor a sequence delimiter
     *
     */
    private Vector<java.lang.Object> readFragments(DicomValueReader reader) throws DicomException, IOException {
        Vector<java.lang.Object> val = new Vector<java.lang.Object>();
        int length = 0;
        byte[] value = null;

        dataLen = 0;

        while (true) {
            int group = reader.readUnsignedShort();
            int element = reader.readUnsignedShort();
            // dataLen counts every item tag, length field and the delimiter. Two fragments of 10
            // and 20 bytes give 8 + 10 + 8 + 20 + 8 = 54.
            dataLen += 4;

            if ((group == 0xFFFE) && (element == 0xE0DD)) {
            	// Delimiter tag reached -> escape loop
                reader.skipBytes(4); // read past last length specifier
                dataLen += 4;

                return val;
            } else if ((group == 0xFFFE) && (element == 0xE000)) {
            	// Item tag reached -> read item
                length = reader.readUnsignedInt();
                dataLen += 4;

                // A length of 0x80000000 or more arrives negative here.
                if (length < 0) {
                    throw new DicomException("fragment length for tag " + DumpUtils.tagDescriptionString(group, element)
                            + " exceeds internal limit of 2^31-1, file probably corrupt");
                }

                value = readFragmentBytes(reader, length);
                dataLen += length;
                val.addElement(value);
            } else {
                throw new DicomException("Unexpected tag encountered: (" + group + "," + element + ").");
            }
        }
    }

    /**
     * Reads the bytes of one fragment in blocks, so that the buffer only grows with the data actually present.
     */
    private byte[] readFragmentBytes(DicomValueReader reader, int length) throws DicomException, IOException {
        final int blockSize = 65536;

        // Up to 64 KiB is read into one array. Longer fragments are read in 64 KiB blocks, the
        // last sized to what remains, so 150000 bytes are read as 65536, 65536 and 18928.
        if (length <= blockSize) {
            byte[] value = new byte[length];
            reader.readBytes(value);
            return value;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(blockSize);
        byte[] block = new byte[blockSize];
        int remaining = length;

        while (remaining > 0) {
            if (remaining < block.length) {
                block = new byte[remaining];
            }
            reader.readBytes(block);
            out.write(block, 0, block.length);
            remaining -= block.length;
        }

        return out.toByteArray();
    }

    /**
     * Checks a DA value of length 8 that may be corrupt: when the stream is exhausted, or when the next 8 bytes can be
     * read as a known tag and are not all digits, the length is reset to 0.
     *
     * @throws IOException
     */
    private void fixDateCorruption(DicomValueReader reader) throws IOException {
        if ((this.dcm_type == 11) && (this.dataLen == 8)) {
            debugTag("Checking DA corruption for:", this.getGroup(), this.getElement());

            // With nothing left to read the 8 bytes cannot be there, so the value is treated as
            // empty.
            if (reader.available() == 0) {
                logger.debug("0 bytes available in stream: -> resetting tag length to 0");
                this.dataLen = 0;

                return;
            }
            // The mark covers both passes: 4 bytes for the tag test, then 8 for the digit test,
            // each followed by a reset.
            reader.mark(8);

            boolean isValidTag = false;
            final int group = reader.readUnsignedShort();
            final int element = reader.readUnsignedShort();

            if (DDict.lookupDDict(group, element) != Integer.MAX_VALUE) {
                debugTag("\t8 next bytes can be interpreted as a known tag", group, element);
                isValidTag = true;
            } else {
                debugTag("\t8 next bytes can NOT be interpreted as a known tag", group, element);
            }

            reader.reset();

            boolean allNumericals = true;
            byte[] data = new byte[8];
            reader.read(data);

            for (int i = 0; i < data.length; i++) {
                if ((data[i] < '0') || (data[i] > '9')) {// not numerical
                    debugTag("\tfound non-numerical char for",this.getGroup(), this.getElement());
                    allNumericals = false;

                    break;
                }
            }

            if (allNumericals) {
                debugTag("\tall chars numerical for",this.getGroup(), this.getElement());
            }

            reader.reset();

            // The length is reset only when the bytes look like a tag and are not all digits;
            // those 8 bytes then stay for the next element.
            if (isValidTag && !allNumericals) {
                logger.debug("\t-> RESETTING length to 0");
                this.dataLen = 0;
            } else {
                logger.debug("\t-> keeping tag as is");
            }
        }
    }

    /**
     * Reads the value of a DICOM element.
     *
     * @param reader Reader where the value should be read from.
     * @throws IOException
     * @throws DicomException
     */
    private void readValue(DicomObject dcm, DicomReader dcmReader, DicomValueReader reader, StopFlag flag)
            throws IOException, DicomException {
        if (Jdt.isFixDA()) {
            fixDateCorruption(reader);
        }

        // Length 0 gives an empty list for every type, sequences included.
        if (dataLen == 0) {
            debugTag("VR.readVRData <empty>", this.group, this.element);
            val = new Vector<java.lang.Object>();
        } else if (dcm_type == 10) {
            debugTag("VR.readVRData <sequence>", this.group, this.element);
            val = readSequenceItems(dcm, dcmReader, reader, flag);
        } else {
            /* no sequence tags */
            if (dataLen == -1) {
                if (dcm_type == 0)
                {
                    debugTag("VR.readVRData <type unknown and undefined length>", this.group, this.element);
                    val = readUndefinedLengthSequence(dcm, dcmReader, reader);
                } else {
                    if ((dcm_type == 24) || (dcm_type == 8)) {
                        debugTag("VR.readVRData <type OB or OW and undefined length>", this.group, this.element);
                        val = readFragments(reader);
                    } else {
                        throw new DicomException("illegal type with undefined length: " + DDict.getTypeCode(dcm_type));
                    }
                }
            } else {
                // else normal non-pixelData & non-sequence tag
                debugTag("VR.readVRData <normal>", this.group, this.element);

                int oldByteOrder = reader.getByteOrder();

                // With 8227 pixel data is read as big endian OW. If readValues throws, the reader
                // stays in 8195.
                if (this.group == 0x7FE0 && this.element == 0x10 && oldByteOrder == 8227) {
                    debugTag("GEPrivate syntax: setting pixeldata to OW and temporarely switching to" +
                    	" ExplicitVRBigEndian to read big endian OW pixel data", this.group, this.element);
                    dcm_type = 24;
                    reader.setByteOrder(8195);
                }

                try {
                    val = reader.readValues(dcm_type, dataLen);
                } catch (EOFException e) {
                    String errStr = "Encountered EOFException while reading data part of data element "
                        + DumpUtils.tagString(group, element) + " with specified length: " + dataLen;
                    String errStr2 = errStr + ". Data Element will be added " +
                            "or not depending on value of Jdt property 'readincompletetag'";
                    logger.error(errStr2);
                    throw e;
                }

                if (this.group == 0x7FE0 && this.element == 0x10 && oldByteOrder == 8227) {
                    debugTag("switching back to GEPrivate", this.group, this.element);
                    reader.setByteOrder(8227);
                }
            }
        }
    }

    /**
     * Determines the VR (OB or OW) to write for a value whose type is not yet decided.
     */
    private int resolveVR(DicomObject dcmObject, int group, int element, int syntax) {
        int dictType = DDict.lookupDDict(group, element);
        boolean isToplevel = (dcmObject.getParent() == null);
        // Any syntax other than 8193, 8194 and 8195 is counted as encapsulated.
        boolean isEncapsulated = !((syntax == 8194) ||
                (syntax == 8193) ||
                (syntax == 8195));

        // Only entry 1184 is handled as pixel data; every other tag, known or not, becomes OW
        // (24).
        switch (dictType) {
        case 1184:

            // pixel data: OB or OW
            if (isToplevel && isEncapsulated) {
                // encapsulated pixel data in the top-level data set is OB
                return 8;
            } else if (this.val.size() > 1) { // concatenation of fragments is byte-oriented
                return 8;
            } else {
                return 24;
            }
        case Integer.MAX_VALUE:
            return 24;
        default:
            return 24;

        }
    }

    /**
     * warns if pixeldata in the top-level DataSet has VR OW with an encapsulated transfer syntax
     */
    private void checkPixelDataVR(DicomObject dcmObject, int group, int element, int syntax) {
        int dictType = DDict.lookupDDict(group, element);
        boolean isToplevel = (dcmObject.getParent() == null);
        boolean notEncapsulated = (syntax == 8194) ||
                (syntax == 8193) ||
                (syntax == 8195);

        // This only warns; the type is not changed.
        if (dictType == 1184 && isToplevel && !notEncapsulated) {
            if (dcm_type == 24) {
                logger.warn("Pixeldata in top-level Data Set must have VR OB when transfer syntax is encapsulated");
            }
        }
    }

    /**
     * One flag is passed through nested items, so a stop deep inside reaches every enclosing
     * readSequenceItems loop.
     */
    class StopFlag {
        boolean stop = false;

        public void setStop(boolean stop) {
            this.stop = stop;
        }

        public boolean isStop() {
            return stop;
        }
    }

    /**
     * logs a message followed by the description of the tag
     */
    private void debugTag(String aDebugStr, int aGroup, int aElement) {
        logger.debug(aDebugStr + " " + DumpUtils.tagDescriptionString(aGroup, aElement));
    }
}
