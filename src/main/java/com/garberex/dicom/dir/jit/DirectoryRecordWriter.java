/*
 * Collects new directory records in memory and writes them to the file in one step, together with
 * 4-byte offset patches. Callers write bytes into getBuffer, read getPosition to learn the file
 * offset those bytes will land at, and register offset fixes with addPatch. commit then writes the
 * patches and buffer, advances startOffset and empties the buffer, so a file must be set first.
 */
package com.garberex.dicom.dir.jit;

import com.garberex.dicom.Jdt;
import com.garberex.dicom.dir.inmemory.AbstractDirWriter;
import com.garberex.log.JdtLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

public class DirectoryRecordWriter extends AbstractDirWriter
{
  private File file;
  private boolean undefinedLength = false;
  private int transferSyntax;
  /**
   * Pending bytes that commit writes at startOffset, or 8 bytes earlier in undefined-length mode.
   */
  private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  private ArrayList patches = new ArrayList();
  /**
   * File offset where the pending buffer starts; commit moves it to the end of what it wrote.
   */
  private long startOffset;
  protected JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(
          DirectoryRecordWriter.class);
  
  public DirectoryRecordWriter(long startOffset)
  {
    this.startOffset = startOffset;
  }
  
  public File getFile()
  {
    return file;
  }
  
  public void setFile(File file)
  {
    this.file = file;
  }
  
  public void setUndefinedLength(boolean undefinedLength)
  {
    this.undefinedLength = undefinedLength;
  }
  
  public boolean isUndefinedLength()
  {
    return undefinedLength;
  }
  
  public void setTransferSyntax(int transferSyntax)
  {
    this.transferSyntax = transferSyntax;
  }
  
  public int getTransferSyntax()
  {
    return transferSyntax;
  }
  
  public OutputStream getBuffer()
  {
    return buffer;
  }
  
  public long getPosition()
  {
    // In undefined-length mode the buffer starts 8 bytes early, over the previous Sequence
    // Delimitation tag. Example: startOffset 1000 and 200 buffered bytes give 1192.
    if( isUndefinedLength() )
    {
      return (startOffset-8) + buffer.size();
    }
    else
    {
      return startOffset + buffer.size();
    }
  }

  /**
   * Encodes value as four bytes in the byte order of the transfer syntax and queues it until
   * commit.
   */
  public void addPatch(long offset, long value) throws IOException
  {
    byte[] buffer = new byte[4];

    if( transferSyntax == 8195 )
    { // big endian byte order
      buffer[3] = (byte)value;
      buffer[2] = (byte)(value >>> 8);
      buffer[1] = (byte)(value >>> 16);
      buffer[0] = (byte)(value >>> 24);
    }
    else
    { // little endian byte order
      buffer[0] = (byte)value;
      buffer[1] = (byte)(value >>> 8);
      buffer[2] = (byte)(value >>> 16);
      buffer[3] = (byte)(value >>> 24);
    }
    
    // The patch is stored 8 bytes past the given offset.
    patches.add(new Patch(offset+8, buffer));
  }
  
  @Override
  public long commit() throws IOException
  {
    if( isUndefinedLength() )
    {
      // write Sequence Delimitation tag
      if( getTransferSyntax() == 8195 )
      { // big endian byte order
        buffer.write(new byte[]{(byte)0xFF, (byte)0xFE, (byte)0xE0, (byte)0xDD, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00});
      }
      else
      { // little endian byte order
        buffer.write(new byte[]{(byte)0xFE, (byte)0xFF, (byte)0xDD, (byte)0xE0, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00});
      }
    }
    RandomAccessFile out = new RandomAccessFile(file, "rw");
    byte[] bytes = buffer.toByteArray();
    long offset = isUndefinedLength()?startOffset-8:startOffset;
    for( Iterator it = patches.iterator(); it.hasNext(); )
    {
      Patch next = (Patch)it.next();
      // patches inside the pending buffer are applied there, others go to the file
      if( next.offset > startOffset-4 )
      {
        System.arraycopy(next.bytes, 0, bytes, (int)(next.offset-offset), next.bytes.length);
      }
      else
      {
        out.seek(next.offset);
        out.write(next.bytes);
      }
    }
    out.seek(offset);
    out.write(bytes);
    out.close();
    // With the delimitation tag appended, the next getPosition backs up over it again.
    startOffset=offset+bytes.length;
    buffer.reset();
    return startOffset;

  }

  class Patch
  {    
    long offset;
    byte[] bytes;
    public Patch(long offset, byte[] buffer)
    {
      this.offset = offset;
      this.bytes = buffer;
    }
  }
}
