/*
 * Carries DicomObject values through the parameter reader and writer as one hex string. writeTo
 * turns the object into bytes with DicomObjectWrapper.toBytes and hex-encodes them, and readFrom
 * reverses both steps with HexByteArrayConverter.decode and DicomObjectWrapper.fromBytes, so the
 * two methods must stay symmetric. Checked IOExceptions become unchecked RuntimeExceptions.
 */
package com.syvetia.icompx.dicom;

import com.garberex.dicom.DicomObject;
import com.syvetia.icomp.core.component.AbstractParameterCompatibleConverter;
import com.syvetia.icomp.core.component.ParameterCompatibleReader;
import com.syvetia.icomp.core.component.ParameterCompatibleWriter;
import com.syvetia.icomp.core.util.HexByteArrayConverter;

import java.io.IOException;

/**
 * A specification of {@link AbstractParameterCompatibleConverter} that allows
 * Component Executor to work with com.garberex.dicom.DicomObject instances.
 * 
 */
public class DicomObjectConverter extends AbstractParameterCompatibleConverter {

  /*
   * (non-Javadoc)
   * 
   * @see com.syvetia.icomp.core.component.AbstractParameterCompatibleConverter#readFrom(com.syvetia.icomp.core.component.ParameterCompatibleReader)
   */
  @Override
  protected Object readFrom(ParameterCompatibleReader pReader) {
    // The string must be hex text in the form writeTo produces.
    final String dicomString = pReader.readString();
    try {
      return DicomObjectWrapper.fromBytes(HexByteArrayConverter
          .decode(dicomString));
    }
    catch (final IOException e) {
      throw new RuntimeException("Unable to serialize DicomObject.", e);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.syvetia.icomp.core.component.AbstractParameterCompatibleConverter#writeTo(com.syvetia.icomp.core.component.ParameterCompatibleWriter,
   *      java.lang.Object)
   */
  @Override
  protected void writeTo(ParameterCompatibleWriter pWriter, Object pValue) {
    // Anything other than a DicomObject fails here with ClassCastException, and null fails inside
    // toBytes, which dereferences it.
    final DicomObject obj = (DicomObject) pValue;
    String dicomString = null;
    try {
      dicomString =
          HexByteArrayConverter.encode(DicomObjectWrapper.toBytes(obj), false);
    }
    catch (final IOException e) {
      throw new RuntimeException("Unable to serialize DicomObject.", e);
    }
    // Reached only after encoding succeeds, so a failure writes nothing.
    pWriter.writeString(dicomString);
  }

}
