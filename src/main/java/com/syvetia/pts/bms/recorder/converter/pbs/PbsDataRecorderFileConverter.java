package com.syvetia.pts.bms.recorder.converter.pbs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.acplt.oncrpc.OncRpcException;
import org.apache.commons.io.IOUtils;

/**
 * Converts a binary data recorder zip file into text files.<br>
 * Files other than map_record are just copied.<br>
 * <br>
 */
public final class PbsDataRecorderFileConverter {

    /**
     * Private constructor.<br>
     */
    private PbsDataRecorderFileConverter() {

    }

    /**
     * Converts a binary data recorder zip file into text files.<br>
     *
     * @param pFile the input zip file
     * @param pOutputDirectory the output directory for the coverted files
     * @throws IOException
     *             In case of an I/O problem.
     * @throws OncRpcException
     *             In case of a problem converting the binary file.
     */
    public static void convert(final ZipFile pFile, final File pOutputDirectory) throws OncRpcException, IOException {
        // Each zip entry is handled on its own; entries whose names do not match the pattern below
        // produce no output file.
        Enumeration<? extends ZipEntry> entries = pFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            InputStream in = pFile.getInputStream(entry);
            String inName = entry.getName();
            OutputStream out = null;
            try {
                // Greedy groups split on the last two dots: group 1 is everything before the
                // second-to-last dot and group 2 is the part between the last two dots.
                Pattern pattern = Pattern.compile("(.*)\\.(.*)\\..*");
                Matcher matcher = pattern.matcher(inName);
                if (matcher.find()) {
                    // dataRecorderRecord.v1.44.map_record.xdr
                    // -> map_record.dataRecorderRecord.v1.44.csv
                    String outName = matcher.group(2) + "." + matcher.group(1) + ".csv";
                    // Every matching entry gets an output file, including entries that are copied
                    // rather than converted.
                    out = new FileOutputStream(resolveOutputFile(pOutputDirectory, outName));
                    // Only XDR map records are decoded; any other matching entry is copied byte
                    // for byte under its renamed .csv name.
                    if (inName.matches(".*\\.map_record.*\\.xdr")) {
                        XdrToCsvConverter.convertXdrMapRecordToCsv(in, out);
                    } else {
                        IOUtils.copy(in, out);
                    }
                }
            } finally {
                // The output file is closed even if conversion throws. The entry's input stream is
                // not closed here.
                IOUtils.closeQuietly(out);
            }
        }

    }

    /**
     * Returns the output file for an entry name, or throws if the name escapes the output
     * directory, for example through "..".
     */
    private static File resolveOutputFile(final File pOutputDirectory, final String pName) throws IOException {
        // A null directory means the current working directory, matching how new File(null, name)
        // resolves a relative name.
        File base = (pOutputDirectory == null ? new File("") : pOutputDirectory).getCanonicalFile();
        File target = new File(pOutputDirectory, pName);
        // Path.startsWith compares whole path elements, so a sibling such as "out2" does not count
        // as being inside "out".
        if (!target.getCanonicalFile().toPath().startsWith(base.toPath())) {
            throw new IOException("Entry resolves outside of the output directory: " + pName);
        }
        return target;
    }

}
