package com.garberex.dicom.dir.jit;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.DicomReader;
import com.garberex.dicom.DicomWriter;
import com.garberex.dicom.dir.DirectoryRecord;
import com.garberex.dicom.dir.DirectoryRecordType;
import com.garberex.dicom.dir.JITDicomDirException;
import com.garberex.dicom.dir.ReferencedFileId;
import com.garberex.dicom.dir.inmemory.ReferencedFileIdImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A directory record that reads its child and next records from the
 * directory file on demand and appends new records through a
 * DirectoryRecordWriter.
 */

public class JITDirectoryRecord implements DirectoryRecord
{
  private DicomObject dicomObject;
  private DirectoryRecord child;
  private DirectoryRecord next;
  private boolean inUse;
  private DirectoryRecordType recordType;
  private ReferencedFileId referencedFileId;
  private DirectoryRecordWriter writer;
  /**
   * File positions of this record's next and child reference values. appendNext and appendChild
   * pass them to the writer as the place to patch.
   */
  private long nextOffset;
  private long childOffset;


  /**
   * Creates a record that has no writer yet. The writer is set when the
   * record is appended to another record.
   *
   *@param  type             the type of the record
   *@param  inUseFlag        whether the record is in use
   */
  public JITDirectoryRecord(DirectoryRecordType type, boolean inUseFlag)
  {
    // Has no writer and zero offsets. It has to be appended to another record, which sets all
    // three, before it can be read from or appended to.
    this.dicomObject = new DicomObject();
    this.recordType = type;
    this.inUse = inUseFlag;
  }


  /**
   *  Creates a record read from the directory file.
   *
   *@param  writer           the writer of the directory file
   *@param  dicomObject      the contents of the record
   *@param  next             the file offset of the next record reference
   *@param  child            the file offset of the child record reference
   *@exception  DicomException  if the record cannot be read
   */
  public JITDirectoryRecord(DirectoryRecordWriter writer, DicomObject dicomObject, long next, long child)
      throws DicomException
  {
    this.writer = writer;
    this.dicomObject = dicomObject;
    inUse = (dicomObject.getI(DDict.dRecordInUseFlag) != 0);
    recordType = DirectoryRecordType.get(dicomObject.getS(DDict.dDirectoryRecordType));
    try
    {
      referencedFileId = new ReferencedFileIdImpl(dicomObject);
    }
    catch( DicomException ignore )
    {
      // leave the referenced file id unset
    }
    // The offsets arrive already absolute, because callers add the item's file position to the
    // listener's relative offsets.
    nextOffset = next;
    childOffset = child;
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
    InputStream input = null;
    try
    {
      // Each call opens the file, reads one item at the stored position and returns a new record,
      // so nothing is cached in the child field. A record appended since the writer's last commit
      // is not in the file yet and cannot be read back here.
      Long offset = dicomObject.getLong(DDict.dOffsetOfReferencedLowerLevelDirectoryEntity, 0);
      // if no such tag
      if( offset == null )
      {
        return null;
      }
      if( offset.longValue() == 0 )
      {
        return null;
      }

      input = new FileInputStream(writer.getFile());
      ( (FileInputStream) input ).getChannel().position(offset.longValue());

      DicomReader dr = new DicomReader();
      TagOffsetListener listener = new TagOffsetListener();
      dr.addTagReadListener(listener);
      DicomObject o = dr.readSequenceItem(input, writer.getTransferSyntax());

      // Listener offsets are relative to where reading of the item began, so the item's position
      // is added. For example, an item at 5000 with its child reference 60 bytes in gives 5060.
      return new JITDirectoryRecord(writer, o, offset.longValue() + listener.getNextOffset(),
          offset.longValue() + listener.getChildOffset());
    }
    catch( DicomException e )
    {
      throw new JITDicomDirException(e);
    }
    catch( IOException e )
    {
      throw new JITDicomDirException(e);
    }
    finally
    {
      // The stream is always closed, and a failing close is also reported as JITDicomDirException.
      try
      {
        if( input != null )
        {
          input.close();
        }
      }
      catch( IOException e )
      {
        throw new JITDicomDirException(e);
      }
    }
  }


  /**
   *Sets the writer attribute of the JITDirectoryRecord object
   *
   *@param  writer  The new writer value
   */
  void setWriter(DirectoryRecordWriter writer)
  {
    this.writer = writer;
  }


