package com.garberex.dicom.dir.jit;

import com.garberex.dicom.DataElement;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.TagReadEvent;
import com.garberex.dicom.TagReadListener;

/**
 * Notes where the reader found the two references of a directory record: Offset of the Next
 * Directory Record (0004,1400) and Offset of Referenced Lower-Level Directory Entity (0004,1420).
 */
class TagOffsetListener implements TagReadListener
{
  private long nextOffset;

  private long childOffset;

  public void afterReadHeader(TagReadEvent event)
  {
    DataElement element = event.getElement();
    // Matched when the header is read, so the position is noted even when the value is skipped.
    if (element.getGroup() == 0x0004 && element.getElement() == 0x1400)
    {
      // This is where the header starts, not the value; a later element with the same tag replaces
      // it.
      nextOffset = event.getOffset();
    }
    else if (element.getGroup() == 0x0004 && element.getElement() == 0x1420)
    {
      childOffset = event.getOffset();
    }
  }

  public void afterReadData(TagReadEvent event)
  {
    // the offsets are known from the headers
  }

  public void afterReadSequenceItem(DataElement sequence, DicomObject item)
  {
    // the offsets are known from the headers
  }

  /**
   * @return the offset of the next record reference from where reading began
   */
  long getNextOffset()
  {
    // Stays 0 until the element is seen.
    return nextOffset;
  }

  /**
   * @return the offset of the child record reference from where reading began
   */
  long getChildOffset()
  {
    // Stays 0 until the element is seen.
    return childOffset;
  }
}
