/*
 * Holds the path components of a directory record's Referenced File ID, read from the record's
 * values or copied from an array, and joins them with '/' for display.
 */
package com.garberex.dicom.dir.inmemory;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.dir.ReferencedFileId;

/**
 * The Referenced File ID (0004,1500) of a directory record.
 */
public class ReferencedFileIdImpl implements ReferencedFileId
{
  private final String[] components;

  /**
   * @throws DicomException when the record has no Referenced File ID
   */
  public ReferencedFileIdImpl(DicomObject record) throws DicomException
  {
    int size = record.getSize(DDict.dReferencedFileID);
    // A missing or empty element is refused here. The array constructor has no such check, and an
    // empty array prints as "".
    if (size <= 0)
    {
      throw new DicomException("no Referenced File ID in the record");
    }
    components = new String[size];
    for (int i = 0; i < size; i++)
    {
      components[i] = record.getString(DDict.dReferencedFileID, i);
    }
  }

  public ReferencedFileIdImpl(String[] components)
  {
    this.components = components.clone();
  }

  @Override
  public String toString()
  {
    StringBuilder path = new StringBuilder();
    for (int i = 0; i < components.length; i++)
    {
      // No slash goes before the first component, so {"A","B","C"} gives "A/B/C".
      path.append(i == 0 ? "" : "/").append(components[i]);
    }
    return path.toString();
  }
}
