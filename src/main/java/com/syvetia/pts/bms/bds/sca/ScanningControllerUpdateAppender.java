/*
 * Asynchronous log4j appender that sends the beam logger's rows to a new file in the root
 * directory. Construction first deletes zero-length files carrying the beam_updates_ prefix, then
 * wraps a FileAppender that writes only the message and a newline.
 */
package com.syvetia.pts.bms.bds.sca;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.AsyncAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.PatternLayout;

public class ScanningControllerUpdateAppender
    extends AsyncAppender
{
    private static final String FILE_DATE_FORMAT = "yyyyMMdd_HHmmss_SSS";

    public ScanningControllerUpdateAppender(String pRootDirectory)
        throws IOException
    {
        File root = new File(pRootDirectory);

        // Remove empty beam update files left over from earlier runs
        File[] files = root.listFiles(new BeamUpdateFileFilter());
        if (files != null)
        {
            for (File file : files)
            {
                try
                {
                    Files.delete(file.toPath());
                }
                catch(IOException e)
                {
                    // a file that cannot be deleted is left in place
                }
            }
        }

        // The millisecond timestamp gives each construction its own file name, so no earlier file
        // is reused.
        String filename = pRootDirectory + File.separator + "beam_updates_" +
                          new SimpleDateFormat(FILE_DATE_FORMAT).format(new Date()) + ".log";
        addAppender(new FileAppender(new PatternLayout("%m%n"), filename));
    }

    private static class BeamUpdateFileFilter
        implements FileFilter
    {
        @Override
        public boolean accept(File pFile)
        {
            // Files holding any bytes are kept; only empty regular files with the prefix qualify
            // for deletion.
            return pFile.isFile() && pFile.getName().startsWith("beam_updates_") && pFile.length() == 0;
        }
    }
}
