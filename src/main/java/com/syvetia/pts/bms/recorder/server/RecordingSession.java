package com.syvetia.pts.bms.recorder.server;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.io.IoConstants;
import com.syvetia.pts.bms.data.recorder.api.MapRecordSummary;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.recorder.server.util.ArchiveUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.RegexFileFilter;

public class RecordingSession implements RecordingSessionInterface, Serializable
{
   private static final long serialVersionUID = 2512743384215349562L;

   private static final Logger LOGGER = Logger.getLogger(RecordingSession.class);

   /**
    * Directory containing the different recording files.
    */
   private String mBaseDirectory;

   /**
    * Directory of the FTP to send recording archive.
    */
   private String mFtpDirectory;

   /**
    * Beam delivery point ID.
    */
   private String mBeamDeliveryPointId;

   /**
    * is this an orphan session.
    */
   private boolean mOrphan;

   /**
    * File suffix used to format and index map files
    */
   private String mMapLogSuffix = "";

   /**
    * Time when this object is created.
    */
   private String mCreationDate;

   /**
    * Current treatment mode, used for the file naming.
    */
   private TreatmentMode mTreatmentMode;

   /**
    * Tells the event recorder where to copy data in a map (one instance for all maps).
    */
   private int[] mMappingElementIdToSpotId;

   /**
    * Summary of the record of a map.
    */
   private MapRecordSummary mMapRecordSummary;

   /**
    * The following attributes are not serializable; the collections are re-created in the deserialization method readObject.
    */
   private transient Writer mEventWriter;
   private transient Writer mBeamWriter;
   private transient Writer mIdtConfigWriter;
   private transient Map<String, OutputStream> mMapRecordOutputStreams = new HashMap<>();
   private transient List<Writer> mWriters = new ArrayList<>();
   private transient Map<String, Writer> mAppendableWriters = new HashMap<>();

   /**
    * one shot and reset recording time formatter
    */
   public RecordingSession()
   {
      // The creation timestamp prefixes every file of this session and names the archive, tying
      // all of the session's files together.
      SimpleDateFormat sdf = new SimpleDateFormat(FILE_DATE_FORMAT);
      mCreationDate = sdf.format(new Date());
   }

   private void initiliazeTransientCollections()
   {
      mMapRecordOutputStreams = new HashMap<>();
      mWriters = new ArrayList<>();
      mAppendableWriters = new HashMap<>();

   }

   /**
    * Transient collections are not restored by default deserialization and would be null, so they
    * are rebuilt after reading the serialized fields.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      in.defaultReadObject();
      initiliazeTransientCollections();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getBeamDeliveryPointId()
   {
      return mBeamDeliveryPointId;
   }

   /**
    * Sets the beam delivery point ID of this treatment
    * 
    * @param pBeamDeliveryPointId the beam delivery point ID
    */
   public void setBeamDeliveryPointId(String pBeamDeliveryPointId)
   {
      mBeamDeliveryPointId = pBeamDeliveryPointId;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public TreatmentMode getTreatmentMode()
   {
      return mTreatmentMode;
   }

   /**
    * Set the current treatment mode, used for the file naming.
    * 
    * @param pTreatmentMode the treatment mode
    */
   public void setTreatmentMode(TreatmentMode pTreatmentMode)
   {
      this.mTreatmentMode = pTreatmentMode;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isOrphan()
   {
      return mOrphan;
   }

   /**
    * Sets if this session is orphan or not
    * 
    * @param pOrphan the orphan indicator
    */
   public void setOrphan(boolean pOrphan)
   {
      mOrphan = pOrphan;
   }

   /**
    * Sets the directory to which save the record files.
    * 
    * @param pBaseDirectory the directory to set
    */
   public void setBaseDirectory(File pBaseDirectory)
   {
      mBaseDirectory = pBaseDirectory.getAbsolutePath();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getFtpDirectory()
   {
      return mFtpDirectory;
   }

   /**
    * Sets the ftp directory where the archives must be copied.
    * 
    * @param pFtpDirectory the ftp directory
    */
   public void setFtpDirectory(String pFtpDirectory)
   {
      mFtpDirectory = pFtpDirectory;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Writer getEventWriter() throws IOException
   {
      // Created lazily on first use and appended to if the file already exists; registered in
      // mWriters so that close releases it.
      if (mEventWriter == null)
      {
         File file = new File(mBaseDirectory, mCreationDate + EVENT_FILE_SUFFIX);
         mEventWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), IoConstants.DEFAULT_CHARSET));
         mWriters.add(mEventWriter);
      }

      return mEventWriter;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Writer getBeamWriter() throws IOException
   {
      if (mBeamWriter == null)
      {
         File file = new File(mBaseDirectory, mCreationDate + BEAM_FILE_SUFFIX);
         mBeamWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), IoConstants.DEFAULT_CHARSET));
         mWriters.add(mBeamWriter);
      }