  /**
   *Sets the child attribute of the JITDirectoryRecord object
   *
   *@param  child  The new child value
   */
  public void setChild(DirectoryRecord child)
  {
    this.child = child;
  }


  /**
   * Get the next DirectoryRecord of this DirectoryRecord
   *
   * @return Returns the next DirectoryRecord of this DirectoryRecord.
   */
  public DirectoryRecord getNext()
  {
    InputStream input = null;
    try
    {
      // Works the same way as getChild, but follows the next reference.
      Long offset = dicomObject.getLong(DDict.dOffsetOfTheNextDirectoryRecord, 0);
      // if no such tag
      if( offset == null )
      {
        return null;
      }
      if( offset.longValue() == 0 )
      {
        return null;
      }

      input = new FileInputStream(writer.getFile());
      ( (FileInputStream) input ).getChannel().position(offset.longValue());

      DicomReader dr = new DicomReader();
      TagOffsetListener listener = new TagOffsetListener();
      dr.addTagReadListener(listener);
      DicomObject o = dr.readSequenceItem(input, writer.getTransferSyntax());

      return new JITDirectoryRecord(writer, o, offset.longValue() + listener.getNextOffset(),
          offset.longValue() + listener.getChildOffset());
    }
    catch( DicomException e )
    {
      throw new JITDicomDirException(e);
    }
    catch( IOException e )
    {
      throw new JITDicomDirException(e);
    }
    finally
    {
      try
      {
        if( input != null )
        {
          input.close();
        }
      }
      catch( IOException e )
      {
        throw new JITDicomDirException(e);
      }
    }
  }


  /**
   *  Append a directory record to this record as its child
   *
   *@param  child            the record to append as child
   *@param  fromOffset       first tag argument passed to DicomWriter.writeDataSet
   *@param  toOffset         second tag argument passed to DicomWriter.writeDataSet
   *@exception  IOException     if an I/O error occurs
   *@exception  DicomException  if this record already has a child or writing fails
   */
  public void appendChild(DirectoryRecord child, int fromOffset, int toOffset)
      throws IOException, DicomException
  {
    // Only one child can be appended. Further children are appended as siblings of that child.
    if( dicomObject.getLong(DDict.dOffsetOfReferencedLowerLevelDirectoryEntity, 0).longValue() != 0 )
    {
      throw new DicomException("unable to append child. Record already references other sibling record");
    }

    long recordOffset = appendRecord(child, fromOffset, toOffset, childOffset);
    // Storing the new position here makes a second appendChild on this record throw.
    dicomObject.setLong(DDict.dOffsetOfReferencedLowerLevelDirectoryEntity, new Long(recordOffset), 0);
  }


  /**
   * Append a directory record to this record as a sibling
   *
   * @param sibling    the record to append as sibling
   * @param fromOffset first tag argument passed to DicomWriter.writeDataSet
   * @param toOffset   second tag argument passed to DicomWriter.writeDataSet
   * @throws IOException     if an I/O error occurs
   * @throws DicomException  if this record already has a sibling or writing fails
   */
  public void appendNext(DirectoryRecord sibling, int fromOffset, int toOffset)
      throws IOException, DicomException
  {
    if( dicomObject.getLong(DDict.dOffsetOfTheNextDirectoryRecord, 0).longValue() != 0 )
    {
      throw new DicomException("unable to append sibling. Record already references other sibling record");
    }

    long recordOffset = appendRecord(sibling, fromOffset, toOffset, nextOffset);
    dicomObject.setLong(DDict.dOffsetOfTheNextDirectoryRecord, new Long(recordOffset), 0);
  }


  /**
   *Sets the nextOffset attribute of the JITDirectoryRecord object
   *
   *@param  offset  The new nextOffset value
   */
  void setNextOffset(long offset)
  {
    nextOffset = offset;
  }


  /**
   *Sets the childOffset attribute of the JITDirectoryRecord object
   *
   *@param  offset  The new childOffset value
   */
  void setChildOffset(long offset)
  {
    childOffset = offset;
  }


