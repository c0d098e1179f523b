package com.garberex.dicom;

/**
 * A data element as enumerated from a DicomObject: its tag and its values.
 */
public interface TagValue {

    /**
     * The tag is given as group and element apart, as DumpUtils prints them.
     */
    int getGroup();

    int getElement();

    /**
     * @return the number of values
     */
    int size();

    /**
     * @return the value at the index, in the form DicomObject.get gives it
     */
    Object getValue(int index) throws DicomException;
}
