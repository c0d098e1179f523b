/*
 * Reads a lookup table from a DICOM object and maps input values through it, clamping at both
 * ends. Subclasses supply the two tags: the descriptor gives entry count, first mapped input value
 * and bits per entry, and the data attribute gives the entries. The descriptor's second value
 * passes through LutUtil.applyMode with the given mode.
 */
package com.garberex.dicom.a;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;

public abstract class Lut
{

    private int numEntries;

    private int firstValue;

    private int bitsPerEntry;

    private int[] table;

    protected Lut(LutMode lutMode, DicomObject arg, int descriptorTag,
            int dataTag) throws DicomException
    {
        if (lutMode == null)
        {
            lutMode = LutMode.DEFAULT;
        }

        if (arg.get(descriptorTag) == null || arg.get(dataTag) == null)
        {
            throw new DicomException("no lut descriptor or data found");
        }

        numEntries = arg.getI(descriptorTag, 0);
        firstValue = LutUtil.applyMode(arg.getI(descriptorTag, 1), lutMode);
        bitsPerEntry = arg.getI(descriptorTag, 2);

        // A descriptor count of zero stands for 65536 entries.
        if (numEntries == 0)
        {
            numEntries = 1 << 16;
        }

        table = new int[numEntries];

        // table data stored as a raw byte array
        if (DDict.getTypeCode(dataTag) == 24)
        {
            // Each entry takes two consecutive bytes, combined by LutUtil.bytesToInt, so the array
            // needs at least 2 × numEntries bytes.
            byte[] b = (byte[]) arg.get(dataTag);
            for (int i = 0; i < table.length; i++)
            {
                table[i] = LutUtil.bytesToInt(b[2 * i], b[2 * i + 1]);
            }
        }
        else
        {
            for (int i = 0; i < table.length; i++)
            {
                table[i] = arg.getI(dataTag, i);
            }
        }
    }

    public int getNumEntries()
    {
        return numEntries;
    }

    public int getFirstValue()
    {
        return firstValue;
    }

    public int getBitsPerEntry()
    {
        return bitsPerEntry;
    }

    /**
     * Returns the internal array itself, so changes made by callers alter later lookups.
     */
    public int[] getTable()
    {
        return table;
    }

    public final int lookup(int v)
    {
        // With firstValue 100 and 4096 entries, input 50 gives table[0], 150 gives table[50], and
        // 5000 gives table[4095].
        if (v <= firstValue)
        {
            return table[0];
        }
        else if (v >= firstValue + numEntries)
        {
            return table[numEntries - 1];
        }
        else
        {
            return table[v - firstValue];
        }
    }

    public int getMin()
    {
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < table.length; i++)
        {
            if (table[i] < min)
            {
                min = table[i];
            }
        }
        return min;
    }

    public int getMax()
    {
        int max = Integer.MIN_VALUE;

        for (int i = 0; i < table.length; i++)
        {
            if (table[i] > max)
            {
                max = table[i];
            }
        }
        return max;
    }

}
