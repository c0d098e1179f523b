package com.garberex.dicom.dir.inmemory;

import java.io.IOException;

/**
 * Writes the changes of a DICOMDIR to its file.
 */
public abstract class AbstractDirWriter
{
  /**
   * Writes the pending changes.
   *
   * @return the offset in the file after what was written
   */
  public abstract long commit() throws IOException;
}
