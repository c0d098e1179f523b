package com.garberex.dicom.dir.inmemory;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.dir.DirectoryRecord;
import com.garberex.dicom.dir.DirectoryRecordType;
import com.garberex.dicom.dir.ReferencedFileId;

import java.io.IOException;

/**
 * Holds the whole directory tree in memory. Child and next are plain references set by the caller,
 * and nothing here reads or writes a file.
 */
public class MemoryDirectoryRecord implements DirectoryRecord
{
  private DicomObject dicomObject;
  private DirectoryRecord child;
  private DirectoryRecord next;
  private boolean inUse;
  private DirectoryRecordType recordType;
  private ReferencedFileId referencedFileId;

  /**
   * Starts with an empty DicomObject and no referenced file id, so getReferencedFileId returns
   * null until setReferencedFileId is called.
   */
  public MemoryDirectoryRecord(DirectoryRecordType recordType, boolean inUse)
  {
    dicomObject = new DicomObject();
    this.recordType = recordType;
    this.inUse = inUse;
  };

  public MemoryDirectoryRecord(DicomObject dicomObject) throws DicomException
  {
    this.dicomObject = dicomObject;
    // Any nonzero value counts as in use.
    this.inUse = (dicomObject.getI(DDict.dRecordInUseFlag) != 0);
    this.recordType = DirectoryRecordType.get(dicomObject.getS(DDict.dDirectoryRecordType));
    // A record without a usable referenced file id is still accepted. The id stays null instead of
    // failing the whole record.
    try
    {
      referencedFileId = new ReferencedFileIdImpl(dicomObject);
    }
    catch( DicomException ignore )
    {
      // leave the referenced file id unset
    }
  }

  /**
   * Return's whether this DirectoryRecord is in use
   *
   * @return true if this record is in use
   */
  public boolean isInUse()
  {
    return inUse;
  }

  /**
   * Get the ReferencedFileId of this DirectoryRecord
   *
   * @return If the directory contains a ReferencedFileId then the
   *         ReferencedFileId is returned. Otherwise null is returned.
   */
  public ReferencedFileId getReferencedFileId()
  {
    return referencedFileId;
  }

  /**
   * Get the DirectoryRecordType of this DirectoryRecord
   *
   * @return the DirectoryRecordType of this DirectoryRecord
   */
  public DirectoryRecordType getDirectoryRecordType()
  {
    return recordType;
  }


  /**
   * Get the child of this DirectoryRecord
   *
   * @return Returns the child of this DirectoryRecord. If this DirectoryRecord
   *         has no child, then null is returned
   */
  public DirectoryRecord getChild()
  {
    return child;
  }

  /**
   * Get the next DirectoryRecord of this DirectoryRecord
   *
   * @return Returns the next DirectoryRecord of this DirectoryRecord.
   */
  public DirectoryRecord getNext()
  {
    return next;
  }

  /**
   * Get the DicomObject of this DirectoryRecord
   *
   * @return the DicomObject of this DirectoryRecord
   */
  public DicomObject getDicomObject()
  {
    return dicomObject;
  }

  /**
   * Set the DicomObject of this DirectoryRecord
   *
   * @param dicomObject the DicomObject of this DirectoryRecord, cannot be null
   */
  public void setDicomObject(DicomObject dicomObject)
  {
    if( dicomObject == null )
    {
      throw new IllegalArgumentException("DicomObject cannot be null");
    }
    this.dicomObject = dicomObject;
  }

  /**
   * The setters change only these fields and leave the DicomObject as it is, so the two can
   * disagree after a change.
   */
  public void setChild(DirectoryRecord child)
  {
    this.child = child;
  }

  public void setInUse(boolean inUse)
  {
    this.inUse = inUse;
  }

  public void setDirectoryRecordType(DirectoryRecordType recordType)
  {
    this.recordType = recordType;
  }

  public void setNext(DirectoryRecord next)
  {
    this.next = next;
  }

  public void setReferencedFileId(String[] fileIds)
  {
    referencedFileId = new ReferencedFileIdImpl(fileIds);
  }

  @Override
  public String toString()
  {
    return recordType.toString() + " Record";
  }

  /**
   * Both append methods always throw here. A tree in memory is built with setNext and setChild
   * instead.
   */
  public void appendNext(DirectoryRecord sibling, int fromOffset, int toOffset)throws IOException, DicomException
  {
    throw new UnsupportedOperationException("This method is only supported in conjunction with a JITDicomDirReader");
  }

  public void appendChild(DirectoryRecord child, int fromOffset, int toOffset)throws IOException, DicomException
  {
    throw new UnsupportedOperationException("This method is only supported in conjunction with a JITDicomDirReader");
  }
}
