package com.syvetia.icomp.tools.ddevice.reader;

import au.com.bytecode.opencsv.CSVReader;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.tools.ddevice.DeviceGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple device reader.
 */
public class CsvDeviceReader implements DeviceReader
{
    public CsvDeviceReader(File pFile)
    {
        // Fields are split on ';' and decoded as ISO-8859-1. Every line is read and dropped, so
        // the only effect is to check that the file can be read.
        try (CSVReader reader = new CSVReader(new InputStreamReader(new FileInputStream(pFile), Charset.forName("ISO-8859-1")), ';'))
        {
            String[] line = reader.readNext();
            while (line != null)
            {
                line = reader.readNext();
            }
        }
        catch (Exception pE)
        {
            Logger.getLogger(getClass()).error("Cannot read CSV %s", pE, pFile);
            mValid = false;
        }
    }

    /**
     * For this class, it is true unless the file could not be read.
     *
     * @return Is description set valid ?
     */
    @Override
    public boolean isValid()
    {
        return mValid;
    }

    /**
     * For this class, it is always zero.
     *
     * @return The number of columns in the device panel.
     */
    @Override
    public int getDeviceColumns()
    {
        return mDeviceColumns;
    }

    /**
     * For this class, it is always the empty map.
     *
     * @return Scripts used.
     */
    @Override
    public Map<String, String> getScripts()
    {
        return mScripts;
    }

    /**
     * For this class, it is always the empty list.
     *
     * @return All of the device groups.
     */
    @Override
    public List<DeviceGroup> getDeviceGroups()
    {
        // A new empty list is returned on each call, so callers can change it freely.
        List<DeviceGroup> dgs = new ArrayList<>();

        return dgs;
    }

    /**
     * Number of columns to display in device panel.
     */
    private int mDeviceColumns = 0;

    /**
     * Scripts used.
     */
    private Map<String, String> mScripts = new HashMap<>();

    /**
     * Validity of this device description.
     */
    private boolean mValid = true;

}
