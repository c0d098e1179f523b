package com.garberex.dicom.dir;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;

import java.io.IOException;

/**
 * A directory record of a DICOMDIR: its type, its data set, the referenced file, and the next
 * record and first child record it points to.
 */
public interface DirectoryRecord {

    DirectoryRecordType getDirectoryRecordType();

    ReferencedFileId getReferencedFileId();

    DicomObject getDicomObject();

    /**
     * The first record one level down, the one the Offset of Referenced Lower-Level Directory
     * Entity (0004,1420) points to.
     */
    DirectoryRecord getChild();

    /**
     * The record after this one, the one the Offset of the Next Directory Record (0004,1400)
     * points to.
     */
    DirectoryRecord getNext();

    /**
     * Writes the record as the next record of this one (the elements with tags from fromOffset to
     * toOffset of its data set).
     */
    void appendNext(DirectoryRecord sibling, int fromOffset, int toOffset) throws IOException, DicomException;

    /**
     * Writes the record as the first child record of this one.
     */
    void appendChild(DirectoryRecord child, int fromOffset, int toOffset) throws IOException, DicomException;
}
