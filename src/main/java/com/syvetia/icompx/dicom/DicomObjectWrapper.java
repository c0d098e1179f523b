package com.syvetia.icompx.dicom;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.DicomReader;
import com.garberex.dicom.DicomWriter;
import com.garberex.dicom.TagValue;
import com.syvetia.icompx.dicom.utilities.DicomRepresentation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Objects;

/**
 * A wrapper class needed to provide serialization support for
 * {@link DicomObject}.
 */
public class DicomObjectWrapper implements Serializable {

  /**
   * Serial version ID.
   */
  private static final long serialVersionUID = 1L;
  /**
   * The wrapped DICOM object.
   */
  private transient DicomObject mDicomObject;

  /**
   * Constructs an instance without initially wrapping a DicomObject instance.
   */
  public DicomObjectWrapper() {
    this(null);
  }

  /**
   * Constructs an instance with given initial wrapped DicomObject.
   * @param pDicomObject a DicomObject
   */
  public DicomObjectWrapper(DicomObject pDicomObject) {
    mDicomObject = pDicomObject;
  }

  /**
   * Returns the wrapped DicomObject instance.
   * @return mDicomObject the wrapped DicomObject instance.
   */
  public DicomObject getDicomObject() {
    return mDicomObject;
  }

  /**
   * Sets the wrapped DicomObject instance.
   * @param pDicomObject a DicomObject instance
   */
  public void setDicomObject(DicomObject pDicomObject) {
    mDicomObject = pDicomObject;
  }


  /**
   * Converts the DicomObject to a byte array.
   * @param pDicomObject a DicomObject
   * @return the passed DicomObject as a byte array
   * @throws IOException if the serialization to bytes is not successful.
   */
  public static final byte[] toBytes(DicomObject pDicomObject)
  throws IOException {
    // A null argument throws NullPointerException at the meta-information check rather than an
    // IOException.
    byte[] dicomBytes = null;
    DicomWriter w;
    try {
      w = new DicomWriter();
      final ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // File meta information is written only when the object carries it, so objects without a
      // meta header round-trip without one.
      w.write(pDicomObject, baos, pDicomObject.getFileMetaInformation() != null);
      dicomBytes = baos.toByteArray();
    }
    catch (final DicomException e) {
      // The library exception is wrapped so callers only need to handle IOException, as the
      // serialization hooks require.
      throw new IOException("Unable to serialize DicomObject.", e);
    }
    return dicomBytes;
  }


  /**
   * Creates a DicomObject from a serialized DicomObject within a byte array.
   * @param pDicomBytes a byte serialization of a DicomObject
   * @return a deserialized DicomObject.
   * @throws IOException if the deserialization is not successful.
   */
  public static final DicomObject fromBytes(byte[] pDicomBytes)
  throws IOException {
    DicomObject obj = null;
    try {
      final DicomReader r = new DicomReader();
      final ByteArrayInputStream bais = new ByteArrayInputStream(pDicomBytes);
      // The reader is asked for file meta information too, which is what lets bytes written with a
      // meta header be read back.
      obj = r.read(bais, true);
    }
    catch (final DicomException e) {
      throw new IOException("Unable to deserialize DicomObject.", e);
    }
    return obj;
  }

  /**
   * Enables serialization.
   * @param pOut the output stream
   * @throws IOException if writing object was unsuccessful
   */
  private void writeObject(ObjectOutputStream pOut) throws IOException {
    // The DICOM object is transient, so default serialization writes nothing for it; its bytes
    // follow as one extra object.
    pOut.defaultWriteObject();
    // A null wrapped object is written as a null marker, and readObject restores it as null.
    pOut.writeObject(mDicomObject == null ? null : toBytes(mDicomObject));
  }

  /**
   * Enables de-serialization.
   * @param pIn the input stream
   * @throws IOException if reading object was unsuccessful
   * @throws ClassNotFoundException if a class of the serialized data cannot
   * be found
   */
  private void readObject(ObjectInputStream pIn) throws IOException,
  ClassNotFoundException {
    pIn.defaultReadObject();
    final Object dicomBytes = pIn.readObject();
    // The order must match writeObject: default fields first, then the byte array or null.
    mDicomObject =
      dicomBytes == null ? null : fromBytes((byte[]) dicomBytes);
  }

  /**
   * Returns a String representation of the wrapped DiComObject.
   * @return a String representation of the wrapped DiComObject.
   * @see Object#toString()
   */
  @Override
  public String toString() {
    return mDicomObject == null ? "null" : DicomRepresentation
        .toString(mDicomObject, false);
  }

  /**
   * Compares two DicomObject instances for equality.
   * @param pObj1 a DicomObject instance.
   * @param pObj2 a DicomObject instance.
   * @return true if the two instances contain the same data elements
   */
  public static boolean equals(DicomObject pObj1, DicomObject pObj2) {
    if (pObj1 == null) {
      return (pObj2 == null);
    }
    if (pObj2 == null) {
      return false;
    }
    // Both objects are walked in the order the library enumerates their elements, so equal content
    // in the same order is required.
    final Enumeration<?> e1 = pObj1.enumerateVRs(true);
    final Enumeration<?> e2 = pObj2.enumerateVRs(true);
    while (true) {
      // Both enumerations run out together only when every element matched, which is the single
      // path that returns true.
      if (!e1.hasMoreElements() && !e2.hasMoreElements()) {
        return true;
      }
      // One object has more elements than the other, so they differ.
      if (!e1.hasMoreElements() || !e2.hasMoreElements()) {
        break;
      }
      final TagValue tv1 = (TagValue) e1.nextElement();
      final TagValue tv2 = (TagValue) e2.nextElement();
      // Tag and value count must match before values are compared one by one.
      if (tv1.getGroup() != tv2.getGroup()
          || tv1.getElement() != tv2.getElement() || tv1.size() != tv2.size()) {
        break;
      }

      for (int i = 0; i < tv1.size(); i++) {
        try {
          final Object v1 = tv1.getValue(i);
          final Object v2 = tv2.getValue(i);
          // Nested sequence items are compared recursively, since DicomObject is not compared by
          // content here otherwise.
          if (v1 instanceof DicomObject && v2 instanceof DicomObject) {
            if (!equals((DicomObject) v1, (DicomObject) v2)) {
              return false;
            }
          }
          else {
            // deepEquals also compares array values, such as byte or number arrays, by content.
            if (!Objects.deepEquals(v1, v2)) {
              return false;
            }
          }
        }
        catch (final DicomException e) {
          // A value that cannot be read makes the pair count as unequal rather than raising an
          // error.
          return false;
        }
      }
    }
    return false;
  }
}
