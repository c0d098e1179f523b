/*
 * One table row: the file, its name, its folder, and a conversion status stored as a fraction (0.5
 * for 50 percent) set by the table model.
 */
package com.syvetia.pts.bms.recorder.converter;

import java.io.File;

/**
 * RowData
 */
public class RowData
{
    private File mFile;
    private String mFileName;
    private String mFilePath;
    private float mStatus;

    /**
     * Default constructor
     *
     * @param pFile file
     */
    public RowData(File pFile)
    {
        mFile = pFile;
        mFileName = pFile.getName();
        // Keeps everything up to and including the last separator: /data/in/run.PBS.2.7.zip gives
        // /data/in/.
        mFilePath = pFile.getAbsolutePath().substring(0, pFile.getAbsolutePath().lastIndexOf(File.separator) + 1);
    }

    /**
     * @return File
     */
    public File getFile()
    {
        return mFile;
    }

    /**
     * @return fileName
     */
    public String getFileName()
    {
        return mFileName;
    }

    /**
     * @return filePath
     */
    public String getFilePath()
    {
        return mFilePath;
    }

    /**
     * @return status
     */
    public float getStatus()
    {
        return mStatus;
    }

    /**
     * @param pStatus new status.
     */
    public void setStatus(float pStatus)
    {
        mStatus = pStatus;
    }
}
