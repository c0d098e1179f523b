package com.syvetia.pts.bms.recorder.server;

import com.syvetia.pts.bms.data.recorder.api.MapRecordSummary;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

/**
 * Represents information of a session used to create CSV and XDR file.<br>
 * <br>
 * Some of the methods used to retrieve the different file paths return a null
 * value if the recording session is not yet consistent (for example mCreationDate
 * and mBaseDirectory may be null).<br>
 */
public interface RecordingSessionInterface
{
   /**
    * Suffix for beam record file.
    */
   String BEAM_FILE_SUFFIX = ".beam.csv.open";
   /**
    * Suffix for idt config file.
    */
   String IDT_FILE_SUFFIX = ".beam_config.csv.open";
   /**
    * Suffix for layer specification file.
    */
   String LAYER_FILE_SUFFIX = ".layer_specif_%02d.csv.open";
   /**
    * Suffix for map specification file.
    */
   String MAP_FILE_SUFFIX = ".map_specif_%03d%s.csv.open";
   /**
    * Suffix for event file of the map record.
    */
   String MAP_RECORD_EVENT_FILE = ".map_record_events.xdr.open";
   /**
    * Suffix for map file of the map record.
    */
   String MAP_RECORD_FILE_SUFFIX = ".map_record_%03d%s.xdr.open";
   /**
    * Suffix for event file.
    */
   String EVENT_FILE_SUFFIX = ".events.csv.open";

   /**
    * Suffix for a file writer.
    */
   String GENERIC_FILE_SUFFIX = ".file_%s.%s.open";

   /**
    * Date format for file naming.
    */
   String FILE_DATE_FORMAT = "yyyyMMdd_HHmmss_SSS";

   /**
    * Get the beam delivery point ID of this treatment
    * 
    * @return the beam delivery point ID
    */
   String getBeamDeliveryPointId();

   /**
    * @return the treatment mode, used for the file naming.
    */
   TreatmentMode getTreatmentMode();

   /**
    * @return true if this session is orphan.
    */
   boolean isOrphan();

   /**
    * Gets the system directory to which archive recording files must be copied.
    * 
    * @return the full path of the ftp directory
    */
   String getFtpDirectory();

   /**
    * @return a writer used to save events.
    * @throws IOException Exception happening while creating the writer.
    */
   Writer getEventWriter() throws IOException;

   /**
    * @return a writer used to save beam records.
    * @throws IOException Exception happening while creating the writer.
    */
   Writer getBeamWriter() throws IOException;

   /**
    * @return a writer used to save idt configuration.
    * @throws IOException Exception happening while creating the writer.
    */
   Writer getIdtConfigWriter() throws IOException;

   /**
    * Creates a writer to save layer specification for the specified layer.
    * 
    * @param pLayerId id of the layer to save.
    * @return the layer writer.
    * @throws IOException Exception happening while creating the writer.
    */
   Writer getLayerWriter(int pLayerId) throws IOException;

   /**
    * Creates an output stream to save map records. Use a buffered stream.
    * Creates file if needed. If pMapId is -1, then we are looking for the stream
    * where to save events for the map records.
    * 
    * @param pMapId id of the map to save.
    * @return the output stream.
    * @throws IOException Exception happening during creation of the stream.
    */
   OutputStream getMapRecordOutputStream(int pMapId) throws IOException;

   /**
    * @return the mapping table to save events for the map record.
    */
   int[] getMappingElementIdToSpotId();

   /**
    * @return the summary of the map record.
    */
   MapRecordSummary getMapRecordSummary();

   /**
    * Gets the full path of the archive of recording files.
    * 
    * @return the full path of the archive.
    */
   String getAbsoluteArchiveLocation();

   /**
    * Gets the full path of the archive of recording files on the FTP server.
    * 
    * @return the full path of the archive.
    */
   String getFtpArchiveLocation();

   /**
    * Creates a new writer for the specified suffix.
    * 
    * @param pFileSuffix suffix of the file to save
    * @param pExtension extension of the file to save
    * @throws IOException Exception happening during creation of the writer.
    */
   void createNewAppendableFileWriter(String pFileSuffix, String pExtension) throws IOException;

   /**
    * Creates a new writer for the specified suffix followed by a recording index.
    * Each file written with the same suffix will have a new recording index.
    * The third parameter specifies with how many digits the index must be formatted.
    *
    * @param pFileSuffix the suffix to use for the newly created file
    * @param pExtension extension of the file to save
    * @param pNbDigits number of digits to use to display the index
    * @return the suffix used for the file writer
    * @throws IOException Exception happening during  the file writer creation.
    */
   String createNewAppendableFileWriterWithIndex(String pFileSuffix, String pExtension, int pNbDigits) throws IOException;

   /**
    * Gets the writer of the specified file suffix.
    * 
    * @param pFileSuffix suffix of the file to get.
    * @return the writer
    */
   Writer getAppendableWriter(String pFileSuffix);
}
