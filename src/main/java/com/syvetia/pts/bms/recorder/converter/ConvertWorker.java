/*
 * Converts one archive file on a SwingWorker background thread into a directory beside it,
 * reporting the steps as progress 0, 10, 50 and 100. The listener registered in the constructor
 * passes each progress change to the table model's updateStatus for the same File, so that row's
 * bar follows the work. Any failure resets progress to 0 and is only logged.
 */
package com.syvetia.pts.bms.recorder.converter;

import com.syvetia.icomp.core.util.Logger;

import java.io.File;

import javax.swing.SwingWorker;

/**
 * Worker for the convert jobs.
 */
public class ConvertWorker extends SwingWorker<File, File>
{
    private static final Logger LOGGER = Logger.getLogger(ConvertWorker.class);

    private File mFile;
    private UpdatableTableModel mModel;

    public ConvertWorker(UpdatableTableModel pModel, File pFile)
    {
        mFile = pFile;
        mModel = pModel;
        addPropertyChangeListener(pEvt -> {
            if (pEvt.getPropertyName().equals("progress")) {
                mModel.updateStatus(mFile, (Integer) pEvt.getNewValue());
            }
        });
    }

    @Override
    protected File doInBackground() throws Exception
    {
        try {
            setProgress(0);
            // The output directory is the file name minus its last extension, placed beside the
            // file: /data/run.PBS.2.7.zip gives /data/run.PBS.2.7. A name without a dot makes
            // substring throw, which ends in the catch.
            File outDir =
                    new File(mFile.getParentFile().getAbsolutePath() + "/" + mFile.getName().substring(0, mFile.getName().lastIndexOf(".")));
            LOGGER.debug("Output directory for file %s is %s.", mFile.getAbsoluteFile(), outDir.getAbsolutePath());
            setProgress(10);
            if (!outDir.exists()) {
                LOGGER.debug("Directory %s does not exist, creating...", outDir.getAbsolutePath());
                boolean success = outDir.mkdirs();
                if (!success) {
                    throw new Exception(String.format("Fail to create output directory: %s", outDir.getAbsolutePath()));
                }
            }
            setProgress(50);
            LOGGER.info("Start converting file %s ...", mFile.getAbsolutePath());
            MainPresentationModel.convertFile(mFile, outDir);
            setProgress(100);
        }
        catch (Exception e) {
            setProgress(0);
            LOGGER.error("Failed conversion for file %s failed: %s", mFile.getAbsolutePath(), e.getMessage());
        }
        // The result is null on success and on failure alike, so the table status is the only
        // outcome visible to the user.
        return null;
    }
}
