/*
 * Registers a DICOM reader with Java ImageIO: the provider advertises the format name and MIME
 * type, says whether a source is DICOM, and builds the reader. ImageIO asks canDecodeInput about a
 * source before it calls createReaderInstance, so the probe must leave a stream at the position
 * where it found it.
 */
package com.garberex.dicom.b;

import com.garberex.dicom.DicomObject;

import java.io.EOFException;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

public class DicomImageReaderSpi extends ImageReaderSpi
{
  private static final String vendorName = "EXAMPLESOFT";
  private static final String version = "1.00";
  private static final String[] names = { "DICOM" };
  private static final String[] suffixes = { "", "" };
  private static final String[] MIMETypes = { "application/dicom" };
  private static final String readerClassName = "com.garberex.dicom.iiopluginold.DicomImageReader";
  private static final Class[] inputTypes = { ImageInputStream.class, DicomObject.class };

  public DicomImageReaderSpi()
  {
    // Passes the format names, suffixes, MIME type, reader class name and the two accepted input
    // types to ImageReaderSpi; the remaining nulls and falses declare no writer and no stream or
    // image metadata formats.
    super(
            "EXAMPLESOFT", "1.00", names, suffixes, MIMETypes, "com.garberex.dicom.iiopluginold.DicomImageReader", inputTypes, null, false, null, null, null, null, false, null, null, null, null);
  }

  public String getDescription(Locale locale)
  {
    return "Examplesoft Dicom ImageIO Plugin";
  }

  public boolean canDecodeInput(Object source)
    throws IOException
  {
    if ((!(source instanceof ImageInputStream)) && (!(source instanceof DicomObject))) {
      return false;
    }
    // An already parsed DicomObject is accepted without inspection.
    if (source instanceof DicomObject) {
      return true;
    }
    // a DICOM file: the 128 byte preamble, then "DICM"; the stream is left where it was
    ImageInputStream stream = (ImageInputStream) source;
    byte[] head = new byte[132];
    stream.mark();
    try {
      stream.readFully(head);
    } catch (EOFException e) {
      // A stream shorter than 132 bytes cannot hold both the preamble and the prefix; the finally
      // block still rewinds it.
      return false;
    } finally {
      stream.reset();
    }
    return new String(head, 128, 4, "US-ASCII").equals("DICM");
  }

  public ImageReader createReaderInstance(Object source) {
    return new DicomImageReader(this);
  }
}
