package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.BeamResult;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import org.apache.commons.io.IOUtils;
import org.springframework.core.io.Resource;

/**
 * BeamResult Input Outputs.
 */
public final class BeamResultIo {

  /**
   * Private constructor for utility class.
   */
  private BeamResultIo() {
    // Utility class
  }

  /**
   * Read a BeamResult from a XML file
   *
   * @param pFile a file
   * @return a BeamResult extracted from the file
   * @throws IOException if an error occurred reading the file.
   */
  public static BeamResult read(final File pFile) throws IOException {
    // The file stream is opened here and closed by the stream overload, even when reading fails.
    return read(new BufferedInputStream(new FileInputStream(pFile)));
  }

  /**
   * Read a BeamResult from a XML resource
   *
   * @param pResource a Spring resource
   * @return a BeamResult extracted from the resource
   * @throws IOException if an error occurred reading the resource.
   */
  public static BeamResult read(final Resource pResource) throws IOException {
    // The resource stream is closed by the stream overload once the object has been read.
    return read(new BufferedInputStream(pResource.getInputStream()));
  }

  /** The current BeamResult XML version. */
  private static final String BEAMRESULT_VERSION = "8.5.1.1";

  /**
   * Read a BeamResult from a stream. The stream is closed at the end of method execution.
   *
   * @param pStream a stream
   * @return a BeamResult extracted from the stream
   * @throws IOException if an error occurred reading the resource.
   */
  public static BeamResult read(final InputStream pStream) throws IOException {
    // Each call builds its own XStream, so no configuration is shared between reads.
    final XStream xstream = new XStream();
    // Default security denies every type, so only types allowed on the next line can be read back.
    XStream.setupDefaultSecurity(xstream);
    // Types outside the com.syvetia packages are rejected, and so is any input that names them.
    xstream.allowTypesByWildcard(new String[] {"com.syvetia.**"});
    final ObjectInputStream ois = xstream.createObjectInputStream(pStream);
    final VersionedBeamResult br;
    try {
      // A cast failure is caught below, so XML holding any other root type becomes an IOException.
      br = (VersionedBeamResult) ois.readObject();
    } catch (final ClassNotFoundException | ClassCastException pE) {
      // Wrap the exception inside an IOException
      throw new IOException("Provided input is not a valid BeamResult.", pE);
    } finally {
      // The stream closes here on success and on failure, which closes the caller's stream too.
      IOUtils.closeQuietly(ois);
    }
    // The version string must match exactly: older or newer files are rejected, even when only the
    // last digit differs.
    if (!br.getVersion().equals(BEAMRESULT_VERSION)) {
      throw new IOException("Provided BeamResult has an unsupported version! Expected version : "
          + BEAMRESULT_VERSION + " but version was : " + br.getVersion());
    }
    return br.getBeamResult();
  }

  /**
   * Writes a BeamResult in an XML file
   *
   * @param pBeamResult a BeamResult to write
   * @param pFile a file.
   * @throws IOException an error occurs writing to the file
   */
  public static void write(final BeamResult pBeamResult, final File pFile) throws IOException {
    write(pBeamResult, new BufferedOutputStream(new FileOutputStream(pFile)));
  }

  /**
   * Writes a BeamResult in a stream. The stream is closed at the end of the operation
   *
   * @param pBeamResult a BeamResult to write
   * @param pStream an output stream.
   * @throws IOException an error occurs writing to the stream
   */
  public static void write(final BeamResult pBeamResult, final OutputStream pStream) throws IOException {
    // No security setup is needed for writing; the restriction applies only to reading.
    final XStream xstream = new XStream();
    final ObjectOutputStream oos = xstream.createObjectOutputStream(pStream);
    try {
      // The result is always wrapped with the current version, so read() on the same build accepts
      // it.
      oos.writeObject(new VersionedBeamResult(pBeamResult, BEAMRESULT_VERSION));
    } finally {
      // The caller's stream is closed here, even when writing fails.
      IOUtils.closeQuietly(oos);
    }
  }

  /**
   * Implementation of BeamResult which can be written to and from XML format.
   */
  private static class VersionedBeamResult implements Serializable {

    /**
     * This holds the wrapped result, whose type must be in a com.syvetia package to pass the read
     * whitelist.
     */
    private final BeamResult mBeamResult;
    private final String mVersion;

    public VersionedBeamResult(final BeamResult pBeamResult, final String pVersion) {
      mBeamResult = pBeamResult;
      mVersion = pVersion;
    }

    public BeamResult getBeamResult() {
      return mBeamResult;
    }

    public String getVersion() {
      return mVersion;
    }
  }

}
