package com.garberex.dicom.dir;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;

import java.io.IOException;

/**
 * A directory record of a DICOMDIR: its type, its data set, the referenced file, and the next
 * record and first child record it points to.
 */
public interface DirectoryRecord {

    boolean isInUse();

    void setInUse(boolean inUse);

    DirectoryRecordType getDirectoryRecordType();

    void setDirectoryRecordType(DirectoryRecordType type);

    ReferencedFileId getReferencedFileId();

    void setReferencedFileId(String[] fileIds);

    DicomObject getDicomObject();

    void setDicomObject(DicomObject dicomObject);

    DirectoryRecord getChild();

    void setChild(DirectoryRecord child);

    DirectoryRecord getNext();

    void setNext(DirectoryRecord next);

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
