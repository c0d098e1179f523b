package com.garberex.dicom;

/**
 * Told by a DicomReader about each element it reads.
 */
public interface TagReadListener {

    /**
     * The header of an element has been read; the listener may set the event's data read status
     * (0 read the value, 1 skip the value and keep the element empty, 2 and 3 skip the element) and
     * ask to stop reading.
     */
    void afterReadHeader(TagReadEvent event);

    /** The value of the element of the event has been read. */
    void afterReadData(TagReadEvent event);

    /** An item of a sequence has been read. */
    void afterReadSequenceItem(DataElement sequence, DicomObject item);
}
