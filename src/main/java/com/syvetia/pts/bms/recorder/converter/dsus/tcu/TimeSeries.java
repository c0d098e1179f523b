package com.syvetia.pts.bms.recorder.converter.dsus.tcu;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Builds a table with one row per 100 ms slice, filling each property column with its latest known
 * value at that slice.
 */
public class TimeSeries
{

    private final Map<String, TreeSet<Property>> mProps;

    // property -> column
    private final Map<String, Integer> mColumns;

    private final String[] mGrailHeaders;

    private Date mStartTime;

    private Date mEndTime;

    private static final int TIME_SLICE_MS = 100;

    public static final String DEFAULT_VALUE = "0";
    
    public static final PropertyComparator PROPERTY_COMPARATOR = new PropertyComparator();

    /**
     * Must define the columns in advance!
     * 
     * @param pPropertyInfos
     *            not containing time!
     */
    public TimeSeries(String[] pPropertyInfos, String[] pGrailHeaders)
    {
        Assert.areEqual(pPropertyInfos.length, pGrailHeaders.length,
                "The provided inputs do not have the same length");

        // define properties
        mProps = new TreeMap<String, TreeSet<Property>>();
        for (String propInfo : pPropertyInfos)
            mProps.put(propInfo, new TreeSet<Property>(PROPERTY_COMPARATOR));

        // define columns
        mColumns = new HashMap<>();
        for (int i = 0; i < pPropertyInfos.length; i++)
            mColumns.put(pPropertyInfos[i],  i + 1);

        // add the time header for GRAIL output
        mGrailHeaders  = new String[pGrailHeaders.length + 1];
        // The caller's headers are copied one position right so that column 0 is left for the time
        // header.
        System.arraycopy(pGrailHeaders, 0, mGrailHeaders, 1, pGrailHeaders.length);
        mGrailHeaders[0] = "time";
    }

    /**
     * Define the start time of the time series
     */
    public void setStartTime(Date pTime)
    {
        mStartTime = pTime;
    }

    /**
     * Define the end time of the time series
     */
    public void setEndTime(Date pTime)
    {
        mEndTime = pTime;
    }

    /**
     * If the property was not defined, the value will be discarded.
     */
    public void addEntry(Date pDate, String pPropertyInfo, String pValue)
    {
        // Values for properties not given to the constructor are silently dropped.
        if (mProps.containsKey(pPropertyInfo))
            mProps.get(pPropertyInfo).add(new Property(pDate, pPropertyInfo, pValue));
    }

    /**
     * Returns the time series. The first row contains the column headers and the remaining rows the content.
     */
    public List<String[]> getAll()
    {
        // warn about columns without any value, except dummy ones
        for (Map.Entry<String, TreeSet<Property>> entry : mProps.entrySet())
        {
            // Properties whose name contains DUMMY are left out of the empty-column warning.
            if (!entry.getKey().contains("DUMMY") && entry.getValue().isEmpty())
                Logger.getLogger().warn("No value was found for %s!", entry.getKey());
        }

        List<String[]> result = new ArrayList<String[]>();
        result.add(mGrailHeaders);
        // no value at all (an event file without property rows): no time span, the headers only
        if (mStartTime == null)
            return result;
        long startTime = mStartTime.getTime();
        long endTime = mEndTime.getTime();
        
        // One row every 100 ms, with both ends included; for example a 1000 ms span gives 11 rows
        // after the header.
        for (long timeStamp = startTime; timeStamp <= endTime; timeStamp +=TIME_SLICE_MS)
        {
            Date time = new Date(timeStamp);
            String[] sliceValues = new String[mGrailHeaders.length];
            Arrays.fill(sliceValues, DEFAULT_VALUE);
            result.add(sliceValues);
            // HH is the 0-23 hour field; a new formatter is built per row.
            sliceValues[0] = new SimpleDateFormat("HH:mm:ss").format(time);

            for (Map.Entry<String, TreeSet<Property>> e : mProps.entrySet())
            {
                String propInfo = e.getKey();
                // Columns follow the constructor order, shifted by one because column 0 holds the
                // time.
                sliceValues[mColumns.get(propInfo)] = getPropertyValue(propInfo, time);
            }
        }

        return result;
    }

    /**
     * Return the latest known value for a given property and time
     * 
     * @return the property value or "0" if no value was yet found
     */
    private String getPropertyValue(String pPropertyInfo, Date pDate)
    {
        // Only the bounds of the series are accepted; getAll never asks for times outside them.
        if (pDate.before(mStartTime))
            throw new IllegalArgumentException(String.format("Time is before time series start: %s < %s", pDate,
                    mStartTime));
        else if (pDate.after(mEndTime))
            throw new IllegalArgumentException(String.format("Time is after time series end: %s > %s", pDate, mEndTime));

        // iterate over time series and find the last known value
        Iterator<Property> iter = mProps.get(pPropertyInfo).iterator();
        Date prevTime = mStartTime;
        String prevValue = DEFAULT_VALUE;
        Property next = null;
        while (iter.hasNext())
        {
            next = iter.next();
            // The value applies from its own timestamp up to, but not including, the next entry's
            // timestamp; entries before the start time act as the value at the start.
            if (!pDate.before(prevTime) && pDate.before(next.mDate))
                return prevValue;

            prevTime = next.mDate;
            prevValue = next.mValue;
        }

        // Reached when the time is at or past the last entry, which then gives the value; an empty
        // set gives the default.
        return next == null ? DEFAULT_VALUE : next.mValue;
    }

    private static class Property
    {
        private final Date mDate;

        private final String mPropertyInfo;

        private final String mValue;

        public Property(Date pDate, String pPropertyInfo, String pValue)
        {
            mDate = pDate;
            mPropertyInfo = pPropertyInfo;
            mValue = pValue;
        }

        public String toString()
        {
            return mDate + ": " + mPropertyInfo + "=" + mValue;
        }
    }

    /**
     * Make sure that two entries with identical dates are both kept by the TreeSet
     */
    private static class PropertyComparator implements Comparator<Property>
    {
        public int compare(Property pProperty1, Property pProperty2)
        {
            if (pProperty1 == pProperty2)
                return 0;

            int comp = pProperty1.mDate.compareTo(pProperty2.mDate);
            // Equal dates never compare as 0, so entries with the same timestamp are all kept;
            // such an entry goes after the existing ones, and the later-added value wins the
            // lookup.
            return comp != 0 ? comp : 1;
        }
    }

}