      return mBeamWriter;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Writer getIdtConfigWriter() throws IOException
   {
      if (mIdtConfigWriter == null)
      {
         File file = new File(mBaseDirectory, mCreationDate + IDT_FILE_SUFFIX);
         mIdtConfigWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), IoConstants.DEFAULT_CHARSET));
         mWriters.add(mIdtConfigWriter);
      }

      return mIdtConfigWriter;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Writer getLayerWriter(int pLayerId) throws IOException
   {
      Writer writer;

      File file = new File(mBaseDirectory, mCreationDate + String.format(LAYER_FILE_SUFFIX, pLayerId));
      // Layer, map and appendable files are refused when they already exist, so each one can be
      // created only once per session.
      if(file.exists())
      {
         throw new IOException("File " +file.getName() +" already exists!");
      }
      else
      {
         writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), IoConstants.DEFAULT_CHARSET));
         mWriters.add(writer);
      }

      return writer;
   }

   /**
    * Creates a writer to save map specification for the specified map ID.
    * 
    * @param pMapId id of the map to save.
    * @param pLogSuffix suffix to append to the map log file
    * @return the map writer.
    * @throws IOException Exception happening during creation of the writer.
    */
   public Writer getMapWriter(int pMapId, String pLogSuffix) throws IOException
   {
      Writer writer;

      //Store the suffix
      mMapLogSuffix = pLogSuffix;

      File file = new File(mBaseDirectory, mCreationDate + String.format(MAP_FILE_SUFFIX, pMapId, mMapLogSuffix));
      if (file.exists())
      {
         throw new IOException("File " +file.getName() +" already exists!");
      }
      else
      {
         writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), IoConstants.DEFAULT_CHARSET));
         mWriters.add(writer);
      }

      return writer;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public OutputStream getMapRecordOutputStream(int pMapId) throws IOException
   {
      String fileSuffix;

      // A map ID of -1 selects the shared map record event file instead of a per-map file.
      if (pMapId == -1) // Special case for map record events
      {
         fileSuffix = MAP_RECORD_EVENT_FILE;
      }
      else
      {
         // Uses the log suffix stored by the last getMapWriter call, so a map's specification must
         // be written before its record stream is first requested.
         fileSuffix = String.format(MAP_RECORD_FILE_SUFFIX, pMapId, mMapLogSuffix);
      }

      // Streams are cached by file suffix, so repeated calls for one map reuse the same buffered
      // stream until close.
      OutputStream stream = mMapRecordOutputStreams.get(fileSuffix);
      if (stream == null)
      {
         File file = new File(mBaseDirectory, mCreationDate + fileSuffix);
         stream = new BufferedOutputStream(new FileOutputStream(file, true));
         mMapRecordOutputStreams.put(fileSuffix, stream);
      }

      return stream;
   }

   /**
    * Sets the mapping object that tells the event recorder where to copy data in a map.
    * (one instance for all maps).
    * @param pMappingElementIdToSpotId the mapping to save.
    */
   public void setMappingElementIdToSpotId(int[] pMappingElementIdToSpotId)
   {
      mMappingElementIdToSpotId = pMappingElementIdToSpotId;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int[] getMappingElementIdToSpotId()
   {
      return mMappingElementIdToSpotId;
   }

   /**
    * Closes this session, flushing and closing all records.
    */
   public void close()
   {
      // Writers and streams are closed before archiving so buffered data reaches disk first; close
      // errors are ignored and do not stop the archive step.
      final String destination = getAbsoluteArchiveLocation();
      LOGGER.info("Closing session, launching creation of %s", destination);

      // Close writers
      for (Writer writer : mWriters)
      {
         IOUtils.closeQuietly(writer);
      }
      mWriters.clear();

      // Close output streams
      for (OutputStream stream : mMapRecordOutputStreams.values())
      {
         IOUtils.closeQuietly(stream);
      }
      mMapRecordOutputStreams.clear();

      // Close appendable writers
      for(Map.Entry<String, Writer> entry :mAppendableWriters.entrySet())
      {
         IOUtils.closeQuietly(entry.getValue());
      }
      mAppendableWriters.clear();

      // Create archive
      ArchiveUtils.archiveFiles(new File(destination), getRecordingSessionFiles());
   }

   /**
    * Retrieves all the files of this recording session. Those files must produce an archive at ArchiveLocation destination.
    * 
    * @return a list of file from the session.
    */
   private List<File> getRecordingSessionFiles()
   {
      List<File> files;

      // Only files starting with this session's creation date and ending in ".open" go into the
      // archive, so every file name built in this class must keep that prefix and suffix.
      FileFilter filter = new RegexFileFilter(mCreationDate + ".*\\" + ".open");

      File baseDir = new File(mBaseDirectory);
      File[] filterFiles = baseDir.listFiles(filter);

      // If there is no file matching the filter, return an empty list
      files = filterFiles != null ? Arrays.asList(filterFiles) : Collections.<File>emptyList();

      return files;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public MapRecordSummary getMapRecordSummary()
   {
      return mMapRecordSummary;
   }

   /**
    * Then summary of a map record to set.
    * @param pSummary the summary
    */
   public void setMapRecordSummary(MapRecordSummary pSummary)
   {
      mMapRecordSummary = pSummary;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getAbsoluteArchiveLocation()
   {
      String archiveLocation = null;
      if (mBaseDirectory != null && mCreationDate != null)
      {
         // The archive name is the creation date, then the treatment mode short name and a dot
         // when a mode is set, then the fixed "2.7.zip" tail, for example
         // "20240101_120000_000.PBS.2.7.zip"; this must stay in step with the FTP name built
         // below.
         File absoluteArchiveLocation = new File(mBaseDirectory, mCreationDate + "." + (mTreatmentMode != null ? mTreatmentMode.getShortName() + "." : "") + "2.7" + ".zip");
         archiveLocation = absoluteArchiveLocation.getAbsolutePath();
      }

      return archiveLocation;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getFtpArchiveLocation()
   {
      String ftpLocation = null;

      if (mFtpDirectory != null && mCreationDate != null)
      {
         // Same file name as the local archive but under the FTP directory; null when the FTP
         // directory or the creation date is unset.
         ftpLocation = String.format("%s" +File.separator + "%s.%s2.7.zip",
                                     mFtpDirectory,
                                     mCreationDate,
                                     mTreatmentMode != null ? (mTreatmentMode.getShortName() + ".") : "");
      }
      
      return ftpLocation;
   }

   /**
    * 
    * {@inheritDoc}
    */
   @Override
   public void createNewAppendableFileWriter(String pFileSuffix, String pExtension) throws IOException
   {
      Writer newWriter;

      File newFile = new File(mBaseDirectory, mCreationDate + String.format(GENERIC_FILE_SUFFIX, pFileSuffix, pExtension));
      if (newFile.exists())
      {
         throw new IOException("File " + newFile.getName() +" already exists!");
      }
      else
      {
         newWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(newFile, true), IoConstants.DEFAULT_CHARSET));
         // Registered by its suffix only, so a later call with the same suffix replaces the map
         // entry; the previous writer is also kept in mWriters and is still closed by close.
         mWriters.add(newWriter);
         mAppendableWriters.put(pFileSuffix, newWriter);
      }

   }

   /**
    * 
    * {@inheritDoc}
    */
   @Override
   public String createNewAppendableFileWriterWithIndex(String pFileSuffix, String pExtension, int pNbDigits) throws IOException
   {
      String fileSuffixWithIndex;
      // Builds a zero-padded format from the digit count, for example 3 gives "%03d", so index 7
      // becomes "007"; an index wider than the digit count is printed in full.
      String idxFormat = "%0"+String.format("%d", pNbDigits)+"d";

      int indexFile = 0;

      //We format the file name with an increasing index
      fileSuffixWithIndex = pFileSuffix + "_"+ String.format(idxFormat , indexFile);

      //Check if this filename already exists. If yes, the index is incremented
      File fileWithIndex = new File(mBaseDirectory, mCreationDate + String.format(GENERIC_FILE_SUFFIX, fileSuffixWithIndex, pExtension) );
      if(fileWithIndex.exists())
      {
         // Probes indexes upward from 0 until a free file name is found, so an existing "_000" and
         // "_001" make this call pick "_002".
         while (fileWithIndex.exists())
         {
            indexFile++;
            fileSuffixWithIndex = pFileSuffix + "_"+ String.format(idxFormat , indexFile);
            fileWithIndex = new File(mBaseDirectory, mCreationDate + String.format(GENERIC_FILE_SUFFIX, fileSuffixWithIndex, pExtension) );
         }
      }
      // create the writer and register it under the indexed suffix
      createNewAppendableFileWriter(fileSuffixWithIndex, pExtension);
      return fileSuffixWithIndex;
   }

   /**
    * 
    * {@inheritDoc}
    */
   @Override
   public Writer getAppendableWriter(String pFileSuffix)
   {
      // Returns null when no writer was created for this suffix.
      Writer writer = null;
      if(mAppendableWriters.containsKey(pFileSuffix))
      {
         writer = mAppendableWriters.get(pFileSuffix);
      }

      return writer;
   }
}