  /**
   *  Writes the record into the writer's buffer and registers a patch that
   *  makes the reference at patchOffset point to it.
   *
   *@param  record           the record to write
   *@param  fromOffset       first tag argument passed to DicomWriter.writeDataSet
   *@param  toOffset         second tag argument passed to DicomWriter.writeDataSet
   *@param  patchOffset      file offset of the reference to patch
   *@return                  the file position of the written record
   *@exception  IOException     if an I/O error occurs
   *@exception  DicomException  if writing or reading the record fails
   */
  private long appendRecord(DirectoryRecord record, int fromOffset, int toOffset, long patchOffset)
      throws IOException, DicomException
  {
    // Only JITDirectoryRecord instances can be appended, because any other DirectoryRecord fails
    // this cast.
    JITDirectoryRecord rec = (JITDirectoryRecord) record;

    rec.setWriter(writer);
    // Taken before the Item tag is written, so it is the position of the item's first byte. This
    // is the value patched into the parent.
    long position = writer.getPosition();
    OutputStream output = writer.getBuffer();
    // The data set is written to a separate array first so it can be parsed again below to find
    // where its reference elements landed.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // write Item tag
    if( writer.getTransferSyntax() == 8195 )
    { // big endian byte order
      output.write(new byte[]
          {(byte) 0xFF, (byte) 0xFE, (byte) 0xE0, 0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    }
    else
    { // little endian byte order
      output.write(new byte[]
          {(byte) 0xFE, (byte) 0xFF, 0, (byte) 0xE0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    }

    DicomObject o = rec.getDicomObject();
    // The appended record starts without child or next references. Its own later appends pass
    // their checks, and it ends its chain until it is patched.
    o.setLong(DDict.dOffsetOfReferencedLowerLevelDirectoryEntity, new Long(0), 0);
    o.setLong(DDict.dOffsetOfTheNextDirectoryRecord, new Long(0), 0);
    o.setInteger(DDict.dRecordInUseFlag, new Integer(0xFFFF), 0);

    DicomWriter dw = new DicomWriter();
    dw.writeDataSet(o, out, writer.getTransferSyntax(), fromOffset, toOffset);
    byte[] buffer = out.toByteArray();
    output.write(buffer);

    DicomReader dr = new DicomReader();
    TagOffsetListener listener = new TagOffsetListener();
    dr.addTagReadListener(listener);
    dr.read(new ByteArrayInputStream(buffer));

    // Listener offsets count from the start of the data set, which follows the 8-byte Item tag.
    // For example, an item at 2000 with its next reference 40 bytes into the data set gives 2048.
    rec.setNextOffset(position + 8 + listener.getNextOffset());
    rec.setChildOffset(position + 8 + listener.getChildOffset());

    // write Item Delimitation tag
    if( writer.getTransferSyntax() == 8195 )
    { // big endian byte order
      output.write(new byte[]
          {(byte) 0xFF, (byte) 0xFE, (byte) 0xE0, 0x0D, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    }
    else
    { // little endian byte order
      output.write(new byte[]
          {(byte) 0xFE, (byte) 0xFF, 0x0D, (byte) 0xE0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
    }

    // This only queues the change. The parent's bytes are updated when the writer commits.
    writer.addPatch(patchOffset, position);

    return position;
  }


  /**
   * Set the next DirectoryRecord of this DirectoryRecord
   *
   * @param next The DirectoryRecord to use
   */
  public void setNext(DirectoryRecord next)
  {
    this.next = next;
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
   * Sets the inUse attribute of the JITDirectoryRecord object
   *
   *@param  inUse  The new inUse value
   */
  public void setInUse(boolean inUse)
  {
    this.inUse = inUse;
  }


  /**
   * Sets the directoryRecordType attribute of the JITDirectoryRecord object
   *
   *@param  directoryRecordType  The new directoryRecordType value
   */
  public void setDirectoryRecordType(DirectoryRecordType directoryRecordType)
  {
    this.recordType = directoryRecordType;
  }


  /**
   * Sets the referencedFileId attribute of the JITDirectoryRecord object
   *
   *@param  fileIds  The new referencedFileId value
   */
  public void setReferencedFileId(String[] fileIds)
  {
    referencedFileId = new ReferencedFileIdImpl(fileIds);
  }


  /**
   *  Returns the record type followed by " Record".
   *
   *@return    a String describing the record type
   */
  @Override
  public String toString()
  {
    return recordType.toString() + " Record";
  }
}
