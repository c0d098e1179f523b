package com.garberex.dicom;

/**
 * The reading of one element, as the listeners of a DicomReader see it.
 */
public class TagReadEvent {

    private final DataElement element;

    private final long offset;

    /**
     * Starts at 0, which per TagReadListener means read the value, so an untouched event reads it.
     */
    private int dataReadStatus;

    private boolean stopReading;

    /**
     * Package-private, so only classes of this package create events.
     */
    TagReadEvent(DataElement element, long offset) {
        this.element = element;
        this.offset = offset;
    }

    public DataElement getElement() {
        return element;
    }

    /**
     * @return the offset of the element's header from where reading began
     */
    public long getOffset() {
        return offset;
    }

    public int getDataReadStatus() {
        return dataReadStatus;
    }

    public boolean isStopReading() {
        return stopReading;
    }
}
