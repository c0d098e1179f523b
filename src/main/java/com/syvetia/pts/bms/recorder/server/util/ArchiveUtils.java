package com.syvetia.pts.bms.recorder.server.util;

import com.syvetia.icomp.core.promise.PromiseCallback;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.io.IoConstants;
import com.syvetia.pts.bms.common.smi.SmiParametersProvider;
import com.syvetia.pts.bms.common.smi.SmiSender;
import com.syvetia.pts.bms.common.smi.SmiUnsupportedDataException;
import com.syvetia.pts.bms.common.utilities.ByteArrayHolder;
import com.syvetia.pts.bms.common.utilities.OperatorFeedback;
import com.syvetia.pts.bms.data.recorder.api.BeamInfo;
import com.syvetia.pts.bms.recorder.converter.pbs.XdrToCsvConverter;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.acplt.oncrpc.OncRpcException;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;

/**
 * All static archive method helper class.
 */
public final class ArchiveUtils implements SmiParametersProvider {

    private static final Logger LOGGER = Logger.getLogger(ArchiveUtils.class);
    private static SmiSender mSmiSender;

    private ArchiveUtils() {
    }

    /**
     * Sets the SMI sender.
     *
     * @param smiSender The smi sender.
     */
    public static void setSmiSender(final SmiSender smiSender) {
        mSmiSender = smiSender;
    }

    /**
     * Zips given files into one zipped archive. If the creation is successful, files are deleted.
     * If {@link SmiSender} is set, converts and sends the files to Pridex.
     * Logs a warning on any {@link IOException}.
     *
     * @param archiveFile The name of the archive to be created.
     * @param inputFiles  A list of files to be archived.
     */
    public static void archiveFiles(final File archiveFile, final List<File> inputFiles) {
        try {
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archiveFile))) {
                for (final File file : inputFiles) {
                    final InputStream in = new FileInputStream(file);
                    try {
                        // Strips the ".open" marker so entries carry their final names; any later
                        // occurrence of ".open" in the name is removed too.
                        out.putNextEntry(new ZipEntry(file.getName().replace(".open", "")));
                        IOUtils.copy(in, out);
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                }
            }
            // The archive is closed before this point, so it is complete on disk before it is made
            // read-only and the inputs are deleted.
            if (!archiveFile.setReadOnly()) {
                LOGGER.warn("Couldn't set file %s read-only", archiveFile.getName());
            }
            // Inputs are deleted only after the archive was written without an IOException. A
            // failed write jumps to the catch and keeps them for the next recovery pass.
            for (final File file : inputFiles) {
                if (!file.delete()) {
                    LOGGER.warn("Couldn't delete file %s", file.getName());
                }
            }
            if (mSmiSender != null) {
                final byte[] contents = convert(archiveFile);
                if (null != contents) { // archive is properly formatted
                    // Sending is asynchronous; a failure is only logged and does not affect the
                    // already written archive.
                    PromiseCallback.call(() -> mSmiSender.send(new ByteArrayHolder(contents), archiveFile.getName()))
                            .failAccept(reason ->
                                    LOGGER.warn(String.valueOf(OperatorFeedback.toPrintable(reason))));
                } else {
                    LOGGER.warn("Failed to process file '%s' to Pridex", archiveFile.getPath());
                }
            }
            LOGGER.info("Closed recording session, wrote file %s", archiveFile.getPath());
        } catch (IOException e) {
            LOGGER.warn("Failed to close session properly", e);
        }
    }

    /**
     * Converts the given PBS or FLASH 2.7 archive file: entries are renamed to csv and xdr map records are replaced
     * with the equivalent contents in csv.
     *
     * @param archiveFile Original archive file.
     * @return Archive contents; null if {@code archiveFile} is not a properly formatted archive.
     */
    private static byte[] convert(final File archiveFile) {
        // Only PBS and FLASH 2.7 archives are convertible; any other name returns null, which the
        // caller logs as a failure to send.
        if (archiveFile.getName().endsWith(".PBS.2.7.zip") || archiveFile.getName().endsWith(".FLASH.2.7.zip")) {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            InputStream in = null;
            try (final ZipOutputStream zipOutput = new ZipOutputStream(baos);
                 final ZipFile zipInput = new ZipFile(archiveFile)) {
                final Enumeration<? extends ZipEntry> entries = zipInput.entries();
                while (entries.hasMoreElements()) {
                    final ZipEntry entry = entries.nextElement();
                    in = zipInput.getInputStream(entry);
                    final String inName = entry.getName();
                    // Greedy groups keep everything up to the last two dots, so
                    // "a.b.map_record.xdr" becomes "a.b.map_record.csv". Entries with fewer than
                    // two dots are skipped and left out of the converted archive.
                    final Pattern pattern = Pattern.compile("(.*)\\.(.*)\\..*");
                    final Matcher matcher = pattern.matcher(inName);
                    if (matcher.find()) {
                        final String outName = matcher.group(1) + "." + matcher.group(2) + ".csv";
                        zipOutput.putNextEntry(new ZipEntry(outName));
                        // Only xdr map records are converted; every other entry is copied byte for
                        // byte under its new csv name.
                        if (inName.matches(".*\\.map_record.*\\.xdr")) {
                            XdrToCsvConverter.convertXdrMapRecordToCsv(in, zipOutput);
                        } else {
                            IOUtils.copy(in, zipOutput);
                        }
                        zipOutput.closeEntry();
                    }
                }
                zipOutput.finish();
                return baos.toByteArray();
            } catch (IOException | OncRpcException | RuntimeException exception) {
                LOGGER.error("Unable to convert the archive [%s]", exception, archiveFile);
            } finally {
                // Only the last entry stream is closed here; earlier ones are replaced when the
                // loop advances.
                IOUtils.closeQuietly(in);
            }
        }
        return null;
    }

    /**
     * If {@link SmiSender} is set, asks it to resend.
     */
    public static void resendToSmi() {
        if (mSmiSender != null) {
            mSmiSender.resend();
        }
    }

    /**
     * Zips given files into one zipped archive. If the creation is successful, files are deleted.
     * The directory given in the parameter and its subdirectories are all searched for old sessions to be closed.
     *
     * @param directory The directory under which there might be old active sessions to be closed.
     */
    public static void recursiveArchiveFiles(final File directory) {
        final FileFilter filter = new SuffixFileFilter(".open");
        final Map<String, List<File>> filesToClose = new HashMap<>();
        final File[] files = directory.listFiles(filter);
        // listFiles returns null when the path is not a readable directory; there is nothing to
        // close then, and subdirectories are not visited either.
        if (files == null) {
            return;
        }
        //Group '.open' files by session timestamp
        for (final File openFile : files) {
            // Open files created for the same session has the same timestamp e.g 20200801_132830_317.*.open
            final String timeStamp = openFile.getName().substring(0, "yyyyMMdd_HHmmss_SSS".length());
            // Groups all files of one session under its timestamp key, so each session becomes a
            // single archive.
            filesToClose.putIfAbsent(timeStamp, new ArrayList<>());
            filesToClose.get(timeStamp).add(openFile);
        }
        for (final Map.Entry<String, List<File>> entry : filesToClose.entrySet()) {
            final StringBuilder suffix = new StringBuilder();
            for (final File beamFile : entry.getValue()) {
                if (!beamFile.getName().contains(".beam.csv.open")) {
                    continue;
                }

                //Read the file and get required parameters.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(beamFile), IoConstants.DEFAULT_CHARSET))) {
                    String line = reader.readLine();
                    while (line != null) {
                        if (line.startsWith("dataRecorderVersion")) {
                            // Takes the third comma-separated field; a line with fewer than three
                            // fields throws, which the catch below turns into a warning and stops
                            // the scan.
                            suffix.append(".").append(line.split(",")[2]);
                        } else if (line.startsWith("treatmentMode")) {
                            // The mode is inserted in front of the existing suffix, so the archive
                            // name reads ".mode.version" whatever the file order of these lines.
                            suffix.insert(0, "." + line.split(",")[2]);
                        }
                        line = reader.readLine();
                    }
                } catch (Exception ex) {
                    LOGGER.warn("Unexpected exception", ex);
                    // Stops reading beam files for this session, but the session is still archived
                    // below with whatever suffix was built so far.
                    break;
                }
            }

            // The archive is named "<timestamp><suffix>.zip"; with no readable beam file the
            // suffix is empty.
            archiveFiles(new File(directory, entry.getKey() + suffix.toString() + ".zip"), entry.getValue());
        }
        // Runs after this directory's sessions are closed; it descends into every subdirectory
        // through mutual recursion with recursiveArchiveFiles.
        checkRemainingFiles(directory);
    }

    /**
     * Checks the subdirectories recursively for remaining old sessions.
     */
    private static void checkRemainingFiles(final File directory) {
        final File[] files = directory.listFiles();
        if (files != null) {
            for (final File file : files) {
                if (file.isDirectory()) {
                    recursiveArchiveFiles(file);
                }
            }
        }
    }

    @Override
    public Map<String, String> extractParameters(final String archiveFileName, final InputStream content)
            throws SmiUnsupportedDataException {
        final BeamInfo beamInfo = getBeamInfo(archiveFileName, content);
        if (beamInfo == null) {
            // Reported as unsupported data so the sender can reject this archive rather than send
            // it without identifiers.
            throw new SmiUnsupportedDataException(String.format("Invalid archive (no beam info): %s", archiveFileName));
        }
        final String patientId;
        final String planId;
        final String fieldId;
        final String fractionId;
        try {
            // Values are URL-encoded so they can be passed on as request parameters; a null id
            // makes the encoder throw.
            patientId = URLEncoder.encode(beamInfo.getPatientId(), "UTF-8");
            planId = URLEncoder.encode(beamInfo.getPlanId(), "UTF-8");
            fieldId = URLEncoder.encode(beamInfo.getBeamId(), "UTF-8");
            fractionId = URLEncoder.encode(beamInfo.getFractionId(), "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            throw new SmiUnsupportedDataException(
                    String.format("Invalid beam info for archive %s", archiveFileName),
                    exception);
        }
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("patientID", patientId);
        parameters.put("planID", planId);
        parameters.put("fieldID", fieldId);
        parameters.put("fractionID", fractionId);
        return parameters;
    }

    private static BeamInfo getBeamInfo(final String archiveFileName, final InputStream contents) {
        try (final ZipInputStream zipInput = new ZipInputStream(contents)) {
            // Returns the first entry whose name ends with "beam.csv"; later ones are ignored.
            for (ZipEntry entry; (entry = zipInput.getNextEntry()) != null; ) {
                if (!entry.getName().endsWith("beam.csv")) {
                    continue;
                }
                // Closing this reader also closes the zip stream; this is harmless because the
                // method returns right after.
                try (final BufferedReader br = new BufferedReader(new InputStreamReader(zipInput, IoConstants.DEFAULT_CHARSET))) {
                    final StringBuilder sb = new StringBuilder();
                    br.lines().forEach(sb::append);
                    String beamcsv = sb.toString();
                    final String classname = BeamInfo.class.getCanonicalName();
                    // Lines were joined without separators, so the serialized object is located by
                    // its opening tag name in one long string; any csv text before or after it is
                    // dropped.
                    final int startIndex = beamcsv.indexOf('<' + classname);
                    // The closing tag length is "</" + classname + ">", i.e. classname length plus
                    // 3, so endIndex points just past the tag. If the closing tag is absent,
                    // indexOf gives -1 and endIndex ends up small, so substring may throw.
                    final int endIndex = beamcsv.indexOf("</" + classname + '>') + classname.length() + 3;
                    beamcsv = beamcsv.substring(startIndex, endIndex); // keep only the serialized beam info
                    final XStream xs = new XStream();
                    // Restricts deserialization to types in the BeamInfo package and its
                    // subpackages.
                    XStream.setupDefaultSecurity(xs);
                    xs.allowTypesByWildcard(new String[] {BeamInfo.class.getPackage().getName() + ".**"});
                    return (BeamInfo) xs.fromXML(beamcsv);
                }
            }
            LOGGER.error("No beam info found in the converted archive [%s]", archiveFileName);
        } catch (IOException exception) {
            LOGGER.error("Unable to extract the beam info from the converted archive [%s]!", exception, archiveFileName);
        }
        return null;
    }
}
